package com.dranevex.collage.multiimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dranevex.collagemaker.AppCaptain;
import com.dranevex.collagemaker.R;
import com.dranevex.tme.view.Constants;

import it.sephiroth.android.library.widget.HListView;

/**
 * This activity provides two modes for photo selection, one for multiple photo
 * selection and one for single selection.
 * 
 * This two mode can be opt using the "multi_selection" intent extra. if this
 * value is passed and it is true then it will be multi-selection mode,
 * otherwise it is a single selection mode.
 */
public class ScreenPhotoShow extends Activity {

	/**
	 * Reference to GalleryView to display gallery to user.
	 */
	private GalleryView mGalleryPhoto;

	/**
	 * Reference to LinearLayout view to gallery view.
	 */
	private LinearLayout mLinearLayoutGalleryPhotos;

	/**
	 * Reference to TextView to show selection message to user.
	 */
	private TextView textviewPhotoSelectionMsg;

	/**
	 * Reference to TextView to show total number of image to selected.
	 */
	private TextView textviewCounter;

	/**
	 * Maximum number of photo for selection.
	 */
	private int mMaxPhotosSelection;

	private LinearLayout mLinearNext;
	/**
	 * Intent extra key; true locks landscape, otherwise portrait.
	 */
	public final static String IS_LANDSCAPE = "islandscape";

	private HListView mLinearBottomLayout;

	private int mCategoryIndex = 3;

	/**
	 * When -1, onResume closes this screen. Being static, it is shared by every instance.
	 */
	public static int finish = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final boolean isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE, false);

		// Orientation is requested before the layout is inflated.
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.layout_photo_show);

		mLinearBottomLayout = (HListView) findViewById(R.id.hListView1);
		mLinearLayoutGalleryPhotos = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);

		mLinearNext = (LinearLayout) findViewById(R.id.scollBottom);
		textviewPhotoSelectionMsg = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		textviewCounter = (TextView) findViewById(R.id.textview_photo_counter);

		boolean isMultiSelection = getIntent().getBooleanExtra("multi_selection", false);
		// Both limits default to 3 when the caller omits them.
		mMaxPhotosSelection = getIntent().getIntExtra("max", 3);
		mCategoryIndex = getIntent().getIntExtra("category_index", 3);
		// Show the film strip selection limit message
		if (getIntent().getBooleanExtra("film_strip", false)) {
			textviewPhotoSelectionMsg.setText(getString(R.string.label_filmstrip_photo_selection_limit));
		}
		mGalleryPhoto = new GalleryView(null, mLinearLayoutGalleryPhotos,
				mLinearBottomLayout, mLinearNext, mMaxPhotosSelection, isLandscape);
		mGalleryPhoto.setMultiSelection(isMultiSelection);
		// Single selection has no strip to fill, so the strip and hint are hidden.
		if (!isMultiSelection) {
			findViewById(R.id.scollBottom).setVisibility(View.GONE);
			textviewPhotoSelectionMsg.setVisibility(View.GONE);	
		}
		// Reset here so a -1 left from an earlier instance does not close this one in its first
		// onResume.
		finish = 0;

		// Get tracker.
		Tracker t = ((AppCaptain) getApplication()).getTracker();

		t.setScreenName("GalleryActivity");
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * 
	 * This callback method will get call when a photo get selected in
	 * single-selection mode
	 * 
	 * @param path
	 */
	public void onSingleSelection(String path) {
		// Returns the picked path under "original_image_path" with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("original_image_path", path);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * This callback method will be available when a photo will be added to the
	 * list.
	 * 
	 * @param totalPhotos
	 *            number of total selected photos.
	 */
	public void onPhotoSelection(int totalPhotos) {
		// Counts of 1 or less, including 0, use the singular text; 3 gives "3 Photos are
		// selected."
		textviewCounter.setText(totalPhotos <= 1 ? new StringBuilder()
				.append(totalPhotos).append(" Photo is selected.").toString()
				: new StringBuilder().append(totalPhotos)
						.append(" Photos are selected.").toString());
	}

	@Override
	protected void onResume() {
		Constants.STYLE = 111;
		mGalleryPhoto.refresh();
		
		// Checked on every return to this screen, including the first resume after onCreate.
		if (finish == -1)
			finish();
		super.onResume();
	}

	/**
	 * On close button click event.
	 * 
	 * @param view
	 */
	public void onClickCloseHint(View view) {
		// INVISIBLE keeps the hint's space in the layout.
		textviewPhotoSelectionMsg.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Finishes without setResult, so the caller receives RESULT_CANCELED.
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
