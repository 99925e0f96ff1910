/*
 * Shows three seek bars and six step buttons that adjust corner rounding, border padding and zoom
 * for the grid being edited in the hosting GridPhotoEditor activity. The starting values come from
 * the four-argument constructor or, after recreation, from the saved bundle. They are pushed into
 * the bars before the bars' listeners are attached. A change reaches the activity through
 * onGridEdittingSeekbarChanged with the bar and its new progress, whether it comes from a drag or
 * from a button calling setProgress. The bottom margin of the control strip depends on whether an
 * ad view is shown.
 */
package com.example.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;

public class PhotoEditorPaddingChooserFragment extends Fragment implements View.OnClickListener{

	private LinearLayout linearLayout;
	private SeekBar seekBarAdjustCornerRound;
	private SeekBar seekBarAdjustPadding;
	private SeekBar seekBarZoom;

	private ImageView btnCornerSubtraction;
	private ImageView btnCornerAddition;
	private ImageView btnBorderSubtraction;
	private ImageView btnBorderAddition;
	private ImageView btnZoomin;
	private ImageView btnZoomout;
	
	private View contentView;
	/**
	 * These fields hold the starting values copied into the seek bars. Nothing here updates them
	 * as the bars move, so onSaveInstanceState stores these values and not the bars' current
	 * progress.
	 */
	private int currentPadding;
	private int currentRound;
	private int currentZoom;
	/**
	 * True when an ad view occupies the bottom of the screen. It selects the larger bottom margin
	 * in onCreateView.
	 */
	private boolean adViews;

	public PhotoEditorPaddingChooserFragment(int pad, int round, int zoom,boolean ads) {
		this.currentPadding = pad;
		this.currentRound = round;
		this.currentZoom = zoom;
		this.adViews = ads;
	}

	/**
	 * The framework needs this constructor to recreate the fragment. The fields keep their
	 * defaults until onCreateView reads them back from the saved bundle.
	 */
	public PhotoEditorPaddingChooserFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The order padding, round, zoom must match the indices 0, 1 and 2 that onCreateView reads
		// back.
		outState.putIntArray("padRoundZoom", new int[] { currentPadding, currentRound, currentZoom });
		outState.putBoolean("adViews", adViews);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only a recreated fragment receives a bundle, so a freshly constructed one keeps its
		// constructor values.
		if (savedInstanceState != null) {
			int[] padRoundZoom = savedInstanceState.getIntArray("padRoundZoom");
			currentPadding = padRoundZoom[0];
			currentRound = padRoundZoom[1];
			currentZoom = padRoundZoom[2];
			adViews = savedInstanceState.getBoolean("adViews");
		}
		this.contentView = inflater.inflate(R.layout.photo_editor_padding_chooser_fragment, container,false);

		this.seekBarAdjustCornerRound = (SeekBar) this.contentView.findViewById(R.id.seekbar_adjust_corner_round);
		// Progress is set before the listener is attached, so this starting value is not forwarded
		// to the activity.
		this.seekBarAdjustCornerRound.setProgress(this.currentRound);
		this.seekBarAdjustCornerRound.setOnSeekBarChangeListener(new CornerRoundSeekBarListener());
		
		this.seekBarAdjustPadding = (SeekBar) this.contentView.findViewById(R.id.seekbar_adjust_padding);
		this.seekBarAdjustPadding.setProgress(this.currentPadding);
		this.seekBarAdjustPadding.setOnSeekBarChangeListener(new PaddingSeekBarListener());
		
		this.seekBarZoom = (SeekBar) this.contentView.findViewById(R.id.seekbar_adjust_zoom);
		this.seekBarZoom.setProgress(this.currentZoom);
		this.seekBarZoom.setOnSeekBarChangeListener(new ZoomSeekBarListener());
		
		this.btnCornerSubtraction = (ImageView) contentView.findViewById(R.id.btnCornerSubtraction);
		this.btnCornerSubtraction.setOnClickListener(this);
		
		this.btnCornerAddition = (ImageView) contentView.findViewById(R.id.btnCornerAddition);
		this.btnCornerAddition.setOnClickListener(this);
		
