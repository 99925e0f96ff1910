package com.dranevex.collagemaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour filters of the effects screen. Each returns a new bitmap and leaves its source as it is.
 */
public class PhotoUtil {

	/** Sepia: the old brown photo look. */
	public static Bitmap changeToOld(Bitmap src) {
		return apply(src, new ColorMatrix(new float[] {
				0.393f, 0.769f, 0.189f, 0, 0,
				0.349f, 0.686f, 0.168f, 0, 0,
				0.272f, 0.534f, 0.131f, 0, 0,
				0, 0, 0, 1, 0 }));
	}

	/** Black and white. */
	public static Bitmap toGray(Bitmap src) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return apply(src, matrix);
	}

	public static Bitmap toBlue(Bitmap src) {
		return tint(src, 0.5f, 0.5f, 1f);
	}

	public static Bitmap toGreen(Bitmap src) {
		return tint(src, 0.5f, 1f, 0.5f);
	}

	public static Bitmap toRed(Bitmap src) {
		return tint(src, 1f, 0.5f, 0.5f);
	}

	/** The grey image with each channel scaled, so the full channel gives the photo its colour. */
	private static Bitmap tint(Bitmap src, float r, float g, float b) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrix scale = new ColorMatrix();
		scale.setScale(r, g, b, 1);
		matrix.postConcat(scale);
		return apply(src, matrix);
	}

	private static Bitmap apply(Bitmap src, ColorMatrix matrix) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}
}
