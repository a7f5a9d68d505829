package com.app.common.util;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Cropping an image into a file, at most 720 x 720; the result comes back to the fragment under the
 * request code.
 */
public class CropUtil {

    /**
     * freeStyle: whether the user may change the crop's proportions (the crop screen of this build
     * keeps them either way).
     */
    public static void cropImageFragment(Fragment fragment, Uri source, File destination, int requestCode, boolean freeStyle) {
        UCrop.of(source, Uri.fromFile(destination)).withMaxResultSize(720, 720).start(fragment, requestCode);
    }
}
