/*
 * Holds the current brush style and size in two process-wide static ints that any caller can set
 * and read; both are 0 until set.
 */
package com.dranevex.drawlib;

public class BrushStyle {
	static int brushStyle, brushSize;

	public static void setBrushStyle(int bstyle) {
		brushStyle = bstyle;
	}

	public static void setBrushSize(int bsize) {
		brushSize = bsize;
	}

	public static int getBrushSize() {
		return brushSize;
	}

	public static int getBrushType() {
		return brushStyle;
	}

}
