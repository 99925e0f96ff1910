/*
 * Turns touch positions into randomly styled five-point stars and repaints every recorded star on
 * each onDrawBrush call. onTouch and the touch_start and touch_move methods pass positions to
 * addRandomPoint, which builds an Options with random size, color, alpha, stroke width and scale
 * and appends it to arrayOptions. onDrawBrush walks that list in order. For each star, drawStar
 * moves, scales and styles the canvas and then draws the outline built by the Path overload.
 * getPreviewCanvasBitmap runs a fixed stroke through the same path into an offscreen bitmap while
 * the user's stars are set aside.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;
import com.dranevex.drawlib.bean.DrawingBrushProperty;

import java.util.ArrayList;

public class StarEffectGenericClass implements Drawing {


	private Paint mBitmapPaint;
	private int mWidth, mHeight;
	private PointF lastPoint;
	private boolean isDrawing;
	private float mX;
	private float mY;

	private boolean isFromPreview;

	public StarEffectGenericClass(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
		mBitmapPaint = new Paint();
		mPaint = new Paint();
		mBitmapPaint.setColor(Color.RED);

	}

	/**
	 * Canvas state is saved and restored around each star so its translate and scale touch this
	 * star only; without the restore, offsets of earlier stars would pile up. Translating to the
	 * touch point before scaling puts the top-left of the star's box at that point, and the stroke
	 * width is scaled along with the outline.
	 */
	private void drawStar(Canvas canvas, Options options){
		if (options != null) {

			canvas.save();
			canvas.translate(options.points.x, options.points.y);
			mPaint.setColor(options.color);
			mPaint.setStyle(Style.FILL_AND_STROKE);
			mPaint.setStrokeWidth(options.linewidth);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setAlpha(options.opacity);
			canvas.scale(options.scale, options.scale);
			canvas.rotate(options.angle * 0);
			int i = 5;
			while (i > 0) {
				canvas.drawPath(drawStar(options), mPaint);
				i--;
			}

			canvas.restore();
		}
	}

	/**
	 * Joins the five tips in star order, so the outline crosses itself, inside a box at the
	 * origin, with each tip cut to int. For a 50 by 50 box: SW 25, SH 50, A about 16.2, C about
	 * 20.1, D about 6.2, E about 19.1, giving tips (25,0), (41,50), (0,19), (50,19) and (8,50).
	 */
	private Path drawStar(Options options) {
		int width = options.starWidht;
		int height = options.starHeight;

		Path mPath=new Path();

		
		// The smaller side sets the star's height, so a wide box still gets a star that fits its
		// height; addRandomPoint makes every box square.
		int W = Math.min(width, height);
		Rect rect = new Rect(0, 0, width, height);
		int LEFT = rect.left;
		int TOP = rect.top;
		int SW = width / 2;
		int SH = W;

		double A = SH * Math.tan(Math.toRadians(18));
		double B = W / Math.cos(Math.toRadians(18));
		double C = B
				/ (2 + Math.cos(Math.toRadians(72)) + Math.cos(Math
						.toRadians(72)));
		double D = C * Math.cos(Math.toRadians(72));
		double E = C * Math.sin(Math.toRadians(72));


		mPath.moveTo(LEFT + SW, TOP);
		mPath.lineTo((int) (LEFT + SW + A), (int) (TOP + SH));
		mPath.lineTo((int) (LEFT + SW - D - E), (int) (TOP + E));
		mPath.lineTo((int) (LEFT + SW + D + E), (int) (TOP + E));
		mPath.lineTo((int) (LEFT + SW - A), (int) (TOP + SH));
		mPath.lineTo(LEFT + SW, TOP);
		mPath.close();

		return mPath;
	}

	/**
	 * One entry per star in drawing order; onDrawBrush repaints all of them on each call, so the
	 * work per frame grows with the number of stars recorded.
	 */
	ArrayList<Options> arrayOptions = new ArrayList<Options>();

	/**
	 * Values are chosen once here and kept, so a star looks the same on every redraw, while two
	 * stars at one point differ. A box of 50 to 100 px times a scale of 0.1 to 2 gives drawn
	 * widths from 5 to 200 px.
	 */
	private void addRandomPoint(float x, float y) {
		Options options = new Options();
		options.points.x = x;
		options.points.y = y;

		options.angle = (int) getRandomInt(0, 180);
		options.linewidth = (int) getRandomInt(10, 50);
		options.opacity = (int) getRandomInt(30, 255);
		// getRandomInt(1, 20) gives 1 to 20, and dividing by 10 gives a scale from 0.1 to 2 in
		// steps of 0.1.
		options.scale = (float) (getRandomInt(1, 20) / 10);
		options.color = Color.rgb((int) getRandomInt(0, 255),
				(int) getRandomInt(0, 255), (int) getRandomInt(0, 255));
		options.starWidht = (int) getRandomInt(50, 100);
		options.starHeight = options.starWidht;

		arrayOptions.add(options);

	}

	/**
	 * Returns a whole number from min to max inclusive, as a double: Math.random is below 1, so
	 * for (30, 255) the floor of a value under 226 is 0 to 225, and adding 30 gives 30 to 255.
	 */
	public double getRandomInt(int min, int max) {

		return Math.floor(Math.random() * (max - min + 1)) + min;
	}

	private ArrayList<PointF> points = new ArrayList<PointF>();
	private ArrayList<DrawingBrushProperty> pathsList = new ArrayList<DrawingBrushProperty>();
	private Paint mPaint;

	/**
	 * Starts a stroke: the point goes into points, mPath moves to it, a width-2 black
	 * DrawingBrushProperty joins pathsList, and one star is added. mPath is static, so this moveTo
	 * reaches a path shared by every instance.
	 */
	public void touch_start(MotionEvent e, float x, float y) {
		PointF p = new PointF();
		p.x = x;
		p.y = y;
		points.add(p);
		mPath.moveTo(p.x, p.y);
		pathsList.add(new DrawingBrushProperty(mPath, 2, Color.BLACK));


		addRandomPoint(x, y);


	}

	private static Path mPath = new Path();

	/**
	 * Adds one star at the event's current position; historical points batched in the event are
	 * not read.
	 */
	public void touch_move(MotionEvent e) {

		addRandomPoint(e.getX(), e.getY());


	}
	
	public void touch_move(float x, float y) {

		addRandomPoint(x, y);


	}

	public void touch_up() {
	}

	@Override
	public void onDrawBrush(Canvas canvas) {

		for (int i = 0; i < arrayOptions.size(); i++) {
			Options c = arrayOptions.get(i);
			Canvas gr = canvas;
			drawStar(gr, c);

		}

	}

	/**
	 * A down event runs touch_start and then touch_move, so it adds two stars at the same point;
	 * an up event adds one.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		setFromPreview(false);
		float x = event.getX();
		float y = event.getY();

		// cases fall through: down and up also add a star at the touch point
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			touch_start(event, x, y);

		case MotionEvent.ACTION_UP:
			touch_up();

		case MotionEvent.ACTION_MOVE:

			touch_move(event);
			break;
		}
	}

	/**
	 * drawStar sets color, width, cap and alpha from each star's Options before drawing, so values
	 * set through these setters are replaced before any star is painted.
	 */
	@Override
	public void setStrokeWidth(float paramInt) {
		mPaint.setStrokeWidth(paramInt);

	}

	@Override
	public void setColor(int paramInt) {
		mPaint.setColor(paramInt);

	}

	@Override
	public void setBrushCap(Cap paramCap) {
		mPaint.setStrokeCap(paramCap);

	}
	@Override
	public void setRadius(float paramFloat) {

	}

	/**
	 * Whatever blur is passed, only the paint style is set, to the same fill-and-stroke that
	 * drawStar applies.
	 */
	@Override
	public void setBlurStyle(Blur paramBlur) {
		mPaint.setStyle(Style.FILL_AND_STROKE);

	}

	@Override
	public int getStrokeWidth() {
		return 0;
	}

	/**
	 * Per-star settings fixed at creation: color, alpha 30 to 255, stroke width 10 to 50, angle 0
	 * to 180, scale 0.1 to 2, and a square box of 50 to 100 px whose corner sits at points.
	 */
	private class Options {
		private int color, linewidth, opacity, angle ;

		private float scale;

		private PointF points = new PointF();

		private int starWidht,starHeight;
	}

	@Override
	public int getColor() {
		return 0;
	}

	@Override
	public void setAlpha(int paramInt) {
	}

	@Override
	public Cap getBrushCap() {
		return null;
	}

	@Override
	public float getRadius() {
		return 0;
	}

	@Override
	public int getAlpha() {
		return 0;
	}

	@Override
	public Style getBlurStyle() {
		return null;
	}

	@Override
	public void setStrokeJoin(Join paramJoin) {

	}

	@Override
	public Join getStrokeJoin() {
		return null;
	}

	/**
	 * Each call draws 21 stars from a temporary list, and the user's stars are put back
	 * afterwards. A star at scale 2 can be 200 px wide, so stars near x
	 * 510 can pass the 620 px edge.
	 */
	@Override
	public Bitmap getPreviewCanvasBitmap() {
		// Only arrayOptions is swapped, so the first demo point still goes into points, pathsList
		// and mPath.
		ArrayList<Options> savedOptions = arrayOptions;
		arrayOptions = new ArrayList<Options>();
		Coordinates mCoordinates = new Coordinates(35, 48, 12, 8);
		touch_start(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(41, 51, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(65, 79, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(75, 84, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(85, 96, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(110, 96, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(140, 85, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(170, 75, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(200, 65, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(230, 55, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(260, 45, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(290, 35, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(320, 35, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(350, 45, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(370, 58, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(390, 76, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(410, 90, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(430, 90, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(460, 76, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(490, 64, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		mCoordinates = new Coordinates(510, 54, 12, 8);
		touch_move(mCoordinates.getMx(), mCoordinates.getMy());

		Bitmap mCanvasBitmap1 = Bitmap.createBitmap(620, 140,
				Config.ARGB_8888);
		Canvas mCanvas1 = new Canvas(mCanvasBitmap1);
		onDrawBrush(mCanvas1);
		// The demo options are dropped when the saved list comes back, so each preview call shows
		// new random colors and sizes.
		arrayOptions = savedOptions;

		return mCanvasBitmap1;
	}
	
	/**
	 * Same steps as the public touch_start but without a MotionEvent, taking the int positions the
	 * preview passes in.
	 */
	private void touch_start(int x, int y) {
		PointF p = new PointF();
		p.x = x;
		p.y = y;
		points.add(p);
		mPath.moveTo(p.x, p.y);
		pathsList.add(new DrawingBrushProperty(mPath, 2, Color.BLACK));


		addRandomPoint(x, y);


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
	 * Held for callers through getBrushType and setBrushType; the star drawing here does not
	 * branch on it.
	 */
	private int brushType;

	public PointF getLastPoint() {
		return lastPoint;
	}

	public void setLastPoint(PointF pointF) {
		this.lastPoint = pointF;

	}

	public boolean isDrawing() {
		return isDrawing;
	}

	public void setDrawing(boolean isDrawing) {
		this.isDrawing = isDrawing;
	}
	public float getmX() {
		return mX;
	}
	public void setmX(float mX) {
		this.mX = mX;
	}
	public float getmY() {
		return mY;
	}
	public void setmY(float mY) {
		this.mY = mY;
	}

	public boolean isFromPreview() {
		return isFromPreview;
	}

	/**
	 * onTouch sets this to false on every touch event; the preview run does not change it.
	 */
	public void setFromPreview(boolean isFromPreview) {
		this.isFromPreview = isFromPreview;
	}

}
