package com.dranevex.collagemaker.flip;

/** LEFT flips the image horizontally (left to right), TOP vertically (top to bottom). */
public enum MirrorEffect_Flip {
	LEFT, TOP
}
