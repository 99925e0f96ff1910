/*
 * Represents one collage grid cell: an image clipped to a rounded rectangle whose left, top, right
 * and bottom edges come from four control points. loadGridBlock must run before any geometry call,
 * since it creates the bounds and clip path that the other methods reuse. After the points move,
 * updateBlock rebuilds the bounds and path and snaps each point back to its edge midpoint. Padding
 * and corner changes alter the same bounds and path.
 */
package com.dranevex.collage.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GridBlockInfo extends ImageObject {

	/**
	 * Point 1 sets the left edge, 2 the top, 3 the right and 4 the bottom.
	 */
	public ControlPoint controlPoint1, controlPoint2, controlPoint3, controlPoint4;
	public RectF rectBoundry;
	private Paint paintBoundry;
	private float originalImageWidth, originalImageHeight;
	private float imageWidth, imageHeight;
	private Path clipPath;
	private float cornerAngle = 0;
	private int padding;
	private String mUrl;
	private Bitmap effectBitmap;

	private boolean isActive = false;
	
	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public float getCornerAngle() {
		return cornerAngle;
	}

	/**
	 * Negative values are made positive and capped at 180, so -200 becomes 180; the value is used
	 * as both corner radii.
	 */
	public void setCornerAngle(float angle) {
		cornerAngle = angle;
		cornerAngle = Math.abs(cornerAngle);
		cornerAngle = cornerAngle <= 180 ? cornerAngle : 180;
		updateClipPath();
	}

	private List<ControlPoint> controlPoints;

	public GridBlockInfo(Bitmap mBitmap, Resources res) {
		super(mBitmap, res);
		setEffectBitmap(null);
	}

	/**
	 * The list needs at least four points and is kept as the list returned by getListControlPoint.
	 */
	public void loadGridBlock(Resources res, List<ControlPoint> controls,
			float imageWidth, float imageHeight) {
		originalImageWidth = imageWidth;
		originalImageHeight = imageHeight;
		controlPoint1 = controls.get(0);
		controlPoint2 = controls.get(1);
		controlPoint3 = controls.get(2);
		controlPoint4 = controls.get(3);
		this.controlPoints = controls;
		generateBoundryRect();
		generateClipPath();
		init();
	}
	
	/**
	 * Refreshes the inherited centre after rebuilding, so the image follows the resized cell.
	 */
	public void updateBlock() {
		updatePoints();
		centerX = rectBoundry.centerX();
		centerY = rectBoundry.centerY();
	}

	private void init() {
		paintBoundry = new Paint();
		paintBoundry.setStyle(Paint.Style.STROKE);
		paintBoundry.setColor(0xffffd954);
		paintBoundry.setStrokeWidth(10f);
		centerX = rectBoundry.centerX();
		centerY = rectBoundry.centerY();
	}

	public RectF getRectBoundry() {
		return rectBoundry;
	}

	public void setRectBoundry(RectF rectBoundry) {
		this.rectBoundry = rectBoundry;
	}

	private void generateBoundryRect() {
		this.rectBoundry = new RectF(controlPoint1.x, controlPoint2.y,
				controlPoint3.x, controlPoint4.y);
	}

	private void generateClipPath() {
		clipPath = new Path();
		clipPath.addRoundRect(rectBoundry, cornerAngle, cornerAngle,
				Path.Direction.CW);
	}

	/**
	 * Order matters: the bounds are read from the points before the points are moved onto the new
	 * edges.
	 */
	private void updatePoints() {
		updateBoundryRect();
		updateClipPath();
		updateControlPoints();
	}

	/**
	 * For bounds (0,0,100,50) the points become (0,25), (50,0), (100,25) and (50,50).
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
		canvas.save();
		if (clipPath != null)
			canvas.clipPath(clipPath);
		super.draw(canvas);
		// Restoring before drawing the outline keeps the highlight outside the clip.
		canvas.restore();
		drawBoundry(canvas);
	}

	private void drawControlPoints(Canvas canvas) {
		controlPoint1.drawPoint(canvas);
		controlPoint2.drawPoint(canvas);
		controlPoint3.drawPoint(canvas);
		controlPoint4.drawPoint(canvas);
	}

	private void drawBoundry(Canvas canvas) {
		if (isActive) {
			canvas.drawRect(rectBoundry, paintBoundry);
			drawControlPoints(canvas);
		}
	}

	public boolean isTouch(float x, float y) {
		return rectBoundry.contains(x, y);
	}

	// Shrinks (or grows) the block on every side by the change in padding.
	public void setPadding(int padding) {
		// Only the difference is applied: going from padding 10 to 4 insets by -6, growing each
		// side by 6.
		int temp = (int) (padding - this.padding);
	    rectBoundry.inset(temp, temp);
	    updateClipPath();
	    updateControlPoints();
		this.padding = padding;
	}
	
	public int getPadding() {
		return padding;
	}
	
	public void setUrl(String url) {		
		this.mUrl = url;
	}
	
	public String getUrl() {
		return mUrl;
	}
	
	public List<ControlPoint> getListControlPoint() {
		// Built lazily only when loadGridBlock never supplied a list.
		if (controlPoints == null) {
			controlPoints = new ArrayList<ControlPoint>();
			controlPoints.add(controlPoint1);
			controlPoints.add(controlPoint2);
			controlPoints.add(controlPoint3);
			controlPoints.add(controlPoint4);
		}
		return controlPoints;
	}

	public Bitmap getEffectBitmap() {
		return effectBitmap;
	}

	public void setEffectBitmap(Bitmap effectBitmap) {
		this.effectBitmap = effectBitmap;
	}
}
