/*
 * Draws a freehand stroke as one Android Path, painted with an anti-aliased stroke Paint whose
 * blur mask uses the INNER style at radius 20, so the softening stays inside the stroke's edges.
 * Touch positions go to touch_start, touch_move and touch_up, which grow the shared mPath and keep
 * the last point in mX and mY. onDrawBrush then paints that path on whatever canvas it is given.
 * Setters update both the Paint and a mirror field that the getters return. getPreviewCanvasBitmap
 * replays a fixed sample stroke through the same path and renders it off screen.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

public class Basic3View implements Drawing {
    /**
     * Last recorded point; the next quadratic segment uses it as its control point.
     */
    private float mX, mY;
    private Paint mPaintLine;
    /**
     * One path serves both live input and the preview, and touch_start resets it, so whichever
     * runs later replaces the other's stroke.
     */
    private Path mPath;

    private int mStrokeWidth;
    /**
     * Width actually handed to the Paint, three pixels more than the value getStrokeWidth reports.
     */
    private int mStrokeWidth1;
    private int mRadius;
    private int mColor;
    private int mAlpha;
    private Paint.Style mBlurStyle;
    private Paint.Join mJoin;
    private Paint.Cap mCap;
    private int brushType;

    public Basic3View() {
        mPath = new Path();
        mPaintLine = new Paint();

        mPaintLine.setAntiAlias(true);
        mPaintLine.setDither(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setMaskFilter(null);
        // The blur radius of 20 is fixed here; setRadius and setBlurStyle leave this filter
        // unchanged.
        mPaintLine.setMaskFilter(new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.INNER));
    }

    public void onDrawBrush(Canvas canvas) {
        canvas.drawPath(mPath, mPaintLine);
    }

    public void onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
            case MotionEvent.ACTION_UP:
                touch_up(x, y);
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                break;
        }
    }

    private void touch_up(float x, float y) {
        // Draws a straight line to the last stored point, not to the release coordinates, so the
        // curve reaches that point instead of stopping at the last midpoint.
        mPath.lineTo(mX, mY);
    }

    private void touch_move(float x, float y) {
        // Midpoint smoothing: the previous point is the control point and the midpoint is the end
        // point. For example, a move from (10,20) to (30,40) adds a curve with control (10,20)
        // that ends at (20,30), so neighbouring segments join without corners.
        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        mX = x;
        mY = y;
    }

    private void touch_start(float x, float y) {
        // Drops the previous stroke before the new contour starts at the touch-down point.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    public void setStrokeWidth(float width) {
        // The cast truncates, so 5.8 stores 5 here and gives the Paint a width of 8.
        this.mStrokeWidth = (int) width;
        this.mStrokeWidth1 = (int) width + 3;
        mPaintLine.setStrokeWidth(mStrokeWidth1);
    }

    public void setColor(int color) {
        // Paint.setColor also replaces the paint's alpha with the color's own alpha. An earlier
        // setAlpha is therefore lost in the Paint while mAlpha keeps it, so call setAlpha after
        // setColor.
        mPaintLine.setColor(color);
        this.mColor = color;
    }

    public void setBrushCap(Paint.Cap cap) {
        mPaintLine.setStrokeCap(cap);
        mCap = cap;
    }

    public void setAlpha(int alpha) {
        mPaintLine.setAlpha(alpha);
        mAlpha = alpha;
    }

    public void setBlurStyle(BlurMaskFilter.Blur blur) {
    }

    public void setRadius(float radius) {
        // Kept only for getRadius after truncation, so 4.7 reads back as 4.0.
        mRadius = (int) radius;
    }

    public void setStrokeJoin(Paint.Join join) {
        mPaintLine.setStrokeJoin(join);
        mJoin = join;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getColor() {
        return mColor;
    }

    public Paint.Cap getBrushCap() {
        return mCap;
    }

    public int getAlpha() {
        return mAlpha;
    }

    public Paint.Style getBlurStyle() {
        return mBlurStyle;
    }

    public float getRadius() {
        return mRadius;
    }

    public Paint.Join getStrokeJoin() {
        return mJoin;
    }

    public Bitmap getPreviewCanvasBitmap() {
        // touch_start resets mPath, so any user stroke in progress is lost while the preview is
        // built.
        Coordinates coordinates1 = new Coordinates(35, 48, 12, 8);
        touch_start(coordinates1.getMx(), coordinates1.getMy());
        Coordinates coordinates2 = new Coordinates(41, 51, 12, 8);
        touch_move(coordinates2.getMx(), coordinates2.getMy());
        Coordinates coordinates3 = new Coordinates(65, 79, 12, 8);
        touch_move(coordinates3.getMx(), coordinates3.getMy());
        Coordinates coordinates4 = new Coordinates(75, 84, 12, 8);
        touch_move(coordinates4.getMx(), coordinates4.getMy());
        Coordinates coordinates5 = new Coordinates(85, 96, 12, 8);
        touch_move(coordinates5.getMx(), coordinates5.getMy());
        Coordinates coordinates6 = new Coordinates(110, 96, 12, 8);
        touch_move(coordinates6.getMx(), coordinates6.getMy());
        Coordinates coordinates7 = new Coordinates(140, 85, 12, 8);
        touch_move(coordinates7.getMx(), coordinates7.getMy());
        Coordinates coordinates8 = new Coordinates(170, 75, 12, 8);
        touch_move(coordinates8.getMx(), coordinates8.getMy());
        Coordinates coordinates9 = new Coordinates(200, 65, 12, 8);
        touch_move(coordinates9.getMx(), coordinates9.getMy());
        Coordinates coordinates10 = new Coordinates(230, 55, 12, 8);
        touch_move(coordinates10.getMx(), coordinates10.getMy());
        Coordinates coordinates11 = new Coordinates(260, 45, 12, 8);
        touch_move(coordinates11.getMx(), coordinates11.getMy());
        Coordinates coordinates12 = new Coordinates(290, 35, 12, 8);
        touch_move(coordinates12.getMx(), coordinates12.getMy());
        Coordinates coordinates13 = new Coordinates(320, 35, 12, 8);
        touch_move(coordinates13.getMx(), coordinates13.getMy());
        Coordinates coordinates14 = new Coordinates(350, 45, 12, 8);
        touch_move(coordinates14.getMx(), coordinates14.getMy());
        Coordinates coordinates15 = new Coordinates(370, 58, 12, 8);
        touch_move(coordinates15.getMx(), coordinates15.getMy());
        Coordinates coordinates16 = new Coordinates(390, 76, 12, 8);
        touch_move(coordinates16.getMx(), coordinates16.getMy());
        Coordinates coordinates17 = new Coordinates(410, 90, 12, 8);
        touch_move(coordinates17.getMx(), coordinates17.getMy());
        Coordinates coordinates18 = new Coordinates(430, 90, 12, 8);
        touch_move(coordinates18.getMx(), coordinates18.getMy());
        Coordinates coordinates19 = new Coordinates(460, 76, 12, 8);
        touch_move(coordinates19.getMx(), coordinates19.getMy());
        Coordinates coordinates20 = new Coordinates(490, 64, 12, 8);
        touch_move(coordinates20.getMx(), coordinates20.getMy());
        Coordinates coordinates21 = new Coordinates(510, 54, 12, 8);
        touch_move(coordinates21.getMx(), coordinates21.getMy());

        // The sample path is drawn through the same onDrawBrush used on screen, so the preview
        // reflects the current width, color, alpha and cap. No touch_up is replayed, so the curve
        // ends at the midpoint of the last two samples.
        Bitmap bitmap = Bitmap.createBitmap(620,140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        onDrawBrush(canvas);
        return bitmap;
    }

    @Override
    public int getBrushType() {
        // Plain number held for callers; nothing here reads it.
        return this.brushType;
    }

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }
}
