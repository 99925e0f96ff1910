/*
 * Draws one bitmap letterboxed in the view: onDraw scales it by the smaller of the width and
 * height ratios so the whole bitmap fits, then centres it. With no bitmap, or a recycled one, it
 * draws nothing.
 */
package com.dranevex.collagemaker.Objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one bitmap, scaled to fit the view and centred. getBitmap gives the bitmap that is shown.
 */
public class EffectsView extends View {

	private Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Reused on every draw, so onDraw allocates nothing.
	 */
	private final RectF mDst = new RectF();

	public EffectsView(Context context) {
		super(context);
	}

	public EffectsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EffectsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null || mBitmap.isRecycled())
			return;
		// For example, a 1000x500 view and a 400x400 bitmap give min(2.5, 1.25) = 1.25, which
		// places a 500x500 box at (250, 0, 750, 500).
		float scale = Math.min(getWidth() / (float) mBitmap.getWidth(),
				getHeight() / (float) mBitmap.getHeight());
		float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
		mDst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2,
				(getHeight() + h) / 2);
		canvas.drawBitmap(mBitmap, null, mDst, mPaint);
	}
}
