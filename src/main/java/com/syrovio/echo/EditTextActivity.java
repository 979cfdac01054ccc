/*
 * Builds the editor in onCreate: the picture fills the background image view, the art is loaded
 * once, and a BubbleTextView added over the picture renders a new text image on every edit, kept
 * in textImage. done reads only that field, so Done saves whatever was rendered last. The
 * subclasses shown override just loadPicture and setTextOK, so the text path stays the same for
 * every variant.
 */
package com.syrovio.echo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrovio.echo.view.BubbleTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the typed text, on the typography art when the extra idTypo names one, over the picture
 * from the extra linkimage (a file path or a content Uri). Done writes the text image as PNG to
 * temporary_new_cut_out_text_tai.png and sets the caller's isTextOK, so that its onResume adds it
 * as a sticker.
 */
public class EditTextActivity extends Activity {

    private EditText editText;
    private BubbleTextView bubbleTextView;
    private Bitmap art;
    private Bitmap textImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ((ImageView) findViewById(R.id.imagePicture)).setImageBitmap(loadPicture());
        // -1 stands for an absent extra; any negative id leaves art null, and the text is then
        // drawn alone.
        int idTypo = getIntent().getIntExtra("idTypo", -1);
        if (idTypo >= 0) {
            art = InsertBackgroundActivity.getBitmapFromAsset(this, "Typo/v" + idTypo + ".png");
        }
        bubbleTextView = new BubbleTextView(this);
        ((FrameLayout) findViewById(R.id.layoutPicture)).addView(bubbleTextView);
        editText = findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces textImage; clearing the box when there is no art sets it back
                // to null.
                textImage = bubbleTextView.setText(s.toString(), art);
            }
        });
        // Rendering once with empty text makes textImage the bare art when there is art, and null
        // otherwise, which done turns away.
        textImage = bubbleTextView.setText("", art);
        findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        // Null means there is neither text nor art, so there is nothing to save.
        if (textImage == null) {
            Toast.makeText(this, "Type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is fixed, so each save overwrites the previous file.
        try (FileOutputStream out = new FileOutputStream(new File(getExternalFilesDir(""), "temporary_new_cut_out_text_tai.png"))) {
            textImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Can't save the text", Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set only after the PNG has been written, so a failed write leaves it as it
        // was.
        setTextOK();
        finish();
    }

    protected Bitmap loadPicture() {
        String link = getIntent().getStringExtra("linkimage");
        if (link == null) {
            return null;
        }
        // A string holding :// is parsed as a Uri, such as a content Uri; any other string is a
        // plain path wrapped as a file Uri, so one resolver call opens both kinds.
        Uri uri = link.contains("://") ? Uri.parse(link) : Uri.fromFile(new File(link));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    protected void setTextOK() {
        InsertBackgroundActivity.isTextOK = true;
    }
}
