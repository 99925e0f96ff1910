package com.dranevex.collagemaker.bean;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A bitmap that a canvas places, draws and hit-tests, and that CustomTouch moves, scales and
 * rotates about its centre. The photo, sticker and text objects of every package extend it.
 * The angle is in radians.
 */
public class MovableImage {

	/** A position, scale and angle, with which of them a gesture may change. */
	public static class PositionAndScale {
		private float xOff, yOff, scale = 1, scaleX = 1, scaleY = 1, angle;
		private boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale,
				boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			this.scale = scale;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.updateAngle = updateAngle;
			this.angle = angle;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public boolean isUpdateScale() {
			return updateScale;
		}

		public boolean isUpdateScaleXY() {
			return updateScaleXY;
		}

		public boolean isUpdateAngle() {
			return updateAngle;
		}
	}

	// A gesture may not shrink a side below this (dp) nor grow one past this many screen sizes.
	private static final float MIN_SIDE_DP = 24;
	private static final float MAX_SCREENS = 3;

	private Bitmap bitmap;
	protected float centerX, centerY;
	private float scaleX = 1, scaleY = 1, angle;
	private float minX, maxX, minY, maxY;
	private final int displayWidth, displayHeight;
	private final float minSide;
	public boolean firstLoad = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private RectF clipRect;
	private Path clipPath;
	private boolean clipping = true, border, sticker, bmp, text;
	public int borderSize;
	private String url;
	private RectF originalRect;
	private int position;

	public MovableImage(Bitmap bitmap, Resources res) {
		this.bitmap = bitmap;
		displayWidth = res.getDisplayMetrics().widthPixels;
		displayHeight = res.getDisplayMetrics().heightPixels;
		minSide = MIN_SIDE_DP * res.getDisplayMetrics().density;
	}

	/** First load: centred on the screen, fitted into half of it. Later loads keep the place. */
	public void load(Resources res) {
		float fit = Math.min(1f, Math.min(displayWidth / 2f / bitmap.getWidth(),
				displayHeight / 2f / bitmap.getHeight()));
		place(displayWidth / 2f, displayHeight / 2f, fit, fit);
	}

	/** Centred in the slot at the scale already set, and clipped to it. */
	public void load(Resources res, RectF slot) {
		clipRect = new RectF(slot);
		place(slot.centerX(), slot.centerY(), scaleX, scaleY);
	}

	/** Centred in the slot bounds at the scale already set, and clipped to the slot's outline. */
	public void load(Resources res, RectF bounds, Path clip) {
		clipPath = clip;
		place(bounds.centerX(), bounds.centerY(), scaleX, scaleY);
	}

	/** Placed with the unscaled bitmap's top-left corner at {x, y}. */
	public void load(Resources res, int[] topLeft) {
		place(topLeft[0] + bitmap.getWidth() / 2f, topLeft[1] + bitmap.getHeight() / 2f, scaleX, scaleY);
	}

	public void load(Resources res, float centerX, float centerY, float scale) {
		place(centerX, centerY, scale, scale);
	}

	private void place(float cx, float cy, float sx, float sy) {
		if (firstLoad) {
			centerX = cx;
			centerY = cy;
			scaleX = sx;
			scaleY = sy;
			angle = 0;
			firstLoad = false;
		}
		updateBounds();
	}

	/** Forgets the placement, so the next load places the object afresh. */
	public void unload() {
		firstLoad = true;
	}

	private void updateBounds() {
		float halfW = bitmap.getWidth() * scaleX / 2, halfH = bitmap.getHeight() * scaleY / 2;
		minX = centerX - halfW;
		maxX = centerX + halfW;
		minY = centerY - halfH;
		maxY = centerY + halfH;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		if (clipping && clipPath != null)
			canvas.clipPath(clipPath);
		else if (clipping && clipRect != null)
			canvas.clipRect(clipRect);
		canvas.rotate((float) Math.toDegrees(angle), centerX, centerY);
		RectF dst = new RectF(minX, minY, maxX, maxY);
		if (border) {
			paint.setColor(Color.WHITE);
			canvas.drawRect(dst.left - borderSize, dst.top - borderSize, dst.right + borderSize,
					dst.bottom + borderSize, paint);
		}
		canvas.drawBitmap(bitmap, null, dst, paint);
		canvas.restore();
	}