		this.btnBorderSubtraction = (ImageView) contentView.findViewById(R.id.btnBorderSubtraction);
		this.btnBorderSubtraction.setOnClickListener(this);
		
		this.btnBorderAddition = (ImageView) contentView.findViewById(R.id.btnBorderAddition);
		this.btnBorderAddition.setOnClickListener(this);
		
		this.btnZoomin = (ImageView) contentView.findViewById(R.id.btnZoomin);
		this.btnZoomin.setOnClickListener(this);
		
		this.btnZoomout = (ImageView) contentView.findViewById(R.id.btnZoomout);	
		this.btnZoomout.setOnClickListener(this);
		
		linearLayout = (LinearLayout) contentView.findViewById(R.id.bottom_adjust_menu_holder);
		// The cast assumes that the strip's parent in the inflated layout is a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
		// The strip is lifted 110dp above the bottom when ads are shown and 60dp otherwise. At a
		// density of 2.0 that is 220 or 120 pixels, truncated by the int cast.
		float pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		if(adViews){
			params.setMargins(0, 0, 0, (int)pxAdView);
		}else{
			params.setMargins(0, 0, 0, (int)px);
		}
		linearLayout.setLayoutParams(params);	

		return this.contentView;
	}


	/**
	 * Forwards each progress change to the host activity, which tells the three bars apart by the
	 * SeekBar argument. The cast fails unless the fragment is hosted by GridPhotoEditor.
	 */
	class CornerRoundSeekBarListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			((GridPhotoEditor)getActivity()).onGridEdittingSeekbarChanged(seekBar, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}
	/**
	 * Does the same forwarding as the corner listener, for the padding bar.
	 */
	class PaddingSeekBarListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			((GridPhotoEditor)getActivity()).onGridEdittingSeekbarChanged(seekBar, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}
	/**
	 * Does the same forwarding as the corner listener, for the zoom bar.
	 */
	class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			((GridPhotoEditor)getActivity()).onGridEdittingSeekbarChanged(seekBar, progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}


	/**
	 * Each button moves its bar by 2, clamped to the range 0 to getMax(). setProgress then fires
	 * that bar's listener, so button taps reach the activity the same way drags do.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnCornerSubtraction){
			int progress = seekBarAdjustCornerRound.getProgress();
			// For example, a progress of 1 becomes -1 and is clamped to 0.
			progress -= 2;
			if(progress < 0){
				progress = 0;
			}
			seekBarAdjustCornerRound.setProgress(progress);
		}else  if(v.getId() == R.id.btnCornerAddition){
			int progress = seekBarAdjustCornerRound.getProgress();
			progress += 2;
			// With a max of 50, a progress of 49 becomes 51 and is clamped to 50.
			if(progress >= seekBarAdjustCornerRound.getMax()){
				progress = seekBarAdjustCornerRound.getMax();
			}
			seekBarAdjustCornerRound.setProgress(progress);
		}else if(v.getId() == R.id.btnBorderSubtraction){
			int progress = seekBarAdjustPadding.getProgress();
			progress -= 2;
			if(progress < 0){
				progress = 0;
			}
			seekBarAdjustPadding.setProgress(progress);
		}else if(v.getId() == R.id.btnBorderAddition){
			int progress = seekBarAdjustPadding.getProgress();
			progress += 2;
			if(progress >= seekBarAdjustPadding.getMax()){
				progress = seekBarAdjustPadding.getMax();
			}
			seekBarAdjustPadding.setProgress(progress);
		}else if(v.getId() == R.id.btnZoomin){
			int progress = seekBarZoom.getProgress();
			progress += 2;
			if(progress >= seekBarZoom.getMax()){
				progress = seekBarZoom.getMax();
			}
			seekBarZoom.setProgress(progress);
		}else if(v.getId() == R.id.btnZoomout){
			int progress = seekBarZoom.getProgress();
			progress -= 2;
			if(progress < 0){
				progress = 0;
			}
			seekBarZoom.setProgress(progress);
		}
	}
	
	
}
