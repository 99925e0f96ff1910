package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An ink brush: six thin bristle lines unevenly spread over the painted width, each a little
 * ahead or behind and of its own strength.
 */
public class MultipleStrokeGenericClass extends SmoothPathBrush {

	/** Each bristle's offset (x, y) as a part of the painted width, and its share of the alpha. */
	private static final float[][] BRISTLES = { { -0.1f, -0.45f, 0.45f }, { 0.15f, -0.3f, 0.8f },
			{ 0f, -0.1f, 1f }, { -0.15f, 0.05f, 0.6f }, { 0.1f, 0.2f, 0.9f }, { 0f, 0.4f, 0.4f } };

	@Override
	public void onDrawBrush(Canvas canvas) {
		Paint bristle = new Paint(mPaint);
		bristle.setStrokeWidth(Math.max(1f, mStrokeWidth1 / 6f));
		for (float[] b : BRISTLES) {
			bristle.setAlpha((int) (mPaint.getAlpha() * b[2]));
			drawShifted(canvas, b[0] * mStrokeWidth1, b[1] * mStrokeWidth1, bristle);
		}
	}
}
