package com.dranevex.collagemaker.bean;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The multi-touch controller of every canvas. One finger drags the object under it, two fingers
 * move it by their midpoint, scale it by their spread and rotate it by their turn. A press
 * selects the object under the finger, a second press soon after a tap is a double tap, and a
 * press held still is a long press. A lift is reported as a selection of no object at the lifted
 * point. The canvas answers through its CommonListener.
 */
public class CustomTouch {

	public interface CommonListener {
		Object getDraggableObjectAtPoint(PointInfo touchPoint);

		void selectObject(Object obj, PointInfo touchPoint);

		void getPositionAndScale(Object obj, MovableImage.PositionAndScale objPosAndScaleOut);

		boolean setPositionAndScale(Object obj, MovableImage.PositionAndScale newObjPosAndScale,
				PointInfo touchPoint);

		void onDoubleTap(Object obj, PointInfo touchPoint);
	}

	/** The fingers of one touch event: up to two are used for the gesture. */
	public static class PointInfo {
		private int numPoints;
		private float[] xs = new float[0], ys = new float[0], pressures = new float[0];
		private boolean down;

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			xs = other.xs.clone();
			ys = other.ys.clone();
			pressures = other.pressures.clone();
			down = other.down;
		}

		/** Reads the fingers still on the screen, leaving out the one a POINTER_UP lifts. */
		void set(MotionEvent event) {
			int action = event.getActionMasked();
			int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			int count = event.getPointerCount() - (lifted < 0 ? 0 : 1);
			xs = new float[count];
			ys = new float[count];
			pressures = new float[count];
			for (int i = 0, j = 0; i < event.getPointerCount(); i++) {
				if (i == lifted)
					continue;
				xs[j] = event.getX(i);
				ys[j] = event.getY(i);
				pressures[j++] = event.getPressure(i);
			}
			numPoints = count;
			down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		}

		public boolean isDown() {
			return down;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}

		/** The finger, or the midpoint of the first two. */
		public float getX() {
			return numPoints > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		public float getY() {
			return numPoints > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		float getSpan() {
			return numPoints > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
		}

		float getSpanX() {
			return numPoints > 1 ? Math.abs(xs[1] - xs[0]) : 0;
		}

		float getSpanY() {
			return numPoints > 1 ? Math.abs(ys[1] - ys[0]) : 0;
		}

		float getTurn() {
			return numPoints > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
		}
	}

	// Below this finger spread (px) the spread is too small to scale by.
	private static final float MIN_SPAN = 30;

	private final CommonListener listener;
	private final PointInfo currPt = new PointInfo();
	private final PointInfo startPt = new PointInfo();
	private final MovableImage.PositionAndScale startPos = new MovableImage.PositionAndScale();
	private final MovableImage.PositionAndScale newPos = new MovableImage.PositionAndScale();
	private Object selected;
	private int anchoredPoints;
	private float downX, downY;
	private long downTime;
	private boolean moved;
	private long lastTapTime = Long.MIN_VALUE / 2;
	private float lastTapX, lastTapY;
	private final int touchSlop = ViewConfiguration.getTouchSlop();
	private final int doubleTapSlop = ViewConfiguration.getDoubleTapSlop();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			onLongPress(selected, currPt);
		}
	};

	public CustomTouch(CommonListener listener) {
		this.listener = listener;
	}

	/** Reported when a finger is held still for the long-press time; a no-op unless overridden. */
	protected void onLongPress(Object obj, PointInfo touchPoint) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		currPt.set(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(longPress);
			if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP
					&& event.getEventTime() - downTime <= ViewConfiguration.getDoubleTapTimeout()) {
				lastTapTime = event.getEventTime();
				lastTapX = downX;
				lastTapY = downY;
			}
			selected = null;
			listener.selectObject(null, currPt);
			break;
		default:
			if (currPt.getNumTouchPoints() > 1
					|| Math.hypot(currPt.getX() - downX, currPt.getY() - downY) > touchSlop) {
				moved = true;
				handler.removeCallbacks(longPress);
			}
			if (selected != null) {
				if (Math.min(currPt.getNumTouchPoints(), 2) != anchoredPoints)
					anchor();
				else if (moved)
					drag();
			}
		}
		return true;
	}

	private void onDown(MotionEvent event) {
		downX = currPt.getX();
		downY = currPt.getY();
		downTime = event.getEventTime();
		moved = false;
		selected = listener.getDraggableObjectAtPoint(currPt);
		listener.selectObject(selected, currPt);
		if (selected != null)
			anchor();
		if (downTime - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()
				&& Math.hypot(downX - lastTapX, downY - lastTapY) <= doubleTapSlop) {
			lastTapTime = Long.MIN_VALUE / 2;
			listener.onDoubleTap(selected, currPt);
		} else {
			handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
		}
	}

	/** Starts the gesture again from the object's state and the fingers now down. */
	private void anchor() {
		listener.getPositionAndScale(selected, startPos);
		startPt.set(currPt);
		anchoredPoints = Math.min(currPt.getNumTouchPoints(), 2);
	}

	private void drag() {
		float scale = startPos.getScale(), scaleX = startPos.getScaleX(), scaleY = startPos.getScaleY();
		float angle = startPos.getAngle();
		if (anchoredPoints == 2) {
			if (startPt.getSpan() >= MIN_SPAN)
				scale *= currPt.getSpan() / startPt.getSpan();
			if (startPt.getSpanX() >= MIN_SPAN)
				scaleX *= currPt.getSpanX() / startPt.getSpanX();
			if (startPt.getSpanY() >= MIN_SPAN)
				scaleY *= currPt.getSpanY() / startPt.getSpanY();
			angle += currPt.getTurn() - startPt.getTurn();
		}
		newPos.set(startPos.getXOff() + currPt.getX() - startPt.getX(),
				startPos.getYOff() + currPt.getY() - startPt.getY(), startPos.isUpdateScale(), scale,
				startPos.isUpdateScaleXY(), scaleX, scaleY, startPos.isUpdateAngle(), angle);
		listener.setPositionAndScale(selected, newPos, currPt);
	}
}
