package com.dranevex.collage.view;

/**
 * Integer codes for which axes a resize may change.
 */
public class ResizeDirection {
	public static final int both = 0, horizontal = 1, vertical = 2;
}
