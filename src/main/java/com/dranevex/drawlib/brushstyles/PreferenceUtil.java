/*
 * Remembers the selected brush icon as one int in a SharedPreferences file, using "selection" as
 * both the file name and the key, written with a blocking commit.
 */
package com.dranevex.drawlib.brushstyles;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranevex.collagemaker.R;

public class PreferenceUtil{
	
	private static final String EXTRA_CURRENT_BRUSH_SELECTION = "selection";
	public static void setCurrentSelectionDrawable(Context context , int value){
		SharedPreferences prefs = context.getSharedPreferences(
				EXTRA_CURRENT_BRUSH_SELECTION, Context.MODE_PRIVATE);
		prefs.edit().putInt(EXTRA_CURRENT_BRUSH_SELECTION, value).commit();
	}

	public static int getCurrentSelectionDrawable(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				EXTRA_CURRENT_BRUSH_SELECTION, Context.MODE_PRIVATE);
		// With nothing stored, returns brush 11's selected icon, which is SELECTED_STATE1[0] in
		// Constant.
		return prefs.getInt(EXTRA_CURRENT_BRUSH_SELECTION, R.drawable.draw_on_photo_lib_btn_brush_11_selected);
 
	}
}
