/*
 * Shows the stickers of one category in a multi-select grid and returns the chosen image paths to
 * the caller. onCreate reads the category name and JSON path from the Intent. It then reuses a
 * list cached in Constant.subCategoryValue or downloads it through StickerDownloader, caching the
 * result. fillGallery binds the list to GridAdapter, whose toggle buttons record checked
 * positions. onDoneClick turns the checked positions into the "StickerpathList" result extra.
 */
package com.dranevex.collagemaker.stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class ScreenIconChoose extends Activity {

	String filename;
	String jsonPath;
	private GridView mGridView;
	ArrayList<SubCategoryItem> mCurrentSubcategoryList;
	StickerDownloader mSubCategoryDownloader;
	protected ImageLoader imageLoader;
	private Toast nwToast;
	private DisplayImageOptions options;
	private GridAdapter gridAdapter;
	private boolean isLandscape;
	/**
	 * ScreenIconType passes this exact constant as the extra key, so both screens agree on the key
	 * even though their own constants differ.
	 */
	protected static final String IS_LANDSCAPE = "islandscape";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE, false);
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.screen_sticker_options);
		nwToast = getNwToast();

		// Set by ScreenIconType: filename is the category name, and jsonPath is the category base
		// path joined with its JSON file name.
		filename = getIntent().getStringExtra("filename");
		jsonPath = getIntent().getStringExtra("jsonPath");

		mGridView = (GridView) findViewById(R.id.gridStickersCategory);
		if (isLandscape) {
			// Only landscape overrides the column count; portrait keeps whatever the layout
			// declares.
			mGridView.setNumColumns(4);
		}
		imageLoader = ImageLoader.getInstance();
		// The loading drawable is shown while an image is pending and for an empty URI; disk
		// caching lets reopened categories show without refetching.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_loading)
		.showImageForEmptyUri(R.drawable.ic_loading)
		.cacheOnDisk(true).build();
		mSubCategoryDownloader = new StickerDownloader();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		loadSubCategoryItemFirstTime(filename, jsonPath);
	}

	

	public void onBackPress(View v) {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without setting a result, so the caller sees a cancelled result and ignores
		// it.
		boolean consumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			finish();
			break;
		}
		default: {
			consumed = super.onKeyDown(keyCode, event);
		}
		}
		return consumed;
	}

	/**
	 * Scans the cached maps in order and uses the first one that contains the category name. With
	 * no cache or no hit, it falls back to a download.
	 */
	private void loadSubCategoryItemFirstTime(String filename, String jsonPath) {
		boolean isDataAvailable = false;
		if (Constant.subCategoryValue != null
				&& Constant.subCategoryValue.size() > 0) {
			for (int i = 0; i < Constant.subCategoryValue.size(); i++) {
				HashMap<String, ArrayList<SubCategoryItem>> value = Constant.subCategoryValue
						.get(i);
				if (value.containsKey(filename)) {
					mCurrentSubcategoryList = value.get(filename);
					isDataAvailable = true;
					break;
				}
			}
			if (isDataAvailable) {
				fillGallery();
			} else {
				getSubCategoryItem(filename, jsonPath);
			}
		} else {
			getSubCategoryItem(filename, jsonPath);
		}
	}

	@SuppressLint("ShowToast")
	private Toast getNwToast() {
		Toast nw = Toast.makeText(this, getString(R.string.msg_please_check_network_setting), Toast.LENGTH_LONG);
		nw.setGravity(Gravity.CENTER, 0, 0);
		return nw;
	}

	private void getSubCategoryItem(String fileName, String jsonPath) {

		mSubCategoryDownloader.DownloadJson(this,
				new StickerDownloader.DownloadListener() {

			@Override
			public void onSubCategoryDownloaded(
					String JsonFileName,
					ArrayList<SubCategoryItem> mStickerCategoryList) {
				// Kept both for this screen and, wrapped in a one-entry map, in the shared cache.
				// The cache key is the name the downloader reports, while lookups use the filename
				// extra.
				mCurrentSubcategoryList = mStickerCategoryList;
				HashMap<String, ArrayList<SubCategoryItem>> m = new HashMap<String, ArrayList<SubCategoryItem>>();
				m.put(JsonFileName, mStickerCategoryList);
				Constant.subCategoryValue.add(m);
				fillGallery();
			}

			@Override
			public void onNetworkProblem() {
				// A network problem shows the centred network message and closes the screen. A
				// plain failure at onDownloadFailed closes it silently.
				nwToast.show();
				finish();
			}

			@Override
			public void onDownloadProgressUpdate(int percent) {
			}

			@Override
			public void onDownloadFailed() {
				finish();
			}


			@Override
			public void onCategoryDownloaded(
					ArrayList<CategoryItem> mStickerCategoryList) {

			}
		}, fileName, jsonPath);

	}

	/**
	 * The adapter is only built for a non-empty list. A null or empty list hides the grid and
	 * closes the screen instead, so the caller gets a cancelled result.
	 */
	private void fillGallery() {
		mGridView.setVisibility(View.VISIBLE);
		if (mCurrentSubcategoryList != null
				&& mCurrentSubcategoryList.size() > 0) {
			gridAdapter = new GridAdapter(this, mCurrentSubcategoryList);
			mGridView.setAdapter(gridAdapter);
		}
		if (mCurrentSubcategoryList == null
				|| mCurrentSubcategoryList.size() <= 0) {
			mGridView.setVisibility(View.INVISIBLE);
			finish();
		}

	}

	public void onDoneClick(View v) {
		// gridAdapter stays null if the gallery was never filled; an empty selection then follows
		// the toast branch.
		ArrayList<SubCategoryItem> selectedItems = gridAdapter != null ? gridAdapter.getCheckedItems()
				: new ArrayList<SubCategoryItem>();
		ArrayList<String> stickerPath = new ArrayList<String>();

		if(selectedItems.size()>0){
			for(int i=0;i<selectedItems.size();i++){
				// Each checked sticker is loaded synchronously, blocking this thread until it
				// loads or fails. Only paths that yield a bitmap are kept. With 3 checked and 1
				// failing, 2 paths are returned.
				if(imageLoader.loadImageSync(selectedItems.get(i).getImagePath())!=null){
					stickerPath.add(selectedItems.get(i).getImagePath());
				}
			}
	
			if(stickerPath.size()<1){
				stickerPath.clear();
				// When none of the selected stickers loaded, the extra is sent as null.
				// ScreenIconType treats a null list as a network problem.
				stickerPath=null;
			}
	
			Intent intent = new Intent();
			intent.putExtra("StickerpathList",stickerPath);
			setResult(RESULT_OK, intent);
			finish();
		}else{
			// With nothing checked, the screen stays open so the user can pick.
			Toast.makeText(this, "Please select Stickers", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Selection is stored per position in a SparseBooleanArray rather than in the views. Recycled
	 * grid cells can therefore restore the right checked state.
	 */
	public class GridAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		ArrayList<SubCategoryItem> mList;

		public GridAdapter(Context context, ArrayList<SubCategoryItem> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<SubCategoryItem>();
			this.mList = imageList;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The position comes from the button tag set in getView, so one shared listener
				// serves every cell.
				mSparseBooleanArray.put((Integer) buttonView.getTag(),
						isChecked);
			}
		};

		public ArrayList<SubCategoryItem> getCheckedItems() {
			ArrayList<SubCategoryItem> mTempArry = new ArrayList<SubCategoryItem>();

			for (int i = 0; i < mList.size(); i++) {
				// Unset positions read as false, so only toggled-on items are collected, in list
				// order.
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sticker_row_multiphoto_item, null);
			}

			ToggleButton mButton = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
			// Loads asynchronously into the cell's image view, showing the loading drawable until
			// the image arrives.
			imageLoader.displayImage(mList.get(position).getImagePath(),
					(ImageView) convertView.findViewById(R.id.imageView1),
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			// The tag must be updated before setChecked. On a recycled cell, the shared listener
			// is still attached and fires on setChecked. With the old tag, it would copy the new
			// position's state onto the old position.
			mButton.setTag((Integer)position);
			mButton.setChecked(mSparseBooleanArray.get(position));
			mButton.setOnCheckedChangeListener(mCheckedChangeListener);
			return convertView;
		}
	}
}
