/*
 * Holds fixed arrays of drawable resource ids for layout previews, one array per group 3, 4 and 5,
 * plus one array joining all three. getLayoutPreviewArray picks an array by category number. It
 * returns the shared static array itself rather than a copy, so a caller that writes into it
 * changes it for every later caller.
 */
package com.dranevex.collage.beans;

import com.dranevex.collagemaker.R;

public class GridLayoutConstants
{

	public static final int[] GRID_LAYOUT_3 =
	        {
			        R.drawable.layout_3_1, R.drawable.layout_3_2,
			        R.drawable.layout_3_3, R.drawable.layout_3_4,
			        R.drawable.layout_3_5, R.drawable.layout_3_6,
			        R.drawable.layout_3_7, R.drawable.layout_3_8,
			        R.drawable.layout_3_9, R.drawable.layout_3_10
	        };

	public static final int[] GRID_LAYOUT_4 =
	        {
			        R.drawable.layout_4_1, R.drawable.layout_4_2,
			        R.drawable.layout_4_3, R.drawable.layout_4_4,
			        R.drawable.layout_4_5, R.drawable.layout_4_6,
			        R.drawable.layout_4_7, R.drawable.layout_4_8,
			        R.drawable.layout_4_9, R.drawable.layout_4_10
	        };

	public static final int[] GRID_LAYOUT_5 =
	        {
			        R.drawable.layout_5_1, R.drawable.layout_5_2,
			        R.drawable.layout_5_3, R.drawable.layout_5_4,
			        R.drawable.layout_5_5, R.drawable.layout_5_6,
			        R.drawable.layout_5_7, R.drawable.layout_5_8,
			        R.drawable.layout_5_9, R.drawable.layout_5_10
	        };

	/**
	 * Joins the three groups in the order 3, 4, 5, giving thirty ids; index 10 is the first
	 * layout_4 entry and index 20 is the first layout_5 entry.
	 */
	public static final int[] GRID_LAYOUT_ALL =
	        {
			        R.drawable.layout_3_1, R.drawable.layout_3_2,
			        R.drawable.layout_3_3, R.drawable.layout_3_4,
			        R.drawable.layout_3_5, R.drawable.layout_3_6,
			        R.drawable.layout_3_7, R.drawable.layout_3_8,
			        R.drawable.layout_3_9, R.drawable.layout_3_10,
			        R.drawable.layout_4_1, R.drawable.layout_4_2,
			        R.drawable.layout_4_3, R.drawable.layout_4_4,
			        R.drawable.layout_4_5, R.drawable.layout_4_6,
			        R.drawable.layout_4_7, R.drawable.layout_4_8,
			        R.drawable.layout_4_9, R.drawable.layout_4_10,
			        R.drawable.layout_5_1, R.drawable.layout_5_2,
			        R.drawable.layout_5_3, R.drawable.layout_5_4,
			        R.drawable.layout_5_5, R.drawable.layout_5_6,
			        R.drawable.layout_5_7, R.drawable.layout_5_8,
			        R.drawable.layout_5_9, R.drawable.layout_5_10
	        };

	/**
	 * Category 4 returns GRID_LAYOUT_4, for example, while 0, 6 or any other value falls through
	 * to GRID_LAYOUT_ALL.
	 */
	public static int[] getLayoutPreviewArray(int category)
	{
		int[] layout;

		switch (category)
		{
			case 3:
				layout = GRID_LAYOUT_3;
				break;
			case 4:
				layout = GRID_LAYOUT_4;
				break;
			case 5:
				layout = GRID_LAYOUT_5;
				break;
			default:
				layout = GRID_LAYOUT_ALL;
				break;
		}

		return layout;
	}
}
