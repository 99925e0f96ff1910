/*
 * Collage canvas view that paints a centred base bitmap, then grid image blocks, then stickers and
 * text on top, and lets the user drag, scale and rotate those pieces or scroll the strip. Callers
 * fill the lists with init and initStickerOrText, then call a load method so the newest entry gets
 * placed. In edit mode, a touch that starts inside mFrameRect is shifted into content coordinates
 * and handed to CustomTouch. CustomTouch then calls back into getDraggableObjectAtPoint,
 * getPositionAndScale and setPositionAndScale. A touch that starts outside the frame drives the
 * GestureDetector, which scrolls along the axis picked by the static mFilmStripMode.
 */
package com.dranevex.tme.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collagemaker.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FilmStripView extends View implements CustomTouch.CommonListener {
	/**
	 * Holds the gesture kind chosen on ACTION_DOWN (mTouchModePinch or mTouchModeScroll) so that
	 * later MOVE and UP events go to the same handler; it is reset to -1 on ACTION_UP.
	 */
	private int mTouchMode;
	public boolean isSaveClicked;
	public Paint drawPaint;
	/**
	 * Holds display frame co-ordinates
	 */
	private Rect mFrameRect;
	/**
	 * Dimensions of scrollable area.
	 */
	private Point mScrollDimen;
	public String mUrl;

	public static final byte MODE_VERTICAL = 21;

	public static final byte MODE_HORIZONTAL = 22;

	public static Bitmap mBitmapFilmStripVertical;

	public static Bitmap mBitmapFilmStripHorizontal;

	/**
	 * Static, so setCurrentMode on any instance changes the scroll axis and touch offset for every
	 * FilmStripView.
	 */
	public static byte mFilmStripMode = MODE_VERTICAL;

	private boolean mIsEditMode;

	private GestureDetector mDetector;

	private boolean mShowDebugInfo = true;

	/**
	 * Bit flags tested in getPositionAndScale: bit 1 allows rotation and bit 2 allows separate x/y
	 * scaling; trackballClicked cycles the value through 1, 2 and 0.
	 */
	private int mUIMode = 1;

	private final static int UI_MODE_ROTATE = 1;

	private final static int UI_MODE_ANISOTROPIC_SCALE = 2;

	private Paint mPaint = new Paint();

	public FilmStripView(Context context) {
		this(context, null);
	}

	public FilmStripView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilmStripView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Software layer rendering is only requested where the API exists (level 11 and up).
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		initView();
	}

	// Bitmap to be rendered
	private Bitmap mbitmap;

	// Multi layers to be render.
	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
	private ArrayList<Object> mImages = new ArrayList<Object>();
	private ArrayList<Object> mStickersAndText = new ArrayList<Object>();

	private CustomTouch multiTouchController = new CustomTouch(this);
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();

	GestureDetector.OnGestureListener mGestureListener = new ScrollGestureListener();

	private Rect mContentRect = new Rect();

	/**
	 * Only compared against mTouchMode; the value just has to differ from mTouchModePinch and from
	 * -1.
	 */
	private int mTouchModeScroll = 0x26;

	private int mTouchModePinch = 0x27;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The padded content rect gives the scroll extents, so scrollbars size their thumbs
		// against the area inside the padding.
		mContentRect.set(getPaddingLeft(), getPaddingTop(), getWidth()
				- getPaddingRight(), getHeight() - getPaddingBottom());
	}

	public void setBitmap(Bitmap bitmap) {
		// The old base bitmap is recycled before the swap, so a caller must not pass in, or keep
		// drawing, the bitmap it set earlier.
		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
			System.gc();
		}

		this.mbitmap = bitmap;
		invalidate();
	}

	public void init(Object imageObject) {

		if (!(imageObject instanceof GridBlockInfo)) {
			Layer layerObject = new Layer();
			for (int position = 0; position < mImages.size(); position++) {

				if (((GridBlockInfo) mImages.get(position)).isSticker()
						|| mImages.size() == position + 1) {
					if (position != 0) {
						mImages.add(position, imageObject);
					} else {
						mImages.add(position, imageObject);
					}
					break;
				}
			}
			// When mImages starts empty the loop body never runs, so the object is only appended
			// here.
			if (mImages.size() == 0) {
				mImages.add(imageObject);
			}
			// The new layer takes the last index, or 0 when there are no layers: with three layers
			// it gets position 2.
			int layerPos = getLayers().size() == 0 ? 0 : getLayers().size() - 1;
			layerObject.setPosition(layerPos);
			layerObject.setThumb(Bitmap.createScaledBitmap(
					((GridBlockInfo) imageObject).getBitmap(), 50, 50, true));
			getLayers().add(layerObject);

		} else {
			// Grid blocks are appended at the end of mImages with no matching Layer.
			mImages.add(imageObject);
		}

	}

	public void initStickerOrText(Object imageObject) {

		mStickersAndText.add(imageObject);

	}

	public void loadStickerOrText(Context context, boolean checkStickerOrText,
			int[] position) {
		Resources resources = context.getResources();
		// False branch: only the last list entry is loaded, and only if it is an ImageObject
		// sticker; true branch: the last entry is loaded if it is any ImageObject, so the list
		// must not be empty.
		if (!checkStickerOrText) {
			for (int countSticker = 0; countSticker < mStickersAndText.size(); countSticker++) {
				if (mStickersAndText.get(countSticker) instanceof ImageObject) {
					ImageObject sticker = (ImageObject) mStickersAndText
							.get(countSticker);
					if (sticker.isSticker()
							&& mStickersAndText.size() == countSticker + 1) {
						int stickerPosition = countSticker;
						((ImageObject) mStickersAndText.get(stickerPosition))
								.load(resources, position[0], position[1], 1.0f);
						break;
					}
				}
			}
		} else {
			int size = mStickersAndText.size();
			if (mStickersAndText.get(size - 1) instanceof ImageObject)
				((ImageObject) mStickersAndText.get(size - 1)).load(resources,
						position[0], position[1], 1.0f);
		}
	}

	public void loadText(Context context, boolean checkStickerOrText,
			RectF rect) {
		// Only the final entry is loaded, and only if it is a TextObject; loading fits it into
		// rect through TextObject.load.
		for (int countTxt = 0; countTxt < mStickersAndText.size(); countTxt++) {
			if (mStickersAndText.get(countTxt) instanceof TextObject
					&& mStickersAndText.size() == countTxt + 1) {
				((TextObject) mStickersAndText.get(countTxt)).load(
						getResources(), rect);
				break;

			}
		}

	}

	public void loadImages(Context context, boolean checkStickerOrText) {
		Resources resources = context.getResources();
		int size = mImages.size();
		if (!checkStickerOrText) {
			// Walks forward to the first GridBlockInfo that is a sticker or is the last entry,
			// loads just that one and stops.
			for (int countSticker = 0; countSticker < mImages.size(); countSticker++) {

				if (mImages.get(countSticker) instanceof GridBlockInfo) {
					GridBlockInfo sticker = (GridBlockInfo) mImages
							.get(countSticker);
					if (sticker.isSticker()
							|| mImages.size() == countSticker + 1) {
						if (countSticker == 0) {
							((GridBlockInfo) mImages.get(countSticker))
									.load(resources);
						} else {
							((GridBlockInfo) mImages.get(countSticker))
									.load(resources);
						}
						break;
					}

				} else {
					if (mImages.size() == countSticker + 1) {
						// When the final entry is not a GridBlockInfo, the entry before it is
						// loaded instead, or index 0 if it is the only one.
						int stickerPosition = countSticker == 0 ? countSticker
								: countSticker - 1;
						((ImageObject) mImages.get(stickerPosition)).load(resources);
						break;
					}
				}
			}
		} else {
			if (mImages.get(size - 1) instanceof GridBlockInfo) {
				((GridBlockInfo) mImages.get(size - 1)).load(resources);
			}
		}
	}

	public void loadImages(Context context, float cx, float cy,
			RectF pageRect) {
		Resources resources = context.getResources();
		int size = mImages.size();
		// Loads the last grid block centred at (cx, cy) with a scale that fills its bounding rect.
		if (mImages.get(size - 1) instanceof GridBlockInfo) {
			RectF boundingRectF = ((GridBlockInfo) mImages.get(size - 1))
					.getRectBoundry();
			float loadedHeight = ((GridBlockInfo) mImages.get(size - 1))
					.getBitmap().getHeight();
			float newScale = boundingRectF.width()
					/ ((GridBlockInfo) mImages.get(size - 1)).getBitmap()
							.getWidth();
			// Scale so that the bitmap covers the whole bounding rect
			if (loadedHeight * newScale < boundingRectF.height()) {
				newScale = boundingRectF.height() / loadedHeight;

			}

			((GridBlockInfo) mImages.get(size - 1)).load(resources,
					cx, cy, newScale);

		}
	}

	@Deprecated
	public int getStickersCount() {
		return mImages.size();
	}

	public int getLayersCount() {

		return mLayers.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mbitmap != null) {
			// Centres the base bitmap: in a 1080-wide view an 800-wide bitmap is drawn from x=140;
			// getSavedBitmap crops with the same arithmetic.
			canvas.drawBitmap(mbitmap,
					getWidth() / 2 - mbitmap.getWidth() / 2, getHeight() / 2
							- mbitmap.getHeight() / 2, null);
		}
		int count = mImages.size();
		// Draw order sets stacking: grid blocks in list order, then stickers and text above them,
		// and every mImages entry is cast to GridBlockInfo here.
		for (int i = 0; i < count; i++) {
			((GridBlockInfo) mImages.get(i)).draw(canvas);
		}
		for (int countTxt = 0; countTxt < mStickersAndText.size(); countTxt++) {
			if (mStickersAndText.get(countTxt) instanceof TextObject) {
				((TextObject) mStickersAndText.get(countTxt)).draw(canvas);
			} else {
				((ImageObject) mStickersAndText.get(countTxt)).draw(canvas);
			}

		}
		// The frame outline needs setFrameRect to have been called before a draw when this style
		// is active.
		if (Constants.STYLE == 222) {
			canvas.drawRect(mFrameRect, drawPaint);
		}
		if (mShowDebugInfo)
			printOnScreen(canvas);

	}

	public void trackballClicked() {
		// Modulo 3 over the flag values: 1 goes to 2, 2 goes to 0, and 0 goes back to 1.
		mUIMode = (mUIMode + 1) % (UI_MODE_ANISOTROPIC_SCALE + 1);
		invalidate();
	}

	// Draws debug markers for the current touch points
	private void printOnScreen(Canvas canvas) {

		if (currTouchPoint.isDown()) {
			mPaint.setColor(Color.GREEN);
			mPaint.setStrokeWidth(1.0f);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			final float[] xPts = currTouchPoint.getXs();
			final float[] yPts = currTouchPoint.getYs();
			final float[] pressurePts = currTouchPoint.getPressures();
			// At most two touches are shown; a circle's radius is pressure*40, so pressure 0.5
			// draws a 20 px ring.
			final int numPts = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPts; i++) {
				canvas.drawCircle(xPts[i], yPts[i], pressurePts[i] * 20.0f * 2.0f, mPaint);
			}
			if (numPts == 2) {
				mPaint.setStrokeWidth(2.0f);
				canvas.drawLine(xPts[0], yPts[0], xPts[1], yPts[1], mPaint);
			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEditMode()) {
			handleTouch(event);
		} else {
			mDetector.onTouchEvent(event);
		}
		// Always true, so this view keeps getting the rest of each gesture after the down event.
		return true;
	}

	@Override
	public void getPositionAndScale(Object img,
			ImageObject.PositionAndScale objPosAndScaleOut) {
		if (img instanceof TextObject) {
			TextObject textObject = ((TextObject) img);
			float x = textObject.getCenterX();
			float y = textObject.getCenterY();
			// Position is only updated in modes without anisotropic scaling; separate x/y scales
			// apply only with bit 2; uniform scale is the mean, so scales 1.0 and 2.0 give 1.5.
			boolean updateXAndY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scale = (textObject.getScaleX() + textObject.getScaleY()) / 2.0f;
			boolean isscaleXandY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);
			float xScale = textObject.getScaleX();
			float yScale = textObject.getScaleY();
			boolean isRotate = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = textObject.getAngle();
			objPosAndScaleOut.set(x, y, updateXAndY, scale, isscaleXandY,
					xScale, yScale, isRotate, angle);
		} else if (img instanceof ImageObject) {
			ImageObject imageObject = ((ImageObject) img);
			float x = imageObject.getCenterX();
			float y = imageObject.getCenterY();
			boolean updateXAndY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scale = (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0f;
			boolean isscaleXandY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);
			float xScale = imageObject.getScaleX();
			float yScale = imageObject.getScaleY();
			boolean isRotate = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = imageObject.getAngle();
			objPosAndScaleOut.set(x, y, updateXAndY, scale, isscaleXandY,
					xScale, yScale, isRotate, angle);
		} else if (img instanceof GridBlockInfo) {
			GridBlockInfo imageObject = (GridBlockInfo) img;
			float x = imageObject.getCenterX();
			float y = imageObject.getCenterY();
			boolean updateXAndY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scale = (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0f;
			boolean isscaleXandY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);
			float xScale = imageObject.getScaleX();
			float yScale = imageObject.getScaleY();
			boolean isRotate = (mUIMode & UI_MODE_ROTATE) != 0;
			float angle = imageObject.getAngle();
			objPosAndScaleOut.set(x, y, updateXAndY, scale, isscaleXandY,
					xScale, yScale, isRotate, angle);
		}

	}

	private GridBlockInfo draggingObject;

	@Override
	public boolean setPositionAndScale(Object img,
			ImageObject.PositionAndScale newImgPosAndScale, CustomTouch.PointInfo touchPoint) {
		// The touch point is copied for printOnScreen, and the view is redrawn whatever setPos
		// returns.
		currTouchPoint.set(touchPoint);
		boolean ok = false;
		// TextObject is tested before ImageObject so text goes through its own setPos.
		if (img instanceof TextObject) {
			ok = ((TextObject) img).setPos(newImgPosAndScale);
		} else if (img instanceof GridBlockInfo) {
			// Remembers the last grid block that was moved.
			this.draggingObject = ((GridBlockInfo) img);
			ok = ((GridBlockInfo) draggingObject).setPos(newImgPosAndScale);
		} else if (img instanceof ImageObject) {
			ok = ((ImageObject) img).setPos(newImgPosAndScale);
		}
		invalidate();
		return ok;
	}

	@Override
	public Object getDraggableObjectAtPoint(final CustomTouch.PointInfo pt) {
		float x = pt.getX();
		float y = pt.getY();
		int n = mStickersAndText.size();
		// Scans from the end of each list so the topmost drawn item wins. Stickers and text are
		// checked before grid blocks because they are painted above them.
		for (int i = n - 1; i >= 0; i--) {
			Object obj = mStickersAndText.get(i);
			if (obj instanceof TextObject) {
				if (((TextObject) obj).containsPoint(x, y)) {
					return obj;
				}
			} else if (obj instanceof ImageObject) {
				if (((ImageObject) obj).containsPoint(x, y)) {
					return obj;
				}
			}
		}
		int count = mImages.size();
		for (int position = count - 1; position >= 0; position--) {
			Object object = mImages.get(position);
			if (object instanceof GridBlockInfo) {
				if (((GridBlockInfo) object).isTouch(x, y)) {
					return object;
				}
			}

		}
		return null;
	}

	@Override
	public void selectObject(Object obj, CustomTouch.PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		invalidate();
	}

	public void rearrange(int oldStickerPosition, int newStickerPosition,
			GridBlockInfo tempFrontImageObject) {

		// Removal before insertion means newStickerPosition indexes the list without the moved
		// item.
		mImages.remove(tempFrontImageObject);
		mImages.add(newStickerPosition, tempFrontImageObject);

		// Renumbers the first getLayers().size() images and layers to their list index, so mImages
		// must hold at least that many entries.
		for (int position = 0; position < getLayers().size(); position++) {
			((GridBlockInfo) mImages.get(position)).setPosition(position);
			((Layer) getLayers().get(position)).setPosition(position);
		}
		invalidate();
	}

	public void delete(GridBlockInfo currentSelectedStrickerPos) {

		mImages.remove(currentSelectedStrickerPos);
		Log.e("View", "removed from stickers also!");
		// Drops only the first layer whose position equals the removed block's position.
		for (int position = 0; position < getLayers().size(); position++) {
			if (getLayers().get(position).getPosition() == currentSelectedStrickerPos
					.getPosition()) {
				getLayers().remove(position);
				Log.e("View", "removed from layers also!");
				break;

			}
		}
		invalidate();
	}

	public void delete(Object strockerorText) {

		mStickersAndText.remove(strockerorText);
		invalidate();
	}

	public Bitmap getBitmap() {
		return mbitmap;
	}

	public ArrayList<Object> getImages() {
		return mImages;
	}

	public ArrayList<Layer> getLayers() {
		return mLayers;
	}

	public void setLayers(ArrayList<Layer> mLayers) {
		this.mLayers = mLayers;
	}

	public void removeImageObject(Object object) {
		((GridBlockInfo) object).recycleBitmap();
		mImages.remove(object);

	}

	public Bitmap getSavedBitmap() {
		// Renders the whole view offscreen, then crops the rectangle where onDraw placed mbitmap.
		// mbitmap must be set, and the crop has the base bitmap's size.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return Bitmap.createBitmap(bitmap, getWidth() / 2
				- mbitmap.getWidth() / 2, getHeight() / 2
				- mbitmap.getHeight() / 2, mbitmap.getWidth(),
				mbitmap.getHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Grid block bitmaps and the base bitmap are recycled when the view leaves the window;
		// stickers and text stay in their list.
		if (mImages.size() > 0) {
			for (Object block : mImages)
				((GridBlockInfo) block).recycleBitmap();

			mImages.clear();
		}

		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
		}

		System.gc();
	}

	private void initDrawingPaint() {

		drawPaint = new Paint();
		drawPaint.setStrokeWidth(10);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setColor(Color.WHITE);

	}

	public void removeAllGridBlocks() {
		// Swaps in a fresh list without recycling the old entries' bitmaps.
		mImages = new ArrayList<Object>();
	}

	private void loadGridBlockInfo(Resources resources, GridBlockInfo object) {

		RectF boundingRectF = object.getRectBoundry();
		float loadedHeight = object.getBitmap().getHeight();
		// Same cover scale as loadImages, but centred on the bounding rect itself, with firstLoad
		// set before the load.
		float newScale = boundingRectF.width() / object.getBitmap().getWidth();
		if (loadedHeight * newScale < boundingRectF.height()) {
			newScale = boundingRectF.height() / loadedHeight;

		}
		object.firstLoad = true;
		object.load(resources, boundingRectF.centerX(),
				boundingRectF.centerY(), newScale);
	}

	public void clearImageList() {
		// Iterates backwards so each removal cannot shift entries not yet visited.
		for (int position = mImages.size() - 1; position > -1; position--) {
			if (mImages.get(position) instanceof GridBlockInfo) {
				mImages.remove(mImages.get(position));
			}
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		// Fixed content length for both scrollbars, while the extent follows the padded view size.
		return 4500;
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return mContentRect.width();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Clamped so a negative scroll offset never reaches the scrollbar maths.
		return Math.max(0, getScrollX());
	}

	@Override
	protected int computeVerticalScrollRange() {
		return 4500;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return mContentRect.height();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return Math.max(0, getScrollY());
	}

	public boolean ismIsEditMode() {
		return mIsEditMode;
	}

	public void setmIsEditMode(boolean mIsEditMode) {
		// Flips the flag on each call without reading the argument; initView's single call turns
		// edit mode on from false.
		this.mIsEditMode = !this.mIsEditMode;
	}

	public void setCurrentMode(byte mode) {
		mFilmStripMode = mode;
	}

	public void setScrollDimension(Point point) {
		mScrollDimen = point;
	}

	private void initView() {

		initDrawingPaint();
		// Both strip bitmaps are static and rebuilt each time a view is constructed; the
		// horizontal one is the vertical decode rotated 90 degrees.
		mBitmapFilmStripVertical = BitmapFactory.decodeResource(getResources(),
				R.drawable.filmstrip_square);
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		mBitmapFilmStripHorizontal = Bitmap.createBitmap(
				mBitmapFilmStripVertical, 0, 0,
				mBitmapFilmStripVertical.getWidth(),
				mBitmapFilmStripVertical.getHeight(), matrix, true);
		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(false);

		// The detector must exist before any touch, since both onTouchEvent and handleTouch feed
		// it.
		mDetector = new GestureDetector(getContext(), mGestureListener);
		setmIsEditMode(true);
	}

	public boolean isEditMode() {
		return mIsEditMode;
	}

	public void resetScroll() {
		scrollTo(0, 0);
	}

	public void setFrameRect(Rect rect) {
		mFrameRect = rect;

	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (mFilmStripMode == MODE_HORIZONTAL) {
				// A step is applied only if the new offset stays strictly between 0 and
				// mScrollDimen; it is dropped, not clamped, so from scrollY 10 a step of -15 is
				// ignored. setScrollDimension must be called first.
				if (getScrollX() + distanceX < mScrollDimen.x
						&& getScrollX() + distanceX > 0) {

					scrollBy((int) distanceX, 0);
				}
			} else if (mFilmStripMode == MODE_VERTICAL) {
				if (getScrollY() + distanceY < mScrollDimen.y
						&& getScrollY() + distanceY > 0) {

					scrollBy(0, (int) distanceY);
				}
			}
			return true;
		}
	}

	private boolean handleTouch(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The frame test uses raw view coordinates, and the offset that follows moves the
			// event into scrolled content space, which CustomTouch and the hit tests use.
			if (mFrameRect.contains((int) event.getX(), (int) event.getY())) {
				mTouchMode = mTouchModePinch;
				if (mFilmStripMode == MODE_VERTICAL) {
					event.offsetLocation(0, getScrollY());
				} else if (mFilmStripMode == MODE_HORIZONTAL) {
					event.offsetLocation(getScrollX(), 0);
				}
				// Returns without invalidate, unlike MOVE and UP events on the scroll path.
				return multiTouchController.onTouchEvent(event);

			} else {
				mTouchMode = mTouchModeScroll;
				mDetector.onTouchEvent(event);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == mTouchModePinch) {

				if (mFilmStripMode == MODE_VERTICAL) {
					event.offsetLocation(0, getScrollY());
				} else if (mFilmStripMode == MODE_HORIZONTAL) {
					event.offsetLocation(getScrollX(), 0);
				}
				return multiTouchController.onTouchEvent(event);

			} else if (mTouchMode == mTouchModeScroll) {
				mDetector.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchMode == mTouchModePinch) {

				if (mFilmStripMode == MODE_VERTICAL) {
					event.offsetLocation(0, getScrollY());
				} else if (mFilmStripMode == MODE_HORIZONTAL) {
					event.offsetLocation(getScrollX(), 0);
				}
				return multiTouchController.onTouchEvent(event);

			} else if (mTouchMode == mTouchModeScroll) {
				mDetector.onTouchEvent(event);
			}
			// Reached only on the scroll path, because the pinch branch returns first; other
			// action codes skip the switch and just redraw.
			mTouchMode = -1;
		}
		invalidate();
		return true;
	}

	@Override
	public void onDoubleTap(Object obj, CustomTouch.PointInfo pointInfo) {
		
	}

	@Override
	public void onLongClick(Object obj, CustomTouch.PointInfo pointInfo) {
		
	}
}
