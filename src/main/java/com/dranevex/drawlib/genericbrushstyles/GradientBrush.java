/*
 * Implements a brush that strokes one smoothed touch path with a vertical gradient built from a
 * single base color. Touch events build mPath: a down event resets it, and each move adds a
 * quadratic curve that ends halfway between the stored last point mX/mY and the new point.
 * onDrawBrush makes a fresh shader from the current color and padded stroke width on every call,
 * so setter changes show on the next draw. The preview method sends a fixed list of points through
 * the same path methods, so it replaces whatever stroke mPath held.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

public class GradientBrush implements Drawing {
    private Paint.Cap mCap;
    /**
     * mStrokeWidth is the width the caller asked for, and mStrokeWidth1 is that width plus 3, used
     * for both the paint and the gradient span. mX and mY hold the last point, truncated to int.
     */
    private int mStrokeWidth, mStrokeWidth1, mColor, mX, mY, radius,brushType;
    private Paint.Join mJoin;
    private BlurMaskFilter.Blur mStyle;
    private Path mPath = new Path();
    private int mOpacity;
    private Paint mPaint = new Paint();
    private boolean isFromPreview;
    @Override
    public void onDrawBrush(Canvas mCanvas) {
        // The gradient runs along y from 0 to the padded width and then mirrors, so the colors
        // repeat every mStrokeWidth1 pixels down the canvas. They do not follow the stroke. With
        // width 10 the band is 13 pixels tall.
        Shader shader = new LinearGradient(0, 0, 0, mStrokeWidth1,
                getGradientColors(mColor), null, Shader.TileMode.MIRROR);
        mPaint.setStyle(Paint.Style.STROKE);
        // The shader replaces the paint's color for each pixel, but the alpha set through setAlpha
        // or setColor still scales it.
        mPaint.setShader(shader);
        mCanvas.drawPath(mPath, mPaint);
    }
    @Override
    public void onTouch(MotionEvent event) {
        isFromPreview=false;
        int x = (int) event.getX(),y = (int) event.getY();
        // DOWN and UP fall through to the following cases
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
            case MotionEvent.ACTION_UP:
                touchUp(x, y);
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);break;
        }
    }

    private void touchUp(float x, float y) {
        mPath.lineTo(mX,mY);
    }

    private void touch_move(float x, float y) {
        // The previous point is the control point and the midpoint is the end. For example, going
        // from (35,48) to (41,51) ends the curve at (38.0, 49.5), because x is a float, so the
        // division is not truncated.
        mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        mX = (int) x;
        mY = (int) y;
    }

    private void touch_start(float x, float y) {
        // Reset keeps only the newest stroke in mPath, so earlier strokes are not redrawn by this
        // object.
        mPath.reset();
        mPath.moveTo(x, y);
        mX = (int) x;
        mY = (int) y;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {

        mStrokeWidth = (int) strokeWidth;
        // For example, 10.9 is truncated to 10 and then padded to 13. getStrokeWidth still returns
        // 10.
        mStrokeWidth1 = (int) strokeWidth+3;
        mPaint.setStrokeWidth(mStrokeWidth1);

    }

    @Override
    public void setColor(int color) {

        mColor = color;
        // Paint.setColor also sets the paint's alpha, so calling it after setAlpha replaces the
        // opacity that setAlpha applied.
        mPaint.setColor(mColor);

    }

    @Override
    public void setBrushCap(Paint.Cap cap) {
        mCap = cap;
        mPaint.setStrokeCap(mCap);

    }

    @Override
    public void setBlurStyle(BlurMaskFilter.Blur style) {
        mStyle = style;
    }

    @Override
    public void setRadius(float radius) {
        // The fraction is dropped, so 2.7 is stored and returned as 2.0.
        this.radius=(int)radius;
    }

    @Override
    public void setStrokeJoin(Paint.Join join) {

        mJoin=join;
    }

    @Override
    public void setAlpha(int alpha) {

        mOpacity=alpha;
        mPaint.setAlpha(mOpacity);
    }

    @Override
    public int getStrokeWidth() {
        return  mStrokeWidth;
    }

    @Override
    public int getColor() {
        return  mColor;
    }

    @Override
    public Paint.Cap getBrushCap() {
        return mCap;
    }

    @Override
    public int getAlpha() {
        return mOpacity;
    }

    @Override
    public Paint.Style getBlurStyle() {
        return null;
    }

    @Override
    public float getRadius() {
        return  radius;
    }

    @Override
    public Paint.Join getStrokeJoin() {
        return null;
    }

    private int[] getGradientColors(int color) {
        // The offsets are added to the packed ARGB int, so they change the low (blue) byte first.
        // For example, 0xFF000000 gives 0xFF000032 up to 0xFF0000FA. A blue byte above 0xCD
        // carries into green. The sum stops at white, so the alpha byte is kept.
        return new int[]{color, addOffset(color, 50), addOffset(color, 100),
                addOffset(color, 150), addOffset(color, 250)};
    }

    private static int addOffset(int color, int offset) {
        // Masking off alpha before the sum lets the offset touch only the RGB bits. For example,
        // 0x80FFFFF0 plus 50 goes over 0xFFFFFF, so it is clamped, and the result is 0x80FFFFFF.
        int rgb = Math.min((color & 0x00FFFFFF) + offset, 0x00FFFFFF);
        return (color & 0xFF000000) | rgb;
    }

    @Override
    public Bitmap getPreviewCanvasBitmap() {
        isFromPreview=true;
        Coordinates coordinates = new Coordinates(35,48,12,8);
        // The path runs through the same start and move steps as touch input. Any stroke already
        // in mPath is lost here.
        touch_start(coordinates.getMx(), coordinates.getMy());
        coordinates = new Coordinates(41,51,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(65,79,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(75,84,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(85,96,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(110,96,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(140,85,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(170,75,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(200,65,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(230,55,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(260,45,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(290,35,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(320,35,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(350,45,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(370,58,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(390,76,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(410,90,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(430,90,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(460,76,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(490,64,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());

        coordinates = new Coordinates(510,54,12,8);
        touch_move(coordinates.getMx(), coordinates.getMy());




        // Every point above lies within x 35 to 510 and y 35 to 96, so the 620 by 140 bitmap holds
        // the whole curve. Each call allocates a new bitmap.
        Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        onDrawBrush(canvas);
        return bitmap;
    }

    @Override
    public int getBrushType() {
        return brushType;
    }

    @Override
    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }
}
