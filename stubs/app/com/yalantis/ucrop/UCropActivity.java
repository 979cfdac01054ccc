// Stand-in for uCrop's screen (not served here): reads the source (file or content Uri), scales
// it down to fit the maximum size keeping its shape, writes it to the output and returns at once.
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
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream((Uri) request.getParcelableExtra(UCrop.EXTRA_SOURCE))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("The source is no picture");
            }
            float scale = Math.min(1f, Math.min(
                    (float) request.getIntExtra(UCrop.EXTRA_MAX_WIDTH, bitmap.getWidth()) / bitmap.getWidth(),
                    (float) request.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, bitmap.getHeight()) / bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                // Quality is fixed at 100, PNG chosen by suffix; uCrop defaults to JPEG at 90.
                bitmap.compress(output.getPath().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Only the output Uri is returned, without uCrop's width, height and offset extras.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
