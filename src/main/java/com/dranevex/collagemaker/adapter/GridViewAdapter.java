/*
 * Fills grid cells with saved collages. getView reuses the cell the GridView hands back and
 * inflates the given layout only when there is none. It then writes the item's title into the
 * caption and asks the shared ImageLoader, which AppCaptain sets up, to load the thumbnail.
 */
package com.dranevex.collagemaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.collage.beans.ImageItem;
import com.dranevex.collagemaker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Saved collages for a GridView: the thumbnail of each file and its caption. The item layout holds
 * the ImageView imageview_created and the TextView textview_created.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {

	private final int mLayout;

	public GridViewAdapter(Context context, int layout, ArrayList<ImageItem> items) {
		super(context, layout, items);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		ImageItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.textview_created)).setText(item.getTitle());
		ImageLoader.getInstance().displayImage("file://" + item.getImagePath(),
				(ImageView) convertView.findViewById(R.id.imageview_created));
		return convertView;
	}
}
