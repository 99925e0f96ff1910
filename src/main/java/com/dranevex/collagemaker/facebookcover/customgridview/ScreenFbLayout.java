/*
 * Shows the ten layout previews in a GridView through FacebookGridAdapter, which handles taps. The
 * Back key closes the screen directly.
 */
package com.dranevex.collagemaker.facebookcover.customgridview;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;

import com.dranevex.collagemaker.R;

public class ScreenFbLayout extends Activity {
	/**
	 * The order here is GRID_LAYOUT_3, then GRID_LAYOUT_4, then GRID_LAYOUT_5. As a result,
	 * position 0 maps to 3 cells, positions 1 to 3 map to 4 cells, and positions 4 to 9 map to 5
	 * cells.
	 */
	private int[] mImageReourceId = new int[] {
            R.drawable.btn_facecover_grid_17,
            R.drawable.btn_facecover_grid_18,
            R.drawable.btn_facecover_grid_19,
            R.drawable.btn_facecover_grid_20,
            R.drawable.btn_facecover_grid_21,
            R.drawable.btn_facecover_grid_22,
	    R.drawable.btn_facecover_grid_23,
	    R.drawable.btn_facecover_grid_24,
	    R.drawable.btn_facecover_grid_25,
            R.drawable.btn_facecover_grid_26,
	   
	};
	private FacebookGridAdapter mFacebookGridAdapter;
	private GridView mGridFacebookAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_fb_layout);
		mGridFacebookAdapter = (GridView)findViewById(R.id.gridView1);
		mFacebookGridAdapter = new FacebookGridAdapter(this, mImageReourceId);
		mGridFacebookAdapter.setAdapter(mFacebookGridAdapter);
	}

	/**
	 * Back is consumed (the method returns true) and finishes the activity. Every other key is
	 * passed to the default Activity handling, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				result = true;
				finish();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}
}
