package com.example.fragments;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.example.text.fragments.StickerImageView;
import com.example.viewpageswithindicator.GridPhotoEditor;

/**
 * One page of the sticker panel: the stickers of one group. A tap puts that sticker on the canvas;
 * the item id is its number n in assets/images/stickers/s{group}/s{group}_{n}.png.
 */
public class StickerGridFragment extends GridFragment2 {

    private int groupIndex;

    public StickerGridFragment() {}

    public StickerGridFragment(BaseAdapter adapter, int groupIndex) {
        super(adapter, 0, false);
        this.groupIndex = groupIndex;
    }

    @Override
    public void onGridItemClick(GridView parent, View view, int position, long id) {
        ((GridPhotoEditor) getActivity()).addStickerImage(new StickerImageView(getActivity(), groupIndex, (int) id, this));
    }
}
