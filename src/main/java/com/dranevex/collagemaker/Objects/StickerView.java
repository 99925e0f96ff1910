/*
 * Composes a collage in layers and routes touch either to freehand brushes or to moving the
 * collage items. Each draw paints the background texture, the plain Image items, the main bitmap
 * with its texture and frame overlays, the layout's add buttons, the TextObject and ImageObject
 * items, and finally the brush strokes. Outside freehand mode, a touch first tests the add buttons
 * and otherwise goes to a CustomTouch controller, which calls back into this view to find, select,
 * read and move items. addButtons must be called before the first draw that has a main bitmap,
 * because the buttons are built only once, during that draw.
 */
package com.dranevex.collagemaker.Objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.example.utils.ConvertUtil;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.bean.CustomTouch;
import com.dranevex.collagemaker.util.ImageObject;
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
import java.util.List;

// A view that displays one or more images.
// The images can be repositioned, scaled, and rotated by dragging with one
// or two fingers.
@SuppressLint("NewApi")
public class StickerView extends View implements CustomTouch.CommonListener {

	/**
	 * Called with the layout and the 1-based button number when an add button is hit. Both
	 * setOnButtonClickListener and setOnLongClickListener write this field, so the later call
	 * replaces the earlier listener.
	 */
	private ClickListener mCLickListener;
	/**
	 * radius, alpha and mBrushType are copied from a template by setDrawingObject and applied to
	 * each brush created at ACTION_DOWN.
	 */
	private float radius;
	private int alpha;
	private int mBrushType;
	Context mContext;

	/**
	 * Holds Image, ImageObject and TextObject items. Later entries are drawn over earlier ones
	 * within their layer and are hit-tested first.
	 */
	private ArrayList<Object> mImages = new ArrayList<Object>();
	private int layout;
	private Bitmap bg_btn;
	private Point point;
	/**
	 * Receives this view as its listener, and gets every event that arrives outside freehand mode
	 * and misses an add button.
	 */
	private CustomTouch multiTouchController = new CustomTouch(this);
	/**
	 * The latest touch point reported by the controller, which printOnScreen reads.
	 */
	private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
	private boolean mShowDebugInfo = true;
	/**
	 * Bit flags. With the default value 1, (1 & 2) == 0 selects uniform scaling and (1 & 1) != 0
	 * enables rotation.
	 */
	private static final int UI_MODE_ROTATE = 1;
	private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
	private int mUIMode = UI_MODE_ROTATE;
	private Paint mPaint = new Paint();
	private Bitmap textureBitmap, mbitmap;
	/**
	 * Letterbox margins, recomputed on every draw. Within this class, only left and top are read:
	 * in onDraw to place the rect, and in mapPoints.
	 */
	public RectF gapRect = new RectF();
	/**
	 * Holds one button per layout cell, where buttonNo is the index plus one. A button whose done
	 * flag is set is neither drawn nor hit-tested.
	 */
	public ArrayList<AddButton> mAddButtons = new ArrayList<AddButton>();
	/**
	 * Set once the buttons are built, so that later draws do not append duplicates.
	 */
	private boolean isButtonSet = false;
	private int color;
	private TapListener mListener;

	public interface TapListener {
		void onDoubleTapListener(Object img, CustomTouch.PointInfo mCurrTouchPoint);
	}

	/**
	 * Overlay drawn over the main bitmap in the same fitted rect.
	 */
	private Bitmap mFrameBitmap;

