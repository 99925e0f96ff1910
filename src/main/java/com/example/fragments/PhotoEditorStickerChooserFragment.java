/*
 * Builds a tabbed sticker picker in which each sticker group found in the app assets becomes one
 * grid page of a ViewPager. A TabPageIndicator shows each group's icon as its tab. All bitmaps are
 * decoded eagerly in onCreateView, one group at a time, before the pager is set up. The ad flag is
 * passed to the constructor and kept across recreation via the bundle, and it only chooses the
 * bottom margin of the chooser strip.
 */
package com.example.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.GridAdapter2;
import com.example.viewpageswithindicator.GridItem2;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditorStickerChooserFragment extends Fragment {

	private View contentView;
	private TabPageIndicator pageIndicator;
	private ViewPager stickerPager;
	private LinearLayout stickerChooserLayout;
	private boolean adView;

	public PhotoEditorStickerChooserFragment(boolean adV) {
		adView = adV;
	}

	public PhotoEditorStickerChooserFragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("adView", adView);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (savedInstanceState != null) adView = savedInstanceState.getBoolean("adView");
		this.contentView = inflater.inflate(R.layout.photo_editor_sticker_chooser_fragment, container,false);
	
		List<StickerGridFragment> gridFragments = new ArrayList<StickerGridFragment>();
		// Sets the upper bound on decode attempts per group, so a group with more stickers than
		// this is cut off at 55.
		final int ITEM_COUNT = 55;
		Bitmap bm = null;
		for (int i = 0; i < Constant.array_sticker_group.length; i++) {
			ArrayList<GridItem2> gItems = new ArrayList<GridItem2>();
			int m = 0;
			for (int l = 0; l < ITEM_COUNT; l++) {
				try {
					// Group i and sticker m map to a path such as images/stickers/s1/s1_3.png for
					// i = 1, m = 3.
					String strPath = "images/stickers/s" + i + "/s" + i + "_"	+ m + ".png";
					InputStream istr = getActivity().getAssets().open(strPath);
					bm = BitmapFactory.decodeStream(istr);
					istr.close();
					if (bm != null) {
						GridItem2 gItem = new GridItem2(m, bm, false);
						gItems.add(gItem);
						// m advances only after a successful decode. After a caught IOException
						// the same path is tried again on the next pass, and bm keeps its earlier
						// value.
						m++;
					} else {
						// A null decode ends this group's loop. Because bm is then null, it also
						// stops any later groups from being added.
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A group is kept only if its last attempt left a non-null bitmap. For example, if
			// every open in group i throws, bm stays null, so neither group i nor any later group
			// is added.
			if (bm != null) {
				GridAdapter2 gridAdapter2 = new GridAdapter2(getActivity(), gItems);
				gridFragments.add(new StickerGridFragment(gridAdapter2, i));
			} else {
				break;
			}
			// bm is reset so that each group's check depends only on its own decodes.
			bm = null;

		}

		// The child fragment manager owns the page fragments because they live inside this
		// fragment's view.
		StickerAdapter adapter = new StickerAdapter(getChildFragmentManager(),gridFragments);
		stickerPager = (ViewPager)this.contentView.findViewById(R.id.stickerPager);
		stickerPager.setAdapter(adapter);

		float pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		
		
		pageIndicator = (TabPageIndicator)this.contentView.findViewById(R.id.pageIndicator);
		pageIndicator.setViewPager(stickerPager);
		stickerChooserLayout = (LinearLayout) contentView.findViewById(R.id.stickerChooserLayout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stickerChooserLayout.getLayoutParams();
		if(adView){
			params.setMargins(0, 0, 0, (int)pxAdView);
		}else{
			params.setMargins(0, 0, 0, (int)px);
		}
		stickerChooserLayout.setLayoutParams(params);
		return this.contentView;
	}

	private static final String[] CONTENT = new String[] { "Calendar", "Camera", "Alarms", "Location" };
	/**
	 * Page index equals group index because groups are added in order and the loop stops at the
	 * first dropped group. That is why getIconResId can read array_sticker_group directly.
	 */
	class StickerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
		private List<? extends Fragment> fragments;
		public StickerAdapter(FragmentManager fm, List<? extends Fragment> lstFragment) {
			super(fm);
			fragments = lstFragment;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tabs show only the group icon, so page titles are empty.
			return "";
		}

		@Override
		public int getIconResId(int index) {
			return Constant.array_sticker_group[index];
		}

	}
}
