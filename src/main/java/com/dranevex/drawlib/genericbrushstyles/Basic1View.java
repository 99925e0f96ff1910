/*
 * Draws freehand strokes as a smoothed Path with a single stroke Paint, implementing Drawing so
 * callers can feed touch events in and render the path onto a canvas. A stroke starts at a point
 * and is extended with quadratic curves through the midpoints of successive points. The setters
 * write both a field, which the getters return, and the paint; stroke width is the exception,
 * since it is padded before reaching the paint. getPreviewCanvasBitmap replays a fixed point
 * sequence through the same path, so it replaces any stroke in progress.
 */
package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

public class Basic1View implements Drawing {

    private Paint mPaintLine = new Paint();
    private Path  mPath     = new Path();
    private float mX,mY;

    private int   mAlpha;
    private Paint.Cap mCap;
    private int   mRadius;
    private int   mColor;
    private int   mStrokeWidth;
    private int   mStrokeWidth1;
    private Paint.Join mJoin;
    private Paint.Style mBlurStyle;
    private int mBrushType;


    /**
     * Stroke style with no mask filter, so the path renders as a plain line with no fill or blur.
     */
    public Basic1View(){

        mPaintLine.setAntiAlias(true);
        mPaintLine.setDither(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setMaskFilter(null);
    }

    @Override
    public void onDrawBrush(Canvas canvas){

        // Draws the whole current path on each call, so a caller that redraws between moves sees
        // the stroke grow.
        canvas.drawPath(mPath,mPaintLine);

    }
    @Override
    public void onTouch(MotionEvent event){

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
            case MotionEvent.ACTION_UP:
                touch_up(x, y);
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
        }
    }


    private void touch_up(float x, float y) {

        mPath.lineTo(mX, mY);

    }

    /**
     * Curves towards the midpoint of the previous and new points, using the previous point as the
     * control, which rounds corners. Example: previous (35,48) and new (41,51) end the segment at
     * (38,49.5) and make (41,51) the next control point.
     */
    private void touch_move(float x, float y) {

        mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
        mX = x;
        mY = y;

    }

    /**
     * Discards the previous path, so only the latest stroke is kept and drawn.
     */
    private void touch_start(float x, float y) {

        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    @Override
    public void setStrokeWidth(float width){
        mStrokeWidth= (int) width;
        // The getter reports the requested width while the paint draws 3 wider. The int cast
        // applies before the addition, so 10.7 stores 10 and paints at 13.
        mStrokeWidth1= (int) width+3;
        mPaintLine.setStrokeWidth(mStrokeWidth1);
    }
    @Override
    public void setColor(int color){
        mColor=color;
        mPaintLine.setColor(color);
    }
    @Override
    public void setBrushCap(Paint.Cap brushCap){
        mCap=brushCap;
        mPaintLine.setStrokeCap(brushCap);
    }
    /**
     * The blur and radius setters do nothing, so within this class getRadius always returns 0 and
     * getBlurStyle returns null.
     */
    @Override
    public void setBlurStyle(BlurMaskFilter.Blur blurstyle) {}

    @Override
    public void setAlpha(int alpha){
        mAlpha=alpha;
        mPaintLine.setAlpha(alpha);
    }
    @Override
    public void setRadius(float radius) {
    }
    @Override
    public void setStrokeJoin(Paint.Join join){
        mJoin=join;
        mPaintLine.setStrokeJoin(join);
    }
    @Override
    public int getStrokeWidth(){
        return mStrokeWidth;
    }
    @Override
    public int getColor(){
        return mColor;
    }
    @Override
    public Paint.Cap getBrushCap(){
        return mCap;
    }
    @Override
    public int getAlpha(){
        return mAlpha;
    }
    @Override
    public Paint.Style getBlurStyle(){
        return mBlurStyle;
    }
    @Override
    public float getRadius(){
        return mRadius;
    }
    @Override
    public Paint.Join getStrokeJoin(){
        return mJoin;
    }

    @Override
    public Bitmap getPreviewCanvasBitmap(){

        Bitmap previewBitmap;

        // A fixed 620 by 140 ARGB bitmap that stays transparent until the path is drawn onto it.
        previewBitmap=Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);

        Canvas previewCanvas=new Canvas(previewBitmap);

        Coordinates cx0= new Coordinates(35,48,12,8);
        // Starting through touch_start resets mPath, so the preview overwrites the live stroke. No
        // touch_up follows the moves, so the path ends at the midpoint of the last two points.
        touch_start(cx0.getMx(), cx0.getMy());

        Coordinates cx1= new Coordinates(41,51,12,8);
        touch_move(cx1.getMx(), cx1.getMy());

        Coordinates cx2= new Coordinates(65,79,12,8);
        touch_move(cx2.getMx(), cx2.getMy());

        Coordinates cx3= new Coordinates(75,84,12,8);
        touch_move(cx3.getMx(), cx3.getMy());

        Coordinates cx4= new Coordinates(85,96,12,8);
        touch_move(cx4.getMx(), cx4.getMy());

        Coordinates cx5= new Coordinates(110,96,12,8);
        touch_move(cx5.getMx(), cx5.getMy());

        Coordinates cx6= new Coordinates(140,85,12,8);
        touch_move(cx6.getMx(), cx6.getMy());

        Coordinates cx7= new Coordinates(170,75,12,8);
        touch_move(cx7.getMx(), cx7.getMy());

        Coordinates cx8= new Coordinates(200,65,12,8);
        touch_move(cx8.getMx(), cx8.getMy());

        Coordinates cx9= new Coordinates(230,55,12,8);
        touch_move(cx9.getMx(), cx9.getMy());

        Coordinates cx10= new Coordinates(260,45,12,8);
        touch_move(cx10.getMx(), cx10.getMy());

        Coordinates cx11= new Coordinates(290,35,12,8);
        touch_move(cx11.getMx(), cx11.getMy());

        Coordinates cx12= new Coordinates(320,35,12,8);
        touch_move(cx12.getMx(), cx12.getMy());

        Coordinates cx13= new Coordinates(350,45,12,8);
        touch_move(cx13.getMx(), cx13.getMy());

        Coordinates cx14= new Coordinates(370,58,12,8);
        touch_move(cx14.getMx(), cx14.getMy());

        Coordinates cx15= new Coordinates(390,76,12,8);
        touch_move(cx15.getMx(), cx15.getMy());

        Coordinates cx16= new Coordinates(410,90,12,8);
        touch_move(cx16.getMx(), cx16.getMy());

        Coordinates cx17= new Coordinates(430,90,12,8);
        touch_move(cx17.getMx(), cx17.getMy());

        Coordinates cx18= new Coordinates(460,76,12,8);
        touch_move(cx18.getMx(), cx18.getMy());

        Coordinates cx19= new Coordinates(490,64,12,8);
        touch_move(cx19.getMx(), cx19.getMy());

        Coordinates cx20= new Coordinates(510,54,12,8);
        touch_move(cx20.getMx(), cx20.getMy());

        // Uses the current paint, so the preview reflects the colour, width, cap, join and alpha
        // set so far.
        onDrawBrush(previewCanvas);

        return previewBitmap;
    }
    @Override
    public int getBrushType(){
        return mBrushType;

    }
    @Override
    public void setBrushType(int brushType){
        mBrushType=brushType;
    }

}