	public StickerView(Context context) {
		this(context, null);
		mContext = context;
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public StickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Field initializers run before this body, so drawPaint already gets strokeWidth 10 and
	 * drawColor here. undonePaths must be created before any undo or ACTION_UP uses it.
	 */
	public StickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		drawPaint = new Paint();
		drawPaint.setStrokeWidth(strokeWidth);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setColor(drawColor);
		path = new Path();
		undonePaths = new ArrayList<Drawing>();
		if (Build.VERSION.SDK_INT >= 11)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Appends an item without loading it. loadImages then loads the last item appended.
	 */
	public void init(Object img) {
		mImages.add(img);
	}

	/**
	 * Loads only the last item, so the list must not be empty. When rt is null, only an Image is
	 * loaded. Otherwise, any item that is not an Image is cast to TextObject.
	 */
	public void loadImages(Context context, RectF rt) {
		Resources res = context.getResources();
		int n = mImages.size();
		if (rt == null) {
			if (mImages.get(n - 1) instanceof Image) {
				((Image) (mImages.get(n - 1))).load(res);
			}
		} else {
			if (mImages.get(n - 1) instanceof Image) {
				((Image) (mImages.get(n - 1))).load(res, rt);
			} else {
				((TextObject) (mImages.get(n - 1))).load(res, rt);
			}
		}
	}

	/**
	 * When isSticker is false, it scans for the first item that is a sticker, or else the last
	 * item, and loads the ImageObject just before it. For example, [A, B, S] with S a sticker
	 * loads B, and a single-item list loads item 0. When isSticker is true, it loads the last
	 * item, but only if it is an ImageObject.
	 */
	public void loadImages(Context context, boolean isSticker, int[] value) {
		Resources res = context.getResources();
		int n = mImages.size();
		if (!isSticker) {
			for (int i = 0; i < mImages.size(); i++) {
				if (mImages.get(i) instanceof ImageObject) {
					if (((ImageObject) (mImages.get(i))).isSticker()
							|| mImages.size() == i + 1) {
						((ImageObject) (mImages.get(i == 0 ? i : i - 1))).load(
								res, value);
						return;
					}
				} else {
					if ((mImages.get(i) instanceof TextObject && ((TextObject) (mImages.get(i))).isSticker())
							|| mImages.size() == i + 1) {
						((ImageObject) (mImages.get(i == 0 ? i : i - 1))).load(
								res, value);
						return;
					}
				}
			}
		} else {
			if (mImages.get(n - 1) instanceof ImageObject) {
				((ImageObject) (mImages.get(n - 1))).load(res, value);
			}
		}
	}

	public void setOnTapListener(TapListener l) {
		mListener = l;
	}

	/**
	 * Any item that is not an Image is cast to TextObject.
	 */
	public void unloadImages() {
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			if (mImages.get(i) instanceof Image) {
				((Image) (mImages.get(i))).unload();
			} else {
				((TextObject) (mImages.get(i))).unload();
			}
		}
	}

