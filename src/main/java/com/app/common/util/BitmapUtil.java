package com.app.common.util;

import android.graphics.Bitmap;

import app.main.common.util.ImageUtil;

/**
 * Shrinking photos.
 */
public class BitmapUtil {

    /**
     * The image at the path, shrunk to fit within width x height.
     */
    public static Bitmap compressPhoto(String path, int width, int height) {
        return ImageUtil.compressPhoto(path, width, height);
    }
}
