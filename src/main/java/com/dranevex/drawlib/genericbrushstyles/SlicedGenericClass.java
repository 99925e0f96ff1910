package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The stroke with a drop shadow: a blurred, half-transparent black copy below and to the right,
 * a third of the width away, under the coloured stroke.
 */
public class SlicedGenericClass extends SmoothPathBrush {

	private Paint mShadowPaint = new Paint();

	public SlicedGenericClass() {
		mShadowPaint.setAntiAlias(true);
		mShadowPaint.setStyle(Paint.Style.STROKE);
		mShadowPaint.setColor(0x80000000);
		mShadowPaint.setMaskFilter(new BlurMaskFilter(4f, BlurMaskFilter.Blur.NORMAL));
	}

	@Override
	public void onDrawBrush(Canvas canvas) {
		float shift = mStrokeWidth1 / 3f + 2;
		mShadowPaint.setStrokeWidth(mStrokeWidth1);
		drawShifted(canvas, shift, shift, mShadowPaint);
		canvas.drawPath(mPath, mPaint);
	}
}
