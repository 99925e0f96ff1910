/*
 * Builds a sticker picker with a row of group buttons, one per entry in
 * WorkSpace.stickerGroupButtonResourceIds, and a scrolling row of preview buttons loaded from
 * assets for the chosen group. onCreateView finds the views, then onStart calls initScrollViews,
 * which builds the group row and clicks group 6. That click stores the group in stickergroup and
 * calls resetSubScrollView to refill the previews. Tapping a preview reads stickergroup and adds a
 * StickerImageView to WorkSpace.layerStickers.
 */
package com.example.text.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.example.viewpageswithindicator.MainActivity;
import com.dranevex.collagemaker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	private View view;
	LinearLayout layout_bottom_sticker;
	RelativeLayout relativeLayoutStickerTop;
	LinearLayout linearLayoutStickerButtons;
	HorizontalScrollView stickerScrollView;

	int stickergroup = 0;
	List<ImageButton> groupButtons = new ArrayList<ImageButton>();
	private static StickerFragment instance = null;

	/**
	 * Returns one cached fragment, so every call after the first gives back the same instance and
	 * its state until that fragment is destroyed.
	 */
	public static final StickerFragment newInstance() {
		if (instance == null)
			instance = new StickerFragment();
		return instance;

	}

	/**
	 * Returns false when the event's x or y falls outside the rectangle that starts at the view's
	 * on-screen origin and spans its width and height. Points exactly on an edge count as inside.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	void initScrollViews() {
		// onStart calls this on every start, so the old buttons and list entries are dropped first
		// to keep them from doubling.
		groupButtons.clear();
		layout_bottom_sticker.removeAllViews();
		// Sizes scale with screen height. For a screenHeight of 1920, the margin is 16, and each
		// button is 192 wide and 128 tall.
		int marginX = WorkSpace.screenHeight / 120;
		int width = WorkSpace.screenHeight / 10;
		int height = WorkSpace.screenHeight / 15;
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(width, height);
		Params.setMargins(marginX + 2, 5, marginX + 2, marginX + 2);
		for (int i = 0; i < WorkSpace.stickerGroupButtonResourceIds.length; i++) {
			ImageButton iButton;
			iButton = new ImageButton(getActivity());
			iButton.setScaleType(ImageView.ScaleType.FIT_XY);
			iButton.setBackgroundDrawable(null);
			iButton.setBackgroundResource(R.anim.button_highlight_primary);
			iButton.setImageResource(WorkSpace.stickerGroupButtonResourceIds[i]);
			iButton.setLayoutParams(Params);
			iButton.setTag(i);
			iButton.setOnClickListener(onGroupClickListener);
			groupButtons.add(iButton);
			layout_bottom_sticker.addView(iButton);

		}
		// group selected by default
		stickergroup = 6;
		// Needs at least seven group buttons, or get throws IndexOutOfBoundsException.
		onGroupClickListener.onClick(groupButtons.get(stickergroup));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the cache only when it still points at this fragment, so a newer cached instance
		// is kept.
		if (instance == this)
			instance = null;
	}

	private View.OnClickListener onGroupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A negative tag ignores the click and leaves the selection unchanged.
			int tag = (Integer) ((ImageButton) v).getTag();
			if (tag < 0)
				return;
			stickergroup = (Integer) ((ImageButton) v).getTag();
			// Clears the selection on every group button so only the clicked one stays
			// highlighted.
			for (ImageButton iButton : groupButtons) {
				iButton.setSelected(false);
			}
			v.setSelected(true);
			resetSubScrollView();
		}
	};

	void resetSubScrollView() {
		// Skips the rebuild when the group index has no entry in stickerCountofGroup, or when the
		// views have not been created yet.
		if (stickergroup < 0 || stickergroup >= WorkSpace.stickerCountofGroup.length)
			return;
		if (linearLayoutStickerButtons == null)
			return;
		linearLayoutStickerButtons.removeAllViews();
		int sizeButtonSticker;
		// The screen-height thresholds come from MainActivity, but the size is divided from
		// WorkSpace.screenHeight. A heightScreen of 2500 uses screenHeight / 20.
		if (MainActivity.instance.heightScreen <= 320)
			sizeButtonSticker = WorkSpace.screenHeight / 10;
		else {		
			if (MainActivity.instance.heightScreen >= 2400 && MainActivity.instance.heightScreen < 2560)
				sizeButtonSticker = WorkSpace.screenHeight / 20;
			else 
				sizeButtonSticker = WorkSpace.screenHeight / 14;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				sizeButtonSticker, sizeButtonSticker);
		// Tries preview indices 0 to 19. A missing asset throws IOException, which is logged, and
		// that button is never added. A group with 12 previews shows 12 buttons.
		for (int i = 0; i < 20; i++) {
			ImageButton iButton = new ImageButton(getActivity());
			// For group 3 and index 5, the path is images/stickers/s3/s3_5_preview.png.
			String path = "images/stickers/s" + stickergroup + "/"
					+ "s" + stickergroup + "_" + i + "_preview"
					+ ".png";
			try {
				InputStream is = getActivity().getAssets().open(path);
				// The finally block closes the stream even if decoding throws.
				try {
					iButton.setImageBitmap(BitmapFactory.decodeStream(is));
				} finally {
					is.close();
				}
				linearLayoutStickerButtons.addView(iButton);
				// Scrolls the preview row back to its start after each button is added.
				stickerScrollView.scrollTo(0, 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			iButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iButton.setBackgroundDrawable(null);
			iButton.setLayoutParams(params);
			// The tag holds the preview index, which the sticker click listener passes on as the
			// sticker number.
			iButton.setTag(i);
			iButton.setOnClickListener(onStickerClickListener);
		}
	}

	private View.OnClickListener onStickerClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marks the existing stickers inactive before a new sticker is added to the sticker
			// layer.
			WorkSpace.resetAllStickerActive();
			StickerImageView sImageView = new StickerImageView(getActivity(),
					stickergroup, (Integer) ((ImageButton) v).getTag(), null);
			WorkSpace.layerStickers.addView(sImageView);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedinstacedState) {
		view = inflater.inflate(R.layout.fragment_sticker, container, false);
		relativeLayoutStickerTop = (RelativeLayout) view.findViewById(R.id.relativeLayoutStickerTop);
		linearLayoutStickerButtons = (LinearLayout) view.findViewById(R.id.linearLayoutStickerButtons);
		layout_bottom_sticker = (LinearLayout) view.findViewById(R.id.layout_bottom_sticker);
		stickerScrollView = (HorizontalScrollView) view
				.findViewById(R.id.stickerScrollView);
		// All six toolbar buttons share this fragment's onClick handler.
		view.findViewById(R.id.shareImageSticker).setOnClickListener(this);
		view.findViewById(R.id.saveImageSticker).setOnClickListener(this);
		view.findViewById(R.id.backGotomainSticker).setOnClickListener(this);
		view.findViewById(R.id.questionImageSticker).setOnClickListener(this);
		view.findViewById(R.id.guideUserImageSticker).setOnClickListener(this);
		view.findViewById(R.id.close_sticker).setOnClickListener(this);

		return view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onStart() {
		super.onStart();
		initScrollViews();
		// Walks the sticker layer and stops at the first StickerImageView that reports itself
		// active.
		int childCount = WorkSpace.layerStickers.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = WorkSpace.layerStickers.getChildAt(i);
			if (v instanceof StickerImageView) {
				StickerImageView s = (StickerImageView) v;
				if (s.isActive()) {

					break;
				}
			}
		}
	}
}
