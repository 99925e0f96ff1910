/*
 * Callback that receives the id of a tapped menu image.
 */
package com.dranevex.collage.utility;

public interface EffectSelectListener {
	public void onStickerSelect(int stickerId);
}
