/*
 * Callback that reports a selected sticker by its integer id.
 */
package com.dranevex.tme.utility;

public interface EffectSelectListener {
	public void onStickerSelect(int id);
}
