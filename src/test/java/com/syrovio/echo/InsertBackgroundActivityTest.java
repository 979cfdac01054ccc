/*
 * Exercises the photo editor end to end. Each launch with linkimage makes the editor ask uCrop for
 * a crop at once. open and crop run that crop activity and feed its result back with
 * receiveResult, after which the canvas is sized from the cropped photo. The tests then press
 * buttons in layoutEdit and layoutMain, and typo thumbnails in scorList3, by child index, and read
 * each intent the editor starts through started.
 */
package com.syrovio.echo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InsertBackgroundActivityTest extends RobolectricCase {

    private InsertBackgroundActivity activity;

    /**
     * Writes a blank ARGB bitmap of the given size as a quality-90 JPEG under the app's external
     * files folder; if the name includes a folder, that folder must already exist.
     */
    static File photo(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void open(File photo) {
        activity = Robolectric.buildActivity(InsertBackgroundActivity.class, new Intent().putExtra("linkimage", photo.getPath())).setup().get();
        // The editor starts the crop during setup, so the first started intent is the crop
        // request.
        crop(started(activity));
    }

    /** Runs the crop that the editor asked for and hands its result back. */
    private void crop(Intent request) {
        assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        // Whatever result code and data the crop activity holds after setup are sent back to the
        // editor, as if the crop had returned.
        shadowOf(activity).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private int[] canvasSize() {
        // Reads the size the editor assigned to the canvas through its layout params, not a
        // measured size.
        ViewGroup.LayoutParams params = ((ViewGroup) activity.imageViewBackground.getParent()).getLayoutParams();
        return new int[]{params.width, params.height};
    }

    /**
     * In the tests below, index 0 opens the text editor and index 3 opens the crop.
     */
    private Intent tapBottomButton(int index) {
        ((ViewGroup) activity.layoutEdit.getChildAt(0)).getChildAt(index).performClick();
        return started(activity);
    }

    @Test
    public void theCropSizesTheCanvasToAWideOrATallPhoto() throws Exception {
        open(photo("wide.jpg", 400, 200));
        int width = InsertBackgroundActivity.width;
        assertEquals(width, canvasSize()[0]);
        // A 400 x 200 photo fills the canvas width and takes half of it in height, keeping the 2:1
        // shape.
        assertEquals(width / 2, canvasSize()[1]);
        open(photo("tall.jpg", 200, 400));
        // A tall photo gets height width * 5 / 4 and a width scaled by 200/400. With width 1080,
        // that is a 1350 px height and a 675 px width, computed left to right in integer math.
        assertEquals(width * 5 / 4 * 200 / 400, canvasSize()[0]);
        assertEquals(width * 5 / 4, canvasSize()[1]);
    }

    @Test
    public void cropCropsTheLaunchPhotoAgain() throws Exception {
        File photo = photo("wide.jpg", 400, 200);
        open(photo);
        // Opened from a path, the crop input is the file URI of that same photo.
        assertEquals(Uri.fromFile(photo), tapBottomButton(3).getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }

    @Test
    public void aGalleryPickGoesThroughTheCropAndOnToTextTypoAndCrop() throws Exception {
        open(photo("wide.jpg", 400, 200));
        activity.layoutMain.getChildAt(2).performClick();
        Intent pick = started(activity);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), photo("tall.jpg", 200, 400));
        // The picked content URI goes through a crop before it replaces the background, and the
        // tall result resizes the canvas as in the sizing test.
        shadowOf(activity).receiveResult(pick, InsertBackgroundActivity.RESULT_OK, new Intent().setData(picked));
        Intent request = started(activity);
        assertEquals(picked, request.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        crop(request);
        assertEquals(InsertBackgroundActivity.width * 5 / 4, canvasSize()[1]);

        Intent text = tapBottomButton(0);
        assertEquals(EditTextActivity.class.getName(), text.getComponent().getClassName());
        // After a pick, the linkimage handed to the editors is the picked URI as a string, not the
        // launch path, and crop then starts from that URI too.
        assertEquals(picked.toString(), text.getStringExtra("linkimage"));
        ((ViewGroup) ((ViewGroup) activity.scorList3.getChildAt(0)).getChildAt(4)).getChildAt(0).performClick();
        // The thumbnail at index 4 of scorList3's first row opens the typo editor with idTypo 4.
        Intent typo = started(activity);
        assertEquals(EditTypoActivity.class.getName(), typo.getComponent().getClassName());
        assertEquals(picked.toString(), typo.getStringExtra("linkimage"));
        assertEquals(4, typo.getIntExtra("idTypo", -1));
        assertEquals(picked, tapBottomButton(3).getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }

    @Test
    public void withoutAPictureTextAndTypoStillOpenTheirEditors() {
        activity = Robolectric.setupActivity(InsertBackgroundActivity.class);
        Intent text = tapBottomButton(0);
        assertEquals(EditTextActivity.class.getName(), text.getComponent().getClassName());
        // Setting up the text editor with the intent it was given must not throw when no picture
        // came with it.
        Robolectric.buildActivity(EditTextActivity.class, text).setup();
        ((ViewGroup) ((ViewGroup) activity.scorList3.getChildAt(0)).getChildAt(4)).getChildAt(0).performClick();
        assertEquals(EditTypoActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void saveStillWritesThePictureWhenTheAdHasExpired() throws Exception {
        open(photo("wide.jpg", 400, 200));
        ShadowLooper.idleMainLooper();
        // The main looper is idled first so that work posted at start runs; the clock then moves
        // two hours ahead before save is pressed.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        activity.layoutMain.getChildAt(1).performClick();
        assertEquals(InsertBackgroundDoneActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void saveAndShareWriteTheCanvasAsAJpeg() throws Exception {
        open(photo("wide.jpg", 400, 200));
        activity.layoutMain.getChildAt(1).performClick();
        Intent done = started(activity);
        assertEquals(InsertBackgroundDoneActivity.class.getName(), done.getComponent().getClassName());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with options fills in outMimeType, which shows that the saved file is a JPEG
        // whose height equals the canvas height of width / 2.
        BitmapFactory.decodeFile(done.getStringExtra(InsertBackgroundActivity.LINK_PHOTO), options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(InsertBackgroundActivity.width / 2, options.outHeight);

        activity.layoutMain.getChildAt(0).performClick();
        // Share starts a chooser whose wrapped intent carries the picture as EXTRA_STREAM.
        Uri shared = ((Intent) started(activity).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The content URI must be readable through the app's own content resolver and decode to
        // the canvas height.
        try (InputStream in = activity.getContentResolver().openInputStream(shared)) {
            assertEquals(InsertBackgroundActivity.width / 2, BitmapFactory.decodeStream(in).getHeight());
        }
    }
}
