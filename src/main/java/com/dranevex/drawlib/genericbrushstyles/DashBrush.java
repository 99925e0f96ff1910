/*
 * Records one touch stroke as a smoothed Path and draws it as a dashed line whose dash and gap
 * lengths grow with the stroke width. onTouch passes touch points to touch_start, which resets the
 * path, and to touch_move, which adds curves to it. onDrawBrush then renders the path with the one
 * Paint that the setters configure. The last point is kept in mX and mY between calls, so moves
 * build on whatever point was stored last. getPreviewCanvasBitmap runs the same steps on a
 * temporary path to render a sample stroke.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

public class DashBrush implements Drawing{

	/**
	 * mStrokeWidth is the width given to the paint. mStrokeWidth1 is that width plus 3 and sets
	 * the dash lengths in onDrawBrush.
	 */
	private int mStrokeWidth;
    private int mStrokeWidth1;

	/** The y. */
    private int mY;
    
	/** The x. */
    private int mX;
    
	/** The m cap. */
    private Cap mCap;
    private int mAlpha;
    private int mColor;
    private int mRadius;
    private Style mBlurStyle;
    
	/** The m join. */
    private Join mJoin;

    /** The radius. */
    private int radius;
    
    /** The m style. */
    private BlurMaskFilter.Blur mStyle;
    
	/** The brush type. */
    private int brushType;
    
	/** The m path. */
    private Path mPath = new Path();
	
	/** The m paint. */
	private Paint mPaint = new Paint();
	
	public DashBrush()
	{
		// STROKE makes the path draw as a line along its curve instead of a filled shape.
		mPaint.setStyle(Style.STROKE);
	}
	
	public void onDrawBrush(Canvas canvas)
	{		
		// The pattern is rebuilt on every draw from the current width: for a stroke of 5,
		// mStrokeWidth1 is 8, which gives 24 px dashes and 8 px gaps.
		mPaint.setPathEffect(new DashPathEffect(new float[]{mStrokeWidth1*3, mStrokeWidth1}, 0));
		canvas.drawPath(mPath, mPaint);
	}
	
	public void onTouch(MotionEvent event) {
        // Coordinates are cut to whole pixels here, so every point stored in mX and mY is an
        // integer.
        int x = (int) event.getX();
        int y = (int) event.getY();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
            case MotionEvent.ACTION_UP:
                touchUp(x, y);
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
        }
    }

    private void touchUp(float x, float y) {
        mPath.lineTo(mX, mY);
    }

    private void touch_move(float x, float y) {

        // The previous point is the control point and the midpoint to the new point is the end,
        // which gives smooth joins. For example, from (35,48) to (41,51) the curve ends at (38,
        // 49.5), because x and y are floats and the division is not integer division.
        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        // The previous point is stored only after the curve is added, since the midpoint above
        // needs the old value.
        mX = (int) x;
        mY = (int) y;

    }

    private void touch_start(float x, float y) {
        // The reset drops the earlier stroke, so the path only ever holds the latest stroke.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = (int) x;
        mY = (int) y;
    }

	public void setStrokeWidth(float stroke) {		
		mStrokeWidth = (int) stroke;
        // Only the dash spacing uses the widened value; the paint itself gets the plain width.
        mStrokeWidth1 = (int)stroke + 3 ;
		mPaint.setStrokeWidth(mStrokeWidth);		
	}

	@Override
	public void setColor(int mColor) {
		this.mColor = mColor;
		mPaint.setColor(this.mColor);	
	}

	@Override
	public void setBrushCap(Cap cap) {
		mCap=cap;
		mPaint.setStrokeCap(this.mCap);		
	}

	@Override
	public void setBlurStyle(BlurMaskFilter.Blur style) {
		mStyle=style;
	}

	@Override
	public void setRadius(float radius) {
		this.radius=(int) radius;
		
	}

	@Override
	public void setStrokeJoin(Join join) {
		mJoin=join;
		mPaint.setStrokeJoin(this.mJoin);
		
	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha=alpha;
		mPaint.setAlpha(this.mAlpha);
		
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
	public int getAlpha() {

		return mAlpha;
	}

	@Override
	public Style getBlurStyle() {

		return mBlurStyle;
	}

	@Override
	public float getRadius() {
		
		return radius;
	}

	@Override
	public Join getStrokeJoin() {
		
		return mJoin;
	}
	
	/**
	 * Replays a fixed stroke through touch_start on a separate path, then restores the path drawn by touch.
	 */
	public Bitmap getPreviewCanvasBitmap() {
		// The touch path and its last point are saved so that the sample stroke cannot change
		// them.
		Path savedPath = mPath;
		int savedX = mX;
		int savedY = mY;
		// A fresh path makes the reset in touch_start clear only this temporary path.
		mPath = new Path();

		Coordinates c = new Coordinates(35, 48, 12, 8);	
		touch_start(c.getMx(),c.getMy());
		
		c = new Coordinates(41, 51, 12, 8);	
		touch_move(c.getMx(),c.getMy());

		c = new Coordinates(65, 79, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(75, 84, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(85, 96, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(110, 96, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(140, 85, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(170, 75, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(200, 65, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(230, 55, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(260, 45, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(290, 35, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(320, 35, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(350, 45, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(370, 58, 12, 8);
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(390, 76, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(410, 90, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(430, 90, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(460, 76, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(490, 64, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		c = new Coordinates(510, 54, 12, 8);	
		touch_move(c.getMx(),c.getMy());
		
		// The sample stroke is rendered into its own 620 by 140 bitmap using the brush's current
		// paint settings.
		Bitmap mPreviewBitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas mPreviewCanvas = new Canvas(mPreviewBitmap);
		onDrawBrush(mPreviewCanvas);
		// Restoring the saved fields lets the next touch_move continue the user's stroke as
		// before.
		mPath = savedPath;
		mX = savedX;
		mY = savedY;
		return mPreviewBitmap;
	}
	
	@Override
	public int getBrushType() {
		return brushType;
	}

	@Override
	public void setBrushType(int brushType) {
		this.brushType = brushType;		
	}

	
}
