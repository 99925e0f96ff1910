package com.dranevex.collage.view;

import android.graphics.Bitmap;

/** A layer of the grid canvases: its place in the stack and its 50x50 thumbnail. */
public class Layer {

	private int position;
	private Bitmap thumb;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
}
