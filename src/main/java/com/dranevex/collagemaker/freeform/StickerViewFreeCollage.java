/*
 * A custom Android view that shows a freeform collage: a list of items (Image, ImageObject and
 * TextObject) drawn in layers over an optional stretched texture, with freehand brush strokes and
 * touch markers drawn on top. Callers append an item with init and then load it with one of the
 * loadImages overloads. When freehand mode is off, touches go to a CustomTouch controller, which
 * calls back getDraggableObjectAtPoint, selectObject, getPositionAndScale and setPositionAndScale
 * to pick, raise and transform items. When freehand mode is on, brush settings copied by
 * setDrawingObject shape each new stroke. Finished strokes move between a drawn list and a redo
 * stack for undo and redo.
 */
package com.dranevex.collagemaker.freeform;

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
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collagemaker.freeform.beans.CustomTouch;
import com.dranevex.collagemaker.freeform.beans.Image;
import com.dranevex.collagemaker.freeform.beans.ImageObject;
import com.dranevex.collagemaker.freeform.beans.TextObject;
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

@SuppressLint("NewApi")
public class StickerViewFreeCollage extends View implements CustomTouch.CommonListener {

    public boolean isSaveClicked = false;
    /**
     * Filled by onDraw from the texture's aspect ratio and read by mapPoints; top and bottom hold
     * the same vertical offset, and left and right change only when the texture is too tall to
     * fit.
     */
    public RectF gapRect = new RectF();
    /**
     * Paint for the single path below; setBrushSize and setDrawColor keep its width and color in
     * step.
     */
    public Paint drawPaint;
    /**
     * One smoothed curve built by onTouchDown and onTouchMove and drawn on every frame above the
     * brush strokes.
     */
    public Path path;
    Context mContext;
    boolean isFirst = false;
    int height;
    /**
     * While non-null, onDraw skips the texture background; mapPoints reads its size, so it must be
     * set before mapPoints is called.
     */
    private Bitmap mbitmap;
    private Bitmap textureBitmap;
    /**
     * Z-ordered item list holding Image, ImageObject and TextObject entries; later entries are on
     * top within each draw pass and are hit first, and selectObject moves a touched item to the
     * end.
     */
    private ArrayList<Object> mImages = new ArrayList<Object>();
    /**
     * The controller receives this view as its listener, so its callbacks land in the methods of
     * this class.
     */
    private CustomTouch multiTouchController = new CustomTouch(this);
    /**
     * Copy of the controller's latest touch state, kept so printOnScreen can mark the fingers.
     */
    private CustomTouch.PointInfo currTouchPoint = new CustomTouch.PointInfo();
    /**
     * Because this starts true and nothing shown changes it, touch markers are drawn whenever a
     * finger is down.
     */
    private boolean mShowDebugInfo = true;
    /**
     * Bit flags tested with & in getPositionAndScale; the default ROTATE (1) gives uniform scaling
     * plus rotation.
     */
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;
    private int mUIMode = UI_MODE_ROTATE;
    private Paint mPaint = new Paint();

    private int drawColor = Color.WHITE;
    /**
     * Shared by the path paint and each new brush stroke; setBrushSize and setDrawingObject both
     * overwrite it.
     */
    private int strokeWidth = 10;
    private TapListener mListener;
    private float mOldX;
    private float mOldY;
    /**
     * Routes onTouchEvent: true sends touches to the brush strokes, false sends them to the
     * multi-touch controller.
     */
    private boolean isFreHandDrawMode;
    /**
     * Redo stack of strokes removed by undo; cleared whenever a new stroke is finished.
     */
    private ArrayList<Drawing> undonePaths;
    /**
     * Finished strokes in drawing order; the last entry is the one undo removes.
     */
    private List<Drawing> mListDrawing = new ArrayList<Drawing>();
    /**
     * Stroke in progress between ACTION_DOWN and ACTION_UP, otherwise null.
     */
    private Drawing mDrawing;
    public static int availableSpace;
    /**
     * These brush settings are copied from a template Drawing by setDrawingObject and applied to
     * each stroke started in onTouchEvent.
     */
    private int mBrushType;
    private Bitmap mFrameBitmap;
    private int color;
    private float radius;
    private int alpha;

    /**
     * Chains to the two-argument and then the three-argument constructor, so the software layer is
     * requested at every level; setLayerType exists only from API 11.
     */
    public StickerViewFreeCollage(Context context) {
        this(context, null);
        mContext = context;
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public StickerViewFreeCollage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Sets up the path paint with round joins and caps, so strokes have rounded corners and ends,
     * and sets up an empty path and undo/redo lists.
     */
    public StickerViewFreeCollage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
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
        undonePaths = new ArrayList<>();
        mListDrawing.clear();

    }

