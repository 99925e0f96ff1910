package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

/**
 * A line of solid triangles pointing along the stroke, each as long and as wide as the painted
 * width, with half a triangle between them.
 */
public class TriangleBrush extends SmoothPathBrush {

	@Override
	public void onDrawBrush(Canvas canvas) {
		float half = mStrokeWidth1 / 2f;
		Path triangle = new Path();
		triangle.moveTo(half, 0);
		triangle.lineTo(-half, -half);
		triangle.lineTo(-half, half);
		triangle.close();
		// Rebuilt on each draw, so a new width shows on the next one.
		mPaint.setPathEffect(new PathDashPathEffect(triangle, mStrokeWidth1 * 1.5f, 0,
				PathDashPathEffect.Style.ROTATE));
		canvas.drawPath(mPath, mPaint);
	}
}
