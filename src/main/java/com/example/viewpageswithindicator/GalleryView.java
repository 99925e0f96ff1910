/*
 * Lets the user pick photos from the device's image store, shown as albums on the left and the
 * open album's images in a grid. Albums come from one newest-first scan, keeping one entry per
 * bucket name, and are sorted by name. An album named camera, or else the largest, opens first. A
 * grid tap either appends the path to a bottom strip (multi-select) or reports one path to the
 * parent fragment. Strip taps remove entries, and the done button hands the strip list over. The
 * imageUrls and loadImages fields are shared between these steps and the adapters.
 */
package com.example.viewpageswithindicator;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore.Images.Media;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragments.PhotoEditorImagePickerFragment;
import com.example.utils.ComparatorUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dranevex.collagemaker.R;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Not a View itself; it wraps views supplied by the fragment's layouts and binds adapters and
 * listeners to them.
 */
public class GalleryView {
	private LinearLayout mView;
	private GridView mGridView;
	private ListView mListView;
	private HListView mViewBottom;
	private HListView mHListView;
	private LinearLayout mLinearBottom, mLinearLayoutNext;
	/**
	 * mMaxPhotoSelection caps how many paths the bottom strip accepts and also gates the done
	 * button.
	 */
	private int mPosition, mMaxPhotoSelection;
	private ImageView mImageNext;
	private ArrayList<Album> mAlbumsList;
	private GridAdapter gridAdapter;
	private TextView textViewEmpty;
	private AlbumAdapter albumAdapter;
	private SubAlbumAdapter mAdapter;
	private PhotoEditorImagePickerFragment parent;
	// bool to check if this view is for browsing or for single selection
	private boolean isForMultiSelection, isAlbumView,isBrowsing;
	
	/**
	 * Minimum number of strip entries the done button requires before handing the selection to the
	 * parent.
	 */
	private int MIN_IMAGE = 3;

	

	private ArrayList<String> mArrayUrl = new ArrayList<String>();

