/*
 * Stores and reads the text screen's shadow colour and font position in the shared preferences
 * file named after the app_name string. Writes use commit, so the value is on disk when the call
 * returns.
 */
package com.dranevex.collagemaker.util;

import android.content.Context;
import android.graphics.Color;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.utils.PrefUtil;

/**
 * PrefUtil's colour, plus the text screen's shadow colour and font choice, in the same file.
 */
public class PreferenceUtil extends PrefUtil {

	private static final String SHADOW_COLOR = "shadowColor";
	private static final String FONT_FACE_POSITION = "fontFacePosition";

	public static void setShadowColor(Context context, int value) {
		context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
				.edit().putInt(SHADOW_COLOR, value).commit();
	}

	/**
	 * Black when no shadow colour has been stored yet.
	 */
	public static int getShadowColor(Context context) {
		return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
				.getInt(SHADOW_COLOR, Color.BLACK);
	}

	/**
	 * Position 0 until a value is stored under this key.
	 */
	public static int getFontFaceSpinnerPosition(Context context) {
		return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
				.getInt(FONT_FACE_POSITION, 0);
	}
}
