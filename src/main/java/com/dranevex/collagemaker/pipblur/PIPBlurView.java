/*
 * Composites one background photo, an optional stretched texture, add-image buttons, a list of
 * image, sticker and text objects, border paths and freehand brush strokes into a single view.
 * Objects are appended with init and then loaded by loadImages, which acts on the last one added.
 * onDraw paints in a fixed order: the texture clipped to the letterboxed photo rectangle, the
 * buttons, bitmap objects, border paths, stickers and text, finished strokes, the live stroke, the
 * custom path and touch markers. In freehand mode touches feed brush objects; otherwise a DOWN on
 * a not-done button goes to the click listener and everything else goes to CustomTouchPath, which
 * calls back into the CommonListener methods here. onDraw recomputes gapRect and mapPoints reads
 * it to turn photo coordinates into view coordinates.
 */
package com.dranevex.collagemaker.pipblur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.path.CustomTouchPath;
import com.dranevex.collagemaker.path.ImageObjectPath;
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
import com.dranevex.svgutil.SvgToPath;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
//Draw Image View
public class PIPBlurView extends View 
implements CustomTouchPath.CommonListener {
	/**
	 * Kept for brushes that need a Context, such as Special_Brush_2.
	 */
	Context mContext;
	/**
	 * Border paths, stroked with mPaintPath over bitmap objects but under stickers and text.
	 */
	private List<Path> mPathList;
	private int mStrockWidthPathDefault = 5;
	private int mStrockColorDefault = Color.WHITE;
	private Paint mPaintPath;
	//
	private ArrayList<Object> mImages = new ArrayList<Object>();

	/**
	 * Handles every non-freehand touch that misses a live add button; since this view is its
	 * listener, it calls back into getDraggableObjectAtPoint, selectObject, getPositionAndScale,
	 * setPositionAndScale and onDoubleTap.
	 */
	private CustomTouchPath multiTouchController = new CustomTouchPath(this);

	private ClickListener mCLickListener;
	private TapListener mListener;
	public interface TapListener {
		public void onDoubleTapListener(Object img, CustomTouchPath.PointInfo touchPoint, int pointerNumber);
	}

	/**
	 * Copied from the controller in selectObject and setPositionAndScale, then read by
	 * printOnScreen to draw touch markers.
	 */
	private CustomTouchPath.PointInfo currTouchPoint = new CustomTouchPath.PointInfo();

	/**
	 * While true, onDraw ends with green circles at the active touch points.
	 */
	private boolean mShowDebugInfo = true;
	
	/**
	 * Bit flags from the constants below; the value 1 turns rotation on and leaves the
	 * anisotropic-scale bit off, so objects scale uniformly and rotate.
	 */
	private int mUIMode = 1;

	private static final int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

	private Paint mPaint = new Paint();
	private Bitmap bg_btn;
	private Bitmap textureBitmap;
	
	private int layout;

	/**
	 * Holds the letterbox margin on each side of the fitted photo rather than a rectangle: left
	 * equals right and top equals bottom. onDraw writes it and mapPoints reads it.
	 */
	public RectF gapRect = new RectF();
	/**
	 * Index i holds the button whose buttonNo is i + 1.
	 */
	public ArrayList<AddButton> mAddButtons = new ArrayList<AddButton>();
	/**
	 * Once true, onDraw stops building buttons from mAddListSequece; only changeFrame rebuilds
	 * them after that.
	 */
	public boolean isButtonSet = false;

	private Bitmap mbitmap;
	private Point point;
	private Bitmap mFrameBitmap;

	// Drawing Library
	// -----------------------------------------
	private boolean isFreHandDrawMode;
	/**
	 * The stroke being drawn, set on DOWN and cleared on UP; null when no stroke is in progress.
	 */
	private Drawing mDrawing;
	/**
	 * Finished strokes in drawing order; undo takes from the end.
	 */
	private List<Drawing> mListDrawing = new ArrayList<Drawing>();
	/**
	 * Brush settings copied from the template in setDrawingObject and applied to each new stroke
	 * on DOWN.
	 */
	private int color, alpha;
	private float radius;
	/**
	 * Selects which Drawing class is created on ACTION_DOWN.
	 */
	private int mBrushType;

	/**
	 * Chains to the three-argument constructor and forces a software layer on API 11 and later.
	 */
	public PIPBlurView(Context context) {
		this(context, null);
		this.mContext = context;
		if(Build.VERSION.SDK_INT >= 11) {
		    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	public PIPBlurView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.mContext = context;
		if(Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
	
	// change layout image view (Collage...)
	public void changeFrame(int newFrameId) {
		// Rebuilds the buttons from the current point list and replaces the old ones, so every
		// done flag starts false again. Three points give buttonNo 1, 2, 3, each with totalButton
		// 3. With a null list the buttons are cleared and none are made.
		layout = newFrameId;

		ArrayList<AddButton> addButtonList = new ArrayList<AddButton>();

		if (mAddListSequece != null) {
			for (int i = 0; i < mAddListSequece.size(); i++) {
				AddButton mAddButton = new AddButton(bg_btn, mAddListSequece.get(i).x, mAddListSequece.get(i).y);
				//
				mAddButton.buttonNo = i + 1;
				mAddButton.totalButton = mAddListSequece.size();
				//
				addButtonList.add(mAddButton);
			}

		}

		mAddButtons.clear();
		mAddButtons.addAll(addButtonList);

		isButtonSet = true;
		invalidate();

	}

	public void setAddButtonList(ArrayList<PointF> mAddList) {
		// Only stores the list. Buttons are built from it by onDraw while isButtonSet is false, or
		// by changeFrame, so a list set after the buttons exist takes effect only through
		// changeFrame.
		mAddListSequece = mAddList;

		invalidate();
	}

	/**
	 * Field initializers have already run here, so strokeWidth is 10 and drawColor is white when
	 * drawPaint is set up.
	 */
	public PIPBlurView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		drawPaint = new Paint();
		drawPaint.setStrokeWidth(strokeWidth);
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setColor(drawColor);

		// Drawn with drawPaint after all strokes on every onDraw.
		path = new Path();
		undonePaths = new ArrayList<Drawing>();
		
		//Path
		mPaintPath =new Paint();
		// Border paths start 5 pixels wide and white, with square caps; setBorderSize and
		// setBorderColor change this one shared Paint.
		mPaintPath.setStrokeWidth(mStrockWidthPathDefault);
		mPaintPath.setStyle(Paint.Style.STROKE);
		mPaintPath.setColor(mStrockColorDefault);
		mPaintPath.setStrokeCap(Paint.Cap.SQUARE);
		mPaintPath.setAntiAlias(true);
		mPaintPath.setDither(true);
		//
		mPathList=new ArrayList<Path>();
		//
		if (Build.VERSION.SDK_INT >= 11) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
	}

	public void init(Object img) {
		// Appends only; call loadImages afterward, since the load methods act on the last object
		// in the list.
		mImages.add(img);
	}

	public void loadImages(Context context, RectF countourRect, Path countPath) {
		// Loads the last-added object and needs at least one in the list. Any object that is not
		// an ImageObjectPath is treated as a TextObject.
		Resources res = context.getResources();
		int nImages = mImages.size();

		// Without a rectangle only an ImageObjectPath is loaded; a text object is left as is.
		if (countourRect == null) {
			if (mImages.get(nImages - 1) instanceof ImageObjectPath) {
				((ImageObjectPath) mImages.get(nImages - 1)).load(res);
			}
		} else {
			// With a path, an image is loaded against both the rectangle and the path; a text
			// object gets only the rectangle.
			if (countPath != null) {
				if (mImages.get(nImages - 1) instanceof ImageObjectPath) {
					((ImageObjectPath) mImages.get(nImages - 1)).load(res,
							countourRect, countPath);
				} else {
					((TextObject) mImages.get(nImages - 1)).load(res,
							countourRect);
				}
			} else {
				if (mImages.get(nImages - 1) instanceof ImageObjectPath) {
					((ImageObjectPath) mImages.get(nImages - 1)).load(res,
							countourRect);
				} else {
					((TextObject) mImages.get(nImages - 1)).load(res,
							countourRect);
				}
			}

		}

	}

	public void loadImages(Context context, boolean isSticker, int[] imgId) {
		// Loads resource ids into one object and needs a non-empty list.
		Resources res = context.getResources();
		int nImages = mImages.size();

		// Scans from the start for the first sticker or the last element and loads the object just
		// before it. For [img0, img1, sticker2] the scan stops at index 2 and loads img1; for
		// [img0, img1] it stops at index 1 and loads img0; a one-element list loads index 0.
		if (!isSticker) {

			for (int i = 0; i < mImages.size(); i++) {
				// Load into the object before the first sticker (or before the last object)

				if (mImages.get(i) instanceof ImageObjectPath) {
					if (((ImageObjectPath) mImages.get(i)).isSticker()
							|| (i == mImages.size() - 1)) {
						// At index 0 there is no previous object, so index 0 itself is the target.
						// Only an ImageObjectPath target is loaded.
						if (mImages.get(i == 0 ? 0 : i - 1) instanceof ImageObjectPath) {
							((ImageObjectPath) mImages.get(i == 0 ? 0 : i - 1))
									.load(res, imgId);
						}
						break;
					}
				} else {
					if (((TextObject) mImages.get(i)).isSticker()
							|| (i == mImages.size() - 1)) {
						if (mImages.get(i == 0 ? 0 : i - 1) instanceof ImageObjectPath) {
							((ImageObjectPath) mImages.get(i == 0 ? 0 : i - 1))
									.load(res, imgId);
						}
						break;
					}
				}

			}
		} else {
			// Sticker resources go into the last object, matching the init then loadImages order.
			if (mImages.get(nImages - 1) instanceof ImageObjectPath) {
				((ImageObjectPath) mImages.get(nImages - 1)).load(res, imgId);
			}
		}
	}

	public void setOnTapListener(TapListener listener) {
		mListener = listener;
	}

	public void unloadImages() {
		// Each object is unloaded but stays in the list, so it is still drawn and hit-tested.
		int nImages = mImages.size();
		for (int i = 0; i < nImages; i++) {
			if (mImages.get(i) instanceof ImageObjectPath) {
				((ImageObjectPath) mImages.get(i)).unload();
			} else {
				((TextObject) mImages.get(i)).unload();
			}
		}
	}

	// delete image
	public void unloadImage() {
		// Removes the newest object from the list without calling unload on it; an empty list is
		// left unchanged.
		int nImages = mImages.size();
		if (nImages > 0) {
			mImages.remove(nImages - 1);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mbitmap != null && textureBitmap != null) { //
			float ratio = (textureBitmap.getWidth() * 1.0f / textureBitmap
					.getHeight() * 1.0f);

			float newH = getWidth() * 1.0f / ratio;
			float newW = getWidth();

			gapRect.top = (getHeight() - newH) / 2.0f;
			gapRect.bottom = (getHeight() - newH) / 2.0f;

			if (newH > getHeight() * 1.0f) {
				newH = getHeight();
				newW = getHeight() * 1.0f * ratio;

				gapRect.left = (getWidth() - newW) / 2.0f;
				gapRect.right = (getWidth() - newW) / 2.0f;
				gapRect.top = 0;
				gapRect.bottom = 0;
			}

			new Rect((int) gapRect.left, (int) gapRect.top,
					(int) (gapRect.left + newW), (int) (gapRect.top + newH));
		}

		int nImages = mImages.size();

		// Draw Image
		if (mbitmap != null) {

			// Fits the photo to the view width, and if that is too tall, to the height instead. In
			// a 1080x1920 view a 1000x500 photo has ratio 2, so newH is 540 and top and bottom
			// gaps are 690 each. A 500x1000 photo gives newH 2160, which is over 1920, so it
			// becomes 960x1920 with 60 pixel side gaps.
			float ratio = (mbitmap.getWidth() * 1.0f / mbitmap.getHeight() * 1.0f);

			float newH = getWidth() * 1.0f / ratio;
			float newW = getWidth();

			gapRect.top = (getHeight() - newH) / 2.0f;
			gapRect.bottom = (getHeight() - newH) / 2.0f;
			gapRect.left = 0;
			gapRect.right = 0;

			if (newH > getHeight() * 1.0f) {
				newH = getHeight();
				newW = getHeight() * 1.0f * ratio;

				gapRect.left = (getWidth() - newW) / 2.0f;
				gapRect.right = (getWidth() - newW) / 2.0f;
				gapRect.top = 0;
				gapRect.bottom = 0;
			}

			Rect boundRect = new Rect((int) gapRect.left, (int) gapRect.top,
					(int) (gapRect.left + newW), (int) (gapRect.top + newH));

			// No save or restore follows, so everything drawn later in this pass, including
			// objects, strokes and touch markers, is clipped to the photo area.
			canvas.clipRect(boundRect);
			// A null source rectangle stretches the whole texture into the photo area, ignoring
			// the texture's own aspect ratio.
			if (textureBitmap != null) {
				canvas.drawBitmap(textureBitmap, null, boundRect, null);
			}
			
			//
			if (!isSaveClicked) {

				// Builds the buttons on the first draw after a point list is present, numbering
				// them 1 to n.
				if (!isButtonSet) {
					if (mAddListSequece != null) {
						for (int i = 0; i < mAddListSequece.size(); i++) {
							AddButton mAddButton = new AddButton(bg_btn,
									mAddListSequece.get(i).x, mAddListSequece.get(i).y);
							//
							mAddButton.buttonNo = i + 1;
							mAddButton.totalButton = mAddListSequece.size();
							//
							mAddButtons.add(mAddButton);
						}

						isButtonSet = true;
					}
				}

				if (!isSaveClicked) {
					for (int i = 0; i < mAddButtons.size(); i++) {
						// Buttons marked done are hidden but stay in the list, so their indexes do
						// not shift.
						if (!mAddButtons.get(i).done) {
							mAddButtons.get(i).draw(canvas);
						}
					}
				}
			}
		}
		
			// Draw bitmap objects first
			for (int i = 0; i < nImages; i++) {
				// Objects are drawn in list order within each pass, so a later object covers an
				// earlier one. An ImageObjectPath that is not a bitmap, sticker or text is not
				// drawn in any pass.
				if (mImages.get(i) instanceof ImageObjectPath) {
					if (((ImageObjectPath) mImages.get(i)).isBmp()) {
						((ImageObjectPath) mImages.get(i)).draw(canvas);
					}
				}
			}
		
		// Draw Path
		if(mPathList!=null) {
			// Border paths sit between the two object passes: over photos, under stickers and
			// text.
			for(int i=0; i<mPathList.size(); i++) {
				canvas.drawPath(mPathList.get(i), mPaintPath);
			}
		}
		
		// Draw sticker and text objects
		for (int i = 0; i < nImages; i++) {
			if (mImages.get(i) instanceof ImageObjectPath) {
				if(((ImageObjectPath) mImages.get(i)).isSticker()) {
					((ImageObjectPath) mImages.get(i)).draw(canvas);
				}
				else if (((ImageObjectPath) mImages.get(i)).isText()) {
					((ImageObjectPath) mImages.get(i)).draw(canvas);
				}
			} else if (mImages.get(i) instanceof TextObject) {
				((TextObject) mImages.get(i)).draw(canvas);
			}
		}

		// Drawing
		for (Drawing draw : mListDrawing) {
			// Finished strokes are drawn first and the live stroke after them, so the stroke in
			// progress appears on top.
			draw.onDrawBrush(canvas);
		}
		// Drawing New
		if (mDrawing != null) {
			mDrawing.onDrawBrush(canvas);
		}

		// Using custom Path
		canvas.drawPath(path, drawPaint);

		// Drawn last, so the markers sit above all content.
		if (mShowDebugInfo)
			printOnScreen(canvas);

	}

	private void printOnScreen(Canvas canvas) {
		// Circle radius is pressure times 40; a pressure of 0.5 gives a 20 pixel circle.
		if (currTouchPoint.isDown()) {
			mPaint.setColor(0xFF00FF00);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);

			float[] xs = currTouchPoint.getXs();
			float[] ys = currTouchPoint.getYs();
			float[] pressures = currTouchPoint.getPressures();

			int n = currTouchPoint.getNumTouchPoints();

			// only the first two points are shown
			n = Math.min(n, 2);

			for (int i = 0; i < n; i++) {
				float x = xs[i];
				float y = ys[i];
				float p = pressures[i];

				// draw circle for touch area
				float size = p * 20;
				size *= 2;
				canvas.drawCircle(x, y, size, mPaint);
			}

			// With two fingers a line joins them, which shows the span used for pinch scaling and
			// rotation.
			if (n == 2) {
				mPaint.setStrokeWidth(2);
				canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In freehand mode every touch goes to the brushes, so buttons and objects cannot be
		// picked.
		if (isFreHandDrawMode) {

			// getAction keeps pointer index bits, so secondary-pointer down and up events do not
			// match these cases and fall to default.
			switch (event.getAction()) {
			// A new brush object is made per stroke from the settings copied in setDrawingObject.
			// A brush type not listed creates no stroke here.
			case MotionEvent.ACTION_DOWN:
				if(mBrushType==BrushPreset.ID_THICK_BRUSH){
					mDrawing = new ThickBrushGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType==BrushPreset.ID_SLICED_BRUSH){
					mDrawing = new SlicedGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType==BrushPreset.ID_TRIANGLE_RANDOM){
					mDrawing = new TrianglePathEffectGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType==BrushPreset.ID_MULTIPLE_STROKE_BRUSH){
					mDrawing = new MultipleStrokeGenericClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_STAR){
					// These brushes take the view size at the moment the stroke starts.
					mDrawing = new StarEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_HEART){
					mDrawing = new HeartEffectGenericClass(getWidth(), getHeight());
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_CIRCLE){
					// Only the circle brush uses the radius setting.
					mDrawing = new GenericCircleEffectClass();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setRadius(radius);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_BASIC_1){
					mDrawing = new Basic1View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_BASIC_2){
					mDrawing = new Basic2View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_BASIC_3){
					mDrawing = new Basic3View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_BASIC_4){
					mDrawing = new Basic4View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_BASIC_5){
					mDrawing = new Basic5View();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_RAINBOW){
					mDrawing = new RainbowView();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_GRADIENT){
					// From here on, the brushes also take the alpha setting; the ones above keep
					// their own alpha.
					mDrawing = new GradientBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
					
				}
				
				else if(mBrushType == BrushPreset.ID_NEON){
					mDrawing = new NeonBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_DASH){
					mDrawing = new DashBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_TRIANGLE){
					mDrawing = new TriangleBrush();
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.onTouch(event);
				}
				
				else if(mBrushType == BrushPreset.ID_SPECIAL_2){
					// This brush needs the Context and gets a round cap.
					mDrawing = new Special_Brush_2(mContext);
					mDrawing.setColor(color);
					mDrawing.setStrokeWidth(strokeWidth);
					mDrawing.setAlpha(alpha);
					mDrawing.setBrushCap(Paint.Cap.ROUND);
					mDrawing.onTouch(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves are dropped when no stroke was started.
				if (mDrawing != null) {
					mDrawing.onTouch(event);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The stroke is listed before its final onTouch. It is the same object, so the UP
				// point still ends up in the listed stroke. A new stroke empties the redo list.
				if (mDrawing != null) {
					mListDrawing.add(mDrawing);
					undonePaths.clear();
					mDrawing.onTouch(event);
					mDrawing = null;
				}
				break;
			// Other actions, including cancel, change nothing here.
			default:
				break;
			}
			// Redraws on every event and returns true so the gesture's later events keep arriving.
			invalidate();
			return true;
		} else {
			
			boolean retVal = true;

		    int action = event.getAction();

			if(action == MotionEvent.ACTION_DOWN) {
				// View coordinates are tested, so button positions must be in that space to
				// hit. A hit on a not-done button consumes the DOWN without passing it to
				// multiTouchController, and mCLickListener must already be set.
				float eX = event.getX();
				float eY = event.getY();
				
				for (int i = 0; i < mAddButtons.size(); i++) {
					AddButton lastButton = mAddButtons.get(i);

					// The first live button containing the point wins; a done button is passed
					// over, so the touch can reach an object beneath it.
					if (lastButton != null && lastButton.containsPoint(eX, eY)) {
						if (!lastButton.done) {
							mCLickListener.onClickListener(layout, lastButton.buttonNo);
							return retVal;
						}
					}

				}
		    }

			// The controller decides whether the event is consumed, which controls whether later
			// MOVE and UP events arrive.
			retVal = multiTouchController.onTouchEvent(event);

			return retVal;
		}
	}

	/**
	 * Must be set before the user touches a button, since a hit calls it with the layout id and
	 * the 1-based button number.
	 */
	public void setOnButtonClickListener(ClickListener onClickListener) {
		mCLickListener = onClickListener;
	}

	public interface ClickListener {
		public void onClickListener(int layout, int pos);
	}

	@Override
	public Object getDraggableObjectAtPoint(CustomTouchPath.PointInfo touchPoint) {
		float x = touchPoint.getX();
		float y = touchPoint.getY();

		int n = mImages.size();

		//
		// Find Text Object
		for (int i = n - 1; i >= 0; i--) {
			if (mImages.get(i) instanceof TextObject) {
				TextObject img = (TextObject) mImages.get(i);
				if (img.containsPoint(x, y)) {
					return img;
				}
			}
		}
		
		// Find sticker
		for (int i = n - 1; i >= 0; i--) {

			if (mImages.get(i) instanceof ImageObjectPath) {
				ImageObjectPath img = (ImageObjectPath) mImages.get(i);
				if (img.isSticker())
					if (img.containsPoint(x, y)) {
						return img;
					}
			}

		}

		// Covers bitmap images and any other non-sticker image objects.
		for (int i = n - 1; i >= 0; i--) {

			if (mImages.get(i) instanceof ImageObjectPath) {

				ImageObjectPath img = (ImageObjectPath) mImages.get(i);
				if (img.isSticker())
					continue;

				if (img.containsPoint(x, y)) {
					return img;
				}
			}
		}
		

		// Returning null means the touch grabs nothing.
		return null;
	}

	@Override
	public void onDoubleTap(Object img, CustomTouchPath.PointInfo touchPoint) {
		// The pointer number is always -1 here, and a listener must have been set through
		// setOnTapListener.
		mListener.onDoubleTapListener(img,touchPoint,-1);
	}

	//

	@Override
	public void selectObject(Object img, CustomTouchPath.PointInfo touchPoint) {

		// Moving the object to the end puts it on top within its draw pass and first within its
		// hit-test pass.
		currTouchPoint.set(touchPoint);
		
		if (img != null) {

			mImages.remove(img);
			mImages.add(img);

		}

		invalidate();
	}

	@Override
	public void getPositionAndScale(Object img, ImageObjectPath.PositionAndScale objPosAndScaleOut) {
		// With mUIMode 1, isScale is true, isScaleXY is false and isAngle is true. The uniform
		// scale is the mean of both axes: 1.2 and 0.8 give 1.0.
		if (img instanceof TextObject) {

			TextObject obj = (TextObject) img;
			float x = obj.getCenterX();
			float y = obj.getCenterY();

			boolean isScale = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scaleX = (obj.getScaleX() + obj.getScaleY()) / 2;
			boolean isScaleXY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);

			float scaleXSep = obj.getScaleX();
			float scaleYSep = obj.getScaleY();

			boolean isAngle = ((mUIMode & UI_MODE_ROTATE) != 0);
			float angle = obj.getAngle();

			objPosAndScaleOut.set(x, y, isScale, scaleX, isScaleXY, scaleXSep, scaleYSep, isAngle, angle);
		} else if (img instanceof ImageObjectPath) {
			ImageObjectPath obj = (ImageObjectPath) img;
			float x = obj.getCenterX();
			float y = obj.getCenterY();

			boolean isScale = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scaleX = (obj.getScaleX() + obj.getScaleY()) / 2;
			boolean isScaleXY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);

			float scaleXSep = obj.getScaleX();
			float scaleYSep = obj.getScaleY();

			boolean isAngle = ((mUIMode & UI_MODE_ROTATE) != 0);
			float angle = obj.getAngle();

			objPosAndScaleOut.set(x, y, isScale, scaleX, isScaleXY, scaleXSep, scaleYSep, isAngle, angle);
		}
		 else {
			ImageObjectPath obj = (ImageObjectPath) img;
			float x = obj.getCenterX();
			float y = obj.getCenterY();

			boolean isScale = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0);
			float scaleX = (obj.getScaleX() + obj.getScaleY()) / 2;
			boolean isScaleXY = ((mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0);

			float scaleXSep = obj.getScaleX();
			float scaleYSep = obj.getScaleY();

			boolean isAngle = ((mUIMode & UI_MODE_ROTATE) != 0);
			float angle = obj.getAngle();

			objPosAndScaleOut.set(x, y, isScale, scaleX, isScaleXY, scaleXSep, scaleYSep, isAngle, angle);
		}
	}

	@Override
	public boolean setPositionAndScale(Object img, ImageObjectPath.PositionAndScale newImgPosAndScale,
			CustomTouchPath.PointInfo touchPoint) {
		// The touch point is stored even when setPos rejects the change, so debug markers still
		// follow the finger.
		currTouchPoint.set(touchPoint);

		boolean ok;

		if (img instanceof ImageObjectPath) {
			ok = ((ImageObjectPath) img).setPos(newImgPosAndScale);
		} else {
			ok = ((TextObject) img).setPos(newImgPosAndScale);
		}

		// Redraws only when the object accepted the new position and scale.
		if (ok) {
			invalidate();
		}
		return ok;
	}

	public Bitmap getBitmap() {
		return mbitmap;
	}

	public int setBitmap(Bitmap mbitmap) {
		// The return value is always 0; the new photo shows on the next draw.
		this.mbitmap = mbitmap;
		invalidate();
		return 0;
	}

	public void addButtons(int layout, Bitmap bg_btn, Point point) {
		// bg_btn is the image used for buttons built later by onDraw or changeFrame.
		this.layout = layout;
		this.bg_btn = bg_btn;
		this.point = point;
	}

	/**
	 * Each point becomes a button position as given, in view coordinates.
	 */
	ArrayList<PointF> mAddListSequece=new ArrayList<PointF>();
	
	/**
	 * Maps a point in photo pixels into view pixels, with point giving the view size. It relies on
	 * gapRect from the latest onDraw and needs a non-null photo. For a 1080x1920 view and a
	 * 1000x500 photo, gapRect.top is 690, so the content height is 540, both scales are 1.08, and
	 * photo point (500, 250) maps to (540, 960).
	 */
	public PointF mapPoints(Point point, float x, float y) {
		PointF p = new PointF();
		Bitmap bitmap = getBitmap();
		float px = point.x;
		float py = point.y;
		float bh = bitmap.getHeight();
		float bw = bitmap.getWidth();
		int ch = (int) (py - 2 * gapRect.top);
		int cw = (int) (px - 2 * gapRect.left);
		float bxy = ch * 1.0f / bh;
		float byx = cw * 1.0f / bw;
		p.x = (byx * x + gapRect.left) * 1.0f;
		p.y = (bxy * y + gapRect.top) * 1.0f;

		return p;
	}

	public void setFrame(Bitmap bitmap) {
		// Only stored; onDraw does not paint it.
		mFrameBitmap = bitmap;
	}

	public Bitmap getFrame() {
		return mFrameBitmap;
	}
	
	public ArrayList<Object> getImages() {
		// Returns the live list, so changes to it show on the next draw.
		return mImages;
	}

	/*
	 * Method for texture start
	 */

	public void setTexture(Bitmap bitmap) {
		// No redraw is requested; the texture appears on the next onDraw.
		textureBitmap = bitmap;
	}

	public Bitmap getTexture() {
		return textureBitmap;
	}

	/*
	 * Method for texture end
	 */
	
	// delete in the layer collageview
	public void delete(Object obj) {
		// Removes the first matching entry and redraws.
		mImages.remove(obj);
		invalidate();
	}
	
	public void removeBmpObjectList(){
		// Clears the list without unloading objects or requesting a redraw.
		mImages.clear();
	}
	// delete rect image view
	public void removeButton(int buttonNo) {

		// Here buttonNo is a 0-based index, one less than the buttonNo the click listener
		// receives. An index past the end is ignored.
		if(mAddButtons.size()>buttonNo) {
			mAddButtons.get(buttonNo).done = true;
		}
	}

	public int getNumberOfRectInFrame() {
		return mAddButtons.size();
	}

	public boolean isAddImageButtonRemoved(int buttonNo) {
		// Takes a 0-based index and does no bounds check, so it must be below
		// getNumberOfRectInFrame.
		return mAddButtons.get(buttonNo).done;
	}

	public void addButton(int buttonNo) {
		// Shows a hidden button again; same 0-based index rule as above.
		mAddButtons.get(buttonNo).done = false;
	}

	
	/*
	 * Method Custom Path for Image
	 */
	
	private ArrayList<Drawing> undonePaths;
	
	/**
	 * Public, so callers can restyle it; setBrushSize and setDrawColor also change it.
	 */
	public Paint drawPaint;
	
	public Path path;
	
	private int drawColor = Color.WHITE;
	
	/**
	 * Shared by drawPaint and every new brush stroke; setDrawingObject overwrites it without
	 * updating drawPaint.
	 */
	private int strokeWidth = 10;
	
	public void setFreHandDrawMode(boolean isVisible) { 
		// Takes effect with the next touch event.
		isFreHandDrawMode = isVisible;
	}
	
	public void setBrushSize(int brushSize) {
		// Affects strokes started later and drawPaint; finished strokes received their width when
		// they started.
		strokeWidth = brushSize;
		drawPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}
	
	public void setDrawColor(int color){
		// Changes drawPaint only; brush strokes take their color from setDrawingObject.
		drawColor = color;
		drawPaint.setColor(drawColor);
		invalidate();
	}
	
	public void onClickUndo() {
		// Strokes A, B, C: undo leaves A, B with C saved; a second undo leaves A with C then B
		// saved; redo brings back B, giving A, B.
		if (mListDrawing.size() > 0) {
			undonePaths.add(mListDrawing.remove(mListDrawing.size() - 1));
			invalidate();
		} 
	}
	
	public void onClickRedo() {
		// Restores the most recently undone stroke to the end of the list.
		if (undonePaths.size() > 0) {
			mListDrawing.add(undonePaths.remove(undonePaths.size() - 1));
			invalidate();
		}
	}
	
	public void setDrawingObject(Object object) {
		// The object must be a Drawing and serves only as a template: its settings are copied and
		// mDrawing is cleared, so no stroke starts until the next DOWN.
		mDrawing = (Drawing)object;
		color = mDrawing.getColor();
		strokeWidth = mDrawing.getStrokeWidth();
		radius = mDrawing.getRadius();
		alpha = mDrawing.getAlpha();
		mBrushType = mDrawing.getBrushType();
		mDrawing = null;
	}

	
	// Method for default path list
	
	public void setPathList(List<Path> pathList) {
		// Keeps the caller's list by reference and logs its size.
		mPathList=pathList;
		Log.v("blurview", mPathList.size()+"");
		invalidate();
	}
	
	// Method border photo 
	
	public void setBorderColor(int color) {
		// Applies to every border path at once.
		mPaintPath.setColor(color);
		invalidate();
	}
	
	public void setBorderSize(int size) {
		mPaintPath.setStrokeWidth(size);
		invalidate();
	}

	/**
	 * Set by callers around a save so onDraw leaves the buttons out.
	 */
	public boolean isSaveClicked = false;
	
	public Path getPathByButtonIndex(int index) {
		
		// Finds the first parsed SVG path whose area contains the button's origin; the index is
		// 0-based.
		if (mAddButtons != null && mAddButtons.size() > index) {// add image btn
			AddButton btnAdd = mAddButtons.get(index);

			for (int i = 0; i < SvgToPath.mListPath.size(); i++) {
				Region r = new Region();
				RectF rectf = new RectF();
				Path path = SvgToPath.mListPath.get(i);
				path.computeBounds(rectf, true);
				// Region.setPath needs a clip region, so the path's own bounds are used; the
				// result covers only pixels inside the path.
				r.setPath(path, new Region((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom));

				// The button position is truncated to whole pixels before the test.
				if (r.contains((int) btnAdd.x, (int) btnAdd.y)) {
					return SvgToPath.mListPath.get(i);

				}
			}
		}

		// Reached when the index is out of range or no path contains the button.
		return null;
	}
}
