/*
 * Sprays random dots around each touch point into a screen-sized off-screen bitmap that keeps
 * every dot drawn so far, then paints that bitmap onto the target canvas. onTouch passes the
 * position of down and move events to handle_touch. handle_touch fills a new coordinate array
 * whose length and spread both come from the stroke width, then draws those values as points. The
 * setters configure the single Paint used both for the dots and for copying the bitmap.
 * getPreviewCanvasBitmap swaps in a small temporary bitmap and canvas, sprays a fixed sample path
 * into it and then restores the originals.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

public class GenericSprayClass implements Drawing{
	
	/** The m paint. */
	private Paint mPaint;
	
	/** The m bitmap. */
	private Bitmap mBitmap;
	
	/** The m custom canvas. */
	private Canvas mCustomCanvas;
	
	/** The m screen height. */
	private int mScreenHeight;
	
	/** The m screen width. */
	private int mScreenWidth;
	
	/** The m points array. */
	private float [] mPointsArray = new float[40];
	
	private int mStrokeWidth;
    private int mStrokeWidth1;
	private int brushType;
	private int mRadius;
	private int mColor;
	private int mAlpha;
	private Join mJoin;
	private Cap mCap;
	
	/**
	 * Instantiates a new generic spray class.
	 * 
	 * @param cntx
	 *            the cntx
	 */
	public GenericSprayClass(final Context cntx) {
		mPaint = new Paint();
		// The bitmap matches the display size and holds all dots sprayed so far. Nothing in this
		// class clears it, so each spray adds to earlier ones.
		mScreenWidth = cntx.getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = cntx.getResources().getDisplayMetrics().heightPixels;
		mBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight,
				Bitmap.Config.ARGB_4444);
		mCustomCanvas = new Canvas(mBitmap);
	}
	
	/**
	 * Handle_touch.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 */
	public void handle_touch(final float x, final float y) {
		// The array length is mStrokeWidth1, filled as x,y pairs. A stroke of 5 gives 8 values, or
		// 4 dots. If setStrokeWidth was never called, the length is 0 and the array is empty.
		mPointsArray = new float[mStrokeWidth1];
		for (int i = 0; i < mStrokeWidth1; i++) {
			if (i % 2 == 0) {
				// Offsets run from 0 to mStrokeWidth1 in the positive direction only, so the dots
				// land to the right of and below the touch point.
				mPointsArray[i] = (float) (x + getRandomInt(0, mStrokeWidth1));
			} else {
				mPointsArray[i] = (float) (y + getRandomInt(0, mStrokeWidth1));
			}
		}
		// Dots go to the off-screen canvas, not to the screen; they appear when onDrawBrush copies
		// the bitmap.
		mCustomCanvas.drawPoints(mPointsArray, mPaint);
		
	}
	
	/**
	 * Returns a whole-number double from min to max inclusive. For min 0 and max 8, floor(random *
	 * 9) gives 0 to 8.
	 */
	public double getRandomInt(int min,int max){
	     return Math.floor(Math.random()*(max-min+1))+min;}
	 
	public void onDrawBrush(Canvas canvas)
	{
		// The same paint is used, so its alpha also affects how the bitmap is copied.
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}
	
	public void onTouch(MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handle_touch(x, y);
			break;
		
		case MotionEvent.ACTION_MOVE:
			handle_touch(x, y);
			break;
		}
	}
	
	
	
	@Override
	public void setStrokeWidth(float stroke) {
		// Widths above 20 cap the paint at 20 px and the reported width at 20, while mStrokeWidth1
		// still follows the requested value, so the dot count and spread keep growing.
		if(stroke > 20) 
		{
			mStrokeWidth = 20;
			mStrokeWidth1 = (int)(stroke + 3);
			mPaint.setStrokeWidth((float)20);
		}
		else
		{
        mStrokeWidth = (int)stroke;
        mStrokeWidth1 = (int)(stroke + 3);
		// Below the cap, the paint width is the widened value, not mStrokeWidth.
		mPaint.setStrokeWidth(mStrokeWidth1);
		
		}
	}

	

	

	
	@Override
	public void setColor(int color) {
			mColor = color;
			mPaint.setColor(color);
		
		
	}

	@Override
	public void setBrushCap(Cap cap) {
			mCap = cap;
			mPaint.setStrokeCap(cap);
	}

	@Override
	public void setBlurStyle(BlurMaskFilter.Blur style) {
		
	}

	@Override
	public void setRadius(float radius) {
		mRadius = (int) radius;
		
		
	}

	@Override
	public void setStrokeJoin(Join join) {
			mJoin = join;
			mPaint.setStrokeJoin(join);
			// The paint style is set only here, so it stays at the Paint default until a join is
			// chosen.
			mPaint.setStyle(Style.STROKE);
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		mPaint.setAlpha(alpha);
		
	}

	@Override
	public Style getBlurStyle() {
		return null;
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
	public Cap getBrushCap() {
		return mCap;
	}

	@Override
	public float getRadius() {
		return mRadius;
	}

	@Override
	public int getAlpha() {
		return mAlpha;
	}

	@Override
	public Join getStrokeJoin() {
		return mJoin;
	}

	@Override
	public int getBrushType() {
		return brushType;
	}

	@Override
	public void setBrushType(int brushType) {
		this.brushType  = brushType;
		
	}
	
	/**
	 * Preview dots go into a separate 620 by 140 bitmap, so the user's sprays are neither
	 * shown in the preview nor changed by it.
	 */
	public Bitmap getPreviewCanvasBitmap() {
		// The screen-sized bitmap and its canvas are saved so the sample dots cannot touch the
		// user's sprays.
		Bitmap savedBitmap = mBitmap;
		Canvas savedCanvas = mCustomCanvas;
		// A temporary bitmap of the preview size gets the sample dots through handle_touch, which
		// draws into whatever mCustomCanvas currently is.
		mBitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_4444);
		mCustomCanvas = new Canvas(mBitmap);

		Coordinates c = new Coordinates(35, 48, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(41, 51, 12, 8);	
		handle_touch(c.getMx(),c.getMy());

		c = new Coordinates(65, 79, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(75, 84, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(85, 96, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(110, 96, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(140, 85, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(170, 75, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(200, 65, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(230, 55, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(260, 45, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(290, 35, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(320, 35, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(350, 45, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(370, 58, 12, 8);
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(390, 76, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(410, 90, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(430, 90, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(460, 76, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(490, 64, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		c = new Coordinates(510, 54, 12, 8);	
		handle_touch(c.getMx(),c.getMy());
		
		// onDrawBrush copies the temporary dot bitmap into this separate result bitmap, using the
		// current paint.
		Bitmap mPreviewBitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_4444);
		Canvas mPreviewCanvas = new Canvas(mPreviewBitmap);
		onDrawBrush(mPreviewCanvas);
		// Restoring both fields together keeps the canvas pointed at the bitmap it draws into for
		// later touches.
		mBitmap = savedBitmap;
		mCustomCanvas = savedCanvas;
		return mPreviewBitmap;
	}
	
	
	

}
