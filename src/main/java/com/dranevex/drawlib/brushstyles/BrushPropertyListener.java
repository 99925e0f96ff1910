/*
 * Callback handing over a chosen brush as a plain Object that the receiver must cast.
 */
package com.dranevex.drawlib.brushstyles;

public interface BrushPropertyListener {
	void onBrushSelected(Object brushprop);
}
