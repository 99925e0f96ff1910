package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.dranevex.drawlib.bean.Coordinates;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The part the scattering brushes share, in the way of StarEffectGenericClass: each touch point
 * gets one shape of random colour, opacity, size and turn, fixed when it is added so that every
 * redraw shows the same shapes. It keeps the settings of SmoothPathBrush for the getters, but they
 * do not change the look, and it draws no path.
 */
public abstract class RandomShapeBrush extends SmoothPathBrush {

	private static class Shape {
		float x, y, size, angle;
		int color;
	}

	private final Random mRandom = new Random();
	private final List<Shape> mShapes = new ArrayList<Shape>();
	private final int mMaxTurn;

	/** @param maxTurn how many degrees either way a shape may be turned */
	protected RandomShapeBrush(int maxTurn) {
		mMaxTurn = maxTurn;
		mPaint.setStyle(Paint.Style.FILL);
	}

	/** The shape centred on (0, 0), about size across. */
	protected abstract Path shape(float size);

	private Shape randomShape(float x, float y) {
		Shape s = new Shape();
		s.x = x;
		s.y = y;
		s.size = 30 + mRandom.nextInt(51);
		s.angle = mRandom.nextInt(2 * mMaxTurn + 1) - mMaxTurn;
		s.color = Color.argb(100 + mRandom.nextInt(156), mRandom.nextInt(256), mRandom.nextInt(256),
				mRandom.nextInt(256));
		return s;
	}

	private void draw(Canvas canvas, Shape s) {
		canvas.save();
		canvas.translate(s.x, s.y);
		canvas.rotate(s.angle);
		mPaint.setColor(s.color);
		canvas.drawPath(shape(s.size), mPaint);
		canvas.restore();
	}

	@Override
	public void onDrawBrush(Canvas canvas) {
		for (Shape s : mShapes) {
			draw(canvas, s);
		}
	}

	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			mShapes.add(randomShape(event.getX(), event.getY()));
			break;
		}
	}

	/** Shapes along the preview wave, drawn apart from the stroke's own shapes. */
	@Override
	public Bitmap getPreviewCanvasBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(620, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < PREVIEW.length; i += 2) {
			Coordinates c = new Coordinates(PREVIEW[i], PREVIEW[i + 1], 12, 8);
			draw(canvas, randomShape(c.getMx(), c.getMy()));
		}
		return bitmap;
	}
}
