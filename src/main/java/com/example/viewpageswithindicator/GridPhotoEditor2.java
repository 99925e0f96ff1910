/*
 * Sets up a photo selection screen from its launching intent. The intent decides the orientation,
 * the selection limit (default 3), the category index (default 3) and, for film-strip callers,
 * which limit message is shown. onCreate also resets the shared static finish flag. It then
 * reports a screen view through the application's analytics tracker. Views are only looked up and
 * stored in fields here, not wired to any behaviour.
 */
package com.example.viewpageswithindicator;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dranevex.collage.multiimagepicker.GalleryView;
import com.dranevex.collagemaker.AppCaptain;
import com.dranevex.collagemaker.R;

import it.sephiroth.android.library.widget.HListView;

@SuppressLint("NewApi")
public class GridPhotoEditor2 extends AppCompatActivity
{
	private LinearLayout mLinearLayoutGalleryPhotos, mLinearNext;
	private TextView textviewPhotoSelectionMsg, textviewCounter;
	private int mMaxPhotosSelection;
	/**
	 * Public and static, so it is shared by every instance and readable from other classes; each
	 * onCreate sets it back to 0.
	 */
	public static int finish = 0;
	private GalleryView mGalleryPhoto;
	private int mCategoryIndex = 3;
	private HListView mLinearBottomLayout;
	/**
	 * Intent extra key read in onCreate; when the extra is absent the screen is locked to
	 * portrait.
	 */
	public static final String IS_LANDSCAPE  = "islandscape";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		boolean isLandscape = getIntent().getBooleanExtra(IS_LANDSCAPE,false);

		if(isLandscape)
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.activity_grid_photo_editor2);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		}

		mLinearBottomLayout = (HListView) findViewById(R.id.hListView1);
		mLinearLayoutGalleryPhotos = (LinearLayout) findViewById(R.id.layoutGalleryPhoto2);

		mLinearNext = (LinearLayout) findViewById(R.id.scollBottom);
		textviewPhotoSelectionMsg = (TextView) findViewById(R.id.textViewActivityStickerInfoSticker);
		textviewCounter = (TextView) findViewById(R.id.textview_photo_counter);

		getIntent().getBooleanExtra("multi_selection", false);
		// When the caller omits "max", at most 3 photos apply.
		mMaxPhotosSelection = getIntent().getIntExtra("max", 3);
		mCategoryIndex = getIntent().getIntExtra("category_index", 3);

		boolean isFromFilmStrip = getIntent().getBooleanExtra("film_strip", false);
		// Only film-strip callers replace the message text; otherwise the text from the layout
		// stays.
		if (isFromFilmStrip)
		{
			textviewPhotoSelectionMsg.setText(getString(R.string.label_filmstrip_photo_selection_limit));
		}

		finish = 0;

		// Obtain the shared Tracker instance.
		AppCaptain application = (AppCaptain) getApplication();
		// The cast requires the Application to be an AppCaptain; each creation sends one view hit
		// under the fixed name "GalleryActivity".
		Tracker mTracker = application.getTracker();
		mTracker.setScreenName("GalleryActivity");
		mTracker.send(new HitBuilders.AppViewBuilder().build());
	}
}
