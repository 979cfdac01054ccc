package com.syrovio.echo.ladyload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syrovio.echo.R;

/**
 * "More apps": the grid stays hidden behind the loading view until LoadInforAds fills it; tapping
 * an app opens its store page.
 */
public class AllProductsActivity extends Activity {
    /** The screen width, which LoadInforAds sizes the cells from. */
    public static int witdhScreen;
    LazyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);
        // Set before LoadInforAds starts, since it sizes the cells from this width.
        witdhScreen = getWindowManager().getDefaultDisplay().getWidth();
        GridView gridView = findViewById(R.id.gridApps);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes LoadInforAds.adsList, so the grid must hold the same items
                // in the same order.
                String link = LoadInforAds.adsList.get(position).get(LoadInforAds.tag_link);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
            }
        });
        new LoadInforAds(this, gridView, findViewById(R.id.layoutLoading), true, adapter).execute();
    }
}
