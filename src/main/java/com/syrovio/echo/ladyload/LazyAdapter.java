/*
 * Binds parallel arrays of icon URLs and app names by position. The length of urls sets the count,
 * so names needs at least as many entries. A view is inflated from item_more_app and given the
 * fixed width and height only when no recycled view is passed. On every bind the name is set and
 * Glide loads the icon, replacing what a recycled cell showed.
 */
package com.syrovio.echo.ladyload;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrovio.echo.R;

/**
 * Grid of apps: each cell is width by height, its icon loaded from its URL and its name below.
 */
public class LazyAdapter extends BaseAdapter {
    private final Activity activity;
    private final String[] urls;
    private final String[] names;
    private final int width;
    private final int height;

    public LazyAdapter(Activity activity, String[] urls, String[] names, int width, int height) {
        this.activity = activity;
        this.urls = urls;
        this.names = names;
        this.width = width;
        this.height = height;
    }

    public int getCount() {
        return urls.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_more_app, parent, false);
            // The grid's children need AbsListView.LayoutParams; a recycled view keeps the size
            // set here.
            view.setLayoutParams(new AbsListView.LayoutParams(width, height));
        }
        ((TextView) view.findViewById(R.id.textName)).setText(names[position]);
        // fitCenter scales the whole icon to fit inside the image view without cropping it.
        Glide.with(activity).load(urls[position]).fitCenter().into((ImageView) view.findViewById(R.id.imageIcon));
        return view;
    }
}
