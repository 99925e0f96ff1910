package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/**
 * Rings of the given radius side by side along the stroke; the ring is a third of the painted
 * width thick, and a radius of 0 gives dots.
 */
public class GenericCircleEffectClass extends SmoothPathBrush {

	@Override
	public void onDrawBrush(Canvas canvas) {
		float thickness = mStrokeWidth1 / 3f;
		float outer = mRadius + thickness / 2;
		Path ring = new Path();
		ring.addCircle(0, 0, outer, Path.Direction.CW);
		if (mRadius > thickness / 2) {
			ring.addCircle(0, 0, mRadius - thickness / 2, Path.Direction.CCW);
		}
		mPaint.setPathEffect(new PathDashPathEffect(ring, 2 * outer + thickness, 0,
				PathDashPathEffect.Style.TRANSLATE));
		canvas.drawPath(mPath, mPaint);
	}
}
