package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Path;

/**
 * Scatters equilateral triangles of random colour, opacity, size and turn along the stroke.
 */
public class TrianglePathEffectGenericClass extends RandomShapeBrush {

	public TrianglePathEffectGenericClass() {
		super(180);
	}

	@Override
	protected Path shape(float size) {
		Path triangle = new Path();
		triangle.moveTo(0, -size / 2);
		triangle.lineTo(size * 0.433f, size / 4);
		triangle.lineTo(-size * 0.433f, size / 4);
		triangle.close();
		return triangle;
	}
}
