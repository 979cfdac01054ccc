/*
 * Checks the four buttons of the main screen by position: their labels and the screen each one
 * starts.
 */
package com.syrovio.echo;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrovio.echo.ladyload.AllProductsActivity;
import com.syrovio.echo.selectphoto.AlbumSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends RobolectricCase {

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The buttons are the children of the LinearLayout that is the content frame's first
        // child, in the same order as words and screens.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] words = {"Frames", "Photo", "My Photos", "More Apps"};
        Class<?>[] screens = {ListFrame.class, AlbumSelectActivity.class, MyVideoActivity.class, AllProductsActivity.class};
        for (int i = 0; i < 4; i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertEquals(words[i], button.getText().toString());
            button.performClick();
            // started idles the looper and takes the next started intent, so each pass reads only
            // the intent its own click produced.
            assertEquals(screens[i].getName(), started(activity).getComponent().getClassName());
        }
    }
}
