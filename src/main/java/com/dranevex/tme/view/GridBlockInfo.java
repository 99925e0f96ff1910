/*
 * Holds one image cell of a film-strip collage as a rectangle driven by four control points, one
 * per edge. It draws the inherited image clipped to a rounded version of that rectangle.
 * loadGridBlock must run first: it builds the rectangle from the points, then the clip path, the
 * paints and the center. After that, callers move the control points and call updateBlock, or
 * change the padding. The rectangle, clip path and points are then derived again in that order.
 * The border and strip overlays are chosen in draw from the static Constants.STYLE and
 * FilmStripView.mFilmStripMode.
 */
package com.dranevex.tme.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dranevex.collage.view.ControlPoint;

import java.util.List;

public class GridBlockInfo extends ImageObject {
	/**
	 * Corner radius in pixels, used for both axes of the rounded clip; setCornerAngle keeps it
	 * between 0 and 180.
	 */
	private float cornerAngle = 0f;
	private Path clipPath;

	/**
	 * Each point sets one edge of rectBoundry: point 1 the left x, point 2 the top y, point 3 the
	 * right x and point 4 the bottom y.
	 */
	public ControlPoint controlPoint1;
	public ControlPoint controlPoint2;
	public ControlPoint controlPoint3;
	public ControlPoint controlPoint4;

	public RectF rectBoundry;

	private float originalImageWidth;
	private float originalImageHeight;

	private Paint paintBoundry;


	private String year="2015";
	private Paint paintText;
	private Paint paintBorder;

	private String mUrl;

	/**
	 * The stroke is centered on the rectangle edge and the clip is that same rectangle, so with a
	 * corner radius of 0 only the inner half, 5 px, shows.
	 */
	private float borderWidth=10f;
	private float imageWidth;
	private float imageHeight;
	/**
	 * Padding last applied; setPadding insets by the change from this value, not by the new value
	 * itself.
	 */
	private int padding;

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public float getCornerAngle() {
		return cornerAngle;
	}

	/**
	 * Negative values are mirrored and values above 180 are capped, so -200 becomes 180.
	 * updateClipPath resets the existing path, so this must only be called after loadGridBlock.
	 */
	public void setCornerAngle(float cornerAngle) {
		this.cornerAngle = cornerAngle;
		this.cornerAngle = Math.abs(this.cornerAngle);
		this.cornerAngle = this.cornerAngle > 180 ? 180 : this.cornerAngle;

		updateClipPath();
	}

	public GridBlockInfo(Bitmap bitmap, Resources res) {
		super(bitmap, res);
		borderWidth=10f;
	}


	/**
	 * Reads the first four list entries, so the list needs at least four. The rectangle is built
	 * before the clip path and the center, because both read it.
	 */
	public void loadGridBlock(Resources res, List<ControlPoint> controlPoints, float imageOriginalWidth, float imageOriginalHeight) {
		this.originalImageWidth=imageOriginalWidth;
		this.originalImageHeight=imageOriginalHeight;

		controlPoint1 = controlPoints.get(0);
		controlPoint2 = controlPoints.get(1);
		controlPoint3 = controlPoints.get(2);
		controlPoint4 = controlPoints.get(3);

		generateBoundryRect();
		generateClipPath();
		initTextPaint();
		init();
	}

	private void initTextPaint(){
		paintText=new Paint();
		paintText.setColor(Color.WHITE);

		paintBorder=new Paint();
		paintBorder.setStyle(Paint.Style.STROKE);
		paintBorder.setStrokeWidth(borderWidth);
		paintBorder.setColor(Color.WHITE);
	}


	/**
	 * Update grid block from the points updated externally to the control
	 * points
	 */
	public void updateBlock() {
		// Derives the rectangle first, then the clip path, then moves the points, because both of
		// the later steps read the new rectangle.
		updatePoints();

		centerX = rectBoundry.centerX();
		centerY = rectBoundry.centerY();
	}

