/*
 * A filled blue control point, extending PointF, that is drawn and hit-tested only while isActive
 * is true; resizeDirection decides which axes of a drag offset move it.
 */
package com.dranevex.collage.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

//控制点：用于控制图元的缩放。
public class ControlPoint extends PointF {
    // 实例变量
    private int pointRadius = 0;//点的半径==>PIX
    /**
     * Values other than 0, 1 or 2 make offsetControlPoint leave the point where it is.
     */
    public int resizeDirection = 0;//0:中心、1:横边、2：竖边

    private Paint paintPointer = new Paint();
    public boolean isActive;

    public ControlPoint() {
        paintPointer.setColor(Color.BLUE);//饱和蓝色
        paintPointer.setStyle(Paint.Style.FILL);
    }

    //绘制实心圆点
    public void drawPoint(Canvas canvas) {
        if(isActive){
            canvas.drawCircle(x, y, pointRadius, paintPointer);
        }
    }

    //判断点击是否落于控制点上
    public boolean isTouch(float tx, float ty) {
        // The hit test uses a square of half-side pointRadius around the point, with strict
        // bounds, so a touch exactly on an edge misses.
        if (isActive && tx > (x - pointRadius) && tx < (x + pointRadius)
                && ty > (y - pointRadius) && ty < (y + pointRadius)) {
            return true;
        } else {
            return false;
        }
    }

    //按缩放方向偏移点的坐标
    public void offsetControlPoint(float sx,float sy) {
        // Runs even when inactive; for example, with direction 1 an offset of (5, 3) moves only x,
        // by 5.
        switch (resizeDirection) {
            case 0:
                offset(sx, sy);
                break;
            case 1:
                offset(sx, 0);
                break;
            case 2:
                offset(0, sy);
                break;
            default:
                break;
        }
    }

}
