/*
 * Drives the three text editors, each launched by intent, by typing into editText and pressing
 * buttonDone. It then checks the PNG each one writes to a fixed file under the app's external
 * files folder, and which static isTextOK flag it raises. EditTextActivity and EditTypoActivity
 * raise InsertBackgroundActivity's flag and EditTextBActivity raises AddTextToTemplate's. The
 * template editor refuses empty text, while the typo editor writes its art regardless.
 */
package com.syrovio.echo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class EditTextActivityTest extends RobolectricCase {

    private File textImage;

    @Before
    public void noTextYet() {
        // The flags are static, so clearing them keeps one test from seeing a value that another
        // test set.
        InsertBackgroundActivity.isTextOK = false;
        AddTextToTemplate.isTextOK = false;
        textImage = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "temporary_new_cut_out_text_tai.png");
        // Removing the file first means any file found later was written by this test.
        textImage.delete();
    }

    private static Bitmap picture(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imagePicture)).getDrawable()).getBitmap();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        activity.findViewById(R.id.buttonDone).performClick();
    }

    @Test
    public void typedTextIsWrittenForThePhotoEditorWhichIsFlagged() throws Exception {
        File photo = InsertBackgroundActivityTest.photo("photo.jpg", 300, 100);
        EditTextActivity activity = Robolectric.buildActivity(EditTextActivity.class,
                new Intent().putExtra("linkimage", photo.getPath())).setup().get();
        // The 300 x 100 photo is shown at its own 300 px width, so the path in linkimage was
        // decoded and displayed.
        assertEquals(300, picture(activity).getWidth());
        type(activity, "Hello");
        assertNotNull(BitmapFactory.decodeFile(textImage.getPath()));
        assertTrue(InsertBackgroundActivity.isTextOK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextGivesAToastAndWritesNothingThenTextFlagsTheTemplate() {
        EditTextBActivity activity = Robolectric.buildActivity(EditTextBActivity.class,
                new Intent().putExtra("idBackground", 3)).setup().get();
        // Pixel (3, 3) of asset Background/b3.jpg matching the shown picture ties idBackground 3
        // to that asset.
        assertEquals(AddTextToTemplate.getBitmapFromAsset(activity, "Background/b3.jpg").getPixel(3, 3), picture(activity).getPixel(3, 3));
        // An empty text is rejected with a toast: no file is written, no flag is raised, and the
        // editor stays open for another try.
        type(activity, "");
        assertEquals("Type a text first", ShadowToast.getTextOfLatestToast());
        assertFalse(textImage.exists());
        assertFalse(AddTextToTemplate.isTextOK);
        assertFalse(activity.isFinishing());
        type(activity, "Hi");
        assertTrue(AddTextToTemplate.isTextOK);
        // Only the template's flag is raised; the photo editor's flag stays false.
        assertFalse(InsertBackgroundActivity.isTextOK);
    }

    @Test
    public void theTypoEditorWritesTheArtWithoutText() throws Exception {
        File photo = InsertBackgroundActivityTest.photo("picked.jpg", 120, 80);
        // Here linkimage carries a content URI string from the file provider instead of a plain
        // path, and the picture still loads at its 120 px width.
        Activity activity = Robolectric.buildActivity(EditTypoActivity.class, new Intent().putExtra("idTypo", 7)
                .putExtra("linkimage", FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                        "com.syrovio.texteditor.fileprovider", photo).toString())).setup().get();
        assertEquals(120, picture(activity).getWidth());
        // Even an empty text writes a file with the size of asset Typo/v7.png and its pixel at
        // (80, 80), so idTypo 7 selects that art.
        type(activity, "");
        Bitmap art = AddTextToTemplate.getBitmapFromAsset(activity, "Typo/v7.png");
        Bitmap written = BitmapFactory.decodeFile(textImage.getPath());
        assertEquals(art.getWidth(), written.getWidth());
        assertEquals(art.getPixel(80, 80), written.getPixel(80, 80));
        assertTrue(InsertBackgroundActivity.isTextOK);
    }
}
