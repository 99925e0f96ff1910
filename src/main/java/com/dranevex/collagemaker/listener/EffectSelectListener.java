package com.dranevex.collagemaker.listener;

/**
 * The menu listener of collage.utility under the name the path and frame screens use.
 */
public interface EffectSelectListener extends com.dranevex.collage.utility.EffectSelectListener {
}
