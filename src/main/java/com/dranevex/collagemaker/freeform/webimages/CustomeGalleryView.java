/*
 * Builds the whole tab once, inside the constructor. It queries MediaStore for file paths ordered
 * by date taken, descending, and keeps those whose file has content. It then toggles the
 * empty-gallery message and fills the grid through an anonymous ArrayAdapter. The adapter and the
 * click listener share one path list, so a grid position maps straight to a path.
 */
package com.dranevex.collagemaker.freeform.webimages;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranevex.collagemaker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The gallery tab: the device's photos from MediaStore, newest first, as a grid in the layout of
 * photo_show. A tap hands the photo's file path to the listener.
 */
public class CustomeGalleryView {

	public CustomeGalleryView(Context context, LinearLayout view, final SetImagePath listener) {
		final ArrayList<String> paths = new ArrayList<String>();
		// Only the DATA column is requested, so column 0 in the loop below is the file path.
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA }, null, null, Media.DATE_TAKEN + " DESC");
		// A null cursor leaves the list empty, which makes the no-image message visible below.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Rows whose file is gone or empty are left out.
				if (new File(cursor.getString(0)).length() > 0) {
					paths.add(cursor.getString(0));
				}
			}
			cursor.close();
		}
		view.findViewById(R.id.textview_no_gallery_image)
				.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loader).cacheInMemory(true).build();
		GridView grid = (GridView) view.findViewById(R.id.gridGallery);
		grid.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.img_item, paths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.img_item, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + getItem(position),
						(ImageView) convertView.findViewById(R.id.imageview_web_image), options);
				return convertView;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				listener.setPath(paths.get(position));
			}
		});
	}
}
