/*
 * Converts dp to pixels using the display metrics; at density 3.0, 10 dp gives 30.0 px.
 */
package com.example.utils;

import android.content.Context;
import android.util.TypedValue;

public class ConvertUtil {

	public static float dpToPx(Context context, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
