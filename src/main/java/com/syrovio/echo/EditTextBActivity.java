package com.syrovio.echo;

import android.graphics.Bitmap;

/**
 * The text editor of AddTextToTemplate: the picture is the asset Background/b<idBackground>.jpg.
 */
public class EditTextBActivity extends EditTextActivity {

    @Override
    protected Bitmap loadPicture() {
        // Without idBackground the picture is b0.jpg.
        return AddTextToTemplate.getBitmapFromAsset(this, "Background/b" + getIntent().getIntExtra("idBackground", 0) + ".jpg");
    }

    @Override
    protected void setTextOK() {
        // Flags AddTextToTemplate, not InsertBackgroundActivity.
        AddTextToTemplate.isTextOK = true;
    }
}
