/*
 * A plain data holder pairing a base width and height with control points grouped into lists, one
 * inner list per group.
 */
package com.dranevex.collagemaker.facebookcover.beans;

import com.dranevex.collagemaker.facebookcover.view.ControlPoint;

import java.util.List;

public class FrameInfo {
	public float baseWidth;
	public float baseHeight;
	public List<List<ControlPoint>> controlPoints;
}
