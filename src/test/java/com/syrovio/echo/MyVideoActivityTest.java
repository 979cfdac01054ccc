/*
 * Covers the gallery of saved pictures. It lists the pictures in the Text On Photo DAS folder
 * under the app's external files folder in a two-column grid and opens a tapped one in
 * SaveActivity. With nothing to list, it shows a toast and lets the title close the screen.
 */
package com.syrovio.echo;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyVideoActivityTest extends RobolectricCase {

    private MyVideoActivity open() {
        MyVideoActivity activity = Robolectric.setupActivity(MyVideoActivity.class);
        // Idling the main looper after setup lets posted work, such as loading the list, finish
        // before any check.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void savedPhotosShowInTwoColumnsAndATapOpensOne() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "Text On Photo DAS");
        folder.mkdirs();
        File photo = InsertBackgroundActivityTest.photo("Text On Photo DAS/1122026.jpg", 60, 40);
        // The text file beside the photo is not listed, so the count stays at 1.
        new File(folder, "notes.txt").createNewFile();
        MyVideoActivity activity = open();
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertEquals(2, activity.gridView.getNumColumns());
        activity.gridView.performItemClick(null, 0, 0);
        Intent intent = started(activity);
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        // linksave carries the full path of the tapped file.
        assertEquals(photo.getPath(), intent.getStringExtra("linksave"));
    }

    @Test
    public void noPhotoGivesAToastAndTheTitleCloses() {
        MyVideoActivity activity = open();
        assertEquals("No Photo Create", ShadowToast.getTextOfLatestToast());
        View title = activity.layoutTitle.getChildAt(1);
        long now = SystemClock.uptimeMillis();
        // A raw down and up at (1, 1) on the title's second child is enough to finish the screen.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(activity.isFinishing());
    }
}
