/*
 * Adapts an array of thumbnail file names to grid cells. getView reuses the recycled ImageView
 * when one is passed and sizes only new ones. On every call Glide loads the asset for the current
 * position with a centre crop, so a recycled cell shows the new position's thumbnail.
 */
package com.syrovio.echo;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ListFrame's grid: one ThumbFrame/<name> thumbnail a cell, three cells to the screen's width.
 */
public class ImageAdapter extends BaseAdapter
{
    private final Context mContext;
    private final String[] names;

    public ImageAdapter(Context c, String[] names) {
        mContext = c;
        this.names = names;
    }

    public int getCount() {
        return names.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // A 750:600 cell, e.g. width 1080 gives 360 by 288.
            int cellWidth = ListFrame.CAMERA_WIDTH / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth * 600 / 750));
            imageView.setPadding(2, 2, 2, 2);
        }
        Glide.with(mContext).load(Uri.parse("file:///android_asset/ThumbFrame/" + names[position])).centerCrop().into(imageView);
        return imageView;
    }
}
