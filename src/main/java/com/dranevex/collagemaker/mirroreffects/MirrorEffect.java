package com.dranevex.collagemaker.mirroreffects;

/** The half of the image that is kept and reflected onto the other half. */
public enum MirrorEffect {
	LEFT, RIGHT, TOP, BOTTOM
}
