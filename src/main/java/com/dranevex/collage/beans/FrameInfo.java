/*
 * Plain fields describing a frame: a base width and height, nested lists of control points, and a
 * rectangle.
 */
package com.dranevex.collage.beans;

import android.graphics.Rect;

import com.dranevex.collage.view.ControlPoint;

import java.util.List;

public class FrameInfo
{
	public float baseWidth;
	public float baseHeight;
	public List<List<ControlPoint>> controlPoints;
	public Rect frameRect;
}
