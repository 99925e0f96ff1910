/*
 * An image cell in a grid layout whose drawing is clipped to a rounded rectangle bounded by four
 * control points. loadGridBlock must run first. It takes the first four points and builds the
 * boundary from point 1's x (left), point 2's y (top), point 3's x (right) and point 4's y
 * (bottom), then builds the clip path and the outline paint. After the points move, updateBlock
 * rebuilds the rectangle and the path and re-centres the block. Padding and corner changes rebuild
 * the path in place.
 */
package com.dranevex.collagemaker.facebookcover.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import java.util.List;

public class GridBlockInfo extends ImageObject {
	public ControlPoint controlPoint1, controlPoint2, controlPoint3, controlPoint4;
	private Paint paintBoundry;
	public RectF rectBoundry;
	private float cornerAngle = 0.0f;
	private float imageWidth, imageHeight, originalImageWidth, originalImageHeight;
	private Path clipPath;
	private int padding;
	private boolean isActive = false;
	private String mUrl;

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public float getCornerAngle() {
		return cornerAngle;
	}

	public void setCornerAngle(float cornerAngle) {
		this.cornerAngle = cornerAngle;
		// Keeps the absolute value capped at 180, so -30 becomes 30 and -200 becomes 180. The path
		// rebuild needs clipPath, so this setter only works after loadGridBlock.
		this.cornerAngle = Math.abs(this.cornerAngle) < 180.0f ? Math.abs(this.cornerAngle) : 180.0f;
		updateClipPath();
	}

	public GridBlockInfo(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}

	public void loadGridBlock(Resources res, List<ControlPoint> controlPoints, float imageWidth, float imageHeight) {
		this.originalImageWidth = imageWidth;
		this.originalImageHeight = imageHeight;
		// The list must hold at least four points. The same objects are kept, so moving them
		// elsewhere changes this block on the next update.
		this.controlPoint1 = controlPoints.get(0);
		this.controlPoint2 = controlPoints.get(1);
		this.controlPoint3 = controlPoints.get(2);
		this.controlPoint4 = controlPoints.get(3);

		generateBoundryRect();
		generateClipPath();
		// init reads rectBoundry to set the centre, so it must follow generateBoundryRect.
		this.init();
	}

	public void updateBlock() {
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

	private void generateBoundryRect() {
		rectBoundry = new RectF(controlPoint1.x, controlPoint2.y, controlPoint3.x, controlPoint4.y);
	}

	private void generateClipPath() {
		clipPath = new Path();
		clipPath.addRoundRect(rectBoundry, cornerAngle, cornerAngle, Path.Direction.CW);
	}

	private void updatePoints() {
		// The rectangle is read from the points before they are snapped back to the middle of each
		// edge. Reversing the order would discard the move.
		updateBoundryRect();
		updateClipPath();
		updateControlPoints();
	}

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
		rectBoundry.set(controlPoint1.x, controlPoint2.y, controlPoint3.x, controlPoint4.y);
	}

	private void updateClipPath() {
		clipPath.reset();
		clipPath.addRoundRect(rectBoundry, cornerAngle, cornerAngle, Path.Direction.CW);
		Log.e("lp", "clip path " + rectBoundry.bottom);

	}

	@Override
	public void draw(Canvas canvas) {
		// save and restore limit the clip to the image, so the outline drawn afterwards is not cut
		// off at rounded corners.
		canvas.save();
		if (clipPath != null)
			canvas.clipPath(clipPath);
		super.draw(canvas);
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

	/**
	 * The hit test uses the full rectangle, so taps in the cut-off corners still count.
	 */
	public boolean isTouch(float x, float y) {
		return rectBoundry.contains(x, y);

	}

	public void setPadding(int padding) {
		// Insets by the change from the current padding, so going from 4 to 10 shrinks each side
		// by 6, and going back to 0 grows it by 10.
		int paddingDiff = (padding - this.padding);
		rectBoundry.inset(paddingDiff, paddingDiff);
		updateClipPath();
		updateControlPoints();

		this.padding = padding;
	}

	public int getPadding() {
		return this.padding;
	}

	public void setUrl(String url) {
		this.mUrl = url;

	}

	public String getUrl() {
		return mUrl;
	}

}
