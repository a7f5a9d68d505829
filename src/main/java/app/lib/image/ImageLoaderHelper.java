/*
 * Loads images from a URL or Uri into ImageViews through Glide, with one shared instance serving
 * every caller. Each display method builds one Glide request bound to the view, and may add a
 * cross-fade, rounded corners or a circle crop. The bordered circle variants share a helper that
 * paints the ring as the view's background and pads the view, so the cropped image sits inside the
 * ring. Preloading decodes a Bitmap into a custom target instead of a view and passes it to an
 * ImageLoadCallback.
 */
package app.lib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images from their addresses into views, through Glide.
 */
public class ImageLoaderHelper {

    private static final ImageLoaderHelper LOADER = new ImageLoaderHelper();

    public static ImageLoaderHelper getLoader() {
        return LOADER;
    }

    /**
     * Loads the image ahead; the callback hears of it once it is ready, and not if it fails.
     */
    public void preLoadImage(Context context, String url, final ImageLoadCallback callback) {
        // The request follows the context's lifecycle. The target stores no bitmap, so
        // onLoadCleared has nothing to release.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public void displayImage(ImageView view, String url) {
        // With the cross-fade, the new image blends in over whatever the view was showing.
        Glide.with(view).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public void displayImageWithoutTransition(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void displayRoundCornersImage(ImageView view, String url) {
        // Uses the default radius of 8 pixels and no margin.
        displayRoundCornersImage(view, url, 8, 0);
    }

    /**
     * Corners of radius pixels; margin is the space, in pixels, kept around the image.
     */
    public void displayRoundCornersImage(ImageView view, String url, int radius, int margin) {
        // The padding shrinks the area the image is drawn in, so the margin stays empty on all
        // four sides.
        view.setPadding(margin, margin, margin, margin);
        // RoundedCorners rejects a radius of 0 or less, so Math.max raises such values to 1: a
        // radius of 0 becomes 1.
        Glide.with(view).load(url).transform(new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    public void displayCircleImage(ImageView view, String url) {
        Glide.with(view).load(url).transform(new CircleCrop()).into(view);
    }

    public void displayCircleWithBorderImage(ImageView view, String url, float borderWidth, int borderColor,
                                             int placeholder, int error) {
        circleWithBorder(Glide.with(view).load(url), view, borderWidth, borderColor, placeholder, error);
    }

    public void displayCircleWithBorderImage(ImageView view, Uri uri, float borderWidth, int borderColor,
                                             int placeholder, int error) {
        circleWithBorder(Glide.with(view).load(uri), view, borderWidth, borderColor, placeholder, error);
    }

    /**
     * The image is cut to a circle inside a ring of borderWidth pixels in borderColor.
     */
    private static void circleWithBorder(RequestBuilder<Drawable> request, ImageView view, float borderWidth,
                                         int borderColor, int placeholder, int error) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(Math.round(borderWidth), borderColor);
        view.setBackground(ring);
        // The ring's stroke and the padding use the same rounded width. A width of 2.6 gives a
        // 3-pixel ring and a 3-pixel inset, so the circle fits just inside the ring.
        int inset = Math.round(borderWidth);
        view.setPadding(inset, inset, inset, inset);
        // Placeholder shows while loading and error shows on failure; both are resource ids.
        request.placeholder(placeholder).error(error).transform(new CircleCrop()).into(view);
    }
}
