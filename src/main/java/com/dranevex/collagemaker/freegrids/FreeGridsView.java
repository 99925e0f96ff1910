/*
 * A collage canvas view that fits a background area to the bitmap's aspect ratio and stacks, in
 * draw order, a stretched texture, the layout's "add image" buttons, photo slots, frame border
 * paths, stickers and texts, committed brush strokes and the stroke in progress. In freehand mode
 * each touch builds a Drawing brush from the settings copied by setDrawingObject. On up the stroke
 * is committed to the list that undo and redo shuffle. Otherwise a down inside a slot's bound rect
 * reports the topmost slot to the ClickListener, and other events go to a CustomTouchPath
 * controller, which calls back the CommonListener methods to pick, reorder and move objects.
 * gapRect is written by onDraw and read by mapPoints, and addButtons must supply point before a
 * draw with a bitmap set, because onDraw maps the button positions through it.
 */
package com.dranevex.collagemaker.freegrids;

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
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.utils.ConvertUtil;
import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.bean.Constant;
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

import java.util.ArrayList;
import java.util.List;

@SuppressLint({
        "NewApi"
})
public class FreeGridsView extends View implements CustomTouchPath.CommonListener {

    // Bit flags tested with &; mUIMode holds only UI_MODE_ROTATE (1), so 1 & 2 is 0 and the
    // controller gets uniform scaling with rotation enabled.
    private final static int UI_MODE_ROTATE = 1, UI_MODE_ANISOTROPIC_SCALE = 2;

    // Stretched into the fitted rect as the bottom layer, and only drawn when mbitmap is also set.
    private Bitmap textureBitmap;
    // Never drawn itself; its aspect ratio sizes the fitted rect in onDraw, and its pixel size
    // scales button coordinates in mapPoints.
    private Bitmap mbitmap;
    private Bitmap mFrameBitmap;
    // Holds ImageObjectPath and TextObject entries; list order is draw order within each onDraw
    // pass, and hit tests scan it from the end. Several methods cast any entry that is not an
    // ImageObjectPath to TextObject.
    private ArrayList<Object> mImages = new ArrayList<Object>();
    // Built with this view as its listener, so it calls back getDraggableObjectAtPoint,
    // selectObject, getPositionAndScale, setPositionAndScale and onDoubleTap.
    private CustomTouchPath multiTouchController = new CustomTouchPath(this);
    // Copy of the latest touch state received through the controller callbacks; printOnScreen
    // reads it.
    private CustomTouchPath.PointInfo currTouchPoint = new CustomTouchPath.PointInfo();
    private boolean mShowDebugInfo = true;
    private int mUIMode = UI_MODE_ROTATE;
    private Paint mPaint = new Paint();
    // Margins of the fitted rect inside the view; right always equals left and bottom equals top,
    // and mapPoints uses left and top as offsets. Only rewritten while mbitmap is set.
    public RectF gapRect = new RectF();

    // One button per slot of the current layout, built once in onDraw; its done flag hides it
    // without removing it, so indexes stay stable.
    public ArrayList<AddButton> mAddButtons = new ArrayList<AddButton>();
    // Once true, onDraw never rebuilds the buttons; nothing in this class sets it back to false.
    public boolean isButtonSet = false;
    // Template id passed to Constant.getAddButtonForRect and reported back to the ClickListener
    // with each slot tap.
    private int layout;
    private Bitmap bg_btn;
    // Size given to mapPoints, with x read as a width and y as a height; set only by addButtons.
    private Point point;
    Context mContext;
    // Called by onDoubleTap without a null check, so it must be set before the controller can
    // report a double tap.
    private TapListener mListener;

    private boolean isFreHandDrawMode;
    // Committed strokes, drawn oldest first; undo pops from the end into undonePaths and redo
    // pushes back.
    private List<Drawing> mListDrawing = new ArrayList<>();
    // -1 is the ARGB int 0xFFFFFFFF, opaque white; it only colors drawPaint, which draws the
    // public path.
    private int drawColor = -1;
    // Stroke being drawn by the current gesture; null between gestures and after setDrawingObject.
    private Drawing mDrawing;
    // Shared by drawPaint and by every brush created on the next down.
    private int strokeWidth = 10;

