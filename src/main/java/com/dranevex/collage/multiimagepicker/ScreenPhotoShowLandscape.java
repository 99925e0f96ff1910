/*
 * Landscape photo picker screen that reads its selection settings and a start position from the
 * launching Intent, passes them and its layout containers to a GalleryViewLandscape, and sends
 * results back to the caller. The gallery calls onSingleSelection, which returns the chosen path
 * and closes the screen, and onPhotoSelection, which updates the counter text. A static finish
 * flag is reset in onCreate and checked in onResume, so the screen can close itself when it comes
 * back to the foreground.
 */
package com.dranevex.collage.multiimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dranevex.collagemaker.AppCaptain;
import com.dranevex.collagemaker.R;
import com.dranevex.tme.view.Constants;

public class ScreenPhotoShowLandscape extends Activity {

public static final String IS_LANDSCAPE="islandscape";
	private TextView textviewPhotoSelectionMsg, textviewCounter;
	private LinearLayout mLinearLayoutGalleryPhotos,	mLinearNext;
	private ListView mLinearBottomLayout;
	private GalleryViewLandscape mGalleryPhoto;
	
	private int mMaxPhotosSelection;
	/**
	 * Defaults to 3 and is replaced by the category_index extra; it supplies both the number in
	 * the hint text and the gallery's setMaxMinPhoto value.
	 */
	private int mCategoryIndex=3; 
	
	private int mPosition=0;
	
	/**
	 * Static, so it is shared by every instance and keeps its value between them; onResume closes
	 * the screen whenever it holds -1.
	 */
	public static int finish=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.layout_photo_show_lanscape); 

		mLinearBottomLayout = (ListView) findViewById(R.id.hListView1);
		mLinearLayoutGalleryPhotos = (LinearLayout) findViewById(R.id.layoutGalleryPhoto);
		mLinearNext= (LinearLayout) findViewById(R.id.scollBottom);

		textviewPhotoSelectionMsg = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		textviewCounter = (TextView) findViewById(R.id.textview_photo_counter);

		boolean isMultiSelection = getIntent().getBooleanExtra("multi_selection", false);
		mMaxPhotosSelection = getIntent().getIntExtra("max", 3);
		mCategoryIndex=getIntent().getIntExtra("category_index", 3);
		mPosition=getIntent().getIntExtra("position", 0);
		textviewPhotoSelectionMsg.setText("You have to select only "+mCategoryIndex+" images.");
		 

		mGalleryPhoto = new  GalleryViewLandscape(this, mLinearLayoutGalleryPhotos, mLinearBottomLayout,mLinearNext, mMaxPhotosSelection, true);
		mGalleryPhoto.setMultiSelection(isMultiSelection);
		mGalleryPhoto.setMaxMinPhoto(mCategoryIndex);
		mGalleryPhoto.setSelectedIndex(mPosition);

		// In single-selection mode the bottom strip and the hint are hidden, because picking one
		// photo ends the screen through onSingleSelection.
		if (!isMultiSelection) {
			findViewById(R.id.scollBottom).setVisibility(View.GONE);
			textviewPhotoSelectionMsg.setVisibility(View.GONE);
		} 
		finish=0;
		Tracker t =  ((AppCaptain) getApplication()).getTracker();
		t.setScreenName("GalleryActivityLandscape");
	    t.send(new HitBuilders.AppViewBuilder().build()); 
	}

	/* Handling single image selection */

	public void onSingleSelection(String path) {

		// The caller reads the chosen file path from the original_image_path extra, with RESULT_OK
		// as the result code.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("original_image_path", path);
		setResult(RESULT_OK, returnIntent);
		finish();

	}

	public void onPhotoSelection(int size) {
		if (textviewCounter != null) {
			// Any size up to 1, including 0, uses the singular wording; for example, 0 gives "0
			// Photo is selected."
			textviewCounter.setText(size <= 1 ? size + " Photo is selected." : size + " Photos are selected.");
		}
	}

	@Override
	protected void onResume() {
		Constants.STYLE=111;
		// The gallery is refreshed each time the screen returns to the foreground, before the
		// finish flag is checked.
		mGalleryPhoto.refresh();
		if(finish==-1)
		{finish();
		}
		super.onResume();
	}

	public void onClickCloseHint(View v) {

		textviewPhotoSelectionMsg.setVisibility(View.INVISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed=false;
		switch (keyCode) {
	     
		// Back finishes without setting a result, so the caller receives the default
		// RESULT_CANCELED.
		case KeyEvent.KEYCODE_BACK :
			finish();
			consumed=true;
			break;

		default:
			consumed= super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}
}
