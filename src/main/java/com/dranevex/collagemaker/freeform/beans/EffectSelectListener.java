package com.dranevex.collagemaker.freeform.beans;

/**
 * The menu listener of collage.utility under the name the free-form screens use.
 */
public interface EffectSelectListener extends com.dranevex.collage.utility.EffectSelectListener {
}
