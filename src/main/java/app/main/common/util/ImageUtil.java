/*
 * Loads image files as bitmaps, shrinks them to fit a box, saves bitmaps through PhotoUtil, turns
 * a picker's answer into a file path, and shows downloaded tall images in a tiling view.
 * compressPhoto decodes twice: first for the bounds alone, to pick a power-of-two sample size,
 * then for the pixels, and it finishes with an exact scale. getPhotoPath copies content addresses
 * into a new PhotoUtil photo file, so file-based calls such as compressPhoto can read them.
 */
package app.main.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading, shrinking and saving images.
 */
public class ImageUtil {

    public static Bitmap getBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The image at the path, shrunk to fit within width x height (never enlarged); null when it
     * cannot be read.
     */
    public static Bitmap compressPhoto(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at or above the
        // target, so the decode is never smaller than the box. For 4000x3000 into 1000x1000,
        // 2000x1500 passes the test and 1000x750 fails it, so inSampleSize stays 2.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The 2000x1500 decode gets scale min(1, 0.5, 0.667) = 0.5, which gives 1000x750. A decode
        // already inside the box keeps scale 1 and is returned unscaled.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least one pixel. A 5000x10 image fit into 100x100 scales by
        // 0.02 to 100 by round(0.2) = 0, which is lifted to 1.
        return scale == 1f ? bitmap : Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        PhotoUtil.saveBitmapFile(bitmap, file);
    }

    /**
     * The file path of the image a pick answered: the file itself, or a copy of what a content
     * address holds; null when there is none.
     */
    public static String getPhotoPath(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File copy = PhotoUtil.getImageFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1. Both streams close when the try is
            // left.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a tall image in full, tile by tile: it is downloaded first.
     */
    public static void showLongImage(Context context, String url, String name, SubsamplingScaleImageView view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        // downloadOnly delivers the downloaded file rather than a decoded image, and the tiling
        // view reads that file through its file address.
        Glide.with(context).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                view.setImage(ImageSource.uri(Uri.fromFile(file)));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
