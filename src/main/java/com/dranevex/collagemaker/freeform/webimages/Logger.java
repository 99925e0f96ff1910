/*
 * Writes messages to the platform error log when LOGGING is true, tagged with the given class's
 * simple name.
 */
package com.dranevex.collagemaker.freeform.webimages;

import android.util.Log;

public class Logger {
	public static final boolean LOGGING = true;

	public static void writeLog(Class<?> c, String msg) {
		String TAG = c.getSimpleName();

		if (LOGGING) {
			if( (TAG != null) && (msg != null) )
				Log.e(TAG, msg);
		}

	}
}
