/*
 * Lists the device's image albums from MediaStore, shows one album's images in a grid and collects
 * picked paths in a bottom strip that the Done button hands to the grid collage screen.
 * Construction runs fillAlbums, which builds one Album per distinct bucket name, sorts them and
 * lets fillAlbumFirst choose a default album for fillGallery to load. Clicking an album reloads
 * the grid through fillGallery. In multi-selection mode, a tap on a grid image appends its path to
 * the strip's SubAlbumAdapter up to mMaxPhotoSelection, and a tap on a strip item removes it;
 * either way the new count goes to the host. The host is the views' context, cast to
 * ScreenPhotoShow, and subclasses change behaviour through the protected hooks.
 */
package com.dranevex.collage.multiimagepicker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranevex.collage.ScreenGridColIcon;
import com.dranevex.collagemaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import it.sephiroth.android.library.widget.HListView;

/**
 * Gallery picker: an album list, an image grid for the chosen album and a bottom strip of picked
 * photos. It serves ScreenPhotoShow, whose Done opens the grid collage; GalleryViewLandscape
 * adapts it to the landscape screen.
 */
public class GalleryView implements View.OnClickListener {

	/**
	 * Reference to the gallery layout view.
	 */
	protected LinearLayout mView;
	/**
	 * Bottom layout that holds both the strip of picks and linearBottom.
	 */
	private View mViewBottom;
	private LinearLayout mLinearLayoutNext;

	/**
	 * Maximum number of photos that can be selected.
	 */
	protected int mMaxPhotoSelection = 5;

	/**
	 * Fewest picks that Done accepts; setMaxMinPhoto sets it to the same value as the maximum.
	 */
	private int MIN_IMAGE = 3;

	/**
	 * List of selected image urls.
	 */
	private ArrayList<String> mArrayUrl = new ArrayList<String>();

	/**
	 * Set back to -1 by refresh.
	 */
	private int mSelectedUrlIndex = -1;

	/**
	 * Reference to ImageLoader
	 */
	protected ImageLoader imageLoader;

	/**
	 * Reference to ListView.
	 */
	private ListView listView;

	/**
	 * Options of Image loader.
	 */
	private DisplayImageOptions options;

	/**
	 * Reference to AlbumAdapter to load list of all albums available in device.
	 */
	private AlbumAdapter albumAdapter;

	/**
	 * Reference to grid adapter to display images.
	 */
	private GridAdapter gridAdapter;

	/**
	 * Reference to GridView to display images.
	 */
	private GridView mGridView;

	/**
	 * List of album.
	 */
	private ArrayList<Album> mAlbumsList;

	/**
	 * List of images urls.
	 */
	private ArrayList<String> imageUrls;

	/**
	 * Message shown when the selected album has no images.
	 */
	private TextView textViewEmpty;

	private LinearLayout mLinearBottom;
	private ImageView mImageNext;
	private View mHListView;
	private String cutImageUrl;

	private boolean isCollage;
	private boolean iscut;
	ArrayList<String> selectedItems;