	/** True inside the turned bitmap and, when clipped, inside the clip. */
	public boolean containsPoint(float x, float y) {
		if (clipping && clipPath != null) {
			RectF bounds = new RectF();
			clipPath.computeBounds(bounds, true);
			Region region = new Region();
			region.setPath(clipPath, new Region((int) bounds.left, (int) bounds.top,
					(int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom)));
			if (!region.contains((int) x, (int) y))
				return false;
		} else if (clipping && clipRect != null && !clipRect.contains(x, y)) {
			return false;
		}
		double cos = Math.cos(-angle), sin = Math.sin(-angle);
		float dx = x - centerX, dy = y - centerY;
		float ux = (float) (centerX + dx * cos - dy * sin);
		float uy = (float) (centerY + dx * sin + dy * cos);
		return ux >= minX && ux <= maxX && uy >= minY && uy <= maxY;
	}

	/**
	 * Applies a gesture. A scale that would take a side below 24dp, or past three screen sizes,
	 * is refused (false) unless it moves back towards the limit.
	 */
	public boolean setPos(PositionAndScale pos) {
		float sx = pos.isUpdateScaleXY() ? pos.getScaleX() : pos.isUpdateScale() ? pos.getScale() : scaleX;
		float sy = pos.isUpdateScaleXY() ? pos.getScaleY() : pos.isUpdateScale() ? pos.getScale() : scaleY;
		float oldShort = Math.min(bitmap.getWidth() * scaleX, bitmap.getHeight() * scaleY);
		float oldLong = Math.max(bitmap.getWidth() * scaleX, bitmap.getHeight() * scaleY);
		float newShort = Math.min(bitmap.getWidth() * sx, bitmap.getHeight() * sy);
		float newLong = Math.max(bitmap.getWidth() * sx, bitmap.getHeight() * sy);
		if (newShort < minSide && newShort < oldShort
				|| newLong > MAX_SCREENS * Math.max(displayWidth, displayHeight) && newLong > oldLong)
			return false;
		centerX = pos.getXOff();
		centerY = pos.getYOff();
		scaleX = sx;
		scaleY = sy;
		if (pos.isUpdateAngle())
			angle = pos.getAngle();
		updateBounds();
		return true;
	}

	/** The current state, with every part to be applied by setPos. */
	public PositionAndScale getPos() {
		PositionAndScale pos = new PositionAndScale();
		pos.set(centerX, centerY, true, (scaleX + scaleY) / 2, true, scaleX, scaleY, true, angle);
		return pos;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** Replaces the bitmap about the same centre and scale. */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateBounds();
	}

	public void recycleBitmap() {
		if (bitmap != null)
			bitmap.recycle();
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getAngle() {
		return angle;
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}

	public Paint getPaint() {
		return paint;
	}

	public Path getPath() {
		return clipPath;
	}

	public void setFirstLoad(boolean firstLoad) {
		this.firstLoad = firstLoad;
	}

	public boolean isClipping() {
		return clipping;
	}

	public void setClipping(boolean clipping) {
		this.clipping = clipping;
	}

	public boolean isBorder() {
		return border;
	}

	public void setBorder(boolean border) {
		this.border = border;
	}

	public boolean isSticker() {
		return sticker;
	}

	public void setSticker(boolean sticker) {
		this.sticker = sticker;
	}

	public boolean isBmp() {
		return bmp;
	}

	public void setBmp(boolean bmp) {
		this.bmp = bmp;
	}

	public boolean isText() {
		return text;
	}

	public void setText(boolean text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RectF getOriginalRect() {
		return originalRect;
	}

	public void setOriginalRect(RectF originalRect) {
		this.originalRect = originalRect;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
