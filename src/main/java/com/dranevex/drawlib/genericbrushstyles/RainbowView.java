/*
 * Draws a freehand stroke as a smoothed path painted with a repeating gradient that alternates the
 * chosen color with fixed red, yellow, green, blue and magenta bands. Touch events build the path:
 * down resets it, each move appends a quadratic curve ending midway between the previous and
 * current point, and up finishes with a line to the last recorded point. onDrawBrush builds a
 * fresh shader from the current width and color on each draw, so setStrokeWidth and setColor take
 * effect at the next draw. The preview method feeds a fixed point sequence through the same touch
 * handlers and renders onto a new bitmap.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

/**
 * this class provide methods to draw rainbow brush  style
 * 
 */
public class RainbowView implements Drawing {

	/**
	 * Last point given to touch_start or touch_move; it becomes the control point of the next
	 * curve and the end point on touch up.
	 */
	private float mX, mY;
	private Path mPath;
	private Paint mPaintLine;
	/**
	 * mSize sets the gradient length and mSize1 the paint's stroke width; setStrokeWidth sets both
	 * to the same truncated value.
	 */
	private int mSize;
	private int mSize1;
	private int mColor;
	private int mAlpha;
	private boolean isFromPreview;
	private int brushType;

	public RainbowView() {
		mPath = new Path();
		mPaintLine = new Paint();
		mPaintLine.setAntiAlias(true);
		mPaintLine.setDither(true);
		mPaintLine.setStyle(Paint.Style.STROKE);
	}
	@Override
	public void onDrawBrush(Canvas canvas) {
		// The gradient spans mSize pixels and MIRROR reverses it on each repeat, so with width 20
		// one full band sequence covers 20 pixels, then runs backwards over the next 20.
		Shader shader = new LinearGradient(0, 0, 0, mSize,
				getRainbowColors(), null, Shader.TileMode.MIRROR);
		Matrix matrix = new Matrix();
		// Rotating the vertical gradient by 90 degrees makes the bands change along the x axis
		// instead of the y axis.
		matrix.setRotate(90);
		shader.setLocalMatrix(matrix);
		mPaintLine.setShader(shader);
		canvas.drawPath(mPath, mPaintLine);
	}

	private int[] getRainbowColors() {
		// Eleven colors with null positions are spaced evenly, so mColor sits between every pair
		// of fixed colors and at both ends.
		int[] rainbow = new int[] { mColor, 0xFFFF0000, mColor, 0xFFFFFF00,
				mColor, 0xFF00FF00, mColor, 0xFF0000FF, mColor, 0xFFFF00FF,
				mColor};
		return rainbow;
	}

	@Override
	public void onTouch(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		// Actions other than down, move and up are ignored, leaving the path unchanged.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			break;
		case MotionEvent.ACTION_UP:

			touch_up(x, y);
			break;

		}

	}

	private void touch_up(float x, float y) {
		// The arguments are unused; the line runs to the last move point, completing the stroke
		// that the final quadratic curve left at a midpoint.
		mPath.lineTo(mX, mY);
	}

	private void touch_move(float x, float y) {
		// Example: previous point (10,10) and new point (20,30) give a curve controlled by (10,10)
		// ending at (15,20).
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = x;
		mY = y;
	}

	private void touch_start(float x, float y) {
		// Resetting discards the previous stroke, so only the current stroke is held and drawn.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;

	}

	@Override
	public void setStrokeWidth(float width) {
		// The cast truncates, so a width of 4.7 becomes 4.
		mSize = (int) width;
		mSize1 = (int) width;
		mPaintLine.setStrokeWidth(mSize1);
	}

	@Override
	public void setColor(int color) {
		mColor = color;
		mPaintLine.setColor(mColor);
	}

	@Override
	public void setBrushCap(Paint.Cap cap) {

	}

	@Override
	public void setAlpha(int alpha) {
		mAlpha = alpha;
		// Paint.setColor also replaces alpha with the color's own, so a later setColor call
		// overrides this value.
		mPaintLine.setAlpha(mAlpha);
	}

	@Override
	public void setBlurStyle(BlurMaskFilter.Blur blurType) {

	}

	@Override
	public void setRadius(float alpha) {

	}

	@Override
	public void setStrokeJoin(Paint.Join strokeJoin) {

	}

	@Override
	public int getStrokeWidth() {
		return mSize;
	}

	@Override
	public int getColor() {
		return mColor;
	}

	@Override
	public Paint.Cap getBrushCap() {
		return null;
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
		return 0;
	}

	@Override
	public Paint.Join getStrokeJoin() {
		return null;
	}
	@Override
  	   public Bitmap getPreviewCanvasBitmap() {
		
		setFromPreview(true);
		int width = 620;
    	int height = 140;
   	    
    	// Each point's x and y come from getMx and getMy of a Coordinates built with the same last
    	// two arguments.
    	Coordinates coordinates =new Coordinates(35,48,12,8);
        float x=coordinates.getMx();
        float y=coordinates.getMy();
        
        // This reuses mPath, mX and mY, so building the preview replaces any stroke in progress.
        touch_start(x, y);
  		coordinates =new Coordinates(41,51,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(65,79,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(75,84,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(85,96,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(110,96,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(140,85,12,8);  
   	    x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);

        coordinates =new Coordinates(170,75,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(200,65,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(230,55,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(260,45,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(290,35,12,8);         
   	    x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);

        coordinates =new Coordinates(320,35,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(350,45,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(370,58,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
         
        touch_move(x, y);

        coordinates =new Coordinates(390,76,12,8);   
   	    x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(410,90,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(430,90,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(460,76,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
        coordinates =new Coordinates(490,64,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);

        coordinates =new Coordinates(510,54,12,8);
        x=coordinates.getMx();
        y=coordinates.getMy();
        touch_move(x, y);
    	    // The 620 by 140 bitmap is drawn with the current width, color and alpha.
    	    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            this.onDrawBrush(canvas);
    	   return bitmap;

    }

	@Override
	public int getBrushType() {
		return brushType;
	}

	@Override
	public void setBrushType(int brushType) {
		this.brushType = brushType;
	}
	/**
	 * Set to true by getPreviewCanvasBitmap; nothing in this class sets it back to false.
	 */
	public boolean isFromPreview() {
		return isFromPreview;
	}
	public void setFromPreview(boolean isFromPreview) {
		this.isFromPreview = isFromPreview;
	}

}
