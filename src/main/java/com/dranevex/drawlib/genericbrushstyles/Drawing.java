package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * One freehand stroke in one brush style. The drawing views build a new brush on each
 * ACTION_DOWN, feed it the touch events and keep it to draw again; the brush panel and
 * PreviewCanvas use the same methods.
 */
public interface Drawing {

	void onDrawBrush(Canvas canvas);

	void onTouch(MotionEvent event);

	void setStrokeWidth(float width);

	void setColor(int color);

	void setBrushCap(Paint.Cap cap);

	void setBlurStyle(BlurMaskFilter.Blur blur);

	void setRadius(float radius);

	void setStrokeJoin(Paint.Join join);

	void setAlpha(int alpha);

	int getStrokeWidth();

	int getColor();

	Paint.Cap getBrushCap();

	int getAlpha();

	Paint.Style getBlurStyle();

	float getRadius();

	Paint.Join getStrokeJoin();

	/** A 620x140 picture of the brush on a fixed wave; never null. */
	Bitmap getPreviewCanvasBitmap();

	/** The BrushPreset id the brush was made for. */
	int getBrushType();

	void setBrushType(int brushType);
}