    /**
     * Only appends the item on top; it is not loaded until a loadImages call follows.
     */
    public void init(Object img) {
        mImages.add(img);
    }

    /**
     * Loads only the most recently added item, so the list must not be empty. With a null rect,
     * only an Image is loaded; with a rect, a last item that is not an Image is cast to
     * TextObject.
     */
    public void loadImages(Context context, RectF mBitmapRect) {
        Resources res = context.getResources();
        int numImages = mImages.size();
        if (mBitmapRect == null) {
            if (mImages.get(numImages - 1) instanceof Image) {
                ((Image) mImages.get(numImages - 1)).load(res);
            }
        } else {
            if (mImages.get(numImages - 1) instanceof Image) {
                ((Image) mImages.get(numImages - 1)).load(res, mBitmapRect);

            } else {
                ((TextObject) mImages.get(numImages - 1)).load(res, mBitmapRect);
            }
        }
    }

    /**
     * With isSticker, loads the last item if it is an ImageObject. Otherwise the list is scanned
     * from the start for the first sticker or the final item, and the entry just before it is
     * loaded. For example, [photo A, sticker B] stops at B and loads A, while [A] stops at index 0
     * and loads A itself.
     */
    public void loadImages(Context context, boolean isSticker, int size[]) {
        {
            Resources res = context.getResources();
            int numImages = mImages.size();

            if (!isSticker) {

                // Entries that are not ImageObject are cast to TextObject here, so only those two
                // types may appear in the list on this path; an empty list loads nothing.
                for (int i = 0; i < mImages.size(); i++) {
                    if ((mImages.get(i) instanceof ImageObject)) {
                        if (((ImageObject) mImages.get(i)).isSticker() || mImages.size() == i + 1) {
                            // At index 0 there is no earlier entry, so the hit entry itself is the
                            // one loaded.
                            if (mImages.get(i != 0 ? i - 1 : i) instanceof ImageObject) {
                                ((ImageObject) mImages.get(i != 0 ? i - 1 : i)).load(res, size);
                            }
                            break;
                        }
                    } else {
                        if (((TextObject) mImages.get(i)).isSticker() || mImages.size() == i + 1) {
                            if (mImages.get(i != 0 ? i - 1 : i) instanceof ImageObject) {
                                ((ImageObject) mImages.get(i != 0 ? i - 1 : i)).load(res, size);
                            }
                            break;
                        }
                    }

                }
            } else {

                // The sticker path reads the last index and needs a non-empty list.
                if (mImages.get(numImages - 1) instanceof ImageObject) {
                    ((ImageObject) mImages.get(numImages - 1)).load(res, size);
                }
            }
        }
    }

    public void setOnTapListener(TapListener listener) {
        mListener = listener;
    }

    /**
     * Releases each item's resources but keeps every entry in the list; any entry that is not an
     * Image is treated as a TextObject.
     */
    public void unloadImages() {
        int numImages = mImages.size();
        for (int i = 0; i < numImages; i++) {
            if (mImages.get(i) instanceof Image) {
                ((Image) mImages.get(i)).unload();
            } else {
                ((TextObject) mImages.get(i)).unload();
            }
        }
    }

    /**
     * Drops the top item without unloading it; an empty list is left as is.
     */
    public void unloadImage() {
        int numImages = mImages.size();
        if (numImages > 0) {
            mImages.remove(numImages - 1);
        }
    }

