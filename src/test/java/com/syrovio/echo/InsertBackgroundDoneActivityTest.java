/*
 * Checks that the two result viewers, one reading LINK_PHOTO and one reading linksave, both show
 * the saved file at its own width.
 */
package com.syrovio.echo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InsertBackgroundDoneActivityTest extends RobolectricCase {

    private static int shownWidth(Activity activity) {
        // The shown ImageView is taken as the first child of the content frame, so the layout must
        // keep it there.
        ImageView view = (ImageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void bothViewersShowTheSavedPicture() throws Exception {
        String saved = InsertBackgroundActivityTest.photo("saved.jpg", 90, 30).getPath();
        // A 90 px wide JPEG must come back 90 px wide in both viewers.
        assertEquals(90, shownWidth(Robolectric.buildActivity(InsertBackgroundDoneActivity.class,
                new Intent().putExtra(InsertBackgroundActivity.LINK_PHOTO, saved)).setup().get()));
        assertEquals(90, shownWidth(Robolectric.buildActivity(SaveActivity.class,
                new Intent().putExtra("linksave", saved)).setup().get()));
    }
}
