package com.dranevex.collagemaker.freegrids;

import android.os.Bundle;

import com.dranevex.collagemaker.R;
import com.example.viewpageswithindicator.GridPhotoEditor;

/**
 * The editor host on a free-grid template: ScreenStyleOptions starts it with "frame" (an entry of
 * Constant.array_free_grids_shapes) and "type" 105, and the frame canvas reads that "frame".
 */
public class ScreenCasualCollage extends GridPhotoEditor {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("initType", R.id.frameItem);
        super.onCreate(savedInstanceState);
    }
}
