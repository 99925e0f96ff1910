/*
 * Lists saved collage images as a grid, newest first, and passes a tapped image's path and title
 * to the hosting GridPhotoEditor activity. The list is rebuilt from the image folder on every
 * onResume, so images saved while the fragment was paused appear on return. When no images are
 * found, the grid is hidden and a warning text is shown instead.
 */
package com.example.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranevex.collage.beans.ImageItem;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.adapter.GridViewAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public class PhotoEditorPictureCollection extends Fragment{
	private static final String TAG = "KM";

	private GridView gridView;
	private GridViewAdapter customGridAdapter;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private View contentView;

	/**
	 * Formats each file's last-modified time into its grid title as month abbreviation, day,
	 * 12-hour time and AM/PM marker. This single formatter is static and shared by all instances.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.photo_editor_picture_collection, container,false);
		return contentView;
	}

	/**
	 * Replaces imageItems with one ImageItem per .png or .jpg file in the folder named by the
	 * image_path string under external storage. A missing or unreadable folder leaves the list
	 * empty.
	 */
	private void getData() {

		imageItems = new ArrayList<ImageItem>();     

		File fastCamera = new File(Environment.getExternalStorageDirectory().toString() + getString(R.string.image_path));

		if (fastCamera.exists()){
			File files[] = fastCamera.listFiles(new ImageFileFilter());
			// listFiles returns null when the folder cannot be read
			if (files == null) {
				return;
			}
			// Sorting happens before the loop, so list positions match the newest-first order the
			// grid shows and the click handler relies on.
			Arrays.sort(files, new LastModifiedComparator());

			for(int i = 0; i<files.length; i++){
				String tempname = files[i].getName().substring(0,files[i].getName().lastIndexOf("."));
				imageItems.add(new ImageItem(sdf.format(new Date(Long.valueOf(files[i].lastModified()))), files[i].getAbsolutePath()));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs after onCreateView, so contentView is already inflated when reInitView
		// looks up its views.
		reInitView();

	}

	public void reInitView(){
		long cur = System.currentTimeMillis();
		
		getData();
		gridView = (GridView) contentView.findViewById(R.id.pictureCreatedGridView);
		TextView textWarn = (TextView) contentView.findViewById(R.id.textWarn);
		Log.v(TAG, "Total Items = "+imageItems.size());
		
		if(imageItems.size() > 0){
			textWarn.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each call because getData replaced the list object.
			customGridAdapter = new GridViewAdapter(getContext(), R.layout.subview_layout, imageItems);
			gridView.setAdapter(customGridAdapter);
			gridView.setOnItemClickListener(new ItemClickListener());
			
		}else{
			gridView.setVisibility(View.GONE);
			textWarn.setVisibility(View.VISIBLE);
		}
		Log.v(TAG, "Time Taken ms=" + (System.currentTimeMillis() -cur));
	}
	
	//Sorts files newest first
	class LastModifiedComparator implements Comparator<File>{
		@Override
		public int compare(File f1, File f2)
		{
			// Passing the arguments in reverse order gives descending order: with f1 at 100 and f2
			// at 200 the result is positive, so f2 comes first.
			return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
		}
	}

	//Filter to get the image only
	class ImageFileFilter implements FilenameFilter{
		@Override
		public boolean accept(File dir, String filename){
			// Lower-casing makes the match case-insensitive, so both photo.JPG and photo.jpg pass.
			return filename.toLowerCase().endsWith(".png") || filename.toLowerCase().endsWith(".jpg");
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			// Both ImageLoader caches are emptied before the viewer opens, and again in onDestroy.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();

			((GridPhotoEditor)getActivity()).openImageViewerWithPath(imageItems.get(position).getImagePath(), imageItems.get(position).getTitle());
		}

	}
	@Override
	public void onDestroy() {
		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();
		super.onDestroy();
	}

}
