/*
 * Reads the device's images from MediaStore once in onCreate and groups them by bucket name into
 * albumPhotos. One single-column grid then serves two levels. show always sets shown and
 * showsPhotos together, and both the click listener and the back press read them to learn which
 * level is on screen. Back from the photos returns to the albums; back from the albums leaves.
 */
package com.syrovio.echo.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.syrovio.echo.InsertBackgroundActivity;
import com.syrovio.echo.selectphoto.adapter.CustomAlbumSelectAdapter;
import com.syrovio.echo.selectphoto.model.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks a photo of the device: first its albums, each shown by its newest photo, then the photos
 * of the album tapped; a photo opens InsertBackgroundActivity on its path.
 */
public class AlbumSelectActivity extends Activity {

    /** Each album's photos, newest first, in the order of their newest photos. */
    private final LinkedHashMap<String, ArrayList<Album>> albumPhotos = new LinkedHashMap<>();
    private GridView gridView;
    private ArrayList<Album> shown;
    private boolean showsPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(1);
        setContentView(gridView);
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // The descending sort gives albumPhotos its order, because each album's key is inserted
        // when its first row, the newest, is met.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the map empty, so the toast below shows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by their place in projection: 0 is the bucket name, 1 the file
                // path.
                String album = cursor.getString(0);
                String path = cursor.getString(1);
                if (!albumPhotos.containsKey(album)) {
                    albumPhotos.put(album, new ArrayList<Album>());
                }
                // A photo's name is the last part of its path, e.g. /sdcard/DCIM/a.jpg gives
                // a.jpg.
                albumPhotos.get(album).add(new Album(new File(path).getName(), path));
            }
            cursor.close();
        }
        if (albumPhotos.isEmpty()) {
            Toast.makeText(this, "No photos", Toast.LENGTH_SHORT).show();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showsPhotos) {
                    Intent intent = new Intent(AlbumSelectActivity.this, InsertBackgroundActivity.class);
                    intent.putExtra("linkimage", shown.get(position).cover);
                    startActivity(intent);
                } else {
                    // At album level each item's name is a map key, so this fetches that album's
                    // photo list.
                    show(albumPhotos.get(shown.get(position).name), true);
                }
            }
        });
        showAlbums();
    }

    private void showAlbums() {
        ArrayList<Album> albums = new ArrayList<>();
        for (Map.Entry<String, ArrayList<Album>> album : albumPhotos.entrySet()) {
            // A key is only ever added together with its first photo, so get(0) always finds one.
            albums.add(new Album(album.getKey(), album.getValue().get(0).cover));
        }
        show(albums, false);
    }

    private void show(ArrayList<Album> items, boolean photos) {
        shown = items;
        showsPhotos = photos;
        // Each cell is sized from a quarter of the screen width, e.g. 270 on a display 1080 wide.
        gridView.setAdapter(new CustomAlbumSelectAdapter(this, items, getWindowManager().getDefaultDisplay().getWidth() / 4));
    }

    @Override
    public void onBackPressed() {
        if (showsPhotos) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }
}
