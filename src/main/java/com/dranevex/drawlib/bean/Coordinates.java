package com.dranevex.drawlib.bean;

/**
 * One point of a brush preview wave. The last two arguments are taken by every caller as (12, 8)
 * and play no part in the point.
 */
public class Coordinates {

	private int mX, mY;

	public Coordinates(int x, int y, int a, int b) {
		mX = x;
		mY = y;
	}

	public int getMx() {
		return mX;
	}

	public int getMy() {
		return mY;
	}
}