	// For loading images
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The views and the image loader are bound before fillAlbum runs, because fillAlbum queries
	 * through mView's context and ends by filling the grid and scrolling mListView.
	 */
	public GalleryView(PhotoEditorImagePickerFragment parent, LinearLayout view, HListView bottom,
			LinearLayout mLinearNextLayout, int maxSelectableCount, boolean isHorizontal) {
		
		mMaxPhotoSelection = maxSelectableCount;
		mViewBottom = bottom;
		mLinearLayoutNext = mLinearNextLayout;
		// The strip list is looked up inside the bottom container, so that container must hold
		// hListView1.
		mHListView = (HListView) mViewBottom.findViewById(R.id.hListView1);
		mHListView.setHeaderDividersEnabled(true);
		mHListView.setFooterDividersEnabled(true);
		mView = view;
		 
		loadImages = true;
		isBrowsing=true;
		mListView = (ListView) mView
				.findViewById(R.id.listViewImage);
		mGridView  = (GridView) mView.findViewById(R.id.gridGallery);
		// Horizontal layouts get a fixed three-column grid; otherwise the column count from the
		// layout stays.
		if(isHorizontal){
			mGridView.setNumColumns(3);
		}
		
		mLinearBottom = (LinearLayout) mViewBottom
				.findViewById(R.id.linearBottom);
		mImageNext = (ImageView) mLinearLayoutNext.findViewById(R.id.imageDone1);
		this.parent = parent;

		// initialize
		
		
		textViewEmpty = (TextView) mView
				.findViewById(R.id.textview_no_gallery_image);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mView.getContext()));
		 // Thumbnails show a loader drawable while loading and a stock gallery icon for an empty
		 // URI, and are cached on disk.
		 options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loader)
				.showImageForEmptyUri(android.R.drawable.ic_menu_gallery)
				.cacheOnDisk(true).build();
		// fill all the albums in the device
		fillAlbum();

		// set album adapter
		albumAdapter = new AlbumAdapter(mView.getContext(), mAlbumsList);
		// The adapter holds mAlbumsList itself, so selected flags changed later appear after
		// notifyDataSetChanged.
		mListView.setAdapter(albumAdapter);
		// set sub album adapter
		mAdapter = new SubAlbumAdapter(mView.getContext(), new ArrayList<String>());
		// The strip starts empty; it grows through addElements and shrinks through removeElements.
		mHListView.setAdapter(mAdapter);

		mImageNext.setOnClickListener(new DoneClickListener(mView.getContext()));

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(final AbsListView view,
					final int scrollState) {

				// Any scroll state change turns album thumbnail loading back on after an album tap
				// turned it off.
				loadImages = true;
			}

			@Override
			public void onScroll(final AbsListView view,
					final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// isAlbumView is set by fillAlbum, so taps are ignored until the album list has
				// been built; the tap position indexes mAlbumsList directly because the adapter
				// shows that same list in order.
				if(isAlbumView){
				refreshAlbumListSelection(position);
				fillGallery(mAlbumsList.get(position).albumId);
				// The redraw from notifyDataSetChanged runs later, so it sees false and keeps
				// existing thumbnails, except on rows that get a new holder.
				loadImages = false;
				}
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, final long id) {
				imageSelected(position);
			}
		});
		
	}

	/**
	 * pos indexes imageUrls, which the grid shows in the same order. In multi-select mode the path
	 * is appended even if already present, and the parent gets the strip count, unchanged if the
	 * cap refused it. Otherwise the first tap reports the path with the parent's resourceId and
	 * buttonNo, and clearing isBrowsing blocks any later report.
	 */
	private void imageSelected(int pos){
		String path = imageUrls.get(pos);
		if(isForMultiSelection){
		addElements(path);
		parent.onImageSelection(mAdapter.getCount());
		}else if(isBrowsing){
			isBrowsing=false;
			parent.listener.onImageSelected(path,parent.resourceId,parent.buttonNo);
		}
	}
	
	/**
	 * Rows arrive newest first and only the first row per bucket display name is kept, so each
	 * album's cover is its newest image. Two buckets with the same display name collapse into one
	 * entry carrying the bucket id of the newer image.
	 */
	private void fillAlbum() {
		isAlbumView = true;
		mAlbumsList = new ArrayList<GalleryView.Album>();
		Cursor imagecursor = mView
				.getContext()
				.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI,
						new String[] { Media.DATA, Media._ID,
								Media.BUCKET_DISPLAY_NAME, Media.BUCKET_ID },
						null, null, Media.DATE_TAKEN + " DESC ");
		HashSet<String> hSet = new HashSet<String>();
		if (imagecursor != null) {
			for (int i = 0; i < imagecursor.getCount(); i++) {
				Album album = new Album();

				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor
						.getColumnIndex(Media.DATA);
				int albumColumnIndex = imagecursor
						.getColumnIndex(Media.BUCKET_DISPLAY_NAME);

				int albumIdColumnIndex = imagecursor
						.getColumnIndex(Media.BUCKET_ID);

				imagecursor.getColumnIndex(Media._ID);
				String albumName = imagecursor.getString(albumColumnIndex);
				album.setAlbumName(albumName);
				album.setSelected(false);
				album.setImageUrl(imagecursor.getString(dataColumnIndex));
				album.albumId = imagecursor.getString(albumIdColumnIndex);
				// to get unique album entries only
				if (hSet.add(albumName)) {
					mAlbumsList.add(album);
				}

			}
			imagecursor.close();
		}

		if (mAlbumsList.size() > 0) {
			// Sorting happens before fillCameraAlbum, so the chosen position refers to the sorted
			// order the list view shows.
			Collections.sort(mAlbumsList, new ComparatorUtil());
		}
		fillCameraAlbum();
	}

	/**
	 * An album named camera in any case wins as soon as it is reached; before that, the album with
	 * the most images so far is tracked, and a tie keeps the earlier one. Example: [A:5, B:9,
	 * Camera:2] picks Camera, and [A:5, B:9] picks B. If every count is 0 or -1, or the list is
	 * empty, nothing is opened.
	 */
	private void fillCameraAlbum() {
		int position = -1;
		int imageCount = 0;
		if (mAlbumsList != null) {
			for (int i = 0; i < mAlbumsList.size(); i++) {

				if (mAlbumsList.get(i).getAlbumName()
						.equalsIgnoreCase("camera")) {

					position = i;
					break;
				} else if (getAlbumImageCount(mAlbumsList.get(i).albumId) > imageCount) {
					imageCount = getAlbumImageCount(mAlbumsList.get(i).albumId);
					position = i;
				}

			}
		}
		if (position != -1 && mListView != null) {
			// Marking the pick selected gives its row the border, and posting the scroll lets it
			// run after the list has laid out.
			mAlbumsList.get(position).setSelected(true);
			fillGallery(mAlbumsList.get(position).albumId);
			mListView.post(new ScrollRunnable(position));
		}
	}

	/**
	 * Clears every flag, then sets only the tapped album, so exactly one row shows the border.
	 */
	private void refreshAlbumListSelection(int position) {
		if (mAlbumsList != null && mAlbumsList.size() > 0) {
			for (int i = 0; i < mAlbumsList.size(); i++) {
				mAlbumsList.get(i).setSelected(false);
			}
			mAlbumsList.get(position).setSelected(true);
			if (albumAdapter != null) {
				albumAdapter.notifyDataSetChanged();
				// for auto scrolling
				mListView.post(new ScrollRunnable(position));
			}
		}
	}

	
	/**
	 * Paths of the open album, replaced by each fillGallery call and read by GridAdapter and
	 * imageSelected; it stays null until the first fillGallery.
	 */
	private ArrayList<String> imageUrls;
	/**
	 * Queries only the given bucket, newest first, and keeps paths of non-empty files through
	 * checkCorruptImages.
	 */
	private void fillGallery(String albumId) {
		Cursor imagecursor = mView
				.getContext()
				.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI,
						new String[] { Media.DATA,Media._ID },
						Media.BUCKET_ID + "=?",
						new String[] { albumId }, Media.DATE_TAKEN + " DESC");
		 imageUrls = new ArrayList<String>();
		if (imagecursor != null) {

			for (int i = 0; i < imagecursor.getCount(); i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor.getColumnIndex(Media.DATA);
				checkCorruptImages(imagecursor,dataColumnIndex);
			}
			imagecursor.close();
		}
		 
		textViewEmpty = (TextView) mView
				.findViewById(R.id.textview_no_gallery_image);
		textViewEmpty.setVisibility(View.GONE);
		mGridView.setVisibility(View.VISIBLE);
		// For an album with no usable images the previous adapter stays attached, but the grid is
		// hidden and the empty message is shown instead.
		if (imageUrls != null && imageUrls.size() > 0) {
			gridAdapter =  new GridAdapter(mView.getContext(), imageUrls);
			mGridView.setAdapter(gridAdapter);
		}
		if (imageUrls == null || imageUrls.size() <= 0) {
			textViewEmpty.setVisibility(View.VISIBLE);
			mGridView.setVisibility(View.INVISIBLE);

		}

	}

	

	/**
	 * Counts the bucket's rows without reading them, including empty files that fillGallery would
	 * drop, and returns -1 when the query gives null, which never beats the starting count of 0 in
	 * fillCameraAlbum.
	 */
	private int getAlbumImageCount(String albumId) {
		int count = -1;
		Cursor imagecursor = mView
				.getContext()
				.getContentResolver()
				.query(Media.EXTERNAL_CONTENT_URI,
						new String[] { Media.DATA,Media._ID },
						Media.BUCKET_ID + "=?",
						new String[] { albumId }, Media.DATE_TAKEN + " DESC");
		if (imagecursor == null) {
			count = -1;
		} else {
			count = imagecursor.getCount();
			imagecursor.close();
		}
		return count;

	}

