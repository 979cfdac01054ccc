/*
 * Walks the photo picker from albums to one album's photos, then to the editor, and back again.
 * MediaStore is replaced by a provider that serves the rows field, and each test sets rows before
 * launching. The picker groups the rows into albums, lists an album's photos, and starts
 * InsertBackgroundActivity with the tapped path.
 */
package com.syrovio.echo.selectphoto;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.syrovio.echo.InsertBackgroundActivity;
import com.syrovio.echo.RobolectricCase;
import com.syrovio.echo.selectphoto.model.Album;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AlbumSelectActivityTest extends RobolectricCase {

    /** MediaStore's rows: album, path, newest first. */
    private String[][] rows = {};

    @Before
    public void fakeMediaStore() {
        // Registering under the media authority makes MediaStore queries from the activity reach
        // this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // The picker must ask for newest first, which is the order the rows are written
                // in.
                assertEquals("date_added DESC", sortOrder);
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String[] row : rows) {
                    // Each row must have as many values as the requested projection has columns,
                    // or addRow throws.
                    cursor.addRow(row);
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static String names(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Both albums and photos are Album items, rendered as name=cover with a trailing
            // space.
            names.append(((Album) adapter.getItem(i)).name).append('=').append(((Album) adapter.getItem(i)).cover).append(' ');
        }
        return names.toString();
    }

    @Test
    public void albumsThenTheirPhotosThenTheEditorOnThePhoto() {
        rows = new String[][]{{"Camera", "/dcim/b.jpg"}, {"Screenshots", "/shots/s.jpg"}, {"Camera", "/dcim/a.jpg"}};
        AlbumSelectActivity activity = Robolectric.setupActivity(AlbumSelectActivity.class);
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Each album appears once, in first-seen order, and its cover is its first and so newest
        // row: Camera's cover is /dcim/b.jpg, not /dcim/a.jpg.
        assertEquals("Camera=/dcim/b.jpg Screenshots=/shots/s.jpg ", names(grid));
        grid.performItemClick(null, 0, 0);
        // Tapping Camera lists its photos in row order, each named by its file name with its path
        // as cover.
        assertEquals("b.jpg=/dcim/b.jpg a.jpg=/dcim/a.jpg ", names(grid));
        grid.performItemClick(null, 1, 1);
        Intent intent = started(activity);
        assertEquals(InsertBackgroundActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/dcim/a.jpg", intent.getStringExtra("linkimage"));
        // The first back returns from photos to albums; the second leaves the picker.
        activity.onBackPressed();
        assertEquals("Camera=/dcim/b.jpg Screenshots=/shots/s.jpg ", names(grid));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhotosGiveAToast() {
        // With rows left empty, the query returns no rows.
        Robolectric.setupActivity(AlbumSelectActivity.class);
        assertEquals("No photos", ShadowToast.getTextOfLatestToast());
    }
}
