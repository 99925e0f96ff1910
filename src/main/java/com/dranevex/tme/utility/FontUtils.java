/*
 * Caches typefaces loaded from assets by file name, held through soft references so the garbage
 * collector may drop them under memory pressure. A dropped or missing entry is loaded again and
 * re-cached on the next request. Both methods hold the cache lock while they read and write the
 * static scratch fields stf and tf.
 */
package com.dranevex.tme.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class FontUtils
{
	private static SoftReference<Typeface> stf; 
	static Typeface tf; 
	private static HashMap<String, SoftReference<Typeface>> cache = new HashMap<String, SoftReference<Typeface>>();

	public static void setTypeface(Context context, TextView tv, String fontName) {
		synchronized(cache) {
			stf = cache.get(fontName);
			tf = (stf != null) ? stf.get() : null;
			if(tf != null) {
				tv.setTypeface(tf);
			} else {
				// Reached both on a first request and when the soft reference has been cleared.
				tf = Typeface.createFromAsset(context.getAssets(), fontName);
				if(tf != null) {
					cache.put(fontName, new SoftReference<Typeface>(tf));
					tv.setTypeface(tf);
				}
			}
		}
	} 

	public static Typeface getTypeface(Context context, String fontName) {
		synchronized(cache)
		{
			stf = cache.get(fontName);
			tf = (stf != null) ? stf.get() : null;
			if(tf != null)
			{
				return tf;
			}
			else
			{
				tf = Typeface.createFromAsset(context.getAssets(), fontName);
				if(tf != null)
				{
					cache.put(fontName, new SoftReference<Typeface>(tf));
					return tf;
				}
			}
		}
		// Reached only if creation returned null, so callers then get null.
		return tf;

	} 

}
