/*
 * Checks two pieces of shared utility code under Robolectric: that constructing AppUtil with a
 * context sets its static root under the app's external files folder and creates the temp-data
 * folder, and how CommonUtils.calculateLength weighs characters.
 */
package com.syrovio.echo;

import android.content.Context;

import com.syrovio.echo.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void anInstanceMovesTheFoldersUnderTheAppsFilesAndMakesThem() {
        Context context = RuntimeEnvironment.getApplication();
        // The instance is discarded; the checks rely only on the static paths and the folders it
        // creates.
        new AppUtil(context);
        String root = context.getExternalFilesDir("") + "/TextonPhoto";
        assertEquals(root, AppUtil.rootFilePath);
        assertTrue(new File(root, "temp_data").isDirectory());
        assertEquals(root + "/image_temp", AppUtil.getPath_ImageTemp());
        assertEquals(root + "/temp_data", AppUtil.getPath_DataTemp());
        String image = AppUtil.getPath_ImageTemp(".jpg");
        assertTrue(image, image.startsWith(root + "/image_temp/") && image.endsWith(".jpg"));
        // A name longer than the bare suffix shows that a non-empty generated stem sits before
        // ".jpg".
        assertTrue(image.length() > (root + "/image_temp/.jpg").length());
    }

    @Test
    public void asciiCountsHalfAndTheRestOne() {
        // ASCII characters weigh half and others one, so "ab" plus one non-ASCII character is 0.5
        // + 0.5 + 1 = 2; three ASCII letters make 1.5 and one makes 0.5, which come out as 2 and
        // 1.
        assertEquals(2, CommonUtils.calculateLength("ab\u4e2d"));
        assertEquals(2, CommonUtils.calculateLength("abc"));
        assertEquals(1, CommonUtils.calculateLength("\u007f"));
        assertEquals(0, CommonUtils.calculateLength(""));
    }
}
