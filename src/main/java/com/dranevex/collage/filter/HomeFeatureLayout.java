/*
 * Builds a horizontally scrolling strip of filter buttons. setFeatureItems rebuilds the whole
 * strip: it inflates one cell per name, each with a label, an image button and a progress bar,
 * sizes the cells from the given screen width, and hands each button to the effects loader to draw
 * its preview. Each button's id is its index. A tap makes that index the active feature and
 * reports it through the onItemLocked listener, and a rebuild reports index 0 once. onDestroyView
 * releases the two bitmaps the strip was given.
 */
package com.dranevex.collage.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranevex.collagemaker.R;
import com.dranevex.collage.filter.Constant.FILTERS;

import java.util.ArrayList;

public class HomeFeatureLayout extends HorizontalScrollView {
    private static final int SWIPE_MIN_DISTANCE = 5;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;
    private static final int TIME_THRESHOLD_SWIPE = 2000;
    private long mLastSwipe = System.currentTimeMillis();
    private GestureDetector mGestureDetector;
    private ArrayList mItems = null;
    private Context context;
    private Bitmap bitmap , transparent;
    private Point point;
    private EffectsLoader mEffectsLoader;
    private onItemLocked mListener;
    /**
     * Index of the selected cell; set to 0 on every rebuild and replaced on each tap.
     */
    private int mActiveFeature = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public HomeFeatureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    public HomeFeatureLayout(Context context) {
        super(context);

    }

    public void setOnItemLockedListener(onItemLocked listener) {
        mListener = listener;
    }


    /**
     * This method is use for set all view in layout
     *
     * @param context           context
     * @param effectsLoader     loader that renders the filter previews
     * @param bitmap            placeholder bitmap shown on each item
     * @param transparentbitmap transparent bitmap
     * @param list_names        names of the filters
     * @param pt                screen size
     * @param list              filters to show
     */
    public void setFeatureItems(final Context context, final EffectsLoader effectsLoader,
            final Bitmap bitmap, Bitmap transparentbitmap,
            final ArrayList<String> list_names, Point pt, FILTERS[] list) {

        this.context = context;
        this.mEffectsLoader = effectsLoader;
        this.bitmap = bitmap;
        mItems = list_names;
        transparent = transparentbitmap;
        point = pt;
        mActiveFeature = 0;
        // Clearing first lets the method run again with a new list without stacking old cells. A
        // HorizontalScrollView takes a single direct child, so the one LinearLayout added below
        // holds every cell.
        this.removeAllViews();

        LinearLayout internalWrapper = new LinearLayout(getContext());
        internalWrapper.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        addView(internalWrapper);

        // Four cells fit across the width. For example, pt.x = 1080 gives cells 270 wide and
        // (int)(270 * 0.57) = 153 high.
        int featureWidth = pt.x / 4;

        // list must have at least as many entries as list_names, because list[i] is read for each
        // name.
        for (int i = 0; i < list_names.size(); i++) {
            RelativeLayout featureLayout = (RelativeLayout) View.inflate(getContext(),
                    R.layout.view_color_filter, null);
            featureLayout.setLayoutParams(new ViewGroup.LayoutParams(featureWidth, (int) (featureWidth *
                    0.57)));

            TextView catName = (TextView) featureLayout.findViewById(R.id.textView_cat_name);

            // If reading or setting the name throws, the label is left empty and the rest of the
            // strip is still built.
            try {
                catName.setText(list_names.get(i));
            } catch (Exception e) {
                catName.setText("");
            }
            ImageButton imgIcon = (ImageButton) featureLayout.findViewById
                    (R.id.imageViewCategoryIcon);

            ProgressBar mProgressBar = (ProgressBar) featureLayout.findViewById
                    (R.id.progressBar1);

            // The id doubles as the cell's position, which ItemClickListener reads back as the
            // selected index.
            imgIcon.setId(i);
            imgIcon.setOnClickListener(new ItemClickListener());


            // The placeholder shows until the loader supplies a preview. The tag records which
            // filter this button stands for.
            imgIcon.setImageBitmap(bitmap);
            imgIcon.setTag(list[i]);
            effectsLoader.DisplayImage(list[i], "", context, imgIcon, mProgressBar);

            internalWrapper.addView(featureLayout);
        }
        mActiveFeature = 0;
        // mListener must be set before this call, because it is invoked here without a null check
        // to report the first cell.
        mListener.onEffectLockedinCenter(mActiveFeature);

    }

    /**
     * Recycles both bitmaps and nulls the fields, so a second call does nothing.
     */
    public void onDestroyView() {

        if (transparent != null) {
            transparent.recycle();
            transparent = null;
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        System.gc();
    }

    public interface onItemLocked {
        void onEffectLockedinCenter(int position);
    }

    /**
     * Handles taps on every filter button: the view id, set to the cell index in setFeatureItems,
     * becomes mActiveFeature and is passed to the listener.
     */
    class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            Log.e("clicked", "you clicked item " + v.getId());
            mActiveFeature = v.getId();

            mListener.onEffectLockedinCenter(mActiveFeature);

        }
    }

}
