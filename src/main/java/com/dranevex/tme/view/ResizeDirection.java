/*
 * Integer codes naming which axes a resize affects: both, horizontal or vertical.
 */
package com.dranevex.tme.view;

public class ResizeDirection {
	public final static int both = 0, horizontal = 1, vertical = 2;
}
