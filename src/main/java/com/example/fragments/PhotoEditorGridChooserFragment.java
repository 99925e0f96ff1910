/*
 * Shows a paged grid of collage layout or frame icons, twelve per page, with a page indicator
 * under the pager. onCreate restores the mode, the selected index and the ad flag from saved
 * state, picks the icon arrays that match the mode, and splits them into pages with
 * initGridFragments. Each page is a GridFragment2 around a GridAdapter2 of GridItem2 entries, and
 * all pages go into a PagerAdapter2 on the child fragment manager. onCreateView binds that adapter
 * to the pager and the indicator, so it relies on onCreate having built it first. It also lifts
 * the grid container off the bottom edge by 110dp when an ad is shown, or 60dp otherwise.
 */
package com.example.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.GridAdapter2;
import com.example.viewpageswithindicator.GridItem2;
import com.example.viewpageswithindicator.PagerAdapter2;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditorGridChooserFragment extends Fragment {
    /**
     * Icons per page; 30 icons give pages of 12, 12 and 6.
     */
    private static final int ITEM_COUNT = 12;

    /**
     * Chooser mode, compared with R.id.gridCollageItem and R.id.frameItem in onCreate to pick
     * which icon arrays are paged.
     */
    private int initForType;
    /**
     * Index into the whole icon array of the item drawn as selected, not an index within one page.
     */
    private int idImageSelector;
    private boolean adViews;

    private PagerAdapter2 pm;
    private View contentView;
    private ViewPager viewPager;
    public PageIndicator mIndicator;
    private LinearLayout linearLayout;

    public PhotoEditorGridChooserFragment() {
    }

    /**
     * Values set here survive recreation only through onSaveInstanceState, because the system
     * rebuilds fragments with the empty constructor.
     */
    public PhotoEditorGridChooserFragment(int initForType, int id, boolean adLoaded) {
        this.initForType = initForType;
        this.idImageSelector = id;
        this.adViews = adLoaded;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.initForType = savedInstanceState.getInt("initForType");
            this.idImageSelector = savedInstanceState.getInt("idImageSelector");
            this.adViews = savedInstanceState.getBoolean("adViews");
        }
        List<GridFragment2> gridFragments = null;
        int itemCount = ITEM_COUNT;
        if (this.initForType == R.id.gridCollageItem) {
            gridFragments = initGridFragments(itemCount, this.initForType, Constant.array_regular_icons, Constant.array_regular_icons_Selected);
        } else if (this.initForType == R.id.frameItem) {
            gridFragments = initGridFragments(itemCount, this.initForType, Constant.array_free_grids_shapes, Constant.array_free_grids_shapes_selected);
        }
        this.pm = new PagerAdapter2(getChildFragmentManager(), gridFragments);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("initForType", this.initForType);
        outState.putInt("idImageSelector", this.idImageSelector);
        outState.putBoolean("adViews", this.adViews);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = inflater.inflate(R.layout.photo_editor_grid_chooser_fragment, container, false);
        this.viewPager = (ViewPager) this.contentView.findViewById(R.id.pager);
        this.mIndicator = (PageIndicator) this.contentView.findViewById(R.id.pagerIndicator);
        this.linearLayout =  (LinearLayout)this.contentView.findViewById(R.id.grid_chooser_container);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)this.linearLayout.getLayoutParams();
        // Margins are converted from dp to pixels for the screen density, and the int cast drops
        // the fraction: 110dp at density 2.75 gives 302.5, so 302.
        float pxAdView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,110,getResources().getDisplayMetrics());
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics());
        if(this.adViews){
            ll.setMargins(0,0,0,(int)pxAdView);
        }
        else{
            ll.setMargins(0,0,0,(int)px);
        }
        this.linearLayout.setLayoutParams(ll);
        this.viewPager.setAdapter(this.pm);
        this.mIndicator.setViewPager(this.viewPager);
        return this.contentView;
    }

    private List<GridFragment2> initGridFragments(int itemCount, int initType, Integer[] arrIconRes, Integer[] arrIconResSelected) {
        List<GridFragment2> gridFragments = new ArrayList();
        int i = 0;
        // one page per itemCount icons
        while (i < arrIconRes.length) {
            ArrayList<GridItem2> imLst = new ArrayList();
            int j = i;
            int count = 0;
            // Stops at the array end or after itemCount items, so only the last page can be short;
            // arrIconResSelected must be at least as long as arrIconRes.
            while (j < arrIconRes.length && count < itemCount) {
                int imgRes = arrIconRes[j];
                int imgResSelected = arrIconResSelected[j];
                // j counts across all pages, so with idImageSelector 14 the third item of the
                // second page is marked.
                boolean isSelected = j == this.idImageSelector;
                GridItem2 item = new GridItem2(j, imgRes, imgResSelected, isSelected);
                imLst.add(item);
                count++;
                j++;
            }
            // Advances by a full page even after a short last page, which pushes i past the end
            // and ends the outer loop.
            i += itemCount;
            GridAdapter2 gridAdapter2 = new GridAdapter2(getContext(), imLst);
            gridFragments.add(new GridFragment2(gridAdapter2, initType, true));
        }
        return gridFragments;
    }
}
