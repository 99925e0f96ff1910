/*
 * Shows one bitmap in an ImageView set to MATRIX scale type and lets the user pan with one finger
 * and pinch-zoom with two, by editing the single Matrix mMatrix and applying it with
 * setImageMatrix. setFrame scales a newly set image so it covers the view and records that scale
 * as the zoom floor. Touch events then feed zoomTo and postTranslate, and cutting clamps the
 * result to the frame. onDraw can clip the drawn bitmap to a mask bitmap or to a rounded
 * rectangle. setImageBitmap must run before layout so the intrinsic size and the reset scale
 * marker are in place when setFrame runs.
 */
package com.example.text.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CustomImageView extends ImageView implements View.OnTouchListener {

	/**
	 * The drawable's own size in pixels, read in initialize; setFrame divides by these to get the
	 * cover-fit scale.
	 */
	private int mIntrinsicWidth, mIntrinsicHeight;
	/**
	 * View size from the last setFrame, used as the clamping frame and the zoom center.
	 */
	private int mWidth, mHeight;
	private Matrix mMatrix;
	/**
	 * mMinScale is the cover-fit scale that zoomTo never goes below; mScale at -1 tells setFrame
	 * that the current image has not been fitted yet.
	 */
	private float mMinScale, mScale = -1.0f;
	/**
	 * Finger spacing at the previous pinch event, so each move zooms by the change since the last
	 * event rather than since the pinch began.
	 */
	private float mPrevDistance;
	private boolean isScaling;
	private int mPrevMoveX, mPrevMoveY;
	/**
	 * Upper bound on the absolute matrix scale, enforced in zoomTo only while enlarging.
	 */
	private float MAX_SCALE = 100.f;
	/**
	 * Scratch buffer that getValue overwrites on every call.
	 */
	private final float[] mMatrixValues = new float[9];
	private float mCornerRadius = 0;  // in pixel
	private Bitmap maskBitmap = null;
	private Boolean isTouching = true;
	/**
	 * True only after a non-null bitmap was set; while false, touches are ignored and setFrame
	 * refits on every layout.
	 */
	private Boolean isSettedImage = false;


	String TAG = "CustomImageView";
	

	
	private Boolean isScaled = false;

	public CustomImageView(Context context) {
		super(context);
		initialize();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/* true once the image has been pinch-zoomed or marked as scaled via setScaled */
	public boolean isScaled() {
		return this.isScaled;
	}


	private void initialize() {
		this.setScaleType(ImageView.ScaleType.MATRIX);
		this.mMatrix = new Matrix();
		Drawable d = getDrawable();
		if (d != null) {
			this.mIntrinsicWidth = d.getIntrinsicWidth();
			this.mIntrinsicHeight = d.getIntrinsicHeight();
		}
	}

	private float distance(float x0, float x1, float y0, float y1) {
		float x = x0 - x1;
		float y = y0 - y1;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * The view diagonal, used to normalise pinch movement; a 300x400 view gives 500.
	 */
	private float dispDistance() {
		return (float) Math.sqrt(this.mWidth * this.mWidth + this.mHeight
				* this.mHeight);
	}

	/* keeps the image covering the frame: clamps the translation to the edges and centers the image along any axis where it is smaller than the frame */
	public void cutting() {
		int width = (int) (this.mIntrinsicWidth * getScale());
		int height = (int) (this.mIntrinsicHeight * this.getScale());
		// The allowed horizontal translation is [-(width - mWidth), 0]; with a 600-wide image in a
		// 400 frame, a tx of -250 is moved by +50 to -200.
		if (getTranslateX() < -(width - this.mWidth))
			this.mMatrix.postTranslate(-(getTranslateX() + width - this.mWidth),
					0);
		if (getTranslateX() > 0)
			this.mMatrix.postTranslate(-getTranslateX(), 0);
		if (getTranslateY() < -(height - this.mHeight))
			this.mMatrix.postTranslate(0,
					-(getTranslateY() + height - this.mHeight));
		if (getTranslateY() > 0)
			this.mMatrix.postTranslate(0, -getTranslateY());
		// With a 300-wide image in a 400 frame, the first two checks push tx to 100 and then back
		// to 0, and this step leaves it at 50, centered (integer division).
		if (width < this.mWidth)
			this.mMatrix.postTranslate((this.mWidth - width) / 2, 0);
		if (height < mHeight)
			this.mMatrix.postTranslate(0, (mHeight - height) / 2);
		setImageMatrix(this.mMatrix);
	}

	protected float getScale() {
		// Reads only MSCALE_X; the matrix only ever gets equal x and y scale factors, so this is
		// the whole scale.
		return getValue(this.mMatrix, Matrix.MSCALE_X);
	}

	public float getTranslateX() {
		return getValue(this.mMatrix, Matrix.MTRANS_X);
	}

	protected float getTranslateY() {
		return getValue(this.mMatrix, Matrix.MTRANS_Y);
	}

	protected float getValue(Matrix paramMatrix, int paramInt) {
		paramMatrix.getValues(this.mMatrixValues);
		return this.mMatrixValues[paramInt];
	}


	protected void maxZoomTo(int x, int y) {
		// Toggles between zoom levels: if the image is more than 0.1 above the floor it returns to
		// mMinScale, otherwise it goes to MAX_SCALE. Factors are relative because zoomTo
		// multiplies the current scale; with floor 1.5 and scale 1.55 it zooms to the maximum.
		if (mMinScale != getScale() && getScale() - mMinScale > 0.1f) {
			float scale = mMinScale / getScale();
			zoomTo(scale, x, y);
		} else {
			float scale = MAX_SCALE / getScale();
			zoomTo(scale, x, y);
		}

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = new RectF(0,0,getWidth(),getHeight());
		Drawable drawable = getDrawable();

		boolean doneDrawing = false;

		// The mask takes priority over the corner radius when both are set.
		if (drawable instanceof BitmapDrawable && maskBitmap != null) {
			// get paintingPaint for ImageView from android framework
			Paint paintingPaint = ((BitmapDrawable) drawable).getPaint();

			// An offscreen layer lets SRC_IN combine the image only with the shape drawn inside
			// this layer; restoreToCount then composites the result onto the canvas.
			int sc = canvas.saveLayer(rect, null, Canvas.MATRIX_SAVE_FLAG
					| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
					| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
					| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			paintingPaint.setAntiAlias(true);

			// draw the mask into the layer
			canvas.drawARGB(0, 0, 0, 0);
			paintingPaint.setColor(0xff777777);
			// The mask is stretched over the whole view whatever its own size.
			canvas.drawBitmap(maskBitmap, new Rect(0, 0, maskBitmap.getWidth(),
					maskBitmap.getHeight()), rect, paintingPaint);

			// change mode to draw bitmap over frame
			Xfermode originalXfermode = paintingPaint.getXfermode();
			// The drawable's own paint is changed, so super.onDraw draws the image with SRC_IN and
			// keeps image pixels only where the mask has alpha.
			paintingPaint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));

			// now draw bitmap with scaling
			super.onDraw(canvas);

			// reset paintingPaint xfermode
			paintingPaint.setXfermode(originalXfermode);

			canvas.restoreToCount(sc);

			doneDrawing = true;
		}else if (drawable instanceof BitmapDrawable && mCornerRadius > 0) {  // replace bitmap fill rectangle with bitmap fill rounded-rectangle
				// get paintingPaint for ImageView from android framework
				Paint paintingPaint = ((BitmapDrawable) drawable).getPaint();

				int sc = canvas.saveLayer(rect, null, Canvas.MATRIX_SAVE_FLAG
						| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

				paintingPaint.setAntiAlias(true);

				// draw the rounded rectangle into the layer
				canvas.drawARGB(0, 0, 0, 0);
				paintingPaint.setColor(0xff777777);

				// The rounded shape spans the whole view, so the corners are cut at the view edges
				// however the image is panned.
				canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paintingPaint);

				// change mode to draw bitmap over frame
				Xfermode originalXfermode = paintingPaint.getXfermode();
				paintingPaint.setXfermode(new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN));

				// now draw bitmap with scaling
				super.onDraw(canvas);

				// reset paintingPaint xfermode
				paintingPaint.setXfermode(originalXfermode);

				canvas.restoreToCount(sc);

				doneDrawing = true;
			}

		if (!doneDrawing) {
			super.onDraw(canvas);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (isTouching) {
			processTouchEvent(event);
		}
		// The event is always reported as not consumed by this view.
		return false;
	}



	public void processTouchEvent(MotionEvent event) {
		// Touches do nothing while the placeholder image is shown.
		if (isSettedImage) {
			int pointCount = event.getPointerCount();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case 5: // ACTION_POINTER_DOWN
				case 261: // ACTION_POINTER_2_DOWN
					// One pointer starts a pan from this position; two or more start a pinch from
					// the current finger spacing.
					if (pointCount < 2) {
						this.mPrevMoveX = (int) event.getX();
						this.mPrevMoveY = (int) event.getY();
						break;
					}
					this.mPrevDistance = distance(event.getX(0), event.getX(1),
							event.getY(0), event.getY(1));
					this.isScaling = true;
					this.isScaled = true;
					break;
				case MotionEvent.ACTION_UP:
				case 6: // ACTION_POINTER_UP
				case 262: // ACTION_POINTER_2_UP
					// A pinch ends only once at most one pointer remains; the return skips the
					// move handling below.
					if (event.getPointerCount() <= 1)
						this.isScaling = false;
					return;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					return;
			}
			if ((pointCount >= 2) && (this.isScaling)) {
				float distance = distance(event.getX(0), event.getX(1),
						event.getY(0), event.getY(1));
				// The scale step is 1 plus the spacing change over the diagonal, squared. With a
				// 500 diagonal and fingers spreading from 100 to 150 apart, f is 1.1 and the zoom
				// factor is 1.21, applied about the view center.
				float f = (distance - this.mPrevDistance)
						/ dispDistance() + 1.f;
				this.mPrevDistance = distance;
				float f1 = f * f;
				zoomTo(f1, this.mWidth / 2, this.mHeight / 2);
				this.isScaled = true;
				cutting();
			} else if ((!this.isScaling)) {
				// The image follows the finger: moving from x 200 to 230 gives distanceX -30 and a
				// translation of +30.
				int distanceX = this.mPrevMoveX - (int) event.getX();
				int distanceY = this.mPrevMoveY - (int) event.getY();
				this.mPrevMoveX = (int) event.getX();
				this.mPrevMoveY = (int) event.getY();
				this.mMatrix.postTranslate(-distanceX, -distanceY);
				cutting();
			}
		}

	}


	public void scaleImageToFitFrame() {
		// A factor of 1 changes nothing unless the scale is below the floor, which it raises, and
		// then cutting clamps. Skipped once the user has zoomed.
		if (!this.isScaled) {
			zoomTo1(1.0f, this.mWidth / 2, this.mHeight / 2);
		}
	}

	public void setCornerRadius(final float radius) {
		mCornerRadius = radius;
		invalidate();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		this.mWidth = r - l;
		this.mHeight = b - t;

		if (isSettedImage) {
			if (mScale < 0.0F) {    // first layout after a new image: scale it so that it covers the frame
				this.mMatrix.reset();
				// Cover fit: try the width scale, and use the height scale if the height would
				// fall short. For a 1000x500 image in a 400x400 frame, 0.4 gives a height of 200,
				// so 0.8 is used and cutting clamps the 800-pixel width.
				this.mScale = ((float) this.mWidth / this.mIntrinsicWidth);
				int translateX;
				int translateY;
				if ((this.mScale * this.mIntrinsicHeight) < this.mHeight) {
					this.mScale = ((float) this.mHeight / this.mIntrinsicHeight);
					this.mMatrix.postScale(this.mScale, this.mScale);
					translateX = (r - this.mWidth) / 2;
					translateY = 0;
				} else {
					this.mMatrix.postScale(this.mScale, this.mScale);
					translateX = 0;
					translateY = (b - this.mHeight) / 2;
				}
				this.mMatrix.postTranslate(translateX, translateY);
				setImageMatrix(this.mMatrix);
				this.mMinScale = this.mScale;
				zoomTo(1.0f, this.mWidth / 2, this.mHeight / 2);
				cutting();
			}
			else {   // frame size changed: only the minimum scale is recomputed
				// The matrix keeps its current zoom; the new floor takes effect at the next
				// zoomTo.
				this.mMinScale = ((float) this.mWidth / this.mIntrinsicWidth);
				if (this.mMinScale * this.mIntrinsicHeight < this.mHeight) {
					this.mMinScale = ((float) this.mHeight / this.mIntrinsicHeight);
				}
			}
		}
		else {
			// The placeholder is refitted on every frame change because mScale is not checked
			// here.
			this.mMatrix.reset();
			this.mScale = ((float) this.mWidth / this.mIntrinsicWidth);
			int k;
			int m;
			if ((this.mScale * this.mIntrinsicHeight) < this.mHeight) {
				this.mScale = ((float) this.mHeight / this.mIntrinsicHeight);
				this.mMatrix.postScale(this.mScale, this.mScale);
				k = (r - this.mWidth) / 2;
				m = 0;
			} else {
				this.mMatrix.postScale(this.mScale, this.mScale);
				k = 0;
				m = (b - this.mHeight) / 2;
			}
			this.mMatrix.postTranslate(k, m);
			setImageMatrix(this.mMatrix);
			this.mMinScale = this.mScale;
			zoomTo(1.0f, this.mWidth / 2, this.mHeight / 2);
			cutting();
		}

		return super.setFrame(l, t, r, b);
	}

	@Override
	public void setImageBitmap(Bitmap paramBitmap) {

		isSettedImage = true;
		if (paramBitmap == null) {
			isSettedImage = false;
			// A null bitmap shows the WorkSpace placeholder and disables touch handling.
			paramBitmap = WorkSpace.bitmapAddImage;
		}


		super.setImageBitmap(paramBitmap);
		// Forces a fresh cover fit at the next setFrame.
		this.mScale = -1.0f;
		// Must follow super.setImageBitmap so getDrawable returns the new drawable. It also
		// replaces the matrix with an identity one.
		initialize();


	}

	public void setIsTouching(Boolean isTouch) {
		this.isTouching = isTouch;
	}


	public void setMaskBitmap(final Bitmap maskBitmap) {
		this.maskBitmap = maskBitmap;
		invalidate();
	}

	public void setScaled(boolean flag) {
		this.isScaled = flag;
	}

	/*factor参数代表整个提升或降低的比例
pivotX, pivotY是以图片的中心的偏移位置*/
	public void zoomTo(float factor, int pivotX, int pivotY) {
		float scale = getScale();
		// The factor is clamped so the result stays within [mMinScale, MAX_SCALE]: with a floor of
		// 0.8, a scale of 1.0 and a factor of 0.5, the factor becomes 0.8.
		if (scale * factor < this.mMinScale) {
			factor = this.mMinScale / scale;
		}
		if (factor >= 1.f && scale * factor > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		}

		// postScale scales about the origin, so the translations below shift the result to scale
		// about the view center and then offset it toward the pivot.
		this.mMatrix.postScale(factor, factor);

		//这个是保证让图像移动到中心上去的
		this.mMatrix.postTranslate(-(this.mWidth * factor - this.mWidth) / 2.0f,
				-(this.mHeight * factor - this.mHeight) / 2.0f);

		//这个是放大图像的按照pivotX,pivotY为中心偏离的
		this.mMatrix.postTranslate(-(pivotX - this.mWidth / 2) * factor,
				0);
		this.mMatrix.postTranslate(0,
				-(pivotY - this.mHeight / 2) * factor);

		setImageMatrix(this.mMatrix);

	}
	/*factor参数代表整个提升或降低的比例*/
	public void zoomTo1(float factor, int pivotX, int pivotY) {
		float scale = getScale();
		if (scale * factor < this.mMinScale) {
			factor = this.mMinScale / scale;
		}
		if (factor >= 1.f && scale * factor > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		}

		this.mMatrix.postScale(factor, factor);
		this.mMatrix.postTranslate(-(this.mWidth * factor - this.mWidth) / 2.0f,
				-(this.mHeight * factor - this.mHeight) / 2.0f);
		this.mMatrix.postTranslate(-(pivotX - this.mWidth / 2) * factor,
				0);
		this.mMatrix.postTranslate(0,
				-(pivotY - this.mHeight / 2) * factor);

		setImageMatrix(this.mMatrix);
		// Matches zoomTo except that it also clamps to the frame afterwards.
		cutting();

	}





}
