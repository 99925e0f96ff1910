/*
 * Maps a cell count of 3, 4 or 5 to the preview drawables for the layouts with that many cells.
 * The three arrays together hold the same ten drawables, in the same order, that the layout picker
 * screen shows.
 */
package com.dranevex.collagemaker.facebookcover.beans;

import com.dranevex.collagemaker.R;

public class GridLayoutConstants {
    public static final int[] GRID_LAYOUT_3 = new int[] {
            R.drawable.btn_facecover_grid_17,
    };

    public static final int[] GRID_LAYOUT_4 = new int[] {
            R.drawable.btn_facecover_grid_18,
            R.drawable.btn_facecover_grid_19,
            R.drawable.btn_facecover_grid_20,
    };

    public static final int[] GRID_LAYOUT_5 = new int[] {
            R.drawable.btn_facecover_grid_21,
            R.drawable.btn_facecover_grid_22,
            R.drawable.btn_facecover_grid_23,
            R.drawable.btn_facecover_grid_24,
            R.drawable.btn_facecover_grid_25,
            R.drawable.btn_facecover_grid_26
    };

    /**
     * Only 3, 4 and 5 are handled; any other count falls through the switch and returns null, so
     * callers must check the result. It returns the shared array itself, so a caller that writes
     * into it changes the constant for every other user.
     */
    public static int[] getLayoutPreviewArray(int number_grid) {
        int[] imgLayoutItems = null;
        switch (number_grid) {
            case 3:
                imgLayoutItems = GRID_LAYOUT_3;
                break;
            case 4:
                imgLayoutItems = GRID_LAYOUT_4;
                break;
            case 5:
                imgLayoutItems = GRID_LAYOUT_5;
                break;
        }
        return imgLayoutItems;
    }
}
