/*
 * Loads the more-apps screen against a local ad-list server whose address is written to
 * AppConst.URL_SEVER before each launch. It checks three outcomes: a list with icons whose tap
 * opens the store page, a list whose success field is 0, and no server at all.
 */
package com.syrovio.echo.ladyload;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.syrovio.echo.AppConst;
import com.syrovio.echo.R;
import com.syrovio.echo.RobolectricCase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import adlist.AdListServer;

import static org.junit.Assert.assertEquals;

public class AllProductsActivityTest extends RobolectricCase {

    private AdListServer adList;
    private AllProductsActivity activity;
    private GridView grid;

    @After
    public void stopTheStandIn() {
        // The last test never starts a server, so the field can be null here.
        if (adList != null) {
            adList.stop();
        }
    }

    private void open(String url) {
        // The static URL is set before the activity is created, so this launch sees the address
        // for this test.
        AppConst.URL_SEVER = url;
        activity = Robolectric.setupActivity(AllProductsActivity.class);
        grid = activity.findViewById(R.id.gridApps);
        ShadowLooper.idleMainLooper();
    }

    private int loading() {
        return activity.findViewById(R.id.layoutLoading).getVisibility();
    }

    @Test
    public void showsTheOtherAppsWithTheirIconsAndATapOpensTheStore() throws Exception {
        adList = new AdListServer();
        open(adList.url());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, loading());
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Sticker Maker", grid.getAdapter().getItem(1));
        // Icons arrive off the main thread, so the test polls until all three cells exist and the
        // third one has a drawable.
        idleUntil(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(2).findViewById(R.id.imageIcon)).getDrawable() != null);
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.stickers", started(activity).getDataString());
    }

    @Test
    public void aFailedListGivesLoadErrorAndKeepsLoading() throws Exception {
        File failed = File.createTempFile("ads", ".json");
        try (FileWriter out = new FileWriter(failed)) {
            out.write("{\"success\": 0}");
        }
        adList = new AdListServer(failed);
        open(adList.url());
        assertEquals("Load Error", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, loading());
    }

    @Test
    public void noServerKeepsLoading() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the connection fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        open("http://127.0.0.1:" + port);
        assertEquals(View.VISIBLE, loading());
        // With no response, the loading view stays visible and the grid stays hidden; no toast is
        // checked here.
        assertEquals(View.INVISIBLE, grid.getVisibility());
    }
}
