/*
 * Supplies grid tiles for a list of video files shown in MyVideoActivity. Each tile is a square
 * half the activity's static width wide, with a centered ImageView into which Glide loads a
 * center-cropped image of the file. The list is held by reference, so its current size and order
 * drive getCount and getItem.
 */
package com.syrovio.echo;

import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AdapterVideo extends BaseAdapter
{
    private MyVideoActivity mContext;
    ViewHolder holder = null;
    private LayoutInflater mInflater;
    private final ArrayList<File> imageLink;
    boolean change = false;
    
    public AdapterVideo(MyVideoActivity c, ArrayList<File> imageLink, boolean change) {
        mContext = c;
        this.change = change;
        this.imageLink = imageLink;
        mInflater = LayoutInflater.from(c);
    }
    
    public int getCount() {
        return imageLink.size();
    }
    
    public Object getItem(int pos) {
        return imageLink.get(pos);
    }
    
    /**
     * Returns 0 for every position, so item ids do not tell items apart.
     */
    public long getItemId(int pos) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new tile on each call instead of reusing convertView, so every tile is
        // rebuilt from scratch.
        convertView = mInflater.inflate(R.layout.item_list_frame, null);
        
        FrameLayout rootLayout = convertView.findViewById(R.id.layoutRoot);
        // Tile side is half the activity width; for example, a width of 1080 gives a 540 by 540
        // tile.
        int layerWH[] = {MyVideoActivity.width / 2, MyVideoActivity.width / 2};
        int imageIconWH[] = {MyVideoActivity.width / 2, MyVideoActivity.width / 2};
        rootLayout.getLayoutParams().width = imageIconWH[0];
        rootLayout.getLayoutParams().height = imageIconWH[1];
        FrameLayout frame = Util.createLayer(mContext, 0, 0, layerWH[0], layerWH[0]);
        rootLayout.addView(frame);
        frame.setPadding(1, 1, 1, 1);
        rootLayout.setBackgroundResource(R.drawable.item_background_photo);

        ImageView imageframe = new ImageView(mContext);

        FrameLayout.LayoutParams frameLayoutParams;

        // The image takes 86% of the layer side: 540 * 0.86 = 464.4, which the int cast truncates
        // to 464.
        frameLayoutParams = new FrameLayout.LayoutParams(
                (int) (layerWH[0] * 0.86), (int) (layerWH[0] * 0.86));
        frameLayoutParams.gravity = Gravity.CENTER;
        imageframe.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageframe.setLayoutParams(frameLayoutParams);
        frame.addView(imageframe);
        
        // Loads from a file URI built from the entry's path, and dontAnimate makes the image
        // appear without a transition.
        Glide.with(mContext)
                .load(Uri.fromFile(new File(imageLink.get(position).getPath())))
                .centerCrop()
                .dontAnimate()
                .into(imageframe);
        return convertView;
    }

    protected class ViewHolder {
        public ImageView imageframe;
    }
}
