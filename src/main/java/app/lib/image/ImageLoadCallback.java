package app.lib.image;

import android.graphics.Bitmap;

/**
 * Told when an image that was loaded ahead is ready.
 */
public interface ImageLoadCallback {

    void onResourceReady(Bitmap resource);
}
