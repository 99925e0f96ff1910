/*
 * A fragment that shows a grid of layout choices from an adapter passed in by its creator, and
 * reacts when one is tapped. The layout id in initType sets how the grid is placed: frame choices
 * get four columns centred vertically, and any other type gets stretched columns pinned to the
 * top. A tap either hands the chosen index back to the hosting GridPhotoEditor, when
 * isForChangeGrid is set, or starts a GridPhotoEditor with the choice in its extras.
 */
package com.example.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.viewpageswithindicator.GridPhotoEditor;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;

public class GridFragment2 extends Fragment {

    /**
     * A layout resource id, compared with R.id.frameItem and R.id.gridCollageItem to pick both the
     * grid layout and the click behaviour.
     */
    private int initType;
    /**
     * When true, a tap changes the grid in the current editor instead of opening a new one.
     */
    private boolean isForChangeGrid;
    private View contentView;
    private BaseAdapter adapter;
    private GridView mGridView;

    public GridFragment2() {}

    /**
     * Only this constructor sets the adapter; a page built through the empty constructor has no
     * adapter to show.
     */
    public GridFragment2(BaseAdapter adapter, int initType, boolean isForChangeGrid) {
        this.adapter = adapter;
        this.initType = initType;
        this.isForChangeGrid = isForChangeGrid;
        // The adapter lives only in memory, so the page is kept across a rebuilt host.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_grid_collage, container,false);
        mGridView = (GridView) contentView.findViewById(R.id.grid_view);
        // Frame choices get four fixed columns, centred vertically in the parent.
        if(initType == R.id.frameItem){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mGridView.setLayoutParams(params);
            mGridView.setNumColumns(4);
            mGridView.setColumnWidth(WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            // Every type other than frames is pinned to the top and lets columns stretch to fill
            // the width.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGridView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mGridView.setLayoutParams(params);
            mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        }
        if(mGridView != null){
            mGridView.setAdapter(adapter);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick((GridView)parent, view, position, id);
            }
        });
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onGridItemClick(GridView parent, View view, int position, long id){
        // The adapter's item id, not the tap position, is the index, so for frames it must fall
        // within Constant.array_free_grids_shapes.
        int idx = (int)id;

        Intent intent = new Intent();
        intent.setClass(getContext(),GridPhotoEditor.class);
        intent.putExtra("initType", initType);
        if(initType == R.id.frameItem){
            // In change mode the hosting activity must be a GridPhotoEditor, or this cast throws.
            if(isForChangeGrid){
                ((GridPhotoEditor)getActivity()).onGridChagingSelected(idx);
            } else {
                // For example, idx 3 sends the shape at index 3 as "frame" and 3 as "frameId".
                intent.putExtra("frame", Constant.array_free_grids_shapes[idx]);
                intent.putExtra("frameId", idx);
                startActivity(intent);
            }
        } else if(initType == R.id.gridCollageItem){
            if(isForChangeGrid){
                ((GridPhotoEditor)getActivity()).onGridChagingSelected(idx);
            } else {
                intent.putExtra("frame",idx);
                startActivity(intent);
            }
        }
    }

}