    // Delegates to the three-argument constructor, which already does all the setup, so the
    // assignment and layer call below repeat it.
    public FreeGridsView(Context context) {
        this(context, null);
        mContext = context;
        // Forces software rendering for this view; the SDK_INT check keeps setLayerType off API
        // levels before 11, where it does not exist.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    public FreeGridsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // Field initializers run before this body even when they are declared further down, so
    // strokeWidth is already 10, drawColor -1, mStrockWidthPathDefault 15 and mStrockColorDefault
    // white when the paints below read them.
    public FreeGridsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // setup path draw
        drawPaint = new Paint();
        // Round joins and caps keep the thick stroke of the public path free of corners at turns.
        drawPaint.setStrokeWidth(strokeWidth);
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setColor(drawColor);

        // Drawn with drawPaint on every onDraw, on top of all brush strokes.
        path = new Path();

        // Redo stack; emptied whenever a new stroke is committed.
        undonePaths = new ArrayList<Drawing>();

        // border paint for the frame paths
        mPaintPath = new Paint();

        // Border paint for mPathList; setBorderColor and setBorderSize change it after
        // construction.
        mPaintPath.setStrokeWidth(mStrockWidthPathDefault);
        mPaintPath.setStyle(Paint.Style.STROKE);
        mPaintPath.setColor(mStrockColorDefault);
        mPaintPath.setStrokeCap(Paint.Cap.SQUARE);
        mPaintPath.setAntiAlias(true);
        mPaintPath.setDither(true);
        // Starts empty so onDraw draws no borders until setPathList replaces it.
        mPathList = new ArrayList<Path>();

        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }


    // Appends to the end of the list, where the loadImages and unLoadImage overloads that take a
    // rect and clip path look for their target, so call this first.
    public void init(Object tempImgObj) {

        mImages.add(tempImgObj);
    }

    // Loads resources into the newest entry: with a null rect only an ImageObjectPath is loaded;
    // with a rect and clip path an ImageObjectPath gets both while a TextObject gets the rect;
    // with a rect alone both get the rect. An empty list makes get(-1) throw.
    public void loadImages(Context context, RectF child, Path pathCLip) {
        Resources res = context.getResources();
        int num = mImages.size();
        if (child == null) {
            if (mImages.get(num - 1) instanceof ImageObjectPath) {
                ((ImageObjectPath) mImages.get(num - 1)).load(res);
            }
        } else {
            if (pathCLip != null) {
                if (mImages.get(num - 1) instanceof ImageObjectPath) {
                    ((ImageObjectPath) mImages.get(num - 1)).load(res, child, pathCLip);
                } else {
                    ((TextObject) mImages.get(num - 1)).load(res, child);
                }
            } else {
                if (mImages.get(num - 1) instanceof ImageObjectPath) {
                    ((ImageObjectPath) mImages.get(num - 1)).load(res, child);
                } else {
                    ((TextObject) mImages.get(num - 1)).load(res, child);
                }
            }

        }
    }

