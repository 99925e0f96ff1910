package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

/**
 * The part the path brushes share: one smoothed path a stroke, the settings they are given, and
 * the preview wave. A brush sets up mPaint and draws mPath in its own way in onDrawBrush.
 */
public abstract class SmoothPathBrush implements Drawing {

	/** The preview wave, x and y by turns, as the other brushes draw it. */
	static final int[] PREVIEW = { 35, 48, 41, 51, 65, 79, 75, 84, 85, 96, 110, 96, 140, 85,
			170, 75, 200, 65, 230, 55, 260, 45, 290, 35, 320, 35, 350, 45, 370, 58, 390, 76, 410, 90,
			430, 90, 460, 76, 490, 64, 510, 54 };

	protected Path mPath = new Path();
	protected Paint mPaint = new Paint();
	private float mX, mY;

	protected int mStrokeWidth;
	/** The width painted: three more than asked, as in the Basic brushes. */
	protected int mStrokeWidth1 = 3;
	protected int mColor;
	protected int mAlpha;
	protected float mRadius;
	private Paint.Cap mCap;
	private Paint.Join mJoin;
	private int mBrushType;

	protected SmoothPathBrush() {
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mStrokeWidth1);
	}

	@Override
	public void onDrawBrush(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}

	/** Draws the path moved by (dx, dy) with the given paint. */
	protected void drawShifted(Canvas canvas, float dx, float dy, Paint paint) {
		canvas.save();
		canvas.translate(dx, dy);
		canvas.drawPath(mPath, paint);
		canvas.restore();
	}

	@Override
	public void onTouch(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
		case MotionEvent.ACTION_UP:
			mPath.lineTo(mX, mY);
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			break;
		}
	}

	private void touch_move(float x, float y) {
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	@Override
	public void setStrokeWidth(float width) {
		mStrokeWidth = (int) width;
		mStrokeWidth1 = (int) width + 3;
		mPaint.setStrokeWidth(mStrokeWidth1);
	}

	/** Paint.setColor also sets the alpha, so setAlpha comes after it. */
	@Override
	public void setColor(int color) {
		mColor = color;
		mPaint.setColor(color);
	}

	@Override
	public void setBrushCap(Paint.Cap cap) {
		mCap = cap;
		mPaint.setStrokeCap(cap);
	}

	@Override
	public void setBlurStyle(BlurMaskFilter.Blur blur) {
	}

	@Override
	public void setRadius(float radius) {
		mRadius = radius;
	}

	@Override
	public void setStrokeJoin(Paint.Join join) {
		mJoin = join;
		mPaint.setStrokeJoin(join);
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		mPaint.setAlpha(alpha);
	}

	@Override
	public int getStrokeWidth() {
		return mStrokeWidth;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public Paint.Cap getBrushCap() {
		return mCap;
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public Paint.Style getBlurStyle() {
		return null;
	}

	@Override
	public float getRadius() {
		return mRadius;
	}

	@Override
	public Paint.Join getStrokeJoin() {
		return mJoin;
	}

	/** Replays the wave through mPath, so it replaces the stroke, and draws it on a new bitmap. */
	@Override
	public Bitmap getPreviewCanvasBitmap() {
		for (int i = 0; i < PREVIEW.length; i += 2) {
			Coordinates c = new Coordinates(PREVIEW[i], PREVIEW[i + 1], 12, 8);
			if (i == 0) {
				touch_start(c.getMx(), c.getMy());
			} else {
				touch_move(c.getMx(), c.getMy());
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		onDrawBrush(new Canvas(bitmap));
		return bitmap;
	}

	@Override
	public int getBrushType() {
		return mBrushType;
	}

	@Override
	public void setBrushType(int brushType) {
		mBrushType = brushType;
	}
}
