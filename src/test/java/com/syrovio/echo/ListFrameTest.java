/*
 * Checks that the frame list offers 195 thumbnails and that tapping one opens the template editor
 * on that frame's index.
 */
package com.syrovio.echo;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListFrameTest extends RobolectricCase {

    @Test
    public void tappingAThumbnailOpensTheTemplateOnItsFrame() {
        ListFrame activity = Robolectric.setupActivity(ListFrame.class);
        GridView grid = activity.findViewById(R.id.gridView1);
        assertEquals(195, grid.getAdapter().getCount());
        grid.performItemClick(null, 42, 42);
        Intent intent = started(activity);
        assertEquals(AddTextToTemplate.class.getName(), intent.getComponent().getClassName());
        // The tapped position is passed unchanged as number_frame.
        assertEquals(42, intent.getIntExtra("number_frame", -1));
        // A result code of 4000 coming back from the template editor also closes the list.
        shadowOf(activity).receiveResult(intent, 4000, null);
        assertTrue(activity.isFinishing());
    }
}