/**
 * File.length returns 0 for a missing file as well as an empty one, so both kinds of path are left
 * out of imageUrls.
 */
private void checkCorruptImages(Cursor imagecursor, int dataColumnIndex) {
		
	
	File f = new File(imagecursor.getString(dataColumnIndex));
		
		// skip empty files
		if (f.length() != 0) {
		
			imageUrls.add(imagecursor.getString(dataColumnIndex));
		
		}

	}
	
/**
 * Switches imageSelected between appending to the strip and single-pick reporting; it can be
 * changed at any time.
 */
public void setMultiSelection(boolean isMultipleSelection){
	this.isForMultiSelection = isMultipleSelection;
}

public void setSelectedIndex(int i){
	this.mPosition = i;
}
	
	/**
	 * Posted to the album list so the smooth scroll runs after the pending layout from the data
	 * change.
	 */
	class ScrollRunnable implements Runnable {
		private final int position;

		ScrollRunnable(int i) {
			position = i;
		}

		public void run() {
			mListView.smoothScrollToPosition(position);
		}
	}

	/**
	 * When true, AlbumAdapter.getView loads cover thumbnails; it is set true at construction, on
	 * scroll state changes and for new row holders, and set false after an album tap.
	 */
	boolean loadImages;

	class DoneClickListener implements View.OnClickListener {
		private final Context context;

		DoneClickListener(Context ctx) {
			context = ctx;
		}

		@Override
		public void onClick(View v) {

			// With fewer than MIN_IMAGE entries a toast asks for more. With enough entries, the
			// live strip list, not a copy, goes to the parent only when the maximum is 5 or less;
			// example: maximum 5 with 3 picks hands over, 2 picks shows the toast.
			if (mAdapter.mList.size() < MIN_IMAGE) {
				Toast.makeText(context, "Select atleast " + MIN_IMAGE + " photos.",
						Toast.LENGTH_SHORT).show();
			} else if (mMaxPhotoSelection <= 5) {
				parent.onImageSelectionDone(mAdapter.mList);
			}

		}

	}

	/**
	 * Grid of the open album's thumbnails; the sparse array maps positions to checked flags.
	 */
	public class GridAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		SparseBooleanArray mSparseBooleanArray;
		ArrayList<String> mList;

		public GridAdapter(Context context, ArrayList<String> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mSparseBooleanArray = new SparseBooleanArray();
			mList = new ArrayList<String>();
			this.mList = imageList;

		}

		/**
		 * Returns the paths whose positions are flagged true, in list order.
		 */
		public ArrayList<String> getCheckedItems() {
			ArrayList<String> mTempArry = new ArrayList<String>();

			for (int i = 0; i < mList.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					mTempArry.add(mList.get(i));
				}
			}

			return mTempArry;
		}

		CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CheckedChangeListener();

		@Override
		public int getCount() {
			// Counts the shared imageUrls, which is the same list fillGallery passes in as
			// imageList.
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
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				// Rows are inflated without a parent, so the root layout params from the row
				// layout are not applied.
				view = mInflater.inflate(R.layout.row_multiphoto_item, null);
			}
			
			imageLoader.displayImage("file://"
					+ imageUrls.get(position),((ImageView) view
							.findViewById(R.id.imageView1)), options, new GridLoadingListener());
			
			return view;
		}

		 class CheckedChangeListener implements
				CompoundButton.OnCheckedChangeListener {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Expects the button's tag to hold its Integer position, and stores the flag under
				// that position for getCheckedItems.
				mSparseBooleanArray.put((Integer) buttonView.getTag(),
						isChecked);
				gridAdapter.getCheckedItems().size();

			}
		}
		 class GridLoadingListener extends SimpleImageLoadingListener {

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
				}

			}
	}

	/**
	 * Bottom strip holding the selected paths in the order they were picked.
	 */
	public class SubAlbumAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<String> mList;

		public SubAlbumAdapter(Context context, ArrayList<String> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<String>();
			this.mList = imageList;

		}

		/**
		 * Appends only while below mMaxPhotoSelection; at the cap a toast shows and the list is
		 * unchanged, so a maximum of 5 with 5 entries refuses the sixth.
		 */
		private void addElements(String album) {
			if (mList.size() < mMaxPhotoSelection) {
				mList.add(album);
				notifyDataSetChanged();
			} else {
				Toast.makeText(mContext,
						"Maximum " + mMaxPhotoSelection + " photos can be selected.",
						Toast.LENGTH_SHORT).show();
			}

		}

		private void remove(int album) {

			// The int argument calls ArrayList.remove by index, shifting later entries left.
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
		public View getView(final int position, View view, ViewGroup parent) {

			if (view == null) {
				view = mInflater.inflate(R.layout.layout_item_temp, null);
			}
			imageLoader.displayImage("file://"
					+ mList.get(position),((ImageView) view
							.findViewById(R.id.image)), options, new SubAlbumLoadingListener());
			// Each bind creates a listener for the current position, so after a removal the
			// shifted rows get their new indices when they are redrawn.
			view.setOnClickListener(new ItemClickListener(position));
			return view;
		}

		class ItemClickListener implements View.OnClickListener {
			private final int position;

			ItemClickListener(int i) {
				position = i;
			}

			@Override
			public void onClick(View v) {
				removeElements(position);
			}
		}
		class SubAlbumLoadingListener extends SimpleImageLoadingListener {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}

		}
	}

	/**
	 * Album list adapter over the same list as mAlbumsList.
	 */
	public class AlbumAdapter extends BaseAdapter {
		Context mContext;
		LayoutInflater mInflater;
		ArrayList<Album> mList;

		public AlbumAdapter(Context context, ArrayList<Album> imageList) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = new ArrayList<Album>();
			this.mList = imageList;
			notifyDataSetChanged();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_album_item, null);
			}
			// The holder is built once per inflated row and kept as its tag, so findViewById runs
			// once per row.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linearlayoutMain);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.textView = (TextView) convertView
						.findViewById(R.id.albumName);
				// A newly built holder turns loading on, so new rows always get a thumbnail, even
				// right after an album tap.
				loadImages = true;
			}
			// Both branches set the background, because recycled rows may still carry the border
			// from another album.
			if (mList.get(position).isSelected()) {
				holder.linearLayout.setBackgroundResource(R.drawable.border);
			} else {
				holder.linearLayout.setBackgroundColor(0);
			}
			// With loading off, the image view keeps whatever bitmap it already shows.
			if (loadImages) {
				if (imageLoader == null) {
					imageLoader = ImageLoader.getInstance();
				}
				imageLoader.displayImage("file://"
						+ mList.get(position).imageUrl,  holder.imageView, options, new AlbumLoadingListener());
			}
			holder.textView.setText(mList.get(position).albumName);
			convertView.setTag(holder);
			return convertView;
		}

		private class ViewHolder {
			public LinearLayout linearLayout;
			public TextView textView;
			public ImageView imageView;
		}
		
		class AlbumLoadingListener extends SimpleImageLoadingListener {

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
			}

		}
	}

	/**
	 * Forwards to the strip adapter, which applies the cap.
	 */
	private void addElements(String album) {

		mAdapter.addElements(album);
	}

	/**
	 * Removes by strip index, then reports the new count to the parent.
	 */
	private void removeElements(int album) {

		mAdapter.remove(album);
		mAdapter.notifyDataSetChanged();
		parent.onImageSelection(mAdapter.getCount());
	}

	/**
	 * One entry per distinct bucket display name: the bucket id used for queries, the cover path
	 * of its newest image, and the selected flag that draws the border.
	 */
	public class Album {
		public String albumId;
		private String albumName;
		private String imageUrl;
		private boolean selected;

		public void setAlbumName(String albumName) {
			this.albumName = albumName;
		}

		public String getAlbumName() {
			return albumName;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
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

}
