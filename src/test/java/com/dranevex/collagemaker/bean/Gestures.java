package com.dranevex.collagemaker.bean;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: feeds a view the touch events of a drag, a pinch, a tap or a double tap. */
public final class Gestures {

	private static long downTime;
	private static long time = SystemClock.uptimeMillis();

	private Gestures() {
	}

	/** An event of the fingers at {x0, y0, x1, y1, ...}, 20 ms after the last. */
	public static MotionEvent event(int action, float... xy) {
		time += 20;
		if (action == MotionEvent.ACTION_DOWN)
			downTime = time;
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		return MotionEvent.obtain(downTime, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public static void drag(View view, float x0, float y0, float x1, float y1) {
		time += 1000;
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x0, y0));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, x1, y1));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x1, y1));
	}

	/** Two fingers from {ax, ay, bx, by} to {ax', ay', bx', by'}. */
	public static void pinch(View view, float[] from, float[] to) {
		time += 1000;
		int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		int pointer1Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
		view.onTouchEvent(event(pointer1Down, from));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, from));
		view.onTouchEvent(event(MotionEvent.ACTION_MOVE, to));
		view.onTouchEvent(event(pointer1Up, to));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, to[0], to[1]));
	}

	/** A finger put down a while after the last gesture, and held. */
	public static void press(View view, float x, float y) {
		time += 1000;
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
	}

	public static void tap(View view, float x, float y) {
		press(view, x, y);
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x, y));
	}

	public static void doubleTap(View view, float x, float y) {
		tap(view, x, y);
		view.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		view.onTouchEvent(event(MotionEvent.ACTION_UP, x, y));
	}
}
