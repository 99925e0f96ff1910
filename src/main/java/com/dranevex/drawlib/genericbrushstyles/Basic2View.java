package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.BlurMaskFilter;

/**
 * Brush that strokes one smoothed path with a 20px normal blur, soft on both sides of the line,
 * like its siblings Basic3View (inner), Basic4View (outer) and Basic5View (solid).
 */
public class Basic2View extends SmoothPathBrush {

	public Basic2View() {
		mPaint.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
	}
}
