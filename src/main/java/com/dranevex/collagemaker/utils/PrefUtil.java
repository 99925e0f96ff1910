/*
 * Keeps drawing settings as ints in SharedPreferences through static setter and getter pairs. Each
 * setter writes with a blocking commit, and each getter falls back to a default when nothing is
 * stored. The color pair uses a preferences file named after the app_name string resource, while
 * size, opacity and type each live in their own fixed-name file, so a getter only sees what its
 * matching setter wrote.
 */
package com.dranevex.collagemaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.dranevex.collagemaker.R;

public class PrefUtil {

	public static final String FONT_FACE_NAME = "FONT_FACE_NAME";
	public static final String FONT_FACE_PATH = "FONT_FACE_PATH";

	public static void setColor(Context context, int value) {

		SharedPreferences prefs = context.getSharedPreferences(
				context.getString(R.string.app_name), Context.MODE_PRIVATE);

		prefs.edit().putInt(EXTRA_ENABLE_SET_COLOR, value).commit();

	}

	/**
	 * Falls back to Color.RED, so a fresh install starts drawing in red.
	 */
	public static int getColor(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				context.getString(R.string.app_name), Context.MODE_PRIVATE);

		return prefs.getInt(EXTRA_ENABLE_SET_COLOR, Color.RED);
	}

	private static final String EXTRA_BRUSH_SIZE = "brush size";

	public static void setSize(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences("brush_size",
				Context.MODE_PRIVATE);
		prefs.edit().putInt(EXTRA_BRUSH_SIZE, value).commit();
	}

	/**
	 * Returns -1 when nothing is saved, so callers can tell unset from set; getOpacity and getType
	 * use the same -1 default.
	 */
	public static int getSize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("brush_size",
				Context.MODE_PRIVATE);
		return prefs.getInt(EXTRA_BRUSH_SIZE, -1);
	}

	private static final String EXTRA_OPACITY = "opacity";

	public static void setOpacity(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences("brush_opacity",
				Context.MODE_PRIVATE);
		prefs.edit().putInt(EXTRA_OPACITY, value).commit();
	}

	public static int getOpacity(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("brush_opacity",
				Context.MODE_PRIVATE);
		return prefs.getInt(EXTRA_OPACITY, -1);
	}

	private static final String EXTRA_BRUSH_TYPE = "brush type";

	public static void setType(Context context, int value) {
		SharedPreferences prefs = context.getSharedPreferences("brush_type",
				Context.MODE_PRIVATE);
		prefs.edit().putInt(EXTRA_BRUSH_TYPE, value).commit();
	}

	public static int getType(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("brush_type",
				Context.MODE_PRIVATE);
		return prefs.getInt(EXTRA_BRUSH_TYPE, -1);
	}

	/**
	 * Declared last but used by setColor and getColor above, which Java allows for static fields.
	 */
	private static final String EXTRA_ENABLE_SET_COLOR = "setColor";
}
