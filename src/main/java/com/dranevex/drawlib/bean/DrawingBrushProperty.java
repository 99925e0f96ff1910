package com.dranevex.drawlib.bean;

import android.graphics.Path;

/**
 * A path with the stroke width and colour it was drawn with.
 */
public class DrawingBrushProperty {

	private Path mPath;
	private int mStrokeWidth;
	private int mColor;

	public DrawingBrushProperty(Path path, int strokeWidth, int color) {
		mPath = path;
		mStrokeWidth = strokeWidth;
		mColor = color;
	}
}