    // Targets the entry just below the newest, e.g. index 1 of a three-entry list, and only when a
    // clip path is given and at least two entries exist.
    public void unLoadImage(Context context, RectF child, Path pathCLip) {
        context.getResources();
        int num = mImages.size();
        if (pathCLip != null) {
            if (num > 1 && mImages.get(num - 2) instanceof ImageObjectPath) {
                ((ImageObjectPath) mImages.get(num - 2)).unload();
            }
        }
    }
    // With flag set, loads the newest entry with the index array. Otherwise it scans from the
    // bottom for the first sticker or the last entry and loads the entry just before it, or that
    // entry itself at position 0. Example: [photoA, photoB, sticker] stops at i=2 and loads
    // photoB; [photoA] stops at i=0 and loads photoA.
    public void loadImages(Context context, boolean flag, int[] index) {
        Resources res = context.getResources();
        int num = mImages.size();
        if (!flag) {
            for (int i = 0; i < mImages.size(); i++) {
                if (mImages.get(i) instanceof ImageObjectPath) {

                    if (((ImageObjectPath) mImages.get(i)).isSticker() || mImages.size() == i + 1) {
                        ((ImageObjectPath) mImages.get(i != 0 ? i - 1 : i)).load(res, index);
                        break;
                    }
                } else {

                    // A text stop only loads the preceding entry when that entry is an
                    // ImageObjectPath, and the scan still ends here.
                    if (((TextObject) mImages.get(i)).isSticker() || mImages.size() == i + 1) {
                        if (mImages.get(i != 0 ? i - 1 : i) instanceof ImageObjectPath) {
                            ((ImageObjectPath) mImages.get(i != 0 ? i - 1 : i)).load(res, index);
                        }
                        break;
                    }
                }
            }
        } else {
            // An empty list with flag set makes get(-1) throw.
            if (mImages.get(num - 1) instanceof ImageObjectPath) {
                ((ImageObjectPath) mImages.get(num - 1)).load(res, index);
            }
        }
    }

    public void setOnTapListener(TapListener listener) {
        mListener = listener;
    }

    // Releases every entry's resources but keeps all entries in the list.
    public void unloadImages() {
        int num = mImages.size();
        for (int i = 0; i < num; i++) {
            if (mImages.get(i) instanceof ImageObjectPath) {
                ((ImageObjectPath) mImages.get(i)).unload();
            } else {
                ((TextObject) mImages.get(i)).unload();
            }
        }
    }

