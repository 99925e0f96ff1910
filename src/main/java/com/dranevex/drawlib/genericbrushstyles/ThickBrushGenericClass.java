package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A band as wide as the painted width made of five thin parallel lines, spread like the edge of a
 * flat pen held at 45 degrees.
 */
public class ThickBrushGenericClass extends SmoothPathBrush {

	private static final int LINES = 5;

	@Override
	public void onDrawBrush(Canvas canvas) {
		Paint line = new Paint(mPaint);
		line.setStrokeWidth(Math.max(1f, mStrokeWidth1 / (2f * LINES)));
		for (int i = 0; i < LINES; i++) {
			float offset = mStrokeWidth1 * (i / (LINES - 1f) - 0.5f) * 0.7071f;
			drawShifted(canvas, -offset, offset, line);
		}
	}
}
