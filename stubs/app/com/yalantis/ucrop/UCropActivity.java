// Stand-in for the crop screen of com.yalantis:ucrop (see UCrop): it reads the source image, scales it
// to fit the maximum size (never enlarging it), writes it as JPEG to the destination (a file address)
// and answers RESULT_OK with the destination as the result's data; an unreadable source answers
// RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_SOURCE);
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_DESTINATION);
        Bitmap image = null;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // the source is read whole before the destination (which may be the same file) is written
        if (image != null) {
            int maxWidth = getIntent().getIntExtra(UCrop.EXTRA_MAX_WIDTH, image.getWidth());
            int maxHeight = getIntent().getIntExtra(UCrop.EXTRA_MAX_HEIGHT, image.getHeight());
            float scale = Math.min(1f, Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight()));
            Bitmap cropped = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
            try (OutputStream out = new FileOutputStream(destination.getPath())) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().setData(destination));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
