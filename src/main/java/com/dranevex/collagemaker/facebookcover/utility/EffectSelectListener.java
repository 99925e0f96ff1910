/*
 * Callback that receives the id of a tapped item view in the effect menus.
 */
package com.dranevex.collagemaker.facebookcover.utility;

public interface EffectSelectListener {
    public void onStickerSelect(int stickerId );
}
