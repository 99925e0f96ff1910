/*
 * Handle point that draws as a filled blue circle only when active, hit-tests touches, and moves
 * along axes chosen by resizeDirection.
 */
package com.dranevex.collagemaker.facebookcover.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

public class ControlPoint extends PointF {
    public boolean isActive;
    private int pointRadius = 20;
    public int resizeDirection = 0; // 0 - Auto; 1 - Horizontal; 2 - Vertical
    private Paint paintPointer = new Paint();

    public ControlPoint() {
        paintPointer.setColor(Color.BLUE);
        paintPointer.setStyle(Paint.Style.FILL);
    }

    public void drawPoint(Canvas canvas) {
        if (isActive) {
            canvas.drawCircle(x, y, pointRadius, paintPointer);
        }
    }

    /**
     * Square hit area with edges excluded: with x=100 and radius 20, only 80 < tx < 120 counts,
     * and inactive points never hit.
     */
    public boolean isTouch(float tx, float ty) {
        return isActive && !((tx <= x - pointRadius) || (tx >= x + pointRadius) || (ty <= y - pointRadius) || (ty >= y + pointRadius));
    }

    public void offsetControlPoint(float dx, float dy) {
        // Values other than 0, 1 or 2 leave the point unmoved.
        switch (resizeDirection) {
            case 0:
                offset(dx, dy);
                break;
            case 1:
                offset(dx, 0);
                break;
            case 2:
                offset(0, dy);
                break;
        }
    }
}
