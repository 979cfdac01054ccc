/*
 * Each test opens AddTextToTemplate with number_frame 5 and drives it through its view tree. It
 * then checks the intent the activity started, the files it wrote, or the stickers on its canvas.
 * A frame counts as shown when pixel 3,3 of the displayed background equals the same pixel of that
 * frame's asset bitmap.
 */
package com.syrovio.echo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.syrovio.echo.view.CutView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddTextToTemplateTest extends RobolectricCase {

    private ActivityController<AddTextToTemplate> controller;
    private AddTextToTemplate activity;

    /**
     * setup takes the activity through create, start and resume, so its views exist before each
     * test.
     */
    @Before
    public void openFrameFive() {
        controller = Robolectric.buildActivity(AddTextToTemplate.class, new Intent().putExtra("number_frame", 5)).setup();
        activity = controller.get();
    }

    private int backgroundColour() {
        // The background image view must hold a BitmapDrawable for this cast to work.
        return ((BitmapDrawable) activity.imageViewBackground.getDrawable()).getBitmap().getPixel(3, 3);
    }

    private int assetColour(String path) {
        return AddTextToTemplate.getBitmapFromAsset(activity, path).getPixel(3, 3);
    }

    /**
     * Clicks the first child of the index-th cell inside the scroll view's single row container.
     */
    private void tapPickerItem(HorizontalScrollView picker, int index) {
        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(index)).getChildAt(0).performClick();
    }

    /** Text, Typo, Sticker and Frames, in the bottom row. */
    private void tapBottomButton(int index) {
        ((ViewGroup) activity.layoutEdit.getChildAt(0)).getChildAt(index).performClick();
    }

    /**
     * Counts the CutView children of the background's parent, the canvas that stickers are added
     * to.
     */
    private int stickers() {
        ViewGroup canvas = (ViewGroup) activity.imageViewBackground.getParent();
        int count = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            count += canvas.getChildAt(i) instanceof CutView ? 1 : 0;
        }
        return count;
    }

    @Test
    public void opensOnItsFrameAndAFrameTapChangesTheBackgroundThatTextGetsHandedOn() {
        assertEquals(assetColour("Background/b5.jpg"), backgroundColour());
        // Taps frame 9 in the first picker.
        tapPickerItem(activity.scorList1, 9);
        assertEquals(assetColour("Background/b9.jpg"), backgroundColour());
        tapBottomButton(0);
        Intent intent = started(activity);
        assertEquals(EditTextBActivity.class.getName(), intent.getComponent().getClassName());
        // The text editor gets the frame chosen last, not the one the activity opened on.
        assertEquals(9, intent.getIntExtra("idBackground", -1));
    }

    @Test
    public void aTypoTapOpensTheTypoEditorOnTheBackground() {
        tapPickerItem(activity.scorList3, 12);
        Intent intent = started(activity);
        assertEquals(EditTypoBActivity.class.getName(), intent.getComponent().getClassName());
        // A typo tap carries the current frame, still 5, along with the typo's index.
        assertEquals(5, intent.getIntExtra("idBackground", -1));
        assertEquals(12, intent.getIntExtra("idTypo", -1));
    }

    @Test
    public void aStickerTapAndTheTextEditorsResultAddStickers() throws Exception {
        // Item 300 of the sticker picker adds one sticker to the canvas, and that sticker becomes
        // the current view.
        tapPickerItem(activity.scorList2, 300);
        assertEquals(1, stickers());
        assertTrue(AddTextToTemplate.mCurrentView.getParent() == activity.imageViewBackground.getParent());

        // Writes the file and sets the flag the way EditTextActivity's done does, without opening
        // the editor.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getExternalFilesDir(""), "temporary_new_cut_out_text_tai.png"))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddTextToTemplate.isTextOK = true;
        // Two resumes that still leave two stickers show that the text is added once, not on every
        // resume.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(2, stickers());
    }

    @Test
    public void saveWritesAJpegAndOpensTheDoneScreen() {
        // In layoutMain, child 0 is share, 1 save, 2 rate and 3 back, as these tests use them.
        activity.layoutMain.getChildAt(1).performClick();
        Intent intent = started(activity);
        assertEquals(InsertBackgroundDoneActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra(AddTextToTemplate.LINK_PHOTO));
        // Saves go into the Text On Photo DAS folder under the app's external files root.
        assertEquals(new File(activity.getExternalFilesDir(""), "Text On Photo DAS"), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
    }

    @Test
    public void saveStillWritesThePictureWhenTheAdHasExpired() {
        // Runs the queued main-thread work, then moves the clock on two hours to reach the
        // expired-ad case the test names.
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        activity.layoutMain.getChildAt(1).performClick();
        assertEquals(InsertBackgroundDoneActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void shareOffersAContentUriOfTheSavedPicture() throws Exception {
        activity.layoutMain.getChildAt(0).performClick();
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra holds the picture's Uri.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            // A width equal to the background view's width shows the shared file is the canvas at
            // view size.
            assertEquals(activity.imageViewBackground.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void rateOpensTheStoreAndBackCloses() {
        activity.layoutMain.getChildAt(2).performClick();
        Intent intent = started(activity);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link names the app in its id query parameter.
        assertEquals("com.syrovio.texteditor", intent.getData().getQueryParameter("id"));
        activity.layoutMain.getChildAt(3).performClick();
        // isFinishing is true once finish has been called.
        assertTrue(activity.isFinishing());
    }
}
