package app.main.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Taking a photo with the camera or picking one, and the files the photos go to: "photos" and, for
 * crops, "crop" in the (external) cache, which the app's FileProvider shares.
 */
public class PhotoUtil {

    /**
     * Starts the camera writing into a new file, which is answered.
     */
    public static File takePhoto(Activity activity, int requestCode) {
        File file = getImageFile(activity);
        activity.startActivityForResult(captureIntent(activity, file), requestCode);
        return file;
    }

    public static File takePhoto(Fragment fragment, int requestCode) {
        File file = getImageFile(fragment.requireContext());
        fragment.startActivityForResult(captureIntent(fragment.requireContext(), file), requestCode);
        return file;
    }

    /**
     * Starts the picking of an image; answers a new file for the photo made from it.
     */
    public static File takePhotoByLocal(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
        return getImageFile(activity);
    }

    public static File takePhotoByLocal(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
        return getImageFile(fragment.requireContext());
    }

    /**
     * A new photo file (not created).
     */
    public static File getImageFile(Context context) {
        return new File(folder(context, "photos"), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The crop file of that name, created empty if it is not there.
     */
    public static File getCropImageFile(Context context, String name) {
        File file = new File(folder(context, "crop"), name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void saveBitmapFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File folder(Context context, String name) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File folder = new File(cache, name);
        folder.mkdirs();
        return folder;
    }

    private static Intent captureIntent(Context context, File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static Intent pickIntent() {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }
}
