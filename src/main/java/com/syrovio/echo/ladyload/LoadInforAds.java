/*
 * Fetches the ad catalogue from the app's server on a background thread and turns each JSON entry
 * into a map in the static adsList, skipping any entry whose link equals this app's package name.
 * When the request fails, adsList stays empty. When the server does not report success, a toast is
 * posted to the UI thread. On the UI thread, if show is set and ads were found, the grid is
 * revealed, the loading layout is hidden and a new LazyAdapter is built from icon URLs and names.
 * The URL and the result list are static, so every instance and run shares and overwrites them.
 */
package com.syrovio.echo.ladyload;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.syrovio.echo.AppConst;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadInforAds extends AsyncTask<String, String, String> {
    /**
     * Static and set by both constructors, so the most recently constructed task decides the URL
     * for all instances.
     */
    private static String url_all_products;
    JSONArray table_ads = null;
    JSONParser jParser = new JSONParser();
    public static final String TAG_TABLE_ADS = "table_ads";
    public static final String TAG_PID = "pid";
    public static final String TAG_NAME = "name";
    public static final String TAG_IMAGE = "image";
    public static final String tag_link = "link";
    public static final String TAG_SUCCESS = "success";
    Activity context;
    /**
     * Replaced by a new list at the start of every doInBackground, so readers see only the latest
     * run's result.
     */
    public static ArrayList<HashMap<String, String>> adsList;

    GridView lv;
    FrameLayout layoutLoad;
    boolean show;
    LazyAdapter adapter;

    public LoadInforAds(Activity ct, GridView lv, FrameLayout layoutLoad, boolean show, LazyAdapter adapter) {
        super();
        this.context = ct;
        this.lv = lv;
        this.layoutLoad = layoutLoad;
        this.show = show;
        this.adapter = adapter;
        url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
    }

    /**
     * Leaves lv, layoutLoad and adapter null and show false, so onPostExecute returns before
     * touching any view; only adsList is filled.
     */
    public LoadInforAds(Activity ct) {
        super();
        this.context = ct;
        url_all_products = AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Reset before the request, so a failed request leaves an empty list rather than the
        // previous run's ads.
        adsList = new ArrayList<HashMap<String, String>>();
        ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
        String json = "";
        // get JSON string from URL
        JSONObject jsonObjectReq = jParser.makeHttpRequest(url_all_products,
                "GET", mParams);

        // With no response, adsList stays empty and onPostExecute stops at its size check.
        if (jsonObjectReq == null) {
            return json;
        }
        // Check your log cat for JSON reponse

        Log.d("All Products: ", jsonObjectReq.toString());
        try {
            // Checking for SUCCESS TAG
            int success = jsonObjectReq.getInt(TAG_SUCCESS);

            // runOnUiThread is needed because this method runs off the UI thread, where a Toast
            // cannot be shown directly.
            if (success == 1) {
                // products found
                // Getting Array of Products
                table_ads = jsonObjectReq.getJSONArray(TAG_TABLE_ADS);

                String packageName = context.getPackageName();
                // looping through All Products
                for (int i = 0; i < table_ads.length(); i++) {
                    // A missing key makes getString throw, which ends the loop in the catch below
                    // and keeps the entries already added.
                    JSONObject c = table_ads.getJSONObject(i);

                    // Storing each json item in variable
                    String id_list = c.getString(TAG_PID);
                    String name = c.getString(TAG_NAME);
                    String image = c.getString(TAG_IMAGE);
                    String link = c.getString(tag_link);
                    // skip the ad that points to this app itself
                    if (link.equals(packageName)) {

                    } else {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_PID, id_list);
                        map.put(TAG_NAME, name);
                        map.put(TAG_IMAGE, image);
                        map.put(tag_link, link);
                        // adding HashList to ArrayList
                        adsList.add(map);
                    }
                }
            } else {
                // no any images found
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Load Error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (!show) {
                return;
            }
            if (adsList.size() == 0) {
                return;
            }

            lv.setVisibility(View.VISIBLE);
            layoutLoad.setVisibility(View.INVISIBLE);
            // Parallel arrays: index i of each holds the icon URL and the name of the same ad.
            String[] url_data = new String[adsList.size()];
            String[] name_data = new String[adsList.size()];
            for (int i = 0; i < adsList.size(); i++) {
                url_data[i] = AppConst.URL_SEVER + "/public_html/android_ads/" + "image/icon/"
                        + adsList.get(i).get(TAG_IMAGE);
                name_data[i] = adsList.get(i).get(TAG_NAME);
            }

            // Items are 32% of the screen width and 1.31 times as tall, e.g. a width of 1000 gives
            // 320 by 419 (419.2 truncated).
            int witdhItem = (int) (AllProductsActivity.witdhScreen * 0.32);
            int heightItem = (int) (AllProductsActivity.witdhScreen * 0.32 * 1.31);

            try {
                // The new adapter replaces only this task's field; the adapter object passed to
                // the constructor is not changed.
                adapter = new LazyAdapter(context, url_data, name_data, witdhItem, heightItem);
                this.lv.setAdapter(adapter);
            } catch (Exception e) {
            }

        } catch (Exception e) {
        }
    }
}
