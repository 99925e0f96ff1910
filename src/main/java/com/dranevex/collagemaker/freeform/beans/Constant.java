package com.dranevex.collagemaker.freeform.beans;

/**
 * The free-form screens read the same folders and textures as the others.
 */
public class Constant extends com.dranevex.collagemaker.bean.Constant {
}
