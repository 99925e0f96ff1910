/*
 * Loads typefaces from app assets by file name and caches them in a static map of soft references.
 * Repeated requests can then reuse one Typeface until the garbage collector clears it. Both
 * methods lock the map, reload on a missing or cleared entry, and store the fresh result.
 */
package com.dranevex.collagemaker.facebookcover.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class FontUtils {

	private static SoftReference<Typeface> stf;
	/**
	 * Soft references keep fonts only while memory allows; a cleared entry keeps its key with a
	 * null referent.
	 */
	private static HashMap<String, SoftReference<Typeface>> cache = new HashMap<String, SoftReference<Typeface>>();
	
	static Typeface tf;

	public static void setTypeface(Context context, TextView textView,
			String fontName) {
		synchronized (cache) {
			// The second check catches that cleared case and falls through to reloading.
			if (cache.containsKey(fontName) && (tf = cache.get(fontName).get()) != null) {
				stf = cache.get(fontName);
				textView.setTypeface(tf);
			} else {

				tf = Typeface.createFromAsset(context.getAssets(), fontName);

				if (tf != null) {
					cache.put(fontName, new SoftReference<Typeface>(tf));

					textView.setTypeface(tf);
				}

			}
		}

	}

	public static Typeface getTypeface(Context context, String fontName) {
		synchronized (cache) {

			Typeface ttf;

			if (cache.containsKey(fontName) && (ttf = cache.get(fontName).get()) != null) {
				stf = cache.get(fontName);
			} else {
				// Also overwrites the shared static tf, still inside the lock.
				tf = Typeface.createFromAsset(context.getAssets(), fontName);
				ttf = tf;

				if (ttf != null) {
					cache.put(fontName, new SoftReference<Typeface>(ttf));
				
					return ttf;
				}
			}
			return ttf;
		}

	}
}
