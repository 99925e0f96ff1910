package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A neon tube: the stroke in its colour with a blurred glow around it and a white core a third as
 * wide.
 */
public class NeonBrush extends SmoothPathBrush {

	private Paint mCorePaint = new Paint();

	public NeonBrush() {
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mCorePaint.setAntiAlias(true);
		mCorePaint.setStyle(Paint.Style.STROKE);
		mCorePaint.setStrokeCap(Paint.Cap.ROUND);
		mCorePaint.setStrokeJoin(Paint.Join.ROUND);
		mCorePaint.setColor(Color.WHITE);
	}

	@Override
	public void onDrawBrush(Canvas canvas) {
		// The tube at full strength with a glow outside it as far as the line is wide.
		mPaint.setMaskFilter(new BlurMaskFilter(mStrokeWidth1, BlurMaskFilter.Blur.SOLID));
		canvas.drawPath(mPath, mPaint);
		mCorePaint.setStrokeWidth(mStrokeWidth1 / 3f);
		mCorePaint.setAlpha(mPaint.getAlpha());
		canvas.drawPath(mPath, mCorePaint);
	}
}
