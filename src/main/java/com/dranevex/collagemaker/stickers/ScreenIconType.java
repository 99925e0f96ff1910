/*
 * Lists sticker categories in a grid and returns the stickers picked in ScreenIconChoose to its
 * own caller. The category list comes from the static Constant.mStickerCategoryList when filled.
 * Otherwise it is downloaded, but only while connected, with this activity acting as the
 * DownloadListener. Tapping a category starts ScreenIconChoose with request code 1001. A
 * successful result with a path list is forwarded unchanged as this activity's result.
 */
package com.dranevex.collagemaker.stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;

import java.util.ArrayList;

public class ScreenIconType extends Activity implements
		StickerDownloader.DownloadListener {

	private StickerDownloader mStickerDownloader;
	public static final String IS_LANDSCAPE = "is_landscape";
	private boolean isLandscape;
	private Toast nwToast;
	private GridView mGridStickersCategory;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private GridStickersCategoryAdapter GridStickersCategoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE, false);
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.screen_menu_sticker);
		nwToast = getNwToast();
		mStickerDownloader = new StickerDownloader();
		getCategoryData();
	}

	public void onBackPress(View v) {
		finish();
	}

	/**
	 * A non-empty cached list skips the network entirely. With no cache and no connection, the
	 * network message is shown and the screen closes.
	 */
	private void getCategoryData() {
		if (Constant.mStickerCategoryList != null
				&& Constant.mStickerCategoryList.size() > 0) {
			fillCategory();
		} else {
			if (isNetworkAvailable()) {
				// The index download reports back through onCategoryDownloaded, which caches the
				// list and builds the grid.
				mStickerDownloader
						.DownloadJson(this, this, "Index",
								"http://stickers.example/v1/index.json");
			} else {
				nwToast.show();
				finish();
			}
		}
	}

	@SuppressLint("ShowToast")
	private Toast getNwToast() {
		Toast nw = Toast.makeText(this, getString(R.string.msg_please_check_network_setting), Toast.LENGTH_LONG);
		nw.setGravity(Gravity.CENTER, 0, 0);
		return nw;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network or a network not yet connected both count as unavailable.
		return activeNetwork != null && activeNetwork.isConnected();
	}

	@Override
	protected void onStop() {
		// Cancelling on stop keeps a pending network message from staying on screen after this
		// activity is no longer visible.
		nwToast.cancel();
		super.onStop();
	}

	@Override
	public void onDownloadProgressUpdate(int percent) {
	}

	@Override
	public void onDownloadFailed() {
		// The screen only closes when the connection is actually gone. Otherwise it stays open
		// without a grid, because fillCategory is never reached.
		if (!isNetworkAvailable()) {
			nwToast.show();
			finish();
		}
	}

	@Override
	public void onNetworkProblem() {
		if (!isNetworkAvailable()) {
			nwToast.show();
			finish();
		}
	}

	@Override
	public void onSubCategoryDownloaded(String JsonFileName,
			ArrayList<SubCategoryItem> mStickerCategoryList) {

	}

	@Override
	public void onCategoryDownloaded(
			ArrayList<CategoryItem> mStickerCategoryList) {
		// Stored statically, so later visits take the cached branch in getCategoryData.
		Constant.mStickerCategoryList = mStickerCategoryList;
		fillCategory();
	}

	/**
	 * imageLoader and options are set here, before the adapter is attached, because the adapter's
	 * getView reads both.
	 */
	private void fillCategory() {
		mGridStickersCategory = (GridView) findViewById(R.id.gridStickersCategory);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_loading)
		.showImageForEmptyUri(R.drawable.ic_loading)
		.cacheOnDisk(true).build();
		if (isLandscape) {
			mGridStickersCategory.setNumColumns(3);
		}
		GridStickersCategoryAdapter = new GridStickersCategoryAdapter(this,
				Constant.mStickerCategoryList);
		mGridStickersCategory.setAdapter(GridStickersCategoryAdapter);

		mGridStickersCategory
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The category name becomes ScreenIconChoose's cache key. The JSON path is
						// base path plus file name: "stickers/animals/" and "animals.json" give
						// "stickers/animals/animals.json".
						String filename = Constant.mStickerCategoryList.get(
								position).getCategoryName();
						String jsonPath = Constant.mStickerCategoryList
								.get(position).getBasePath()
								+ Constant.mStickerCategoryList.get(position)
										.getJsonFileName();
						Intent intent = new Intent(
								ScreenIconType.this,
								ScreenIconChoose.class);
						intent.putExtra("filename", filename);
						intent.putExtra("jsonPath", jsonPath);
						intent.putExtra(ScreenIconChoose.IS_LANDSCAPE, isLandscape);
						// Request code 1001 is the only one onActivityResult acts on.
						ScreenIconType.this.startActivityForResult(intent,1001);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Cancelled results, such as the user pressing back in ScreenIconChoose, fall through
			// and leave this screen open.
			if (resultCode == RESULT_OK  && requestCode==1001) {
				ArrayList<String> stickerPath=data.getStringArrayListExtra("StickerpathList");
				if(stickerPath!=null){
					Intent intent = new Intent();
					intent.putExtra("StickerpathList",stickerPath);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					// A null list means none of the chosen stickers could be loaded, which is
					// reported with the network message before closing.
					nwToast.show();
					finish();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	 * Shows one cell per category, with its name as text and its icon loaded from the base path
	 * joined with the icon file name.
	 */
	public class GridStickersCategoryAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<CategoryItem> mCategoryItemList;

		public GridStickersCategoryAdapter(Context context,
				ArrayList<CategoryItem> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mCategoryItemList = new ArrayList<CategoryItem>();

			this.mCategoryItemList = imageList;
		}

		@Override
		public int getCount() {
			return mCategoryItemList.size();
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
				convertView = mInflater.inflate(R.layout.sticker_row_category_item,null);
			}

			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			((TextView) convertView.findViewById(R.id.textviewStickername))
					.setText(mCategoryItemList.get(position).getCategoryName());
			// Uses the options and loader prepared in fillCategory, so pending icons show the
			// loading drawable.
			imageLoader.displayImage(mCategoryItemList.get(position).getBasePath()
					+ mCategoryItemList.get(position).getIconIamgeName(),
					imageView, options,
					new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(
						String imageUri,
						View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(
							imageUri, view,
							loadedImage);
				}
			});

			return convertView;
		}

	}
}
