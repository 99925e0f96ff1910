package com.dranevex.drawlib.bean;

/**
 * The brush settings a screen keeps after each pick, handed back to the next ColorPicker. The
 * colour and opacity reach the picker through its colour argument, and the picker's radius follows
 * its size.
 */
public class PropertyBean {

	private int color, stokewidth, radius, alpha, brushStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public int getStokewidth() {
		return stokewidth;
	}

	public void setStokewidth(int stokewidth) {
		this.stokewidth = stokewidth;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	/** The BrushPreset id. */
	public int getBrushStyle() {
		return brushStyle;
	}

	public void setBrushStyle(int brushStyle) {
		this.brushStyle = brushStyle;
	}
}
