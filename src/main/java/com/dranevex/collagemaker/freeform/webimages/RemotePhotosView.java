/*
 * Shows a grid of downloadable background pictures for one category and saves a tapped picture
 * locally. refreshNetwork stores the category key and starts ReadImageFromServerTask. That task
 * checks connectivity and fetches and parses the category's JSON listing in the background. Then,
 * on the main thread, it either fills the grid through WebImageAdapter or shows a message. The
 * adapter stores the listing's base prefix in mBase, and the item-click handler joins it with the
 * tapped entry's image path. loadBitmap downloads that full image with the shared ImageLoader,
 * writes it as a PNG on external storage and hands the path to the SetImagePath callback.
 */
package com.dranevex.collagemaker.freeform.webimages;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.json.ServiceHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemotePhotosView {
	private Context mContext;
	private RelativeLayout mView;
	private ProgressDialog mProgressLoading;
	private SetImagePath mSetImagePath;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private GridView mGridViewWebImages;
	private TextView mTextViewMsg;
	/**
	 * Prefix from the latest listing, set in WebImageAdapter's constructor and read by both the
	 * click handler and getView.
	 */
	private String mBase;
	/**
	 * Entries of the latest non-empty listing; the tapped grid position indexes into this list.
	 */
	private ArrayList<WebPictures> mWebPicture = new ArrayList<WebPictures>();
	/**
	 * Category key read by the background task; only forest, nature, taj and waterfall, in any
	 * case, lead to a request.
	 */
	private String mKey;
	private String cutImageUrl;

	/**
	 * Builds the loading dialog and thumbnail options, wires the grid click handler, then starts
	 * loading the forest category. view must contain the grid and message views.
	 */
	public RemotePhotosView( Context context,RelativeLayout view,SetImagePath setImagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		mContext = context;
		mSetImagePath = setImagePath;
		mView = view;
		mProgressLoading = new ProgressDialog(context);
		mProgressLoading.setMessage("Loading Image...");
		mProgressLoading.setCancelable(false);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loader) // resource or drawable
		.showImageForEmptyUri(R.drawable.loader) // resource or drawable
		.cacheInMemory(true) // default is false
		.cacheOnDisk(true) // default is false
		.build();
		mImageLoader = ImageLoader.getInstance();
		mGridViewWebImages = (GridView) view.findViewById(R.id.gridview_web_images);
		mTextViewMsg = (TextView)view.findViewById(R.id.textview_msg);

		mGridViewWebImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Connectivity is rechecked at tap time; the full-size URL is base plus the
				// entry's image path, so base "b/" and image "a.jpg" give "b/a.jpg".
				if(isNetworkAvailable())
					loadBitmap(mBase+mWebPicture.get(position).image);
				else
					Toast.makeText(mContext, mContext.getString(R.string.lable_check_internet), Toast.LENGTH_SHORT).show();
			}
		});
		refreshNetwork("forest");
	}

	/**
	 * Loads the image without a target view. The non-cancelable dialog is shown when loading
	 * starts and dismissed in the failed, complete and cancelled callbacks.
	 */
	protected void loadBitmap(String string) { 
		mImageLoader.loadImage(string, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				mProgressLoading.show();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				mProgressLoading.dismiss();
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {

				if (loadedImage != null) {
					if (loadedImage.getWidth() > loadedImage.getHeight()) {
					}
					// Every saved picture goes to the same file on external storage, replacing the
					// previous one.
					String mPath = Environment.getExternalStorageDirectory().toString() + "/fbsource.png";
					File imageFile = new File(mPath);
					// The result of mkdirs is ignored, so a missing directory surfaces as an
					// IOException when the stream is opened.
					imageFile.getParentFile().mkdirs();
					FileOutputStream outputStream;
					try {
						outputStream = new FileOutputStream(imageFile);
						try {
							// PNG is lossless, so the quality value 90 does not change the output.
							loadedImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
						} finally {
							outputStream.close();
						}
						// Reached only after the write and the close both succeed, so the callback
						// never gets a path that failed to write.
						mSetImagePath.setPath(mPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else {
					// A null bitmap means no image was decoded, so the user is asked to pick
					// another.
					Toast.makeText(mContext, "Photo format not supported. Please select another Photo.", Toast.LENGTH_LONG).show();
				}
				// Dismissed after either branch, including after an IOException has been printed.
				mProgressLoading.dismiss();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				mProgressLoading.dismiss();
			}
		});

	}

	/**
	 * Can be called again with a new key; each call runs a fresh task instance, because an
	 * AsyncTask instance executes only once.
	 */
	public void refreshNetwork(String key) {
		mKey = key;
		new ReadImageFromServerTask().execute();
	}

	/**
	 * Grid adapter over one listing. Its constructor also overwrites the outer mBase, so building
	 * an adapter changes the prefix the click handler uses.
	 */
	public class WebImageAdapter extends BaseAdapter{

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<WebPictures> mList;

		public WebImageAdapter(Context context,String base,ArrayList<WebPictures> imageList) {
			this.mContext = context;
			this.mInflater = LayoutInflater.from(mContext);
			this.mList = imageList;
			mBase = base;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public WebPictures getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused when given; img_item is inflated only when convertView is
			// null.
			if(convertView == null)
				convertView = mInflater.inflate(R.layout.img_item, null);

			final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_web_image);
			// The thumbnail URL is base plus the entry's thumbnail path; when it finishes loading,
			// the cell's image fades in.
			mImageLoader.displayImage(mBase+mList.get(position).thumbnail, imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
					imageView.setAnimation(anim);
					anim.start();
				}
			});

			return convertView;
		}
	}

	/**
	 * Fetches the listing in the background and applies it to the views in onPostExecute, which
	 * runs on the main thread.
	 */
	private class ReadImageFromServerTask extends AsyncTask<Void, Void, ImageResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ImageResponse doInBackground(Void... params) {
			ImageResponse result = null;

			// Both the connectivity service check and the socket probe must pass; otherwise result
			// stays null and onPostExecute shows a message.
			if( !(NetworkUtils.isConnected(mContext)) || !(NetworkUtils.connectionReachable()))
			{

			}else {
				try{

					// Keys are compared ignoring case; a key matching none of the four makes no
					// request and returns null.
					if( mKey.equalsIgnoreCase("forest") ) {
						result = getImagesFromServer("http://backgrounds.example/topbackgrounds/forests.json");

					}
					else if( mKey.equalsIgnoreCase("nature") ) {
						result = getImagesFromServer("http://backgrounds.example/topbackgrounds/nature.json");

					}
					else if( mKey.equalsIgnoreCase("taj") ) {
						result = getImagesFromServer("http://backgrounds.example/topbackgrounds/tajmahal.json");

					}
					else if( mKey.equalsIgnoreCase("waterfall") ) {
						result = getImagesFromServer("http://backgrounds.example/topbackgrounds/waterfall.json");

					}

				}
				catch(Exception ex){
					// Any exception from fetching or parsing is printed and leaves result null.
					ex.printStackTrace();
				}

			}

			return result;
		}

		@Override
		protected void onPostExecute(ImageResponse result) {
			String base = "";
			// Only a response with a base and at least one image fills the grid; an empty images
			// list is handled like a failed fetch.
			if( (result != null) && (result.base != null) && (result.images != null) && (result.images.size()>0) ) {
				base = result.base;
				// The grid's list is also stored in mWebPicture, so click positions match the
				// entries shown.
				mWebPicture = result.images;
				WebImageAdapter obj = new WebImageAdapter(mContext, base,mWebPicture);
				mGridViewWebImages.setVisibility(View.VISIBLE);
				mTextViewMsg.setVisibility(View.GONE);
				mGridViewWebImages.setAdapter(obj);
			}
			else {
				// On failure, the message depends on current connectivity: the fetching text when
				// a network is up, the check-internet text when not.
				if(isNetworkAvailable())
					mTextViewMsg.setText(mContext.getString(R.string.lable_fetching_image));
				else
					mTextViewMsg.setText(mContext.getString(R.string.lable_check_internet));
				mTextViewMsg.setVisibility(View.VISIBLE);
				mGridViewWebImages.setVisibility(View.GONE);
			}


			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the JSON at URL and parses an object holding a base string and an images array. Each
	 * array entry holds image and thumbnail strings. Returns null when no response text arrives.
	 */
	private ImageResponse getImagesFromServer(String URL){
		ImageResponse mResponse = null;

		ServiceHandler jsonParser = new ServiceHandler();
		String json = jsonParser.makeServiceCall(URL,1);
		ArrayList<WebPictures> pictureList = new ArrayList<WebPictures>();
		Log.d("Response: ", "> " + json);

		if (json != null) {
			try {
				JSONObject jsonObj = new JSONObject(json);
				mResponse = new ImageResponse();
				//Fetch base
				mResponse.base = jsonObj.getString("base");
				// Get images
				JSONArray images = jsonObj.getJSONArray("images");

				// looping through all images
				for (int i = 0; i < images.length(); i++) {

					// An entry missing image or thumbnail throws JSONException, which abandons the
					// whole list.
					JSONObject c = images.getJSONObject(i);

					String image = c.getString("image");					
					String thumbnail = c.getString("thumbnail");

					WebPictures obj = new WebPictures();
					obj.image = image;					
					obj.thumbnail = thumbnail; 

					pictureList.add(obj);
				}
				mResponse.images = pictureList;
			} catch (JSONException e) {
				// After a parse failure the response created earlier is still returned, with
				// images left null, so onPostExecute treats it as a failed fetch.
				e.printStackTrace();
			}


		} else {
			mResponse = null;
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}
		return mResponse;

	}



	/**
	 * 
	 * Set the path of the cut image
	 */

	public void setCutImageUrl(String cutImgUrl) {
		this.cutImageUrl = cutImgUrl;
	}

	/**
	 * True only when the connectivity service reports an active network that is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
	 */
	public void setVisibility(boolean visibility) {
		if(visibility) {
			mView.setVisibility(View.VISIBLE);
		}else{
			mView.setVisibility(View.GONE);
		}
	}
}
