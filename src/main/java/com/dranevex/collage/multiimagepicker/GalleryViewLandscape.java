package com.dranevex.collage.multiimagepicker;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dranevex.collagemaker.facebookcover.ScreenFbIconGridLayout;
import com.dranevex.tme.view.ScreenFilmCollage;

import java.util.ArrayList;

/**
 * Gallery picker for the landscape screen: the picker of GalleryView, with a vertical ListView as
 * the strip of picked photos, ScreenPhotoShowLandscape as its host and the cover grid (or the film
 * collage) as the next screen.
 */
public class GalleryViewLandscape extends GalleryView {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param view
	 */
	public GalleryViewLandscape(Context context, LinearLayout view, ListView mLinearBottomLayout,
			LinearLayout mLinearNext, int maxSelection, boolean islandscape) {
		super(context, view, mLinearBottomLayout, mLinearNext, maxSelection, islandscape);
	}

	@Override
	protected void setStripAdapter(View strip, ListAdapter adapter) {
		ListView list = (ListView) strip;
		list.setHeaderDividersEnabled(true);
		list.setFooterDividersEnabled(true);
		list.setAdapter(adapter);
	}

	@Override
	protected void onPhotoSelection(int count) {
		((ScreenPhotoShowLandscape) mView.getContext()).onPhotoSelection(count);
	}

	@Override
	protected void onSingleSelection(String path) {
		((ScreenPhotoShowLandscape) mView.getContext()).onSingleSelection(path);
	}

	@Override
	protected void openEditor(ArrayList<String> photos) {
		// A cap above 5 opens the film collage screen; 5 or less opens the icon grid,
		// which also gets mPosition.
		if (mMaxPhotoSelection > 5) {
			Intent intent = new Intent(mView.getContext(),
					ScreenFilmCollage.class);
			intent.putExtra("arrayImage", photos);
			mView.getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(mView.getContext(),
					ScreenFbIconGridLayout.class);
			intent.putExtra("position", mPosition);
			intent.putExtra("arrayImage", photos);
			mView.getContext().startActivity(intent);
		}
	}

	private int mPosition;

	/**
	 * Sent as the "position" extra when the icon grid screen opens.
	 */
	public void setSelectedIndex(int position) {
		mPosition = position;
	}
}
