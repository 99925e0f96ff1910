package com.dranevex.collagemaker.Objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** The "+" drawn over an empty slot, centred at (x, y); buttonNo is 1-based. */
public class AddButton {

	public int buttonNo;
	public int totalButton;
	public boolean done;
	public float x, y;
	private final Bitmap bg;

	public AddButton(Bitmap bg, float x, float y) {
		this.bg = bg;
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(bg, x - bg.getWidth() / 2f, y - bg.getHeight() / 2f, null);
	}

	/** Tests the point against the button's picture, in the coordinates the button was placed in. */
	public boolean containsPoint(float px, float py) {
		return Math.abs(px - x) <= bg.getWidth() / 2f && Math.abs(py - y) <= bg.getHeight() / 2f;
	}
}