    // Drops the topmost entry without calling unload on it; does nothing on an empty list.
    public void unloadImage() {
        int num = mImages.size();
        if (num > 0) {
            mImages.remove(num - 1);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ConvertUtil.dpToPx(getContext(), 120);
        ConvertUtil.dpToPx(getContext(), 56);
        // 24 dp is added to the view height throughout the fit below, so the fitted area is
        // centered in a height that much taller than the view; at density 3 that is 72 px.
        float statusbarHeightPx = ConvertUtil.dpToPx(getContext(), 24);
        ConvertUtil.dpToPx(getContext(), 40);

        float widthTexture = getWidth();
        float heightTexture = getHeight() + statusbarHeightPx;

        if (mbitmap != null && textureBitmap != null) {
            float ratio = textureBitmap.getWidth() * 1.0f / textureBitmap.getHeight() * 1.0f;
            heightTexture = widthTexture * 1.0f / ratio;
            widthTexture = getWidth();
            gapRect.top = (getHeight() + statusbarHeightPx - heightTexture) / 2.0f;
            gapRect.bottom = (getHeight() + statusbarHeightPx - heightTexture) / 2.0f;

            if (heightTexture > getHeight() * 1.0f + statusbarHeightPx) {
                heightTexture = getHeight() + statusbarHeightPx;
                widthTexture = (getHeight() + statusbarHeightPx) * 1.0f * ratio;
                gapRect.left = (getWidth() - widthTexture) / 2.0f;
                gapRect.right = (getWidth() - widthTexture) / 2.0f;
                gapRect.top = 0;
                gapRect.bottom = 0;
            }

            RectF crop = new RectF(gapRect.left, gapRect.top, gapRect.left + widthTexture, gapRect.top + heightTexture);
            Rect dst = new Rect((int) crop.left, (int) crop.top, (int) (crop.right), (int) (crop.bottom));

        }

        // Fits the bitmap's ratio to the view width first and letterboxes vertically, switching to
        // a height fit with side margins when too tall. Example: width 1080, padded height 1872,
        // bitmap 1000x500 gives ratio 2, height 540 and top gap (1872-540)/2=666; a 500x1000
        // bitmap gives height 2160 > 1872, so height 1872, width 936 and left gap 72.
        if (mbitmap != null) {
            float ratio = mbitmap.getWidth() * 1.0f / mbitmap.getHeight() * 1.0f;
            heightTexture = getWidth() * 1.0f / ratio;
            widthTexture = getWidth();
            gapRect.left = 0;
            gapRect.right = 0;
            gapRect.top = (getHeight() + statusbarHeightPx - heightTexture) / 2.0f;
            gapRect.bottom = (getHeight() + statusbarHeightPx - heightTexture) / 2.0f;

            if (heightTexture > getHeight() * 1.0f + statusbarHeightPx) {
                heightTexture = getHeight() + statusbarHeightPx;
                widthTexture = (getHeight() + statusbarHeightPx) * 1.0f * ratio;
                gapRect.left = (getWidth() - widthTexture) / 2.0f;
                gapRect.right = (getWidth() - widthTexture) / 2.0f;
                gapRect.top = 0;
                gapRect.bottom = 0;
            }

            RectF crop = new RectF(gapRect.left, gapRect.top, gapRect.left + widthTexture, gapRect.top + heightTexture);
            Rect dst = new Rect((int) crop.left, (int) crop.top, (int) (crop.right), (int) (crop.bottom));
            // Applied without save and restore, so every later layer in this draw, including
            // images, borders, strokes and debug marks, is clipped to the fitted rect.
            canvas.clipRect(dst);
            if (textureBitmap != null) {
                // A null source rect stretches the whole texture onto dst regardless of its own
                // ratio.
                canvas.drawBitmap(textureBitmap, null, dst, null);
            }
            // While isSaveClicked is true the add buttons are neither built nor drawn.
            if (!isSaveClicked) {
                // create the "add image" buttons of the current layout once
                if (!isButtonSet) {
                    // The returned [x, y] pairs are in bitmap pixel coordinates and go through
                    // mapPoints; a null result leaves isButtonSet false, so the lookup repeats on
                    // the next draw.
                    float[][] addButtonPos = Constant.getAddButtonForRect(layout);
                    if (addButtonPos != null) {
                        for (int i = 0; i < addButtonPos.length; i++) {
                            float x = addButtonPos[i][0];
                            float y = addButtonPos[i][1];
                            PointF map = mapPoints(point, x, y);
                            AddButton add = new AddButton(bg_btn, map.x, map.y);
                            // buttonNo is 1-based while the list index is 0-based: the button at
                            // index 0 has buttonNo 1.
                            add.buttonNo = i + 1;
                            add.totalButton = addButtonPos.length;
                            mAddButtons.add(add);
                        }
                        isButtonSet = true;
                    }
                }

                if (!isSaveClicked) {
                    for (int j = 0; j < mAddButtons.size(); j++) {
                        // Buttons marked done by removeButton are skipped but keep their index.
                        if (!mAddButtons.get(j).done) {
                            mAddButtons.get(j).draw(canvas);
                        }
                    }
                }
            }
        }
        // First pass draws only entries whose isBmp() is true, so loaded photos sit below the
        // border paths drawn next.
        int size = mImages.size();

        for (int i = 0; i < size; i++) {

            if (mImages.get(i) instanceof ImageObjectPath) {
                if (((ImageObjectPath) mImages.get(i)).isBmp()) {
                    ((ImageObjectPath) mImages.get(i)).draw(canvas);
                }
            }
        }

        // Borders are drawn after the photos so their strokes cover the slot edges, and before
        // stickers and texts so those stay above the frame.
        if(mPathList != null) {
            for (int i = 0; i < mPathList.size(); i ++) {
                canvas.drawPath(mPathList.get(i), mPaintPath);
            }
        }

        // Second pass draws stickers, text-like ImageObjectPath entries and TextObject entries
        // above the borders, in list order.
        for (int i = 0; i < size; i++) {
            if (mImages.get(i) instanceof ImageObjectPath) {
                if (((ImageObjectPath) mImages.get(i)).isSticker()) {
                    ((ImageObjectPath) mImages.get(i)).draw(canvas);
                    continue;
                }
                if (((ImageObjectPath) mImages.get(i)).isText()) {
                    ((ImageObjectPath) mImages.get(i)).draw(canvas);
                    continue;
                }
            } else if (mImages.get(i) instanceof TextObject) {
                ((TextObject) mImages.get(i)).draw(canvas);
            }

        }

        // Committed strokes first, then the stroke still being drawn, so the live stroke shows on
        // top.
        for (Drawing d : mListDrawing) {
            d.onDrawBrush(canvas);
        }

        if (mDrawing != null) {
            mDrawing.onDrawBrush(canvas);
        }

        canvas.drawPath(path, drawPaint);

        // debug
        if (mShowDebugInfo)
            printOnScreen(canvas);

    }

    // Draws a green circle of radius pressure times 40 at each of up to two touches, e.g. pressure
    // 0.5 gives 20 px, and joins two touches with a line.
    private void printOnScreen(Canvas canvas) {
        if (currTouchPoint.isDown()) {
            mPaint.setColor(Color.GREEN);
            mPaint.setStrokeWidth(1.0f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setAntiAlias(true);
            float[] xs = currTouchPoint.getXs();
            float[] ys = currTouchPoint.getYs();
            float[] pressures = currTouchPoint.getPressures();

            int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < numPoints; i++)
                canvas.drawCircle(xs[i], ys[i], pressures[i] * 20.0f * 2, mPaint);
            if (numPoints == 2) {
                mPaint.setStrokeWidth(2.0f);
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mPaint);
            }

        }
    }