    /**
     * Paints back to front: texture, Image items, ImageObject and TextObject items, finished
     * strokes, the current stroke, the path, then the touch markers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mbitmap == null) {
            if (textureBitmap != null) {

                float w = textureBitmap.getWidth() * 1.0f;
                float h = textureBitmap.getHeight() * 1.0f;
                // Aspect ratio of the texture, e.g. 1000x500 gives 2.0; on a 1080x1920 view the
                // fitted height is 540 and the top and bottom gaps are (1920-540)/2 = 690.
                float ratio = w / h * 1.0f;

                float newHeight = 1.0f * getWidth() / ratio;

                float newWidth = getWidth();

                gapRect.top = (getHeight() - newHeight) / 2f;
                gapRect.bottom = (getHeight() - newHeight) / 2f;

                // A texture too tall for the view, e.g. 500x1000 (ratio 0.5) on 1080x1920, gives a
                // fitted height of 2160 > 1920, so the gaps become zero and the width spans the
                // view.
                if (newHeight > getHeight() * 1.0f) {
                    float necessaryAdjustment = getHeight() * 1.0f;

                    float newWidth2 = getHeight() * 1.0f * ratio;

                    gapRect.left = 0;
                    gapRect.right = ((getWidth()));

                    gapRect.top = (0f);
                    gapRect.bottom = (0f);
                }
                // The texture is stretched to the whole view whatever gapRect holds; gapRect only
                // affects mapPoints.
                canvas.drawBitmap(textureBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
            }
        }
        int n = mImages.size();
        // First pass draws Image items only, so they always sit beneath the ImageObject and
        // TextObject items of the second pass, whatever the list order.
        for (int i = 0; i < n; i++) {
            // Each item draws inside its own try, so one failing item is logged and the rest still
            // appear.
            try {

                if (mImages.get(i) instanceof Image) {
                    ((Image) mImages.get(i)).draw(canvas);
                }


            } catch (Exception e) {

                Log.v("KM", "Error drawing");
            }
        }

        for (int i = 0; i < n; i++) {
            try {
                if (mImages.get(i) instanceof ImageObject) {
                    ((ImageObject) mImages.get(i)).draw(canvas);
                } else if (mImages.get(i) instanceof TextObject) {
                    ((TextObject) mImages.get(i)).draw(canvas);
                }


            } catch (Exception e) {

                Log.v("KM", "Error drawing");
            }
        }


        // Finished strokes draw before the live one, so the stroke being drawn stays on top.
        for (Drawing mDraw : mListDrawing) {
            mDraw.onDrawBrush(canvas);
        }

        if (mDrawing != null) {
            mDrawing.onDrawBrush(canvas);
        }

        canvas.drawPath(path, drawPaint);


        if (mShowDebugInfo) printOnScreen(canvas);

    }

    /**
     * Draws green circles at up to two touch points, radius pressure x 40 (pressure 0.5 gives 20
     * px), and joins them with a line when there are two.
     */
    private void printOnScreen(Canvas canvas) {
        // if there is at least one touch point, draw circles at the touch points and a line between two of them
        if (currTouchPoint.isDown()) {
            mPaint.setColor(0xff00ff00);
            mPaint.setStrokeWidth(1.0f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            float xs[] = currTouchPoint.getXs();
            float ys[] = currTouchPoint.getYs();
            float pressures[] = currTouchPoint.getPressures();
            int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < numPoints; i++) {
                canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0f * 2.0F, mPaint);
            }
            if (numPoints == 2) {
                mPaint.setStrokeWidth(2.0f);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In freehand mode every event is consumed and redrawn, and the controller sees none of
        // them.
        if (isFreHandDrawMode) {

            // getAction keeps the pointer index bits, so secondary pointer events match no case
            // and leave the stroke unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new Drawing of the selected brush type is built on each press with the
                    // stored settings and gets the down event; an unmatched type creates nothing,
                    // so the following MOVE and UP are ignored.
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
                        // Star and heart brushes receive the view size when they are built.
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
                        // Gradient, neon, dash, triangle and special brushes also take the stored
                        // alpha.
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
                // The stroke joins the finished list and the redo stack is emptied before the
                // final event is fed, after which no stroke is in progress.
                case MotionEvent.ACTION_UP:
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
        // Outside freehand mode, the controller decides whether the event was consumed.
        boolean retVal = multiTouchController.onTouchEvent(event);
        return retVal;
    }

    private void onTouchUp(MotionEvent event) {

    }

    /**
     * Smooths the path by using the last sample as the control point and the midpoint as the end,
     * e.g. old (10,10) and new (20,30) give quadTo(10,10,15,20).
     */
    private void onTouchMove(MotionEvent event) {
        path.quadTo((mOldX),
                (mOldY),
                ((event.getX() + mOldX) / 2),
                ((event.getY() + mOldY) / 2));
        mOldX = (event.getX());
        mOldY = (event.getY());

    }

    /**
     * Reset first so the path only ever holds one stroke.
     */
    private void onTouchDown(MotionEvent event) {
        path.reset();
        path.moveTo(event.getX(), event.getY());
        mOldX = event.getX();
        mOldY = event.getY();
    }


    /**
     * Hit test from top to bottom in two passes: TextObject and ImageObject items are tried before
     * any Image, matching the draw order. Returns null when nothing contains the point.
     */
    public Object getDraggableObjectAtPoint(CustomTouch.PointInfo touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        int n = mImages.size();

        for (int i = n - 1; i >= 0; i--) {
            Object obj = mImages.get(i);
            if (obj instanceof TextObject) {
                if (((TextObject) obj).containsPoint(x, y)) return obj;
            } else if (obj instanceof ImageObject) {
                if (((ImageObject) obj).containsPoint(x, y)) return obj;

            }
        }
        for (int i = n - 1; i >= 0; i--) {
            Object obj = mImages.get(i);
            if (obj instanceof Image) {
                if (((Image) obj).containsPoint(x, y)) return obj;

            }

        }

        return null;
    }


    /**
     * Moving the object to the end puts it on top in drawing and first in hit tests; a null object
     * still records the touch and redraws.
     */
    public void selectObject(Object obj, CustomTouch.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        if (obj != null) {

            mImages.remove(obj);
            mImages.add(obj);
        }
        invalidate();
    }


    /**
     * Fills the controller's transform snapshot for the object. With mUIMode ROTATE, scaling is
     * on, anisotropic scaling is off and rotation is on; the uniform scale is the mean of both
     * axes, e.g. 1.2 and 0.8 give 1.0. Anything that is neither TextObject nor ImageObject is
     * treated as an Image.
     */
    public void getPositionAndScale(Object obj, Image.PositionAndScale objPosAndScaleOut) {
        if (obj instanceof TextObject) {
            TextObject textObject = ((TextObject) obj);
            float mPrevCenterX = textObject.getCenterX();
            float mPrevCenterY = textObject.getCenterY();
            boolean mScaleEnabled = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
            float mPrevScale = (textObject.getScaleX() + textObject.getScaleY()) / 2.0F;
            boolean mAnisotropicScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
            float mPrevScaleX = textObject.getScaleX();
            float mPrevScaleY = textObject.getScaleY();
            boolean mRotateEnabled = (mUIMode & UI_MODE_ROTATE) != 0;
            float mPrevAngle = textObject.getAngle();

            objPosAndScaleOut.set(mPrevCenterX, mPrevCenterY,
                    mScaleEnabled, mPrevScale,
                    mAnisotropicScale, mPrevScaleX, mPrevScaleY,
                    mRotateEnabled, mPrevAngle);
        } else if (obj instanceof ImageObject) {
            ImageObject imageObject = ((ImageObject) obj);
            float mPrevCenterX = imageObject.getCenterX();
            float mPrevCenterY = imageObject.getCenterY();
            boolean mScaleEnabled = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
            float mPrevScale = (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0F;
            boolean mAnisotropicScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
            float mPrevScaleX = imageObject.getScaleX();
            float mPrevScaleY = imageObject.getScaleY();
            boolean mRotateEnabled = (mUIMode & UI_MODE_ROTATE) != 0;
            float mPrevAngle = imageObject.getAngle();

            objPosAndScaleOut.set(mPrevCenterX, mPrevCenterY,
                    mScaleEnabled, mPrevScale,
                    mAnisotropicScale, mPrevScaleX, mPrevScaleY,
                    mRotateEnabled, mPrevAngle);
        } else {
            Image imageObject = ((Image) obj);
            float mPrevCenterX = imageObject.getCenterX();
            float mPrevCenterY = imageObject.getCenterY();
            boolean mScaleEnabled = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0;
            float mPrevScale = (imageObject.getScaleX() + imageObject.getScaleY()) / 2.0F;
            boolean mAnisotropicScale = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0;
            float mPrevScaleX = imageObject.getScaleX();
            float mPrevScaleY = imageObject.getScaleY();
            boolean mRotateEnabled = (mUIMode & UI_MODE_ROTATE) != 0;
            float mPrevAngle = imageObject.getAngle();

            objPosAndScaleOut.set(mPrevCenterX, mPrevCenterY,
                    mScaleEnabled, mPrevScale,
                    mAnisotropicScale, mPrevScaleX, mPrevScaleY,
                    mRotateEnabled, mPrevAngle);
        }

    }

    /**
     * ImageObject is tested before Image; the view redraws only when the item accepts the new
     * transform, and the result goes back to the controller.
     */
    public boolean setPositionAndScale(Object obj, Image.PositionAndScale newObjPosAndScale, CustomTouch.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        boolean ok = false;
        if (obj instanceof ImageObject) {
            ok = ((ImageObject) obj).setPos(newObjPosAndScale);
        } else if (obj instanceof Image) {
            ok = ((Image) obj).setPos(newObjPosAndScale);
        } else {
            ok = ((TextObject) obj).setPos(newObjPosAndScale);
        }
        if (ok) invalidate();
        return ok;
    }

    public Bitmap getBitmap() {
        return mbitmap;
    }

    /**
     * Always returns 0; a non-null bitmap also hides the texture on the next draw.
     */
    public int setBitmap(Bitmap bit) {
        this.mbitmap = bit;
        invalidate();
        return 0;
    }

    /**
     * Scales a point in bitmap coordinates into the view, whose size is given by point. E.g. view
     * 1080x1920 with top gap 690 and left gap 0 and a 540x270 bitmap give ratios 1080/540 = 2 and
     * 540/270 = 2, so (100,50) maps to (200,100). Only x gets the left offset.
     */
    public PointF mapPoints(Point point, float x, float y) {
        PointF mapPoint = new PointF();
        Bitmap bitmap = getBitmap();
        float w = (float) point.x;
        float h = (float) point.y;


        // ww holds the bitmap height and hh the width, so ratiow divides by width and ratioh by
        // height.
        int ww = bitmap.getHeight();
        int hh = bitmap.getWidth();

        // The gaps are subtracted on both sides and the result is truncated to an int.
        int actualH = (int) (h - 2 * (gapRect.top));
        int actualW = (int) (w - 2 * (gapRect.left));


        float ratiow = (1.0f * actualW / hh * 1.0f);
        float ratioh = (1.0f * actualH / ww * 1.0f);


        mapPoint.x = (x) * ratiow + (gapRect.left);
        mapPoint.y = ((y)) * ratioh + 0;

        return mapPoint;
    }

    /**
     * Only stored for getFrame; onDraw here does not paint it.
     */
    public void setFrame(Bitmap frame) {
        mFrameBitmap = frame;
    }

    public Bitmap getFrame() {
        return mFrameBitmap;
    }


    /**
     * Returns the live list, so changes made through it alter drawing and hit testing.
     */
    public ArrayList<Object> getImages() {
        return mImages;
    }

    /**
     * True once the list holds any item of any type.
     */
    public boolean isPhotoAdded() {
        Iterator<Object> it = mImages.iterator();
        return it.hasNext();
    }

    /**
     * Does not redraw; the texture appears on the next invalidate.
     */
    public void setTexture(Bitmap mImageToTexture) {
        this.textureBitmap = mImageToTexture;
    }

    public Bitmap getTexture() {
        return this.textureBitmap;
    }

    /**
     * Forwards the controller's double tap; setOnTapListener must have been called first.
     */
    @Override
    public void onDoubleTap(Object object, CustomTouch.PointInfo pointInfo) {
        mListener.onDoubleTapListener(object, pointInfo);
    }


    public void setFreHandDrawMode(boolean freHandDrawMode) {
        isFreHandDrawMode = freHandDrawMode;
    }

    /**
     * Applies to the path paint at once and to brush strokes started afterwards.
     */
    public void setBrushSize(int brushSize) {
        this.strokeWidth = brushSize;
        drawPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Changes only the path paint; brush strokes take their color from setDrawingObject.
     */
    public void setDrawColor(int drawColor) {
        this.drawColor = drawColor;
        drawPaint.setColor(this.drawColor);
        invalidate();
    }

    /**
     * Moves the newest finished stroke onto the redo stack; with no strokes nothing happens.
     */
    public void onClickUndo() {
        if (mListDrawing.size() > 0) {
            undonePaths.add(mListDrawing
                    .remove(mListDrawing.size() - 1));
            invalidate();
        }
    }

    /**
     * Restores the most recently undone stroke to the end of the drawn list.
     */
    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            mListDrawing.add(undonePaths
                    .remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    /**
     * Treats the argument as a template: its settings are copied for later strokes and mDrawing is
     * cleared, so neither the template nor any stroke in progress is drawn. The object must be a
     * Drawing.
     */
    public void setDrawingObject(Object object) {
        mDrawing = ((Drawing) object);
        color = mDrawing.getColor();
        strokeWidth = mDrawing.getStrokeWidth();
        radius = mDrawing.getRadius();
        alpha = mDrawing.getAlpha();
        mBrushType = mDrawing.getBrushType();
        mDrawing = null;
    }


    /**
     * listener Interface
     */
    public interface TapListener {
        void onDoubleTapListener(Object object, CustomTouch.PointInfo pointInfo);
    }

    /**
     * Removes the item from the list without unloading it, then redraws.
     */
    public void delete(Object image) {
        mImages.remove(image);
        invalidate();
    }

}
