package com.dranevex.drawlib.genericbrushstyles;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Scatters upright hearts of random colour, opacity and size, turned up to 30 degrees, along the
 * stroke.
 */
public class HeartEffectGenericClass extends RandomShapeBrush {

	/** Takes the view's size as StarEffectGenericClass does; the hearts are not bounded by it. */
	public HeartEffectGenericClass(int width, int height) {
		super(30);
	}

	@Override
	protected Path shape(float size) {
		// two lobes over a point, drawn in a box from -0.5 to 0.5 and scaled to size
		Path heart = new Path();
		heart.moveTo(0, -0.2f);
		heart.cubicTo(0, -0.25f, -0.05f, -0.4f, -0.25f, -0.4f);
		heart.cubicTo(-0.5f, -0.4f, -0.5f, -0.1f, -0.5f, -0.1f);
		heart.cubicTo(-0.5f, 0.05f, -0.4f, 0.25f, 0, 0.45f);
		heart.cubicTo(0.4f, 0.25f, 0.5f, 0.05f, 0.5f, -0.1f);
		heart.cubicTo(0.5f, -0.1f, 0.5f, -0.4f, 0.25f, -0.4f);
		heart.cubicTo(0.05f, -0.4f, 0, -0.25f, 0, -0.2f);
		heart.close();
		Matrix scale = new Matrix();
		scale.setScale(size, size);
		heart.transform(scale);
		return heart;
	}
}
