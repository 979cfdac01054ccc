package com.syrovio.echo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a saved picture: the path comes in LINK_PHOTO after a save, or in linksave from My Photos.
 */
public class InsertBackgroundDoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LINK_PHOTO wins when both extras are set.
        String path = getIntent().getStringExtra(InsertBackgroundActivity.LINK_PHOTO);
        if (path == null) {
            path = getIntent().getStringExtra("linksave");
        }
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.parseColor("#616161"));
        // decodeFile gives null for a missing or unreadable file, which leaves only the grey
        // background.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        setContentView(imageView);
    }
}
