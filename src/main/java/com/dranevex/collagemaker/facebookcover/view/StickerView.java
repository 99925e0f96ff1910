/*
 * A custom Android view that composites, under a clip rectangle and a scale about its centre, a
 * centred background bitmap, the grid blocks in mImages, the stickers and text in
 * mStickersAndText, and freehand brush strokes. Touches take one of three routes. In freehand mode
 * each gesture builds a Drawing from stored brush settings and commits it on release. When a
 * handle of the selected block is hit, the gesture resizes that block. Otherwise the CustomTouch
 * controller drives drag, scale and rotate through the CommonListener callbacks this class
 * implements, and dropping a dragged block onto another swaps their bitmaps. Undo and redo move
 * finished strokes between two lists.
 */
package com.dranevex.collagemaker.facebookcover.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collage.view.CustomTouch.CommonListener;
import com.dranevex.collagemaker.bean.CustomTouch.PointInfo;
import com.dranevex.collagemaker.bean.MovableImage.PositionAndScale;
import com.dranevex.collagemaker.path.TextObject;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.genericbrushstyles.Basic1View;
import com.dranevex.drawlib.genericbrushstyles.Basic2View;
import com.dranevex.drawlib.genericbrushstyles.Basic3View;
import com.dranevex.drawlib.genericbrushstyles.Basic4View;
import com.dranevex.drawlib.genericbrushstyles.Basic5View;
import com.dranevex.drawlib.genericbrushstyles.DashBrush;
import com.dranevex.drawlib.genericbrushstyles.Drawing;
import com.dranevex.drawlib.genericbrushstyles.GenericCircleEffectClass;
import com.dranevex.drawlib.genericbrushstyles.GradientBrush;
import com.dranevex.drawlib.genericbrushstyles.HeartEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.MultipleStrokeGenericClass;
import com.dranevex.drawlib.genericbrushstyles.NeonBrush;
import com.dranevex.drawlib.genericbrushstyles.RainbowView;
import com.dranevex.drawlib.genericbrushstyles.SlicedGenericClass;
import com.dranevex.drawlib.genericbrushstyles.Special_Brush_2;
import com.dranevex.drawlib.genericbrushstyles.StarEffectGenericClass;
import com.dranevex.drawlib.genericbrushstyles.ThickBrushGenericClass;
import com.dranevex.drawlib.genericbrushstyles.TriangleBrush;
import com.dranevex.drawlib.genericbrushstyles.TrianglePathEffectGenericClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StickerView extends View implements CommonListener {

	/**
	 * Layer entries with 50x50 thumbnails made by init; rearrange and delete keep their positions
	 * in step with mImages.
	 */
	private ArrayList<Layer> mLayers = new ArrayList<Layer>();
	/**
	 * Blocks are drawn in list order, so later entries paint over earlier ones. Hit testing walks
	 * the list backwards so the topmost block wins. Most methods cast every entry to
	 * GridBlockInfo.
	 */
	private ArrayList<Object> mImages = new ArrayList<Object>();
	/**
	 * Drawn after all grid blocks and searched before them in getDraggableObjectAtPoint, so
	 * stickers and text take touches ahead of the blocks beneath.
	 */
	private ArrayList<Object> mStickersAndText = new ArrayList<Object>();
	private Bitmap mbitmap;
	/**
	 * Receives every touch that is neither freehand drawing nor a resize, and calls back into this
	 * view through the CommonListener methods.
	 */
	private CustomTouch multiTouchController = new CustomTouch((CommonListener) this);
	/**
	 * Last touch state reported by the controller; printOnScreen reads it to draw markers.
	 */
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
	private boolean mShowDebugInfo = true;
	/**
	 * Bit flags: bit value 1 enables rotation, bit value 2 anisotropic scaling. trackballClicked
	 * cycles 1, 2, 0, 1, so the combined value 3 is never reached that way.
	 */
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();
	/**
	 * Set again on each ACTION_DOWN by handleCommonTouch, depending on whether a handle of
	 * selectedBlock was hit.
	 */
	private boolean isResizeMode = false;
	private float mOldX;
	private float mOldY;
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	/**
	 * Block chosen by the last long click or double tap on a grid block; its four control points
	 * act as resize handles.
	 */
	private GridBlockInfo selectedBlock;
	/**
	 * Previous touch position during a resize, kept as ints so each move delta is in whole pixels.
	 */
	int lastX;
	int lastY;
	private ControlPoint selectedControlPoint;
	public String mUrl;

	public boolean isResizeMode() {
		return isResizeMode;
	}

	public void setResizeMode(boolean isResizeMode) {
		this.isResizeMode = isResizeMode;
	}

	/**
	 * The chain runs to the three-argument constructor first; only this constructor sets mContext
	 * and the black background.
	 */
	public StickerView(Context context) {
		this(context, null);
		mContext = context;
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Read only when building a Special_Brush_2 stroke.
	 */
	private Context mContext;
	/**
	 * Stroke currently being drawn; null between gestures, and set back to null by
	 * setDrawingObject.
	 */
	private com.dranevex.drawlib.genericbrushstyles.Drawing mDrawing;
	/**
	 * color, alpha, radius and mBrushType are copied from a prototype by setDrawingObject and read
	 * on each freehand ACTION_DOWN.
	 */
	private int color;
	private int alpha;
	private float radius;
	private int mBrushType;
	/**
	 * Smallest width and height, in pixels, that isResizeInvalid accepts for a resized block.
	 */
	private float minimumWidth = 50;
	private float minimumHeight = 50;
	private boolean isFreHandDrawMode;

	/**
	 * onDraw scales all content by this factor about the canvas centre; setDrawableTextureBounds
	 * uses its inverse.
	 */
	private float scaleFactore = 1;

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Finished strokes drawn in insertion order; undo takes from the end.
	 */
	private List<Drawing> mListDrawing = new ArrayList<Drawing>();

	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Creating drawPaint here means setBrushSize and setDrawColor can use it as soon as the
		// view exists.
		initDrawingPaint();

	}

	private BitmapDrawable drawableTexture;

	/**
	 * Starts empty, so onDraw clips away all content until setFrameClipRect supplies bounds. The
	 * setter stores the caller's RectF itself, so later edits to that object change the clip.
	 */
	private RectF rectFrameClip = new RectF();

	public void setFrameClipRect(RectF rectF) {
		this.rectFrameClip = rectF;
	}

	/**
	 * The previous bitmap is recycled before the new one is stored, so it must not be drawn
	 * anywhere else afterwards.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (mbitmap != null) {
			mbitmap.recycle();
			mbitmap = null;
			System.gc();
		}
		mbitmap = bitmap;
		invalidate();
	}

	/**
	 * GridBlockInfo arguments are appended. Any other object is inserted before the first sticker
	 * block, or before the last entry if none is a sticker. For example, with [A, B, C] and no
	 * stickers, it lands at index 2 to give [A, B, img, C]. With three existing layers, the new
	 * layer gets position 2.
	 */
	public void init(Object img) {
		if (img instanceof GridBlockInfo) {
			mImages.add(img);
		} else {
			Layer layer = new Layer();
			for (int i = 0; i < mImages.size(); i++) {
				if (((GridBlockInfo) mImages.get(i)).isSticker() || mImages.size() == i + 1) {

					mImages.add(i, i == 0 ? img : img);
					break;
				}
			}
			if (mImages.size() == 0) {
				mImages.add(img);
			}

			layer.setPosition(getLayers().size() == 0 ? 0 : getLayers().size() - 1);

			layer.setThumb(Bitmap.createScaledBitmap(((GridBlockInfo) img).getBitmap(), 50, 50, true));

			getLayers().add(layer);
		}
	}

	/**
	 * Appended at the end, so the object draws above earlier stickers and text and is hit first.
	 */
	public void initStickerOrText(Object img) {
		mStickersAndText.add(img);
	}

	/**
	 * With isSticker, the last entry is loaded at pos with scale 1, which requires a non-empty
	 * list. Otherwise the first ImageObject that is a sticker, or is the last entry, is found, and
	 * the entry before it is loaded. For example, [T, I1, I2(sticker)] stops at index 2 and loads
	 * I1.
	 */
	public void loadStickerOrText(Context c, boolean isSticker, int[] pos) {
		Resources res = c.getResources();
		int size = mStickersAndText.size();
		if (!isSticker) {
			for (int i = 0; i < mStickersAndText.size(); i++) {
				if (mStickersAndText.get(i) instanceof ImageObject) {
					if (((ImageObject) mStickersAndText.get(i)).isSticker() || mStickersAndText.size() == i + 1) {
						// At index 0 there is no earlier entry, so the matched entry itself is
						// loaded.
						Object prev = mStickersAndText.get(i == 0 ? i : i - 1);
						if (prev instanceof ImageObject) {
							((ImageObject) prev).load(res, pos[0], pos[1], 1);
						}
						break;
					}
				}
			}
		} else {
			if (mStickersAndText.get(size - 1) instanceof ImageObject) {
				((ImageObject) mStickersAndText.get(size - 1)).load(res, pos[0], pos[1], 1);
			}
		}
	}

	/**
	 * Same search as loadStickerOrText, but over TextObject entries, loading with rectF. The entry
	 * before the match is cast to TextObject, so it must be text.
	 */
	public void loadText(Context c, boolean isSticker, RectF rectF) {
		Resources res = c.getResources();
		int size = mStickersAndText.size();
		for (int i = 0; i < mStickersAndText.size(); i++) {
			if (mStickersAndText.get(i) instanceof com.dranevex.collagemaker.path.TextObject) {
				if (((com.dranevex.collagemaker.path.TextObject) mStickersAndText.get(i)).isSticker() || mStickersAndText.size() == i + 1) {
					((com.dranevex.collagemaker.path.TextObject) mStickersAndText.get(i == 0 ? i : i - 1)).load(getResources(), rectF);
					break;
				}
			}
		}
	}

	/**
	 * Loads at most one object and returns straight after it. The isSticker branch reads the last
	 * entry, so mImages must not be empty.
	 */
	public void loadImages(Context c, boolean isSticker) {
		Resources res = c.getResources();
		int size = mImages.size();
		if (!isSticker) {
			for (int i = 0; i < mImages.size(); i++) {
				if (mImages.get(i) instanceof GridBlockInfo) {
					if (((GridBlockInfo) mImages.get(i)).isSticker() || mImages.size() == i + 1) {
						((GridBlockInfo) mImages.get(i)).load(res);
						return;
					}
				} else {
					if (mImages.size() == i + 1) {
						((ImageObject) mImages.get(i == 0 ? i : i - 1)).load(res);
						return;
					}
				}
			}
		} else {
			if (mImages.get(size - 1) instanceof GridBlockInfo) {
				((GridBlockInfo) mImages.get(size - 1)).load(res);
			}
		}
	}

	/**
	 * Loads the last block scaled to cover its boundary. The scale fits the width unless the
	 * scaled height falls short, in which case it fits the height. For example, a 200x300 boundary
	 * and a 100x100 bitmap give sW=2 and sH=200<300, so sW=3, a 300x300 image covering the box.
	 */
	public void loadImages(Context c, float x, float y, RectF crop) {
		Resources res = c.getResources();
		int size = mImages.size();

		if (mImages.get(size - 1) instanceof GridBlockInfo) {
			RectF rectF = ((GridBlockInfo) mImages.get(size - 1)).getRectBoundry();
			float h = ((GridBlockInfo) mImages.get(size - 1)).getBitmap().getHeight();
			float w = ((GridBlockInfo) mImages.get(size - 1)).getBitmap().getWidth();
			float sW = rectF.width() / w;
			float sH = h * sW;
			if (sH < rectF.height()) {
				sW = rectF.height() / h;
			}
			((GridBlockInfo) mImages.get(size - 1)).load(res, x, y, sW);
		}
	}

	@Deprecated
	public int getStickersCount() {
		return mImages.size();
	}

	public int getLayersCount() {
		return mLayers.size();
	}

	private ClickListener mListener;

	/**
	 * Takes this class's ClickListener, not View.OnLongClickListener. It must be set before any
	 * long click on an object or any double tap, because onLongClick and onDoubleTap call
	 * mListener directly.
	 */
	public void setOnLongClickListener(ClickListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Two saves, one for the clip and one for the scale, matched by the two restores at the
		// end.
		canvas.save();
		canvas.clipRect(rectFrameClip);
		Log.e("lp", "clip rect " + rectFrameClip.bottom);
		Log.e("lp", "view height " + canvas.getHeight());
		// The texture is drawn before the scale is applied, so scaleFactore does not scale it.
		drawTexture(canvas);
		canvas.save();
		canvas.scale(scaleFactore, scaleFactore, canvas.getWidth() / 2, canvas.getHeight() / 2);
		if (mbitmap != null) {
			// Integer division centres the bitmap. In a 1080-wide view, an 800-wide bitmap has its
			// left edge at 540-400=140.
			canvas.drawBitmap(mbitmap, getWidth() / 2 - mbitmap.getWidth() / 2, getHeight() / 2 - mbitmap.getHeight() / 2, null);
		}
		for (int i = 0, n = mImages.size(); i < n; ++i) {
			((GridBlockInfo) mImages.get(i)).draw(canvas);
		}
		for (int i = 0; i < mStickersAndText.size(); i++) {
			if (mStickersAndText.get(i) instanceof com.dranevex.collagemaker.path.TextObject) {
				((com.dranevex.collagemaker.path.TextObject) mStickersAndText.get(i)).draw(canvas);
			} else {
				((ImageObject) mStickersAndText.get(i)).draw(canvas);
			}
		}
		// Committed strokes draw under the in-progress stroke and above all blocks, stickers and
		// text.
		for (Drawing mDrawing : mListDrawing) {
			mDrawing.onDrawBrush(canvas);
		}
		if (mDrawing != null)
			mDrawing.onDrawBrush(canvas);
		if (mShowDebugInfo)
			printOnScreen(canvas);
		canvas.restore();
		canvas.restore();
	}

	/**
	 * Its bounds come from setDrawableTextureBounds; it does nothing until setTexture is called.
	 */
	private void drawTexture(Canvas canvas) {

		if (drawableTexture != null) {
			drawableTexture.draw(canvas);
		}
	}

	public void trackballClicked() {
		// (mUIMode+1)%3 maps 1 to 2, 2 to 0 and 0 to 1.
		mUIMode = (mUIMode + 1) % 3;
		invalidate();
	}

	private void printOnScreen(Canvas canvas) {
		if (!currTouchPoint.isDown())
			return; // not touching

		mPaint.setColor(0xff00ff00);
		mPaint.setStrokeWidth(1);
		mPaint.setStyle(Style.STROKE);
		mPaint.setAntiAlias(true);

		// draw circles around the points
		final float[] xs = currTouchPoint.getXs();
		final float[] ys = currTouchPoint.getYs();
		final float[] pressures = currTouchPoint.getPressures();
		// At most two pointers are marked. The radius is 40 times pressure, so a pressure of 0.5
		// gives a 20px circle, and two points are joined by a line.
		final int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
		for (int i = 0; i < numPoints; i++) {
			final float pressure = pressures[i];
			final float radius = 20 * 2 * pressure;
			canvas.drawCircle(xs[i], ys[i], radius, mPaint);
		}
		if (numPoints == 2) {
			mPaint.setStrokeWidth(2);
			canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Freehand mode consumes every event and returns true, so selection, resize and multitouch
		// handling never run while it is on.
		if (isFreHandDrawMode == true) {
			// getAction is not masked, so pointer events carrying an index, such as a second
			// finger going down, match no case.
			switch (event.getAction()) {
			// A fresh brush of the stored type is built for each gesture. An unknown mBrushType
			// leaves mDrawing null, so the moves and the release that follow are ignored.
			case MotionEvent.ACTION_DOWN:
				if (mBrushType == BrushPreset.ID_THICK_BRUSH) {
					mDrawing = new ThickBrushGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_SLICED_BRUSH) {
					mDrawing = new SlicedGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_TRIANGLE_RANDOM) {
					mDrawing = new TrianglePathEffectGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_MULTIPLE_STROKE_BRUSH) {
					mDrawing = new MultipleStrokeGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_STAR) {
					// Star and heart brushes receive the view size at the moment the stroke
					// starts.
					mDrawing = new StarEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_HEART) {
					mDrawing = new HeartEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_CIRCLE) {
					mDrawing = new GenericCircleEffectClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setRadius(radius);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_BASIC_1) {
					mDrawing = new Basic1View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_BASIC_2) {
					mDrawing = new Basic2View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_BASIC_3) {
					mDrawing = new Basic3View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_BASIC_4) {
					mDrawing = new Basic4View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_BASIC_5) {
					mDrawing = new Basic5View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_RAINBOW) {
					mDrawing = new RainbowView();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_GRADIENT) {
					mDrawing = new GradientBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_NEON) {
					mDrawing = new NeonBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_DASH) {
					mDrawing = new DashBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_TRIANGLE) {
					mDrawing = new TriangleBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);

				} else if (mBrushType == BrushPreset.ID_SPECIAL_2) {
					mDrawing = new Special_Brush_2(mContext);
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.setBrushCap(Paint.Cap.ROUND);
					mDrawing.onTouch(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDrawing != null)
					mDrawing.onTouch(event);
				break;
			case MotionEvent.ACTION_UP:
				// The stroke is committed before its final onTouch. Clearing undonePaths means a
				// new stroke discards anything that could have been redone.
				if (mDrawing != null) {
					mListDrawing.add(mDrawing);
					undonePaths.clear();
					mDrawing.onTouch(event);
					mDrawing = null;
				}
				break;
			}
			invalidate();
			return true;
		}
		// Runs before the isResizeMode check, so selection and resize mode are settled for this
		// event first.
		handleCommonTouch(event);
		if (isResizeMode)
			return handleResize(event);
		return (multiTouchController.onTouchEvent(event));
	}

	/**
	 * On ACTION_DOWN, a miss on every handle deactivates all blocks and leaves resize mode. The
	 * onLongClick(null, null) call does nothing because onLongClick ignores a null object.
	 */
	private void handleCommonTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			selectedControlPoint = getTouchPoint(event);
			if (selectedControlPoint == null) {
				deActivateAllItems();
				onLongClick(null, null);
				isResizeMode = false;
			} else {
				// Hitting a handle of the selected block sends this gesture to handleResize,
				// because onTouchEvent checks isResizeMode only after this method runs.
				isResizeMode = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// draggingObject is set by setPositionAndScale while a block is dragged. Releasing
			// over another block swaps their bitmaps.
			if (draggingObject != null) {
				detectExchangeBlock(draggingObject, (int) event.getX(), (int) event.getY());
				draggingObject = null;
			}
		}
	}

	/**
	 * Handles are tested in order 1 to 4, so where they overlap the lower-numbered one wins. With
	 * no selected block there is never a hit.
	 */
	private ControlPoint getTouchPoint(MotionEvent event) {
		if (selectedBlock != null) {
			if (selectedBlock.controlPoint1.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint1;
			} else if (selectedBlock.controlPoint2.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint2;
			} else if (selectedBlock.controlPoint3.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint3;
			} else if (selectedBlock.controlPoint4.isTouch(event.getX(), event.getY())) {
				return selectedBlock.controlPoint4;
			} else
				return null;
		} else {
			return null;
		}
	}

	/**
	 * Returns true for every action so the whole gesture stays with this view.
	 */
	private boolean handleResize(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The control point moves by the truncated delta, then the block is rebuilt. If the result
			// is rejected, the same delta is applied in reverse, so a rejected move leaves the
			// block where it was.
			selectedControlPoint.offsetControlPoint((int) event.getX() - lastX, (int) event.getY() - lastY);
			selectedBlock.updateBlock();
			if (isResizeInvalid(selectedBlock)) {
				selectedControlPoint.offsetControlPoint(-((int) event.getX() - lastX), -((int) event.getY() - lastY));
				selectedBlock.updateBlock();
			}
			// lastX and lastY are truncated to int while event coordinates are float. Deltas are
			// taken between truncated values, so a move from 10.0 to 10.7 gives a delta of 0 and
			// stores 10.
			lastX = (int) event.getX();
			lastY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			break;

		}
		invalidate();
		return true;
	}

	/**
	 * Rejects the block if it overlaps any other block or is smaller than the minimum size. The
	 * size checks sit inside the loop, so an empty mImages accepts any size. RectF.intersects is
	 * strict: with A.right=100 and B.left=100, 100<100 is false, so shared edges are allowed.
	 */
	private boolean isResizeInvalid(GridBlockInfo selectedBlock2) {
		for (Object object : mImages) {
			if ((selectedBlock2 != (GridBlockInfo) object && RectF.intersects(((GridBlockInfo) object).rectBoundry, selectedBlock2.rectBoundry)) || selectedBlock2.rectBoundry.width() < minimumWidth) {
				return true;
			} else if (selectedBlock2.rectBoundry.height() < minimumHeight) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object getDraggableObjectAtPoint(PointInfo touchPoint) {
		final float x = touchPoint.getX();
		final float y = touchPoint.getY();
		Object obj = null;
		// check sticker or text first
		for (int i = mStickersAndText.size() - 1; i >= 0; i--) {
			obj = mStickersAndText.get(i);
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

		// then check gridblock
		for (int i = mImages.size() - 1; i >= 0; i--) {
			obj = mImages.get(i);
			if (obj instanceof GridBlockInfo) {
				if (((GridBlockInfo) obj).isTouch(x, y)) {
					return obj;
				}
			}
		}

		return null;
	}

	@Override
	public void selectObject(Object img, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		Log.e("lp", "selecte object");
		invalidate();
	}

	@Override
	public void getPositionAndScale(Object img, PositionAndScale objPosAndScaleOut) {
		if (img instanceof TextObject) {
			TextObject entity = (TextObject) img;
			float x = entity.getCenterX();
			float y = entity.getCenterY();
			boolean updateScaleXY = false;
			boolean updateScale = false;
			float scale = (entity.getScaleX() + entity.getScaleY()) / 2;
			float scaleX = entity.getScaleX();
			float scaleY = entity.getScaleY();
			boolean updateAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			updateScaleXY = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			updateScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			objPosAndScaleOut.set(x, y, updateScaleXY, scale, updateScale, scaleX, scaleY, updateAngle, entity.getAngle());
		} else if (img instanceof ImageObject) {
			ImageObject entity = (ImageObject) img;
			float x = entity.getCenterX();
			float y = entity.getCenterY();
			boolean updateScaleXY = false;
			boolean updateScale = false;
			float scale = (entity.getScaleX() + entity.getScaleY()) / 2;
			float scaleX = entity.getScaleX();
			float scaleY = entity.getScaleY();
			boolean updateAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			updateScaleXY = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			updateScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			objPosAndScaleOut.set(x, y, updateScaleXY, scale, updateScale, scaleX, scaleY, updateAngle, entity.getAngle());
		} else if (img instanceof GridBlockInfo) {
			GridBlockInfo entity = (GridBlockInfo) img;
			float x = entity.getCenterX();
			float y = entity.getCenterY();
			boolean updateScaleXY = false;
			boolean updateScale = false;
			float scale = (entity.getScaleX() + entity.getScaleY()) / 2;
			float scaleX = entity.getScaleX();
			float scaleY = entity.getScaleY();
			boolean updateAngle = (mUIMode & UI_MODE_ROTATE) != 0;
			updateScaleXY = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
			updateScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
			objPosAndScaleOut.set(x, y, updateScaleXY, scale, updateScale, scaleX, scaleY, updateAngle, entity.getAngle());
		}
	}

	/**
	 * Block being dragged in the current gesture; cleared on ACTION_UP in handleCommonTouch.
	 */
	private GridBlockInfo draggingObject;

	@Override
	public boolean setPositionAndScale(Object img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
		currTouchPoint.set(touchPoint);
		boolean ok = false;
		if (img instanceof GridBlockInfo) {
			draggingObject = (GridBlockInfo) img;
			ok = draggingObject.setPos(newImgPosAndScale);
		} else if (img instanceof ImageObject) {
			ok = ((ImageObject) img).setPos(newImgPosAndScale);
		} else if (img instanceof TextObject) {
			ok = ((TextObject) img).setPos(newImgPosAndScale);
		}

		invalidate();
		return ok;
	}

	@Override
	public void onLongClick(Object img, PointInfo touchPoint) {
		if (img != null) {
			if (img instanceof GridBlockInfo) {
				selectedBlock = (GridBlockInfo) img;
				mListener.onClickListener(img, touchPoint);
			} else {
				selectedBlock = null;
				mListener.onDoubletapListener(img, touchPoint);
			}
		}
	}

	/**
	 * onClickListener is called for a long click on a grid block. onDoubletapListener is called
	 * for a long click on anything else and for every double tap.
	 */
	public interface ClickListener {
		/**
		 * callback when item on sticker input view is clicked
		 * 
		 * @param currentObject
		 *            current item
		 * @param touchPoint
		 *            point touching
		 */
		void onClickListener(Object currentObject, PointInfo touchPoint);

		void onDoubletapListener(Object currentObject, PointInfo touchPoint);
	}

	/**
	 * Moves the block to index p2, then renumbers the first getLayers().size() entries of both
	 * lists so block i and layer i both hold position i. mImages must be at least as long as
	 * mLayers. For example, [A,B,C] with A moved to 2 gives [B,C,A] at positions 0, 1 and 2.
	 */
	public void rearrange(int p1, int p2, GridBlockInfo currentObject) {
		mImages.remove(currentObject);
		mImages.add(p2, currentObject);
		for (int i = 0; i < getLayers().size(); i++) {
			((GridBlockInfo) mImages.get(i)).setPosition(i);
			((Layer) getLayers().get(i)).setPosition(i);
		}
		invalidate();
	}

	/**
	 * Removes the block and the first layer sharing its position. The remaining positions are not
	 * renumbered, so gaps stay until rearrange runs.
	 */
	public void delete(GridBlockInfo currentObject) {
		Log.e("View", "******delete********");
		mImages.remove(currentObject);
		Log.e("View", "removed from stickers also!");
		for (int i = 0; i < getLayers().size(); i++) {
			// The layer whose position matches the block's position is removed at its list index.
			if (getLayers().get(i).getPosition() == currentObject.getPosition()) {
				getLayers().remove(i);
				Log.e("View", "removed from layers also!");
				break;
			}
		}
		invalidate();
	}

	/**
	 * Overload resolution picks delete(GridBlockInfo) whenever the argument's static type is
	 * GridBlockInfo; this overload touches only stickers and text.
	 */
	public void delete(Object currentObject) {
		mStickersAndText.remove(currentObject);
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

	public void setLayers(ArrayList<Layer> layers) {
		this.mLayers = layers;
	}

	/**
	 * Recycles the block's bitmap before removing it. It does not change layers or redraw.
	 */
	public void removeImageObject(Object object) {
		((GridBlockInfo) object).recycleBitmap();
		mImages.remove(object);

	}

	/**
	 * Renders the whole view, background included, into an ARGB bitmap, then crops the area where
	 * mbitmap is centred. mbitmap must be non-null and fit inside the view. For example, in a
	 * 1080x1920 view an 800x600 bitmap is cut from (140, 660).
	 */
	public Bitmap getSavedBitmap() {
		Bitmap bmBackground = Bitmap.createBitmap(getWidth(), getHeight(), Config.ARGB_8888);

		Canvas canvas = new Canvas(bmBackground);

		draw(canvas);

		bmBackground = Bitmap.createBitmap(bmBackground, getWidth() / 2 - mbitmap.getWidth() / 2, getHeight() / 2 - mbitmap.getHeight() / 2, mbitmap.getWidth(),
				mbitmap.getHeight());

		return bmBackground;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Recycles every block bitmap and the background bitmap and empties mImages, so they
		// cannot be drawn after the view is reattached.
		super.onDetachedFromWindow();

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

	@Override
	public void onDoubleTap(Object object, PointInfo touchPoint) {
		if (object instanceof GridBlockInfo) {
			selectedBlock = (GridBlockInfo) object;
		} else {
			selectedBlock = null;
		}
		mListener.onDoubletapListener(object, touchPoint);
	}

	/**
	 * Only grid blocks are deactivated; stickers and text keep their state.
	 */
	public void deActivateAllItems() {
		for (Object object : mImages) {
			((GridBlockInfo) object).setActive(false);
		}
	}

	public boolean isSaveClicked;

	public void setFreHandDrawMode(boolean b) {
		isFreHandDrawMode = b;
	}

	/**
	 * Tiles the bitmap on both axes. Bounds use the view size and scaleFactore at this call, so
	 * calling before layout gives empty bounds.
	 */
	public void setTexture(Bitmap bmp) {
		drawableTexture = new BitmapDrawable(getResources(), bmp);
		drawableTexture.setTileModeXY(TileMode.REPEAT, TileMode.REPEAT);
		setDrawableTextureBounds();
	}

	private void setDrawableTextureBounds() {
		if (drawableTexture != null) {
			RectF rect = new RectF(0, 0, getWidth(), getHeight());
			Matrix matrix = new Matrix();
			// Scaling by the inverse factor about the centre shrinks or grows the bounds. In a
			// 1000x1000 view with factor 2, the bounds become (250,250,750,750).
			matrix.postScale(1 / scaleFactore, 1 / scaleFactore, rect.centerX(), rect.centerY());
			matrix.mapRect(rect);
			drawableTexture.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
		}
	}

	public void setScaleFactor(float scale) {
		// Takes effect on the next draw. Texture bounds keep the factor used by the last
		// setTexture call.
		scaleFactore = scale;
	}

	/**
	 * View-wide padding last applied. setBlockPadding adds only the change, so each block keeps
	 * its own offset. Going from 5 to 10 adds 5, turning a block's 8 into 13.
	 */
	private int padding;

	public void setBlockPadding(int pad) {
		int diff = pad - padding;
		Log.e("pad", diff + " " + pad + " " + padding);
		for (int i = 0; i < mImages.size(); i++) {
			if (mImages.get(i) instanceof GridBlockInfo) {
				((GridBlockInfo) mImages.get(i)).setPadding(((GridBlockInfo) mImages.get(i)).getPadding() + diff);
			}
		}
		padding = pad;
	}

	public int getBlockPadding() {
		return padding;
	}

	/**
	 * Resets only the baseline, not the blocks, so the next setBlockPadding adds its full value to
	 * each block's current padding.
	 */
	public void resetPadding() {
		padding = 0;
	}

	private int cornerAngle;

	public void setCornerAngle(int cornerAngle) {
		// Same delta scheme as padding: each block's angle moves by the change, keeping per-block
		// differences.
		int diffAngle = cornerAngle - this.cornerAngle;

		for (int i = 0; i < mImages.size(); i++) {
			if (mImages.get(i) instanceof GridBlockInfo) {
				((GridBlockInfo) mImages.get(i)).setCornerAngle(((GridBlockInfo) mImages.get(i)).getCornerAngle() + diffAngle);
			}
		}
		this.cornerAngle = cornerAngle;
	}

	public int getCornerAngle() {
		return cornerAngle;
	}

	/**
	 * Shared by drawPaint and each new stroke; setDrawingObject overwrites it.
	 */
	private int strokeWidth = 10;
	private int drawColor = Color.WHITE;
	public Paint drawPaint;

	public void setBrushSize(int size) {
		strokeWidth = size;
		drawPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	/**
	 * Changes drawPaint only. New strokes take their colour from the color field, which only
	 * setDrawingObject sets.
	 */
	public void setDrawColor(int color) {
		drawColor = color;
		drawPaint.setColor(drawColor);
		invalidate();
	}

	/**
	 * Redo stack; each committed stroke clears it.
	 */
	private ArrayList<com.dranevex.drawlib.genericbrushstyles.Drawing> undonePaths = new ArrayList<com.dranevex.drawlib.genericbrushstyles.Drawing>();

	public void onClickUndo() {
		// Does nothing when there is no stroke to undo; the removed stroke can come back through
		// onClickRedo.
		if (mListDrawing.size() > 0) {
			undonePaths.add(mListDrawing.remove(mListDrawing.size() - 1));
			invalidate();
		}
	}

	public void onClickRedo() {
		if (undonePaths.size() > 0) {
			mListDrawing.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}

	private void initDrawingPaint() {
		drawPaint = new Paint();
		drawPaint.setStrokeWidth(strokeWidth);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setColor(drawColor);
	}

	public void removeAllGridBlocks() {
		// Replaces the list instead of clearing it, so a list obtained earlier from getImages
		// still holds the old blocks. Bitmaps are not recycled and layers are unchanged.
		mImages = new ArrayList<Object>();
	}

	public void detectExchangeBlock(GridBlockInfo draggingObject2, int x, int y) {
		// Scans in index order and swaps with the first other block whose boundary contains the
		// truncated drop point.
		for (int i = 0; i < mImages.size(); i++) {
			if (draggingObject2 != mImages.get(i) && ((GridBlockInfo) mImages.get(i)).getRectBoundry().contains(x, y)) {
				exchangeBlockImage(draggingObject2, (GridBlockInfo) mImages.get(i));
				break;
			}
		}
	}

	public void exchangeBlockImage(GridBlockInfo blockInfo1, GridBlockInfo blockInfo2) {
		// After the swap, each block reloads so its new bitmap covers its own boundary.
		Bitmap temp = blockInfo1.getBitmap();
		blockInfo1.setBitmap(blockInfo2.getBitmap());
		loadGridBlockInfo(getResources(), blockInfo1);
		blockInfo2.setBitmap(temp);
		loadGridBlockInfo(getResources(), blockInfo2);
		invalidate();
	}

	/**
	 * Cover fit centred on the boundary. A 300x200 boundary and a 600x200 bitmap give sW=0.5 and
	 * sH=100<200, so sW=1.0, and the 600x200 image covers the box.
	 */
	private void loadGridBlockInfo(Resources res, GridBlockInfo info) {
		float centerX, centerY;
		RectF rectF = info.getRectBoundry();
		float h = info.getBitmap().getHeight();
		float w = info.getBitmap().getWidth();
		float sW = rectF.width() / w;
		float sH = h * sW;
		if (sH < rectF.height()) {
			sW = rectF.height() / h;
		}
		centerX = rectF.centerX();
		centerY = rectF.centerY();
		// firstLoad is set before load runs, so each reload is treated as a first load.
		info.firstLoad = true;
		info.load(res, centerX, centerY, sW);
	}

	public void setDrawingObject(Object drawing) {
		// The argument must be a Drawing. It serves only as a template: its settings are copied,
		// then mDrawing is cleared so it is neither drawn nor touched, and each later gesture
		// builds a fresh brush of the copied type.
		mDrawing = (Drawing) drawing;
		color = mDrawing.getColor();
		strokeWidth = mDrawing.getStrokeWidth();
		radius = mDrawing.getRadius();
		alpha = mDrawing.getAlpha();
		mBrushType = mDrawing.getBrushType();
		mDrawing = null;
	}

}
