/*
 * Lets the user pick one image for a collage from three tabs (device gallery, a Flickr keyword
 * search and preset background categories) and returns the choice to the caller as an activity
 * result. Each tab's view is inflated into the shared container on its first use and after that is
 * only shown or hidden, with three boolean flags tracking which tab is selected. The gallery and
 * background views are given this activity, which implements both callback interfaces, and setPath
 * forwards to selectedImagePath. Search runs an AsyncTask that fetches JSON from the Flickr REST
 * API and fills a grid. Tapping a grid item runs a second task that saves the photo to external
 * storage, and the chosen image goes back through selectedImagePath or setFinalPath, both of which
 * set RESULT_OK and finish.
 */
package com.dranevex.collagemaker.freeform.webimages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.flicker.FlickrAdapter;
import com.dranevex.collagemaker.flicker.FlickrImageItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainScreenTab extends Activity implements SelectImageListener, SetImagePath {

	private ImageView mButton;
	private LinearLayout mLinearLayoutGalleryPhotos;
	private RelativeLayout mRelativeLayoutRemotePhotos;
	private TextView mGalleryTab;
	private TextView mWebSearchTab;
	private TextView mBackgroundTab;
	/**
	 * Request code whose result carries a "path" extra, which setFinalPath turns into a content
	 * URI.
	 */
	private static final int REQUEST_ADVANCE_EDIT = 30;
	protected static final int REQUEST_CUT_PHOTO_ONE = 20;
	private CustomeGalleryView mGalleryPhoto;
	private RemotePhotosView mRemotePhoto;
	private Button mButtonNature;
	private Button mButtonForest;
	private Button mButtonTaj;
	private Button mButtonWaterFall;
	private static final String TAG = "KM";
	String strSearch = null;
	private String intentTitle;
	private EditText editText;
	private View galleryView, webSearchView, topBGView;
	private TextView textWarn2, warn;
	private GridView gridView;
	private FlickrAdapter flickrAdapter;
	private ProgressDialog mSpinner;
	private TextView mTextTitle;
	private View container;
	private boolean isCutSelected = false;
	private boolean iscut = false;
	String mKey;
	/**
	 * Request code that onActivityResult answers by setting RESULT_OK without finishing.
	 */
	private static final int REQUEST_CUT_IMAGE_GALLERY = 300;
	/**
	 * Points back at this activity, so both the download task and setPath end in this class's
	 * selectedImagePath.
	 */
	private SelectImageListener mSelectedImageListener = this;
	private boolean isAppCalled = false;
	/**
	 * At most one of these three flags is true. Each tab's click handler sets its own flag, clears
	 * the other two, and ignores clicks while its tab is already selected. Gallery starts selected
	 * because initialiseTab shows it first.
	 */
	private boolean galleryTabSelected = true;
	private boolean searchTabSelected = false;
	private boolean topBgTabSelected = false;
	/**
	 * Holds the latest search results. It is replaced together with the adapter after each search,
	 * so grid positions index straight into it.
	 */
	private ArrayList<FlickrImageItem> imageItems = new ArrayList<FlickrImageItem>();
	/**
	 * Photo page address of the last tapped search result. It is set just before the download
	 * starts and passed back as the licence extra.
	 */
	private String licenseUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_add_swipe);
		
		// Read before initialiseTab, because that method shows the background tab only when this
		// is false.
		isCutSelected = getIntent().getBooleanExtra("isCutSelected", false);
		
		mTextTitle = (TextView) findViewById(R.id.txtTitle);
		
		initialiseTab();
		
		mTextTitle.setText("Select Image For Collage");

		Intent intent = getIntent();
		Log.e("Inside", "onCreate()");
		// An intent whose MIME type contains "image/" switches the title and flags to pick mode.
		// initialiseTab has already run, so setting isCutSelected here no longer changes whether
		// the background tab is shown.
		if (intent != null && intent.getType() != null
				&& intent.getType().indexOf("image/") != -1) {
			Log.e("Image", "Intent");
			
			iscut = true;

			isAppCalled = true;
			isCutSelected = true;

			mTextTitle.setText(getString(R.string.choose_image));
			
		} 
	}

	private void initialiseTab() {
		mGalleryTab = (TextView) findViewById(R.id.galleryTab);
		mWebSearchTab = (TextView) findViewById(R.id.webSearchTab);
		mBackgroundTab = (TextView) findViewById(R.id.topBackgroundTab);
		
		// Gallery is the default tab: it is highlighted and its view inflated before any tab
		// listener exists.
		mGalleryTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);

		onGalleryTabClick();
		
		mGalleryTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!galleryTabSelected) {
					galleryTabSelected = true;
					searchTabSelected = false;
					topBgTabSelected = false;
					mGalleryTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
					mWebSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					mBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					onGalleryTabClick();
					return;
				}
			}
		});
		
		mWebSearchTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!searchTabSelected) {
					galleryTabSelected = false;
					searchTabSelected = true;
					topBgTabSelected = false;
					mWebSearchTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
					mGalleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					mBackgroundTab.setBackgroundColor(getResources().getColor(R.color.transparent));
					onWebSearchTabClick();
					return;
				}
			}
		});
		
		// Only outside cut mode is the background tab made visible and given a click listener.
		// Otherwise it keeps the visibility the layout gives it and does not respond to clicks.
		if (isCutSelected == false) {
			mBackgroundTab.setVisibility(View.VISIBLE);
			
			mBackgroundTab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!topBgTabSelected) {
						galleryTabSelected = false;
						searchTabSelected = false;
						topBgTabSelected = true;
						mBackgroundTab.setBackgroundResource(R.drawable.tab_selectbackground_selected);
						mGalleryTab.setBackgroundColor(getResources().getColor(R.color.transparent));
						mWebSearchTab.setBackgroundColor(getResources().getColor(R.color.transparent));
						onTopBgTabClick();
						return;
					}
				}
			});
		}
	}

	private void onGalleryTabClick() {
		
		// The first visit inflates the gallery layout and inserts it at index 0 of the container.
		// Later visits only make it visible again, so the gallery view and its state are built
		// once.
		if (galleryView == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			galleryView = inflater.inflate(R.layout.photo_show, null);
			mLinearLayoutGalleryPhotos = (LinearLayout) galleryView.findViewById(R.id.layoutGalleryPhoto);
			mGalleryPhoto = new CustomeGalleryView(getBaseContext(), mLinearLayoutGalleryPhotos, this);
			
			container = findViewById(R.id.container);
			((ViewGroup) container).addView(galleryView, 0, new  ViewGroup.LayoutParams(  
					ViewGroup.LayoutParams.MATCH_PARENT,  
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		else {
			galleryView.setVisibility(View.VISIBLE);
		}

		// Hiding the other two tab views leaves only the selected one visible in the container.
		if (webSearchView != null) {
			webSearchView.setVisibility(View.GONE);
		}
		if (topBGView != null) {
			topBGView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		try {
			// -1 is Activity.RESULT_OK, so cancelled and other results are ignored.
			if (resultCode == -1) {
				Log.e("Inside", "Set Result OK");
				Log.e("Result", "Ok");
				switch (requestCode) {

				case REQUEST_ADVANCE_EDIT:

					Log.e("Gallery path", "Inside");
					// A null data intent makes this line throw. The catch below prints the
					// exception and the result is dropped.
					final String resulPath2 = data.getStringExtra("path");

					if (resulPath2 != null) {
						Log.e("Advanced Path", "Received");
						setFinalPath(resulPath2);
					}
					break;
				case REQUEST_CUT_IMAGE_GALLERY:
					if (data != null) {
						final Intent cutIntent = new Intent();
						cutIntent.setData(Uri.fromFile(
								new File(data.getStringExtra("path"))));
						// This branch sets RESULT_OK with no data intent and leaves the activity
						// open.
						setResult(RESULT_OK);
					}
					break;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the edited image to the caller as a MediaStore content URI rather than a file path,
	 * then closes this screen.
	 */
	private void setFinalPath(String path) {

		Intent cutIntent = new Intent();
		cutIntent.setData(getImageContentUri(this,
				new File(path)));
		setResult(RESULT_OK, cutIntent);
		finish();
	}
	
	/**
	 * Looks up the MediaStore row whose DATA column equals the file's absolute path and builds its
	 * content URI from the row id. If no row matches and the file exists, it inserts a new row
	 * with that path and returns the URI of the insert; otherwise it returns null. For example,
	 * row id 42 yields the external images URI with "42" appended.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);
	    Uri baseUri = null;
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor
	                .getColumnIndex(MediaStore.MediaColumns._ID));
	        baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
	    } else {
	        if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            baseUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        }
	    }
	    // The cursor is closed on both branches, after the id has been read.
	    if (cursor != null)
	        cursor.close();
	    return baseUri;
	}


	@Override
	public void selectedImagePath(String path, String licence) {
		Log.e("Tab", "Rached");
		Log.e("Path", path);
		Intent intent = new Intent();
		intent.putExtra("path", path);
		if (licence != null) {
			intent.putExtra("licence", licence);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setPath(String imgName) {
		mSelectedImageListener.selectedImagePath(imgName, null);
	}

	private void onWebSearchTabClick() {
		
		// Inflated once on the first visit and inserted at index 0 of the container, like the
		// gallery view. The search button and the IME listener are attached only at that point.
		if (webSearchView == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			webSearchView = inflater.inflate(R.layout.screen_flk_layout, null);
			gridView = (GridView) webSearchView.findViewById(R.id.gridView);
			warn = (TextView) webSearchView.findViewById(R.id.textWarn);
			textWarn2 = (TextView) webSearchView.findViewById(R.id.textWarn2);
			editText = (EditText) webSearchView.findViewById(R.id.txtViewSearch);

			mButton = (ImageView) webSearchView.findViewById(R.id.btnSearch);
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					strSearch = editText.getText().toString().trim();
					Log.v(TAG, "Search Text: " + strSearch);
					// Blank or whitespace-only input never starts a search, because trim reduces
					// it to length 0.
					if (strSearch != null && strSearch.length() > 0) {
						if (isNetworkAvailable()) {
							// A new task is made for each search, since an AsyncTask instance can
							// execute only once.
							new getImagesTask(MainScreenTab.this).execute();
						} else {
							Toast.makeText(getBaseContext(),
									"Please check internet connection.",
									Toast.LENGTH_SHORT).show();
						}

					}

					else {
						Toast.makeText(getBaseContext(),
								"Please enter some text to search.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Only the GO IME action triggers a search. Returning false also lets
							// the editor apply its default handling.
							if (actionId == EditorInfo.IME_ACTION_GO) {
								strSearch = editText.getText().toString().trim();
								Log.v(TAG, "Search Text: " + strSearch);
								if (isNetworkAvailable()) {
									new getImagesTask(MainScreenTab.this)
											.execute();
								} else {
									Toast.makeText(getBaseContext(),
											"Please check internet connection.",
											Toast.LENGTH_SHORT).show();
								}
							}
							return false;
						}
					});
			

			container = findViewById(R.id.container);
			((ViewGroup) container).addView(webSearchView, 0, new  ViewGroup.LayoutParams(  
					ViewGroup.LayoutParams.FILL_PARENT,  
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		else {
			webSearchView.setVisibility(View.VISIBLE);
		}
		
		if (galleryView != null) {
			galleryView.setVisibility(View.GONE);
		}
		if (topBGView != null) {
			topBGView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Applies the same checks as the search button: non-empty trimmed text and an active
	 * connection before a task starts. It reads editText, so the search view must already have
	 * been inflated.
	 */
	public void searchPerform() {
		strSearch = editText.getText().toString().trim();
		Log.v(TAG, "Search Text: " + strSearch);
		if (strSearch != null && strSearch.length() > 0) {
			if (isNetworkAvailable()) {
				new getImagesTask(MainScreenTab.this).execute();
			} else {
				Toast.makeText(getBaseContext(),
						"Please check internet connection.", Toast.LENGTH_SHORT)
						.show();
			}

		}

		else {
			Toast.makeText(getBaseContext(),
					"Please enter some text to search.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/*
	 * AsyncTask to get json data from Flickr
	 */
	public class getImagesTask extends AsyncTask<Void, Void, Void> {
		Context mContext;
		/**
		 * The context is used for this task's progress dialog and later for the spinner shown for
		 * each item download.
		 */
		public getImagesTask(Context context) {
			mContext = context;
		}
		
		/**
		 * Set on the background thread and read in onPostExecute. It stays null when the request
		 * or parsing fails, and onPostExecute then skips every grid update.
		 */
		JSONObject json;
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(mContext, "",
					"Searching Flickr for Public Images ..");
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// The search text is URL-encoded into the query. strSearch is the activity field,
				// read on the background thread when the task runs.
				URL urlo = new URL(
						"https://api.flickr.com/services/rest/?method=flickr.photos.search&"
								+ "api_key=YOUR_FLICKR_API_KEY&text="
								+ URLEncoder.encode(strSearch)
								+ "&safe_search=1&format=json&nojsoncallback=1&license=4%2C5%2C8");
				URLConnection conn = urlo.openConnection();
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				// Lines are joined with no separator, which is harmless for JSON because line
				// breaks there are only whitespace.
				for (String line = null; (line = reader.readLine()) != null;) {
					builder.append(line);
				}
				reader.close();
				System.out.println("Builder string => " + builder.toString());
				json = new JSONObject(builder.toString());

			} catch (Exception e) {
				Log.v(TAG, "Error parsing data doInBackground ", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// The dialog is dismissed before parsing, so it closes even when parsing fails.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			JSONObject json = this.json;
			JSONArray resultArray;

			try {
				if (json != null) {

					// Expects a "photos" object holding a "photo" array. A missing key throws
					// JSONException, which leaves the grid as it was.
					resultArray = json.getJSONObject("photos").getJSONArray(
							"photo");

					imageItems = getImageList(resultArray);

					SetListViewAdapter(imageItems);
					
					System.out.println("Result array length => " + resultArray.length());

					// textWarn2 shows when a search returns zero photos, and a later non-empty
					// search hides it again.
					if (resultArray.length() == 0) {
						textWarn2.setVisibility(View.VISIBLE);
					}
					else {
						textWarn2.setVisibility(View.GONE);
					}

					// The click listener is replaced after every successful search. It reads
					// imageItems at click time, so it always uses the latest results.
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v,
								int position, long id) {
							Log.v(TAG, "selected :" + position);
							
							// The spinner is kept in a field so that ImageDownloader.onPostExecute
							// can dismiss it.
							mSpinner = new ProgressDialog(mContext);
							mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    	            mSpinner.setMessage("Downloading  photo from Flickr.");
		    	            mSpinner.show();
							
		    	            ImageDownloader task = new ImageDownloader();
		    	            
		    	            // Built from the owner id and then the photo id; for example, owner
		    	            // "ab" and id "7" give a path ending "photos/ab/7/".
		    	            licenseUrl = "https://www.flickr.com/photos/" + imageItems.get(position).getPhotoOwnerId() + "/" + imageItems.get(position).getPhotoId() + "/";
		    	            
							task.execute(imageItems.get(position).getPhotoURL());
						}
					});
					
					gridView.setVisibility(View.VISIBLE);
					warn.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				Log.v(TAG, "Error parsing data. onPostExecute ", e);
			}
		}
	}

	/**
	 * Turns each element of the photo array into a FlickrImageItem holding title, thumbnail URL,
	 * full URL, photo id and owner id. The two URLs differ only in the suffix before ".jpg":
	 * server 42, id 7 and secret ab give paths ending "42/7_ab_q.jpg" and "42/7_ab_c.jpg". A
	 * JSONException on any element returns null for the whole list instead of a partial one. An
	 * empty array gives an empty list.
	 */
	public ArrayList<FlickrImageItem> getImageList(JSONArray resultArray) {
		ArrayList<FlickrImageItem> listImages = new ArrayList<FlickrImageItem>();
		JSONObject rec;
		String photoURL;
		String thumb;
		String photoId;
		String ownerId;
		FlickrImageItem bean;
		for (int i = 0; i < resultArray.length(); i++) {
			try {
				rec = resultArray.getJSONObject(i);

				// Construct thumbnail and full URL from json result
				thumb = "https://farm" + rec.getString("farm")
						+ ".staticflickr.com/" + rec.getString("server") + "/"
						+ rec.getString("id") + "_" + rec.getString("secret")
						+ "_q.jpg";
				photoURL = "https://farm" + rec.getString("farm")
						+ ".staticflickr.com/" + rec.getString("server") + "/"
						+ rec.getString("id") + "_" + rec.getString("secret")
						+ "_c.jpg";
				photoId = rec.getString("id");
				ownerId = rec.getString("owner");
				
				bean = new FlickrImageItem(rec.getString("title"), thumb,
						photoURL);
				bean.setPhotoId(photoId);
				bean.setPhotoOwnerId(ownerId);
				listImages.add(bean);

			} catch (JSONException e) {
				Log.v(TAG, "Error with Photo Parse ", e);
				return null;
			}
		}
		return listImages;
	}
	/**
	 * Builds a new adapter over the given list on each call instead of updating the old one, so
	 * the grid shows exactly the latest results.
	 */
	public void SetListViewAdapter(ArrayList<FlickrImageItem> images) {
		 flickrAdapter = new FlickrAdapter(this,
				R.layout.screen_flk_layout_item, images);

		gridView.setAdapter(flickrAdapter);

	}

	/**
	 * Downloads the tapped photo's full-size URL, saves it as a PNG on external storage, and hands
	 * the saved path plus licenseUrl to the listener.
	 */
	private class ImageDownloader extends AsyncTask<String, Void, String> {
		String filePath = null;
		boolean isLandScape;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The stream is closed in finally whether or not decoding succeeds. decodeStream
				// returns null for data it cannot decode, and saving is then skipped.
				InputStream in = (InputStream) new URL(params[0]).getContent();
				Bitmap bmpLocal;
				try {
					bmpLocal = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (bmpLocal != null) {
					// True only when width exceeds height: 800x600 gives true, and a square
					// 600x600 gives false.
					isLandScape = bmpLocal.getWidth() > bmpLocal.getHeight() ? true
							: false;
					saveOutput(bmpLocal);
				}
			} catch (Exception e) {
				Log.d(TAG, "unable to download facebook Image", e);
			}

			return null;
		}

		private void saveOutput(Bitmap croppedImage) throws Exception{
			// Every download writes to the same file at the root of external storage, overwriting
			// the previous one.
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/fbsource.png";

			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality argument of 90 has no effect here.
				croppedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
			} finally {
				out.close();
			}
			// filePath is set only after the write completes, so a failure at any earlier step
			// leaves it null.
			filePath = path;

		}

		@Override
		protected void onPostExecute(String result) {
			if (mSpinner != null) {
				mSpinner.dismiss();
			}
			// Runs after every download attempt. filePath is null when the download, decode or
			// save failed.
			mSelectedImageListener.selectedImagePath(filePath, licenseUrl);
		}
	}

	/**
	 * Reports a usable connection only when there is an active network and it is connected; no
	 * active network gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	
	private void onTopBgTabClick() {
		
		// Inflated once on the first visit, like the other tabs. Its four category buttons share
		// one highlight scheme and one key field, mKey.
		if (topBGView == null) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			topBGView = inflater.inflate(R.layout.screen_background, null);
			mRelativeLayoutRemotePhotos = (RelativeLayout) topBGView.findViewById(R.id.layout_remote_photo);
			
			mButtonNature = (Button) topBGView
					.findViewById(R.id.imageButtonNature);
			mButtonForest = (Button) topBGView
					.findViewById(R.id.imageButtonForest);
			mButtonTaj = (Button) topBGView.findViewById(R.id.imageButtonTaj);
			mButtonWaterFall = (Button) topBGView
					.findViewById(R.id.imageButtonWaterFall);

			// Highlights forest before any click, matching the default key set below.
			setInitialBackground();

			mButtonNature.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mKey = "nature";
					// Each category button sets mKey, asks the remote view to reload for that key,
					// then moves the highlight to itself.
					mRemotePhoto.refreshNetwork(mKey);
					refreshBottomButtonSelection(v.getId());

				}
			});

			mButtonForest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mKey = "forest";
					mRemotePhoto.refreshNetwork(mKey);
					refreshBottomButtonSelection(v.getId());
				}
			});

			mButtonTaj.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mKey = "taj";
					mRemotePhoto.refreshNetwork(mKey);
					refreshBottomButtonSelection(v.getId());

				}
			});

			mButtonWaterFall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mKey = "waterfall";
					mRemotePhoto.refreshNetwork(mKey);
					refreshBottomButtonSelection(v.getId());

				}
			});
			
			// Created after the listeners are attached. The listeners read mRemotePhoto only when
			// clicked, and by then it is already set.
			mRemotePhoto = new RemotePhotosView(MainScreenTab.this,
					mRelativeLayoutRemotePhotos, this);
			mKey = "forest";
			mRemotePhoto.refreshNetwork(mKey);

			container = findViewById(R.id.container);
			((ViewGroup) container).addView(topBGView, 0, new  ViewGroup.LayoutParams(  
					ViewGroup.LayoutParams.FILL_PARENT,  
					ViewGroup.LayoutParams.FILL_PARENT));
		}
		else {
			topBGView.setVisibility(View.VISIBLE);
		}
		
		if (galleryView != null) {
			galleryView.setVisibility(View.GONE);
		}
		if (webSearchView != null) {
			webSearchView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Marks forest as the selected category with the sub-tab background and clears the other
	 * three. All four get black text.
	 */
	private void setInitialBackground() {

		mButtonForest.setBackgroundResource(R.drawable.bg_subtabs);
		mButtonNature.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonTaj.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonWaterFall.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonForest.setTextColor(getResources().getColor(R.color.black_color));
		mButtonNature.setTextColor(getResources().getColor(R.color.black_color));
		mButtonTaj.setTextColor(getResources().getColor(R.color.black_color));
		mButtonWaterFall.setTextColor(getResources().getColor(R.color.black_color));
	}
	

	/**
	 * Clears all four buttons to transparent, then gives the bg_subtabs background only to the
	 * button whose id matches; an unknown id leaves none highlighted. Text stays black in every
	 * case.
	 */
	private void refreshBottomButtonSelection(int id) {
		mButtonForest.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonNature.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonTaj.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonWaterFall.setBackgroundColor(getResources().getColor(R.color.transparent));
		mButtonForest.setTextColor(getResources().getColor(R.color.black_color));
		mButtonNature.setTextColor(getResources().getColor(R.color.black_color));
		mButtonTaj.setTextColor(getResources().getColor(R.color.black_color));
		mButtonWaterFall.setTextColor(getResources().getColor(R.color.black_color));

		switch (id) {
		case R.id.imageButtonNature:
			mButtonNature.setBackgroundResource(R.drawable.bg_subtabs);
			mButtonNature.setTextColor(getResources().getColor(R.color.black_color));
			break;
		case R.id.imageButtonForest:
			mButtonForest.setBackgroundResource(R.drawable.bg_subtabs);
			mButtonForest.setTextColor(getResources().getColor(R.color.black_color));
			Log.e("lp", "forest");
			break;
		case R.id.imageButtonTaj:
			mButtonTaj.setBackgroundResource(R.drawable.bg_subtabs);
			mButtonTaj.setTextColor(getResources().getColor(R.color.black_color));
			break;
		case R.id.imageButtonWaterFall:
			mButtonWaterFall.setBackgroundResource(R.drawable.bg_subtabs);
			mButtonWaterFall.setTextColor(getResources().getColor(R.color.black_color));
			break;
		}
	}
}
