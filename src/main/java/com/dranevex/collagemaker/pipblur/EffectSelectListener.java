/*
 * Callback through which the effect thumbnail strips report a tapped item.
 */
package com.dranevex.collagemaker.pipblur;

public interface EffectSelectListener {

	public void onEffectSelect(int effectId);
	public void onEffectFile(int index);

}
