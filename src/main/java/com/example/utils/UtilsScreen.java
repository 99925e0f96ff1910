/*
 * Static helpers that create a folder on external storage and read the screen width or height in
 * pixels from a context's display metrics.
 */
package com.example.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

public class UtilsScreen {
 

	public static void makeFolder(){
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "TohLockScreen");
		boolean success = true;
		// A folder that already exists counts as success; mkdir creates only the last path segment
		// and returns false if that fails.
		if (!folder.exists()) {
		    success = folder.mkdir();
		}
		if (success) {
		    Log.d("makeFolder", "success");
		} else {
			Log.d("makeFolder", "failture");
		}
		
	}
	
	public static int getScreenWidth(Context ctx) {
		DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
		int width = displaymetrics.widthPixels;
		
		return width;
	}

	public static int getScreenHeight(Context ctx) {
		DisplayMetrics displaymetrics = ctx.getResources().getDisplayMetrics();
		
		int height = displaymetrics.heightPixels;
		 
		return height;
	}

}