    // Returns true for every event in freehand mode and for slot taps; otherwise the controller's
    // result decides whether later events of the gesture arrive.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = true;
        if (isFreHandDrawMode) {
            // getAction() keeps the pointer index bits, so an extra finger's pointer-down and
            // pointer-up values match no case and only single-finger down, move and up reach the
            // brush.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    // Brush class is chosen by mBrushType, copied in by setDrawingObject; a type
                    // matching no branch leaves mDrawing null, so the following moves and up do
                    // nothing.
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
                        // Star and heart brushes are given the view size at construction.
                        mDrawing = new StarEffectGenericClass(getWidth(), getHeight());
                        mDrawing.setColor(color);
                        mDrawing.setStrokeWidth(strokeWidth);
                        mDrawing.onTouch(event);
                    }else if (mBrushType == BrushPreset.ID_HEART) {
                        mDrawing = new HeartEffectGenericClass(getWidth(), getHeight());
                        mDrawing.setColor(color);
                        mDrawing.setStrokeWidth(strokeWidth);
                        mDrawing.onTouch(event);
                    } else if (mBrushType == BrushPreset.ID_CIRCLE) {

                        mDrawing = new GenericCircleEffectClass();
                        mDrawing.setColor(color);
                        mDrawing.setStrokeWidth(strokeWidth);
                        // Only the circle brush receives radius; alpha is passed only to the
                        // gradient, neon, dash, triangle and special brushes below.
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
                        // This brush takes the view's context and is given a round cap before its
                        // first touch.
                        mDrawing = new Special_Brush_2(mContext);
                        mDrawing.setColor(color);
                        mDrawing.setStrokeWidth(strokeWidth);
                        mDrawing.setAlpha(alpha);
                        mDrawing.setBrushCap(Paint.Cap.ROUND);
                        mDrawing.onTouch(event);

                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if (mDrawing != null) {
                        // Committing a new stroke clears the redo stack, so an undone stroke can
                        // no longer be redone. The up event is still fed to the stroke after it
                        // joins the list.
                        mListDrawing.add(mDrawing);
                        undonePaths.clear();
                        mDrawing.onTouch(event);
                        mDrawing = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (mDrawing != null) {
                        mDrawing.onTouch(event);
                    }

                    break;
            }

            // Redraws after every event in this mode, including ones no case handled.
            invalidate();

        } else {
            /**
             * for select image: report the topmost slot containing the touch
             */

            int action = event.getAction();
            // Picks the last slot in mPathInfos whose bound rect contains the down point: an
            // earlier match is rejected whenever a later slot also contains it. Example: slots 0
            // and 2 both contain the point, so i=0 is rejected and i=2 is reported. A reported
            // down is consumed before the controller sees it; mPathInfos and mCLickListener must
            // be set, as neither is null-checked.
            if (action == MotionEvent.ACTION_DOWN) {
                // View coordinates, as the bound rects in mPathInfos are.
                float x = event.getX();
                float y = event.getY();

                for (int i = 0; i < mPathInfos.size(); i++) {
                    RectF boundRect = mPathInfos.get(i).getBoundRect();
                    Boolean eventPos = boundRect.contains(x, y);
                    if (eventPos) {
                        boolean checkContain = true;
                        for (int j = i + 1; j < mPathInfos.size(); j++) {
                            boundRect = mPathInfos.get(j).getBoundRect();
                            eventPos = boundRect.contains(x, y);
                            if (eventPos) {
                                checkContain = false;
                            }
                        }
                        if (checkContain) {
                            mCLickListener.onClickListener(layout, i);
                            return true;
                        }
                    }
                }
            }

            // moving sticker type
            retVal = multiTouchController.onTouchEvent(event);
        }
        return retVal;
    }

    // Receives the layout id and the index of the tapped slot in mPathInfos.
    public interface ClickListener {
        void onClickListener(int layout, int clicked);
    }

    private ClickListener mCLickListener;

    public void setOnButtonClickListener(ClickListener listener) {
        mCLickListener = listener;
    }

    // Hit priority is texts, then stickers, then photo slots, each scanned from the end of
    // mImages, so a text under a sticker still wins. Example: [photo, sticker, text] with all
    // three under the finger returns the text.
    @Override
    public Object getDraggableObjectAtPoint(CustomTouchPath.PointInfo touchPoint) {
        float x = touchPoint.getX();
        float y = touchPoint.getY();
        int n = mImages.size();
        Object tmp = null;
        for (int i = n - 1; i >= 0; i--) {
            tmp = mImages.get(i);

            if (tmp instanceof TextObject) {
                if (((TextObject) tmp).containsPoint(x, y)) {

                    return tmp;
                }
            }
        }
        for (int i = n - 1; i >= 0; i--) {
            tmp = mImages.get(i);
            if (tmp instanceof ImageObjectPath) {
                if (((ImageObjectPath) tmp).isSticker()) {
                    if (((ImageObjectPath) tmp).containsPoint(x, y)) {
                        return tmp;
                    }
                }
            }
        }
        for (int i = n - 1; i >= 0; i--) {
            tmp = mImages.get(i);
            if (tmp instanceof ImageObjectPath) {
                if (!((ImageObjectPath) tmp).isSticker()) {
                    if (((ImageObjectPath) tmp).containsPoint(x, y)) {
                        return tmp;
                    }
                }
            }
        }
        return null;
    }

    // Moving the picked object to the end makes it draw last in its pass and be found first by
    // later hit tests; a null pick only records the touch point.
    @Override
    public void selectObject(Object img, CustomTouchPath.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        if (img != null) {
            mImages.remove(img);
            mImages.add(img);
        }
        invalidate();
    }

    // Fills the controller's state from the object's center, average scale, per-axis scales and
    // angle, e.g. scaleX 1.2 and scaleY 0.8 give 1.0. The flags come from mUIMode bits, so with
    // UI_MODE_ROTATE only the uniform-scale and rotate flags are true.
    @Override
    public void getPositionAndScale(Object img, ImageObjectPath.PositionAndScale objPosAndScaleOut) {
        if (img instanceof TextObject) {
            TextObject obj = (TextObject) img;
            objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (obj.getScaleX() + obj.getScaleY())
                    / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, obj.getScaleX(),
                    obj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
        } else if (img instanceof ImageObjectPath) {
            ImageObjectPath obj = (ImageObjectPath) img;

            objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (obj.getScaleX() + obj.getScaleY())
                    / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, obj.getScaleX(),
                    obj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
        } else {

            ImageObjectPath obj = (ImageObjectPath) img;

            objPosAndScaleOut.set(obj.getCenterX(), obj.getCenterY(),
                    (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0, (obj.getScaleX() + obj.getScaleY())
                    / 2, (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0, obj.getScaleX(),
                    obj.getScaleY(), (mUIMode & UI_MODE_ROTATE) != 0, obj.getAngle());
        }
    }

    // The object decides whether to accept the new state; the view redraws only on acceptance, and
    // the result goes back to the controller.
    @Override
    public boolean setPositionAndScale(Object img, ImageObjectPath.PositionAndScale newImgPosAndScale,
                                       CustomTouchPath.PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        boolean ok = true;

        if (img instanceof ImageObjectPath) {
            ok = ((ImageObjectPath) img).setPos(newImgPosAndScale);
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

    public int setBitmap(Bitmap bitmap) {
        mbitmap = bitmap;
        invalidate();
        return 0;
    }

    // Only stores the layout id, button image and bound size; onDraw builds the buttons from them
    // on the first draw with a bitmap.
    public void addButtons(int templateID, Bitmap bg, Point bound) {
        layout = templateID;
        bg_btn = bg;
        point = bound;
    }

    // Maps a layout point from bitmap pixels into view coordinates: x scale is (point.x -
    // 2*gap.left) / bitmap width and y scale is (point.y - 2*gap.top) / bitmap height. Example:
    // point 1080x1872, gap top 666, bitmap 1000x500 gives both scales 1.08, so (500, 250) maps to
    // (540, 936). Needs a bitmap, point, and gapRect from an earlier draw.
    public PointF mapPoints(Point point, float x, float y) {
        PointF mapPoints = new PointF();
        Bitmap bm = getBitmap();
        float pointX = point.x;
        float pointY = point.y;
        int width = bm.getHeight();
        int height = bm.getWidth();
        float offsetY = gapRect.top;
        float offsetX = gapRect.left;
        int imageWidth = (int) (pointY - (2.0f * offsetY));
        int imageHeight = (int) (pointX - (2.0f * offsetX));
        float fscaleY = imageWidth * 1.0f / width;
        float fscaleX = imageHeight * 1.0f / height;
        final float tx = offsetX + fscaleX * x * 1.0f;
        final float ty = offsetY + fscaleY * y * 1.0f;
        mapPoints.x = tx;
        mapPoints.y = ty;


        return mapPoints;
    }

    public void setFrame(Bitmap bitmap) {
        mFrameBitmap = bitmap;
    }

    public Bitmap getFrame() {
        return mFrameBitmap;
    }

    // Returns the live list, so changes made through it show on the next redraw.
    public ArrayList<Object> getImages() {
        return mImages;
    }

    @Override
    public void onDoubleTap(Object img, CustomTouchPath.PointInfo touchPoint) {
        // Forwards to the TapListener with action -1.
        mListener.onDoubleTapListener(img, touchPoint, -1);
    }

    public interface TapListener {
        void onDoubleTapListener(Object imgObj, CustomTouchPath.PointInfo touchPoint, int action);

    }


    public void setTexture(Bitmap bitmap) {
        textureBitmap = bitmap;
    }

    public Bitmap getTexture() {
        return textureBitmap;
    }

    // Removes by equals(), one matching entry only, and redraws.
    public void delete(Object object) {
        mImages.remove(object);
        invalidate();
    }

    // Empties the list without unloading the entries and without a redraw.
    public void removeBmpObjectList() {
        mImages.clear();
    }

    // Hides a slot's add button if the index exists; the change shows at the next redraw.
    public void removeButton(int index) {
        if (mAddButtons.size() > index) {
            mAddButtons.get(index).done = true;
        }

    }

    // Equals the slot count of the layout, but stays 0 until onDraw has built the buttons.
    public int getNumberOfRectInFrame() {
        return mAddButtons.size();
    }

    // No bounds check: an index outside the built buttons throws.
    public boolean isAddImageButtonRemoved(int i) {
        return mAddButtons.get(i).done;
    }

    public void addButton(int i) {
        mAddButtons.get(i).done = false;
    }

    // Copies color, width, radius, alpha and type from the given Drawing, which must be one, into
    // the fields used on the next down. It then clears mDrawing, dropping any stroke in progress
    // without committing it.
    public void setDrawingObject(Object drawing) {
        mDrawing = (Drawing) drawing;
        color = mDrawing.getColor();
        strokeWidth = mDrawing.getStrokeWidth();
        radius = mDrawing.getRadius();
        alpha = mDrawing.getAlpha();
        mBrushType = mDrawing.getBrushType();
        mDrawing = null;
    }

    private int color;
    private float radius;
    private int alpha;
    private int mBrushType;

    public void setFreHandDrawMode(boolean isFreHandDrawMode) {
        this.isFreHandDrawMode = isFreHandDrawMode;
    }


    // Also sets the width of brushes created from the next down on; committed strokes keep the
    // width they were made with.
    public void setBrushSize(int brushSize) {
        strokeWidth = brushSize;
        drawPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    // Colors only drawPaint; brush strokes take their color from setDrawingObject.
    public void setDrawColor(int color) {
        drawColor = color;
        drawPaint.setColor(drawColor);
        invalidate();
    }


    // Moves the newest committed stroke onto the redo stack; does nothing when there is none.
    public void onClickUndo() {
        if (mListDrawing.size() > 0) {
            undonePaths.add(mListDrawing.remove(mListDrawing.size() - 1));
            invalidate();
        }
    }

    // Restores the most recently undone stroke to the end of the drawing list.
    public void onClickRedo() {
        if (undonePaths.size() > 0) {
            mListDrawing.add(undonePaths.remove(undonePaths.size() - 1));
            invalidate();
        }
    }

    private Paint mPaintPath;
    private List<Path> mPathList;

    // Replaces the list reference; null is allowed, since onDraw checks for it.
    public void setPathList(List<Path> pathList) {
        mPathList = pathList;
        invalidate();
    }

    private int mStrockWidthPathDefault = 15;
    private int mStrockColorDefault = Color.WHITE;

    public void setBorderColor(int color) {
        mPaintPath.setColor(color);
        invalidate();
    }

    public void setBorderSize(int i) {
        mPaintPath.setStrokeWidth(i);
        invalidate();
    }

    public Path path;
    public Paint drawPaint;

    private ArrayList<Drawing> undonePaths;
    // While true, onDraw neither builds nor draws the add buttons.
    public boolean isSaveClicked = false;
    // Changes the layout id used for later slot clicks and button creation; buttons already built
    // stay, since isButtonSet is already true. mapPoints dereferences point and the bitmap
    // whenever the layout has button positions.
    public void changeFrame(int position) {
        layout = position;
        float[][] addButtonPos = Constant.getAddButtonForRect(layout);
        List<PointF> map = new ArrayList<PointF>();
        if (addButtonPos != null) {
            for (int i = 0; i < addButtonPos.length; i++) {
                float x = addButtonPos[i][0];
                float y = addButtonPos[i][1];
                mapPoints(point, x, y);
            }

        }
        invalidate();
    }
    // Slot bounds in view coordinates, null until setmPathInfos; later entries count as above
    // earlier ones for taps.
    private ArrayList<PathInfo> mPathInfos;
    public ArrayList<PathInfo> getmPathInfos() {
        return mPathInfos;
    }

    public void setmPathInfos(ArrayList<PathInfo> mPathInfos) {
        this.mPathInfos = mPathInfos;
    }

    // Builds the URI string of a file in the app's assets folder.
    private String getDefaultBitmapPath() {
        Uri uri = Uri.parse("file:///android_asset/test.png");
        return uri.toString();
    }

}