	/**
	 * The hosting screen is the views' own context (ScreenPhotoShow passes null as context).
	 * 
	 * @param context
	 * @param view
	 */
	public GalleryView(Context context, LinearLayout view, View mLinearBottomLayout,
			LinearLayout mLinearNext, int maxSelection, boolean islandscape) {
		// Read by SubAlbumAdapter.addElements as the cap on picks.
		mMaxPhotoSelection = maxSelection;
		mView = view;
		mViewBottom = mLinearBottomLayout;
		this.mLinearLayoutNext = mLinearNext;
		imageLoader = ImageLoader.getInstance();

		listView = (ListView) mView.findViewById(R.id.listViewImage);

		textViewEmpty = (TextView) mView.findViewById(R.id.textview_no_gallery_image);

		options = new DisplayImageOptions.Builder()
				.showStubImage(android.R.drawable.ic_menu_gallery)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheOnDisk(true)
				.build();
		mAlbumsList = new ArrayList<Album>();

		mHListView = mViewBottom.findViewById(R.id.hListView1);
		mGridView = (GridView) mView.findViewById(R.id.gridGallery);
		// Only the landscape grid is forced to three columns; portrait keeps the layout's column
		// count.
		if (islandscape)
			mGridView.setNumColumns(3);
		
		mLinearBottom = (LinearLayout) mViewBottom.findViewById(R.id.linearBottom);
		mImageNext = (ImageView) mLinearLayoutNext.findViewById(R.id.imageDone1);

		// Must run before the AlbumAdapter is built, because fillAlbums replaces mAlbumsList with
		// a new list and the adapter keeps whichever list object it is given.
		fillAlbums();

		albumAdapter = new AlbumAdapter(mView.getContext(), mAlbumsList);

		// Starts empty; its mList is the live list of picked paths that Done sends on.
		mAdapter = new SubAlbumAdapter(mView.getContext(), new ArrayList<String>());
		setStripAdapter(mHListView, mAdapter);
		mImageNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With the default minimum of 3 and two picks, this shows the toast and nothing
				// opens.
				if (mAdapter.mList.size() < MIN_IMAGE) {
					Toast.makeText(mView.getContext(), "Select atleast " + MIN_IMAGE + " photos.",
							Toast.LENGTH_SHORT).show();
					return;
				}
				openEditor(mAdapter.mList);
			}
		});

		listView.setAdapter(albumAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				// isAlbumView is set by fillAlbums and onBackPressed, so clicks act only while the
				// album list is showing.
				if (isAlbumView) {
					refreshAlbumListSelection(position);
					fillGallery(mAlbumsList.get(position).albumId);
					// Cleared after a pick so that rows rebound by AlbumAdapter.getView skip
					// reloading thumbnails until a scroll state change or a newly inflated row
					// sets it again.
					loadAlbumImages = false;
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				// Any scroll state change turns thumbnail loading back on.
				loadAlbumImages = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// The position indexes imageUrls, the same list the grid adapter counts and shows.
				String url = imageUrls.get(position);
				if (isForMultiSelection) {
					addElements(url);
					// The count is reported even when addElements refused the pick at the limit.
					onPhotoSelection(mAdapter.getCount());
				} else {
					onSingleSelection(url);
				}
			}
		});
	}

	/**
	 * Binds the strip of picked photos, here the portrait screen's HListView.
	 */
	protected void setStripAdapter(View strip, ListAdapter adapter) {
		// The strip must be an HListView; subclasses override this to bind another kind of strip.
		HListView list = (HListView) strip;
		list.setHeaderDividersEnabled(true);
		list.setFooterDividersEnabled(true);
		list.setAdapter(adapter);
	}

	protected void onPhotoSelection(int count) {
		((ScreenPhotoShow) mView.getContext()).onPhotoSelection(count);
	}

	protected void onSingleSelection(String path) {
		((ScreenPhotoShow) mView.getContext()).onSingleSelection(path);
	}

	/**
	 * Done with enough picks: the grid collage gets them as "arrayImage".
	 */
	protected void openEditor(ArrayList<String> photos) {
		// ArrayList is Serializable, so the picks go as a Serializable extra; it is the strip
		// adapter's own list, not a copy.
		Intent intent = new Intent(mView.getContext(), ScreenGridColIcon.class);
		intent.putExtra("arrayImage", photos);
		mView.getContext().startActivity(intent);
	}

	public void onBackPressed() {
		// Puts the album adapter back on the list and re-enables album clicks.
		isAlbumView = true;
		listView.setAdapter(albumAdapter);
	}

	private void fillGallery(String albumId) {
		// Images whose BUCKET_ID equals albumId, newest first by DATE_TAKEN.
		Cursor imagecursor = mView.getContext().getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI, new String[] {
										Media.DATA, Media._ID }, Images.Media.BUCKET_ID + "=?",
								new String[] { albumId },
						Media.DATE_TAKEN + " DESC");
		// A fresh list each call; the new GridAdapter below and its getCount both read this field.
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < imagecursor.getCount(); i++) {
        	imagecursor.moveToPosition(i);
        	int dataColumnIndex = imagecursor.getColumnIndex(Media.DATA);
        	checkCorruptImages(imagecursor, dataColumnIndex);	
		}
		imagecursor.close();
		textViewEmpty.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		gridAdapter = new GridAdapter(mView.getContext(), imageUrls);
		mGridView.setAdapter(gridAdapter);
		// With no usable images the message shows and the grid is hidden, though it keeps its
		// empty adapter.
		if (imageUrls == null || imageUrls.size() <= 0) {
			textViewEmpty.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void checkCorruptImages(Cursor imagecursor, int dataColumnIndex) {
		// File.length returns 0 for a missing file as well as an empty one, so both are left out
		// of the grid.
		File imageFile = new File(imagecursor.getString(dataColumnIndex));
		
	     // If the file size is zero then do not allow user to select this file
	     if(imageFile.length() != 0){
	    	 imageUrls.add(imagecursor.getString(dataColumnIndex));
	     }
	}

	private void fillAlbums() {
		isAlbumView = true;
		mAlbumsList = new ArrayList<GalleryView.Album>();
		// Every external image, newest first, with its bucket name and id.
		Cursor imagecursor = mView
				.getContext()
				.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI,
						new String[] { Media.DATA, Media._ID,
								Media.BUCKET_DISPLAY_NAME,
								Media.BUCKET_ID },
								null,
								null,
								Media.DATE_TAKEN + " DESC ");
		// Albums are keyed by display name: the first row seen for a name wins, and because rows
		// come newest first, that row's path becomes the album's cover and its bucket id the one
		// loaded.
		HashSet<String> hset = new HashSet<String>();
		for (int i = 0; i < imagecursor.getCount(); i++) {
			Album album = new Album();
			imagecursor.moveToPosition(i);
			int dataColumnIndex = imagecursor.getColumnIndex(Media.DATA);
			int albumColumnIndex = imagecursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME);
			int albumIdColumnIndex = imagecursor.getColumnIndex(Media.BUCKET_ID);

			imagecursor.getColumnIndex(Media._ID);
			String albumName = imagecursor.getString(albumColumnIndex);
			album.setAlbumName(albumName);
			album.setImageUrl(imagecursor.getString(dataColumnIndex));
			album.albumId = imagecursor.getString(albumIdColumnIndex);

			if (hset.add(albumName)) {
				mAlbumsList.add(album);
			}
			System.out.println("=====> BUCKET_DISPLAY_NAME => "
					+ imagecursor.getString(imagecursor
							.getColumnIndex(Media.BUCKET_DISPLAY_NAME)));
		}

		imagecursor.close();
		if (mAlbumsList.size() > 0) {
			// Case-insensitive alphabetical order of album names.
			Collections.sort(mAlbumsList, new Comparator<Album>() {
				@Override
				public int compare(Album object1, Album object2) {
					return object1.getAlbumName().compareToIgnoreCase(
							object2.getAlbumName());
				}
			});
		}
		fillAlbumFirst();
	}

	/**
	 * Class to store the albums of images
	 * 
	 */
	public class Album {
		private String albumName;
		private String imageUrl;
		public String albumId;
		/**
		 * Drives the highlighted border in AlbumAdapter.getView.
		 */
		private boolean selected;

		public void setAlbumName(String name) {
			this.albumName = name;
		}

		public String getAlbumName() {
			return albumName;
		}

		public void setImageUrl(String url) {
			this.imageUrl = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}

	public class AlbumAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<Album> mList;

		public AlbumAdapter(Context context, ArrayList<Album> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<GalleryView.Album>();
			// The adapter shares the list object with mAlbumsList, so selection flags set on
			// albums show after notifyDataSetChanged.
			mList = imageList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Album getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_photo_album_item, null);
				// A newly inflated row always turns thumbnail loading on.
				loadAlbumImages = true;
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
			TextView textview = (TextView) convertView.findViewById(R.id.albumName);
			// Background is set on every bind, because recycled rows keep whatever was set before.
			if (mList.get(position).isSelected()) {
				convertView.setBackgroundResource(R.drawable.border);
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			// When loading is off, the row's ImageView is left holding what it already shows.
			if (loadAlbumImages) {
				imageLoader.displayImage("file://" + mList.get(position).imageUrl, imageView,
						options, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
							}
						});
			}
			textview.setText(mList.get(position).albumName);
			return convertView;
		}
	}

	/**
	 * Shared between the album list listeners and AlbumAdapter.getView.
	 */
	boolean loadAlbumImages = true;
	private boolean isAlbumView;

	public void setCutImageUrl(String absolutePath) {
		this.cutImageUrl = absolutePath;
	}

	public void setVisibility(boolean isvisible) {
		if (isvisible) {
			mView.setVisibility(View.VISIBLE);
		} else {
			mView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears only mArrayUrl and the views in linearBottom; the picks held by the strip adapter
	 * stay.
	 */
	public void refresh() {
		if (mArrayUrl != null) {
			mArrayUrl.clear();
			mSelectedUrlIndex = -1;
		}
		if (mLinearBottom != null) {
			mLinearBottom.removeAllViews();
		}
	}

	public class GridAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList;

		/**
		 * Checked state per grid position, keyed by the position stored in each toggle's tag.
		 */
		SparseBooleanArray mSparseBooleanArray;

		public GridAdapter(Context context, ArrayList<String> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<String>();
			mList = imageList;
		}

		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for (int i = 0; i < mList.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The tag is the position set in getView.
				mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
				gridAdapter.getCheckedItems().size();
			}
		};

		@Override
		public int getCount() {
			// Counts the outer imageUrls field, which fillGallery replaces along with this
			// adapter.
			return imageUrls.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_photos_item, null);
			}
			ToggleButton mButton = (ToggleButton) convertView.findViewById(R.id.toggleButton1);
			imageLoader.displayImage("file://" + imageUrls.get(position),
					(ImageView) convertView.findViewById(R.id.imageView1), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});

			// The tag is updated before setChecked, so if the listener still attached from an
			// earlier bind fires, it writes the new position with the value it already holds.
			mButton.setTag(position);
			mButton.setChecked(mSparseBooleanArray.get(position));
			mButton.setOnCheckedChangeListener(mCheckedChangeListener);

			return convertView;
		}
	}

	private boolean isForMultiSelection;

	public void setMultiSelection(boolean isMultiSelection) {
		isForMultiSelection = isMultiSelection;
	}

	private void addElements(String album) {
		mAdapter.addElements(album);

	}

	/**
	 * Index is the strip position; the host gets the count after the removal.
	 */
	private void removeElements(int album) {
		mAdapter.remove(album);
		mAdapter.notifyDataSetChanged();
		onPhotoSelection(mAdapter.getCount());
	}

	private SubAlbumAdapter mAdapter;

	public class SubAlbumAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList;

		public SubAlbumAdapter(Context context, ArrayList<String> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<String>();
			mList = imageList;
		}

		private void addElements(String album) {
			// With a cap of 5, a sixth pick shows the toast and leaves the list as it was.
			if (mList.size() < mMaxPhotoSelection) {
				mList.add(album);
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext, "Only " + mMaxPhotoSelection + " photos can be selected.",
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Removes by index, since the argument is an int.
		 */
		private void remove(int album) {
			mList.remove(album);
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_item_temp, null);
			}

			imageLoader.displayImage("file://" + mList.get(position),
					(ImageView) convertView.findViewById(R.id.image), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});

			// The position is captured at bind time, and each bind sets a new listener, so a
			// recycled view removes its current item.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					removeElements(position);
				}
			});
			return convertView;
		}

	}

	public void onDone(View view) {
		// gridAdapter stays null until fillGallery has run once, which happens only when some
		// album was chosen.
		if (gridAdapter == null) {
			Toast.makeText(mView.getContext(), "Select Photos from a Album first.",
					Toast.LENGTH_LONG).show();
			return;
		}
	}

	public void onDoneAlbum(View view) {
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Sets both limits to one value, so exactly that many photos are needed. For example, 4
	 * requires exactly 4 picks.
	 */
	public void setMaxMinPhoto(int mCategoryIndex) {
		mMaxPhotoSelection = mCategoryIndex;
		MIN_IMAGE = mCategoryIndex;
	}

	/**
	 * Chooses the first album named "camera" in any case, otherwise the one with most images. For
	 * example, with A (10), B (25), Camera, the loop stops at Camera; without it, B wins. Ties
	 * keep the earlier album, and as count starts at 0, albums with no images (or -1) are never
	 * chosen, leaving index at -1 and nothing loaded.
	 */
	private void fillAlbumFirst() {
		Log.e("test", "fillAlbumFirst ");
		int index = -1;
		int count = 0;
		if (mAlbumsList != null) {
			for (int i = 0; i < mAlbumsList.size(); i++) {
				if (mAlbumsList.get(i).getAlbumName().equalsIgnoreCase("camera")) {
					index = i;
					break;
				} else {
					int newCount = getAlbumImageCount(mAlbumsList.get(i).albumId);
					if (newCount > count) {
						count = newCount;
						index = i;
					}
				}
			}
		}
		final int ind = index;
		Log.e("test", "fillAlbumFirst index " + index);
		if (index != -1 && listView != null) {
			Log.e("test", "fillAlbumFirst inside ");
			mAlbumsList.get(index).setSelected(true);
			fillGallery(mAlbumsList.get(index).albumId);
			// Scrolling is posted so it runs after the list has been laid out.
			listView.post(new Runnable() {
				@Override
				public void run() {
					listView.smoothScrollToPosition(ind);
				}
			});
		}
	}

	/**
	 * Returns -1 when the query gives no cursor, otherwise the number of images in the bucket.
	 */
	private int getAlbumImageCount(String albumId) {

		int count = 0;
		Cursor imagecursor = mView.getContext().getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI, new String[] {
										Media.DATA, Media._ID }, Images.Media.BUCKET_ID + "=?",
								new String[] { albumId },
						Media.DATE_TAKEN + " DESC");
		if (imagecursor == null) {
			count = -1;
		} else {
			count = imagecursor.getCount();
			imagecursor.close();
		}
		return count;
	}

	/**
	 * Clears every flag before marking one, so only one album shows the border; index must lie
	 * within mAlbumsList.
	 */
	private void refreshAlbumListSelection(final int index) {
		if (mAlbumsList != null && mAlbumsList.size() > 0) {
			for (int i = 0; i < mAlbumsList.size(); i++) {
				mAlbumsList.get(i).setSelected(false);
			}
			mAlbumsList.get(index).setSelected(true);
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				listView.post(new Runnable() {
					@Override
					public void run() {
						listView.smoothScrollToPosition(index);
					}
				});
				
			}
		}
	}
}
