/*
 * Draws a freehand stroke as a chain of stamped copies of a vector shape read from an SVG
 * drawable. Touch events build a smoothed Path from quadratic segments that end at the midpoints
 * of successive points. onDrawBrush loads the shape, scales it by stroke width and sets a
 * PathDashPathEffect that repeats it along the path before drawing. Colour, alpha, cap and width
 * setters push into the shared Paint, while blur style, join, radius and shader are only stored.
 * getPreviewCanvasBitmap replays fixed points through the same touch helpers, so it replaces any
 * stroke in progress.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dranevex.collagemaker.R;
import com.dranevex.drawlib.bean.Coordinates;
import com.dranevex.drawlib.brushstyles.PathInfo;
import com.dranevex.drawlib.brushstyles.SvgUtil;

public class Special_Brush_2 implements Drawing {

	/**
	 * Stroke geometry, drawn in full on each onDrawBrush call.
	 */
	private Path mPath;
	private Paint mPaint;
	private Paint.Cap mCap;
	private BlurMaskFilter.Blur mStyle;
	private Paint.Join mJoin;
	/**
	 * mX and mY hold the last touch point, which becomes the control point of the next quadratic
	 * segment; mStrokeWidth1 is the width plus 3 that reaches the paint.
	 */
	private int mX, mY, mStrokeWidth, mColor, mStrokeWidth1;
	private int mOpacity;
	private int mShaderRes;
	private Context mContext;
	private int brushType;
	private float radius;

	public Special_Brush_2(Context context) {
		mPath = new Path();
		mContext = context;
		mPaint = new Paint();
	}

	@Override
	public void onDrawBrush(Canvas mCanvas) {
		// Look up the "<icon name>_svg" drawable that holds the dash shape
		int resId = mContext
				.getResources()
				.getIdentifier(
						mContext.getResources().getResourceName(
								R.drawable.draw_on_photo_lib_ic_special_effect_brush_9)
								+ "_svg", "drawable",
						mContext.getPackageName());
		// If the drawable is not found, the paint keeps whatever path effect it already had and
		// the path is drawn with it unchanged.
		if (resId > 0) {
			PathInfo readSvgData = SvgUtil.readSvg(mContext, resId);

			Matrix matrix = new Matrix();
			// The stamp scale is clamped to 0.5–1.5, so a width of 10 gives 0.5 and a width of 40
			// gives 1.5.
			float scaleRatio = mStrokeWidth / 20;
			if (scaleRatio <= 0.5f)
				scaleRatio = 0.5f;
			else if (scaleRatio >= 1.5f)
				scaleRatio = 1.5f;
			matrix.setScale(scaleRatio, scaleRatio);
			Path advance = new Path();
			readSvgData.transform(matrix, advance);
			RectF bounds = new RectF();
			advance.computeBounds(bounds, true);

			// The advance between stamps is the larger side of the scaled shape's rounded-up
			// bounds, e.g. bounds of 14.2 by 9.6 give 15. ROTATE turns each copy to follow the
			// path direction, and since the advance is at least the width, copies along the
			// tangent do not overlap.
			float tmpWidth = (float) Math.ceil(bounds.width());
			float tmpHeight = (float) Math.ceil(bounds.height());

			mPaint.setPathEffect(new PathDashPathEffect(advance, Math.max(
					tmpWidth, tmpHeight), 0, PathDashPathEffect.Style.ROTATE));
		}

		mCanvas.drawPath(mPath, mPaint);
	}

	@Override
	public void onTouch(MotionEvent event) {
		int currentX = (int) event.getX();
		int currentY = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(currentX, currentY);

		case MotionEvent.ACTION_UP:
			touchUp(currentX, currentY);

		case MotionEvent.ACTION_MOVE:
			touch_move(currentX, currentY);
			break;
		default:
			break;
		}

	}

	private void touchUp(float mX2, float mY2) {
		mPath.lineTo(mX, mY);
	}

	private void touch_move(float x, float y) {
		// The previous point is the control and the midpoint is the end; a last point of (10,20)
		// and a new one of (30,40) curve to (20,30), then (30,40) is stored.
		mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
		mX = (int) x;
		mY = (int) y;
	}

	private void touch_start(float x, float y) {
		// Reset drops the earlier stroke, so only the latest one is kept and drawn.
		mPath.reset();
		mPath.moveTo(x, y);
		mX = (int) x;
		mY = (int) y;
	}

	@Override
	public void setStrokeWidth(float strokeWidth) {
		this.mStrokeWidth = (int) strokeWidth;
		// The paint gets the width plus 3, while getStrokeWidth returns the unpadded value; 12.8
		// becomes 12 and the paint uses 15.
		this.mStrokeWidth1 = (int) strokeWidth + 3;
		mPaint.setStrokeWidth(mStrokeWidth1);

	}

	@Override
	public void setColor(int color) {
		this.mColor = color;
		mPaint.setColor(mColor);
	}

	@Override
	public void setBrushCap(Paint.Cap cap) {
		this.mCap = cap;
		mPaint.setStrokeCap(mCap);
	}

	@Override
	public void setBlurStyle(BlurMaskFilter.Blur blurStyle) {
		setmStyle(blurStyle);
	}

	@Override
	public void setRadius(float radius) {
		// The radius is truncated, e.g. 4.7 becomes 4.0, and is only stored for getRadius.
		this.radius = ((int) radius);
	}

	@Override
	public void setStrokeJoin(Paint.Join join) {
		setmJoin(join);
	}

	@Override
	public void setAlpha(int opacity) {
		this.mOpacity = opacity;
		mPaint.setAlpha(mOpacity);
	}

	public void setShader(int shaderres) {
		setmShaderRes(shaderres);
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
		return null;
	}

	@Override
	public int getAlpha() {
		return mOpacity;
	}

	@Override
	public Paint.Style getBlurStyle() {
		return null;
	}

	@Override
	public float getRadius() {
		return radius;
	}

	@Override
	public Paint.Join getStrokeJoin() {
		return null;
	}

	@Override
	public Bitmap getPreviewCanvasBitmap() {
		// The points go through touch_start and touch_move, so the preview overwrites mPath and
		// the last-point fields.
		Coordinates start = new Coordinates(35, 48, 12, 8);
		touch_start(start.getMx(), start.getMy());
		Coordinates end = new Coordinates(41, 51, 12, 8);
		touch_move(end.getMx(), end.getMy());

		Coordinates mp1 = new Coordinates(65, 79, 12, 8);
		touch_move(mp1.getMx(), mp1.getMy());

		Coordinates mp2 = new Coordinates(75, 84, 12, 8);
		touch_move(mp2.getMx(), mp2.getMy());

		Coordinates mp3 = new Coordinates(85, 96, 12, 8);
		touch_move(mp3.getMx(), mp3.getMy());

		Coordinates mp4 = new Coordinates(110, 96, 12, 8);
		touch_move(mp4.getMx(), mp4.getMy());

		Coordinates mp5 = new Coordinates(140, 85, 12, 8);
		touch_move(mp5.getMx(), mp5.getMy());

		Coordinates mp6 = new Coordinates(170, 75, 12, 8);
		touch_move(mp6.getMx(), mp6.getMy());

		Coordinates mp7 = new Coordinates(200, 65, 12, 8);
		touch_move(mp7.getMx(), mp7.getMy());

		Coordinates mp8 = new Coordinates(230, 55, 12, 8);
		touch_move(mp8.getMx(), mp8.getMy());

		Coordinates mp9 = new Coordinates(260, 45, 12, 8);
		touch_move(mp9.getMx(), mp9.getMy());

		Coordinates mp10 = new Coordinates(290, 35, 12, 8);
		touch_move(mp10.getMx(), mp10.getMy());

		Coordinates mp11 = new Coordinates(320, 35, 12, 8);
		touch_move(mp11.getMx(), mp11.getMy());

		Coordinates mp12 = new Coordinates(350, 45, 12, 8);
		touch_move(mp12.getMx(), mp12.getMy());

		Coordinates mp13 = new Coordinates(370, 58, 12, 8);
		touch_move(mp13.getMx(), mp13.getMy());

		Coordinates mp14 = new Coordinates(390, 76, 12, 8);
		touch_move(mp14.getMx(), mp14.getMy());

		Coordinates mp15 = new Coordinates(410, 90, 12, 8);
		touch_move(mp15.getMx(), mp15.getMy());

		Coordinates mp16 = new Coordinates(430, 90, 12, 8);
		touch_move(mp16.getMx(), mp16.getMy());

		Coordinates mp17 = new Coordinates(460, 76, 12, 8);
		touch_move(mp17.getMx(), mp17.getMy());

		Coordinates mp18 = new Coordinates(490, 64, 12, 8);
		touch_move(mp18.getMx(), mp18.getMy());

		Coordinates mp19 = new Coordinates(510, 54, 12, 8);
		touch_move(mp19.getMx(), mp19.getMy());

		// The 620 by 140 bitmap starts transparent; the stroke uses the paint's current width,
		// colour and alpha.
		Bitmap image = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);

		onDrawBrush(new Canvas(image));

		return image;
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
	 * These accessors expose stored values that no drawing code in the class reads.
	 */
	public BlurMaskFilter.Blur getmStyle() {
		return mStyle;
	}

	public void setmStyle(BlurMaskFilter.Blur mStyle) {
		this.mStyle = mStyle;
	}

	public Paint.Join getmJoin() {
		return mJoin;
	}

	public void setmJoin(Paint.Join mJoin) {
		this.mJoin = mJoin;
	}

	public int getmShaderRes() {
		return mShaderRes;
	}

	public void setmShaderRes(int mShaderRes) {
		this.mShaderRes = mShaderRes;
	}

}
