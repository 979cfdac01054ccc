/*
 * Lays out the launcher in code: a vertical, centred LinearLayout holds one full-width button per
 * screen, added in the order Frames, Photo, My Photos, More Apps. Each button starts its activity
 * with a plain Intent that carries no extras.
 */
package com.syrovio.echo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrovio.echo.ladyload.AllProductsActivity;
import com.syrovio.echo.selectphoto.AlbumSelectActivity;

/**
 * The launcher: one button for each of the app's screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        addButton(layout, "Frames", ListFrame.class);
        addButton(layout, "Photo", AlbumSelectActivity.class);
        addButton(layout, "My Photos", MyVideoActivity.class);
        addButton(layout, "More Apps", AllProductsActivity.class);
        setContentView(layout);
    }

    /**
     * screen is final so the anonymous listener can capture it; each tap starts that class again.
     */
    private void addButton(LinearLayout layout, String word, final Class<?> screen) {
        Button button = new Button(this);
        button.setText(word);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
        // Matching the parent's width and wrapping the content's height stretches the buttons
        // across and stacks them at their natural height.
        layout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
