/*
 * Callback reporting a chosen brush by its int id.
 */
package com.dranevex.drawlib.brushstyles;

public interface BrushSelectListener {
	public void onBrushSelect(int id);
}
