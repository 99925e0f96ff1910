/*
 * Binds FlickrImageItem rows to row views. Each row's title goes into a text view, and its
 * thumbnail URL goes to the shared ImageLoader, which shows the loader drawable until the image
 * arrives and caches it in memory and on disk.
 */
package com.dranevex.collagemaker.flicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevex.collagemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The grid of a Flickr search: each row of the given layout shows a photo's thumbnail and title.
 */
public class FlickrAdapter extends ArrayAdapter<FlickrImageItem> {
	private final int layoutResourceId;
	/**
	 * Built once per adapter and reused for every row, so all thumbnail loads share the same
	 * placeholder and caching settings.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loader)
			.showImageForEmptyUri(R.drawable.loader)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public FlickrAdapter(Context context, int layoutResourceId, ArrayList<FlickrImageItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused; a new row is inflated only when none is offered, and it
		// is not attached to parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		FlickrImageItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.textView_cat_name)).setText(item.getTitle());
		ImageLoader.getInstance().displayImage(item.getThumbURL(),
				(ImageView) convertView.findViewById(R.id.imageView1), options);
		return convertView;
	}
}
