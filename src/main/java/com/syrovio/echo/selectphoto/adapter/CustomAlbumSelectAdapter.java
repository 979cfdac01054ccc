/*
 * A grid adapter showing one cell per album, with the cover image loaded by Glide and the album
 * name beside it. Inflated cells keep their views in a ViewHolder stored as the view's tag, so
 * recycled cells skip the lookups. sizeItem sets both the image's side and the text's left margin.
 * setLayoutParams changes it for later getView calls. releaseResources nulls the list and context,
 * so the adapter must not be asked for items afterwards.
 */
package com.syrovio.echo.selectphoto.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.echo.R;
import com.syrovio.echo.selectphoto.model.Album;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends BaseAdapter {
	protected LayoutInflater layoutInflater;
	int sizeItem;
	protected ArrayList<Album> arrayList;
	Context context;
	public CustomAlbumSelectAdapter(Context context, ArrayList<Album> albums,int size) {
		this.sizeItem = size;
		this.arrayList = albums;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Album getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		try {
			if (v == null) {
				v = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
				viewHolder = new ViewHolder();
				
				viewHolder.imageView = v.findViewById(R.id.image_view_album_image);
				
				viewHolder.textView = v.findViewById(R.id.text_view_album_name);
				
				v.setTag(viewHolder);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				// The margin is applied only when a cell is inflated, so a later size change does
				// not move text in recycled cells.
				layoutParams.leftMargin = sizeItem;
				viewHolder.textView.setLayoutParams(layoutParams);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// Applied on every call, so a new size reaches recycled cells too, e.g. a size of 200
			// gives a 196-pixel square.
			viewHolder.imageView.getLayoutParams().width = (int) (sizeItem * 0.98);
			viewHolder.imageView.getLayoutParams().height = (int) (sizeItem * 0.98);
			// Skips binding for positions beyond the list, leaving the cell's previous content in
			// place.
			if (position < arrayList.size()) {
				viewHolder.textView.setText(arrayList.get(position).name);
				Glide.with(context).load(arrayList.get(position).cover).centerCrop().into(viewHolder.imageView);
			}
		} catch (Exception e) {
		}

		return v;
	}
	
	private static class ViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	public void setLayoutParams(int size){
		this.sizeItem = size;
	}

	public void releaseResources() {
		this.arrayList = null;
		this.context = null;
	}
}