	/**
	 * Drops the last item from the list and does not unload it or redraw.
	 */
	public void unloadImage() {
		int n = mImages.size();
		if (n > 0) {
			mImages.remove(n - 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ConvertUtil.dpToPx(getContext(), 120);
		ConvertUtil.dpToPx(getContext(), 56);
		// tempheight is the view height plus 24dp, and it serves as the box that the bitmaps are
		// fitted into.
		float statusbarHeight = ConvertUtil.dpToPx(getContext(), 24);
		ConvertUtil.dpToPx(getContext(), 40);
		float tempheight = getHeight() + statusbarHeight;
		// Without a main bitmap, the texture is fitted to the width and is height-limited if it is
		// too tall. For example, in a 1080-wide view with tempheight 1900, a 1000x2000 texture
		// (ratio 0.5) would be 2160 tall, so it becomes 950x1900 with a left margin of 65.
		if (mbitmap == null && textureBitmap != null) {
			float wi1 = textureBitmap.getWidth();
			float hei1 = textureBitmap.getHeight();
			float ratio1 = wi1 * 1.0f / hei1 * 1.0f;
			float newheight1 = getWidth() * 1.0f / ratio1;
			float newWidth1 = getWidth();
			gapRect.top = (tempheight - newheight1) / 2.0f;
			gapRect.bottom = (getHeight() - newheight1) / 2.0f;
			gapRect.bottom = (tempheight - newheight1) / 2.0f;
			gapRect.left = 0f;
			gapRect.right = 0f;
			if (newheight1 > 1.0f * tempheight) {
				newheight1 = tempheight;
				newWidth1 = 1.0f * tempheight * ratio1;
				gapRect.left = (getWidth() - newWidth1) / 2.0f;
				gapRect.right = (getWidth() - newWidth1) / 2.0f;
				gapRect.top = 0f;
				gapRect.bottom = 0f;
			}
			Rect rect = new Rect((int) gapRect.left, (int) gapRect.top,
					(int) (gapRect.left + newWidth1),
					(int) (gapRect.top + newheight1));
			canvas.drawBitmap(textureBitmap, null, rect, null);
		}
		// Plain Image items sit beneath the main bitmap. A failure in one item is logged and
		// skipped, so the others still draw.
		int n = mImages.size();
		for (int i = 0; i < n; i++) {
			try {
				if (mImages.get(i) instanceof Image) {
					((Image) (mImages.get(i))).draw(canvas);
				}
			} catch (Exception e) {
				Log.v("KM", "Error drawing");
			}
		}
		// Fits the main bitmap with the same width-first, height-limited rule, overwriting
		// gapRect. mapPoints then uses the result.
		if (mbitmap != null) {
			float wi = mbitmap.getWidth();
			float hei = mbitmap.getHeight();
			float ratio = wi * 1.0f / hei * 1.0f;
			float newheight = getWidth() * 1.0f / ratio;
			float newWidth = getWidth();

			gapRect.top = (tempheight - newheight) / 2.0f;
			gapRect.bottom = (tempheight - newheight) / 2.0f;
			gapRect.left = 0f;
			gapRect.right = 0f;
			if (newheight > 1.0f * tempheight) {
				newheight = tempheight;
				newWidth = 1.0f * tempheight * ratio;
				gapRect.left = (getWidth() - newWidth) / 2.0f;
				gapRect.right = (getWidth() - newWidth) / 2.0f;
				gapRect.top = 0f;
				gapRect.bottom = 0f;
				Log.e("View", tempheight + " height : newHeight" + newheight);
			}
			Rect rect = new Rect((int) gapRect.left, (int) gapRect.top,
					(int) (gapRect.left + newWidth),
					(int) (gapRect.top + newheight));

			// With no save or restore, this clip stays in force for the rest of onDraw. Buttons,
			// items and strokes drawn after it appear only inside the bitmap rect.
			canvas.clipRect(rect);
			canvas.drawBitmap(mbitmap, null, rect, null);

			// The texture and frame are stretched onto the same rect over the bitmap, with the
			// texture first and the frame on top.
			if (textureBitmap != null) {
				canvas.drawBitmap(textureBitmap, null, rect, null);
			}

			if (mFrameBitmap != null) {
				canvas.drawBitmap(mFrameBitmap, null, rect, null);
			}

			// Create the add buttons once, placed at the layout's cell centers
			if (!isSaveClicked && !isButtonSet) {
				float[][] points = Constant.getArrayForLayout(layout);
				for (int i = 0; i < points.length; i++) {
					float pointX = points[i][0];
					float pointY = points[i][1];

					// This relies on gapRect having just been computed for mbitmap above, in the box
					// of the view's width and tempheight, which the cells are mapped into too.
					PointF pointF = mapPoints(new Point(getWidth(), (int) tempheight), pointX, pointY);
					// buttonNo is 1-based for the click listener. removeButton and addButton take
					// the 0-based list index, which is buttonNo minus 1.
					AddButton ab = new AddButton(bg_btn, pointF.x, pointF.y);
					ab.buttonNo = i + 1;
					ab.totalButton = points.length;
					mAddButtons.add(ab);
				}

				isButtonSet = true;
			}
		}

		// Buttons are hidden while isSaveClicked is set, and buttons marked done are skipped.
		if (!isSaveClicked) {
			for (int j = 0; j < mAddButtons.size(); j++) {
				if (!mAddButtons.get(j).done)
					mAddButtons.get(j).draw(canvas);
			}
		}

		// Text and ImageObject items draw above the bitmap, the overlays and the buttons.
		for (int i = 0; i < n; i++) {
			if (mImages.get(i) instanceof TextObject) {
				((TextObject) (mImages.get(i))).draw(canvas);
			} else if (mImages.get(i) instanceof ImageObject) {
				((ImageObject) (mImages.get(i))).draw(canvas);
			}

		}

		// Committed strokes come first, then the stroke in progress, then the Path built by
		// onTouchMove.
		for (Drawing drawing : mListDrawing) {
			drawing.onDrawBrush(canvas);
		}
		if (mDrawing != null) {
			mDrawing.onDrawBrush(canvas);
		}

		canvas.drawPath(path, drawPaint);

		if (mShowDebugInfo)
			printOnScreen(canvas);
	}

	/**
	 * Draws a green circle of radius pressure × 40 at each of up to two points, for example 20px
	 * at pressure 0.5, and joins two points with a line.
	 */
	private void printOnScreen(Canvas canvas) {
		if (currTouchPoint.isDown()) { // Display information about touch
			// points
			mPaint.setColor(0xff00ff00);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();
			int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
			for (int i = 0; i < numPoints; i++) {
				canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0f * 2.0f,
						mPaint);
			}
			if (numPoints == 2) {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean mFlag = true;
		// In freehand mode, every event feeds the brush stroke, and the collage items never move.
		if (isFreHandDrawMode) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Each DOWN builds a new brush of the current type from the copied settings. An
				// unmatched type creates no brush, so the following MOVE and UP events do nothing
				// after a completed stroke.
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
					// The star and heart brushes are given the view size.
					mDrawing = new StarEffectGenericClass(getWidth(),
							getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_HEART) {
					mDrawing = new HeartEffectGenericClass(getWidth(),
							getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				} else if (mBrushType == BrushPreset.ID_CIRCLE) {
					mDrawing = new GenericCircleEffectClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					// Only the circle brush takes the radius. Only the gradient, neon, dash,
					// triangle and special brushes take alpha.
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
				if (mDrawing != null) {
					mDrawing.onTouch(event);
				}
				break;
			// Committing the stroke clears the redo stack, so undone strokes cannot return after
			// new drawing. The final onTouch reaches the same object that is already in the list.
			case MotionEvent.ACTION_UP:
				if (mDrawing != null) {
					mListDrawing.add(mDrawing);
					undonePaths.clear();
					mDrawing.onTouch(event);
					mDrawing = null;
				}

				break;

			default:
				break;
			}
			invalidate();
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Add-button hits are tested in view coordinates, where the buttons are, and a hit
				// consumes the event before the multitouch controller sees it. A click listener
				// must already be set, because a hit calls it unconditionally.
				float x = event.getX();
				float y = event.getY();
				for (int i = 0; i < mAddButtons.size(); i++) {
					AddButton btn = mAddButtons.get(i);
					if (btn != null) {
						boolean clicked = btn.containsPoint(x, y);
						if (clicked && !btn.done) {
							Log.e("View", "button 1 clicked");
							mCLickListener.onClickListener(layout, btn.buttonNo);
							return true;
						}
					}
				}
			}
			// The result tells the framework whether the controller consumed the event.
			mFlag = multiTouchController.onTouchEvent(event);
		}
		return mFlag;
	}

	private void onTouchUp(MotionEvent ev) {
	}

	private void onTouchMove(MotionEvent ev) {
		// Smooths the stroke by curving toward the midpoint, using the previous point as the
		// control. Moving from (0,0) to (10,20) adds a curve ending at (5,10).
		path.quadTo(mOldX, mOldY, (ev.getX() + mOldX) / 2,
				(ev.getY() + mOldY) / 2);
		mOldX = ev.getX();
		mOldY = ev.getY();
	}

	private void onTouchDown(MotionEvent ev) {
		// Starts a new path, which discards the earlier one.
		path.reset();
		path.moveTo(ev.getX(), ev.getY());
		mOldX = ev.getX();
		mOldY = ev.getY();
	}

	private float mOldX, mOldY;

	/**
	 * Receives the layout id passed to addButtons and the 1-based button number.
	 */
	public interface ClickListener {
		public void onClickListener(int layout, int buttonNo);
	}

	public void setOnButtonClickListener(ClickListener listener) {
		this.mCLickListener = listener;
	}

	// Gets the object (if any) whose image contain point (x,y)
	// Called by CustomTouch
	@Override
	public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {
		// Searches in two passes, each from the end of the list: first TextObject and ImageObject
		// items, then Image items. This matches the draw layers, so the topmost visible item wins.
		// It returns null when nothing contains the point.
		float x = touchPoint.getX();
		float y = touchPoint.getY();
		int n = mImages.size();
		Object obj;
		for (int i = n - 1; i >= 0; i--) {
			obj = mImages.get(i);
			if (obj instanceof TextObject) {
				if (((TextObject) obj).containsPoint(x, y))
					return obj;
			} else if (obj instanceof ImageObject) {
				if (((ImageObject) obj).containsPoint(x, y))
					return obj;
			}
		}

		for (int i = n - 1; i >= 0; i--) {
			obj = mImages.get(i);
			if (obj instanceof Image) {
				if (((Image) obj).containsPoint(x, y))
					return obj;
			}
		}
		return null;
	}

	// Select an object (or null)
	// Called by CustomTouch when the user starts dragging an object around.
	@Override
	public void selectObject(Object img, CustomTouch.PointInfo touchPoint) {
		// Moving the item to the end of the list makes it draw last in its layer and be hit first.
		currTouchPoint.set(touchPoint);
		if (img != null) {
			mImages.remove(img);
			mImages.add(img);
		}
		invalidate();
	}

	public void setOnLongClickListener(ClickListener mListener) {
		this.mCLickListener = mListener;
	}

	// Get the current position and scale of the selected image. Called by
	// CustomTouch when the user is dragging an object around.
	@Override
	public void getPositionAndScale(Object img,
			Image.PositionAndScale objPosAndScaleOut) {
		// The uniform scale is the mean of the two axes, for example 1.0 and 2.0 give 1.5.
		// Anything that is not a TextObject or an ImageObject is cast to Image.
		if (img instanceof TextObject) {
			TextObject imgObj = (TextObject) img;
			objPosAndScaleOut
					.set(imgObj.getCenterX(),
							imgObj.getCenterY(),
							(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (
									imgObj.getScaleX() + imgObj
											.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, imgObj
											.getScaleX(), imgObj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
									imgObj.getAngle());
		} else if (img instanceof ImageObject) {
			ImageObject imgObj = (ImageObject) img;
			objPosAndScaleOut
					.set(imgObj.getCenterX(),
							imgObj.getCenterY(),
							(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (
									imgObj.getScaleX() + imgObj
											.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, imgObj
											.getScaleX(), imgObj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
											imgObj.getAngle());
		} else {
			Image imgObj = (Image) img;
			objPosAndScaleOut
					.set(imgObj.getCenterX(),
							imgObj.getCenterY(),
							(mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (
									imgObj.getScaleX() + imgObj
											.getScaleY()) / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, imgObj
											.getScaleX(), imgObj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0,
											imgObj.getAngle());
		}

	}

	// Set the position and scale of the dragged/stretched image.
	@Override
	public boolean setPositionAndScale(Object img,
			Image.PositionAndScale newImgPosAndScale, CustomTouch.PointInfo touchPoint) {
		// The item's setPos may refuse the change. The view redraws only when it is accepted, and
		// the result goes back to the controller.
		currTouchPoint.set(touchPoint);
		boolean ok;
		if (img instanceof ImageObject) {
			ok = ((ImageObject) img).setPos(newImgPosAndScale);
		} else if (img instanceof Image) {
			ok = ((Image) img).setPos(newImgPosAndScale);
		} else {
			ok = ((TextObject) img).setPos(newImgPosAndScale);
		}
		if (ok)
			invalidate();
		return ok;
	}

	public Bitmap getBitmap() {
		return mbitmap;
	}

	/**
	 * Always returns 0. The redraw builds the add buttons if addButtons was called first.
	 */
	public int setBitmap(Bitmap bitmap) {
		mbitmap = bitmap;
		invalidate();
		return 0;
	}

	/**
	 * Must precede the first draw that has a main bitmap, because the buttons are built once from
	 * this layout.
	 */
	public void addButtons(int layout, Bitmap bg_btn, Point point) {
		this.layout = layout;
		this.bg_btn = bg_btn;
		this.point = point;

	}

	// Maps a point in bitmap coordinates to view coordinates
	public PointF mapPoints(Point point, float px, float py) {
		PointF returnPoint = new PointF();

		// Needs a main bitmap already set and gapRect computed for it.
		Bitmap mbitmap = getBitmap();

		float dispWidth = point.x;
		float dispHeight = point.y;
		int imageHeight = mbitmap.getHeight();
		int imageWidth = mbitmap.getWidth();

		// For a 1080x1900 box and a 1000x2000 bitmap with left margin 65, usedWidth is 950 and
		// both scales are 0.95. Bitmap point (500,1000) then maps to (540,950).
		int usedHeight = (int) (dispHeight - gapRect.top * 2);
		int usedWidth = (int) (dispWidth - gapRect.left * 2);

		float scale_y = (float) (usedHeight * 1.0f / imageHeight);
		float scale_x = (float) (usedWidth * 1.0f / imageWidth);

		float centerBIt_y = py * scale_y;
		float centerBIt_x = px * scale_x;

		returnPoint.x = gapRect.left + centerBIt_x;
		returnPoint.y = gapRect.top + centerBIt_y;

		return returnPoint;
	}

	/**
	 * Takes effect on the next draw, because it does not invalidate. setTexture behaves the same
	 * way.
	 */
	public void setFrame(Bitmap bitmap) {
		mFrameBitmap = bitmap;
	}

	public Bitmap getFrame() {
		return mFrameBitmap;
	}

	/**
	 * Returns the live list, so changes made by the caller affect drawing and hit-testing.
	 */
	public ArrayList<Object> getImages() {
		return mImages;
	}

	public void setTexture(Bitmap bitmap) {
		this.textureBitmap = bitmap;
	}

	public Bitmap getTexture() {
		return textureBitmap;
	}

	@Override
	public void onDoubleTap(Object img, CustomTouch.PointInfo mCurrTouchPoint) {
		// A tap listener must already be set, because this calls it unconditionally.
		mListener.onDoubleTapListener(img, mCurrTouchPoint);
	}

	public void delete(Object img2) {
		mImages.remove(img2);
		invalidate();
	}

	/**
	 * Marks the button at the 0-based index as done, which hides it and ignores hits on it.
	 * addButton clears the flag.
	 */
	public void removeButton(int choice) {
		mAddButtons.get(choice).done = true;
	}

	public void addButton(int pos) {
		mAddButtons.get(pos).done = false;
	}

	private boolean isFreHandDrawMode;

	/**
	 * While set, add buttons are neither built nor drawn, and they still receive hits if they
	 * already exist.
	 */
	public boolean isSaveClicked = false;
	public Paint drawPaint;
	private int drawColor = -1;
	private int strokeWidth = 10;
	public Path path;
	/**
	 * Redo stack: undo pushes onto it, redo pops from it, and a new stroke clears it.
	 */
	private ArrayList<Drawing> undonePaths;
	private List<Drawing> mListDrawing = new ArrayList<Drawing>();
	private Drawing mDrawing;

	public void setFreHandDrawMode(boolean b) {
		this.isFreHandDrawMode = b;
	}

	/**
	 * Also sets the width of every later brush, because strokeWidth is read at each ACTION_DOWN.
	 */
	public void setBrushSize(int size) {
		strokeWidth = size;
		drawPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setDrawColor(int color) {
		drawColor = color;
		drawPaint.setColor(drawColor);
		invalidate();
	}

	/**
	 * Moves the newest stroke onto the redo stack. For example, strokes [a, b] become [a] with b
	 * ready to redo.
	 */
	public void onClickUndo() {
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

	// Copies the brush settings from the given drawing for later strokes
	public void setDrawingObject(Object drawing) {
		// The drawing serves only as a settings template. Clearing mDrawing afterwards keeps it
		// from being drawn as a stroke in progress.
		mDrawing = (Drawing) drawing;
		color = mDrawing.getColor();
		strokeWidth = mDrawing.getStrokeWidth();
		radius = mDrawing.getRadius();
		alpha = mDrawing.getAlpha();
		mBrushType = mDrawing.getBrushType();
		mDrawing = null;
	}
}