	private void init() {

		paintBoundry = new Paint();
		paintBoundry.setStyle(Paint.Style.STROKE);
		paintBoundry.setColor(Color.BLUE);
		paintBoundry.setStrokeWidth(2);

		centerX = rectBoundry.centerX();
		centerY = rectBoundry.centerY();
	}

	public RectF getRectBoundry() {
		return rectBoundry;
	}

	public void setRectBoundry(RectF rectBoundry) {
		this.rectBoundry = rectBoundry;
	}

	/**
	 * Generate the boundry of the block based on the control points
	 */
	private void generateBoundryRect() {
		rectBoundry = new RectF(controlPoint1.x, controlPoint2.y, controlPoint3.x, controlPoint4.y);
	}

	private void generateClipPath() {
		clipPath = new Path();
		clipPath.addRoundRect(rectBoundry, cornerAngle, cornerAngle, Path.Direction.CW);
	}

	private void updatePoints() {
		updateBoundryRect();
		updateClipPath();
		updateControlPoints();
	}

	/**
	 * Keeps the coordinate that defines each edge and centers the other. A rectangle (0,0,100,50)
	 * puts point 1 at (0,25), point 2 at (50,0), point 3 at (100,25) and point 4 at (50,50), so
	 * reading the points back gives the same rectangle.
	 */
	private void updateControlPoints() {
		controlPoint1.x = rectBoundry.left;
		controlPoint1.y = rectBoundry.centerY();

		controlPoint2.y = rectBoundry.top;
		controlPoint2.x = rectBoundry.centerX();

		controlPoint3.x = rectBoundry.right;
		controlPoint3.y = rectBoundry.centerY();

		controlPoint4.y = rectBoundry.bottom;
		controlPoint4.x = rectBoundry.centerX();
	}

	private void updateBoundryRect() {
		rectBoundry.set(controlPoint1.x, controlPoint2.y, controlPoint3.x,
				controlPoint4.y);
	}

	private void updateClipPath() {
		clipPath.reset();
		clipPath.addRoundRect(rectBoundry, cornerAngle, cornerAngle,
				Path.Direction.CW);
	}
	@Override
	public void draw(Canvas canvas) {

		// The save and restore bracket the clip so it does not affect anything drawn after this
		// block.
		canvas.save();

		if (clipPath != null) {
			canvas.clipPath(clipPath);
		}
		super.draw(canvas);
		// Style 222 adds the border stroke and style 111 adds the strip bitmap for the current
		// mode; any other style draws neither.
		if (Constants.STYLE==222)
			canvas.drawRect(rectBoundry,paintBorder);

		if (FilmStripView.mFilmStripMode==22) {

			if (Constants.STYLE==111)
			canvas.drawBitmap(FilmStripView.mBitmapFilmStripHorizontal,null,rectBoundry, paintBorder);
		}else if (FilmStripView.mFilmStripMode==21) {
			if (Constants.STYLE==111)
			canvas.drawBitmap(FilmStripView.mBitmapFilmStripVertical,null,rectBoundry, paintBorder);
		}

		canvas.restore();
	}



	/**
	 * Tests the plain rectangle, so the areas cut off by rounded corners still count as hits.
	 */
	public boolean isTouch(float x, float y) {
		return rectBoundry.contains(x, y);
	}

	public void setPadding(int padding) {
		// Only the change from the last padding is applied: 0 then 10 shrinks each side by 10, and
		// 10 then 4 grows each side by 6. The field is written last because the difference reads
		// the old value. The inset is symmetric, so the center does not move.
		int paddingDifferenceInPixel= padding-this.padding;
		rectBoundry.inset(paddingDifferenceInPixel, paddingDifferenceInPixel);
		updateClipPath();
		updateControlPoints();
		this.padding= padding;
	}

	public int getPadding() {
		return padding;
	}

	public void setUrl(String url){
		mUrl=url;
	}


	public String getUrl(){
		return mUrl;
	}

	public void setBorderTexture(Bitmap bmp) {
		// REPEAT tiles the texture along the stroke; paintBorder exists only after loadGridBlock.
		paintBorder.setShader(new BitmapShader(bmp,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
	}
}
