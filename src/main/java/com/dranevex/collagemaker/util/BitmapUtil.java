/*
 * Loads gallery photos at a bounded size. getBitmap reads only the bounds first, then the EXIF
 * orientation, chooses a power-of-two sample size, decodes, and finally rotates and shrinks in a
 * single matrix pass. decode and getRotation each open the file on their own and turn I/O failures
 * into null or 0.
 */
package com.dranevex.collagemaker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * Decodes a photo file turned upright by its EXIF orientation and fitted inside maxWidth x
	 * maxHeight, keeping its aspect ratio. It is sub-sampled while decoding, so a large photo is
	 * never read at full size. Returns null when the file is missing or not an image.
	 */
	public static Bitmap getBitmap(Context context, String filePath, int maxWidth, int maxHeight) {
		if (filePath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int degrees = getRotation(filePath);
		// A turn of 90 or 270 degrees swaps width and height, so the limits apply to the upright
		// picture.
		boolean turned = degrees % 180 != 0;
		int width = turned ? options.outHeight : options.outWidth;
		int height = turned ? options.outWidth : options.outHeight;

		int sample = 1;
		// Doubles the sample while half the size still reaches both limits: 4000x3000 into 540x960
		// gives sample 2 (2000, 1500), then stops since 4 gives 750, below 960.
		while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = decode(filePath, options);
		if (bitmap == null) {
			return null;
		}

		width = turned ? bitmap.getHeight() : bitmap.getWidth();
		height = turned ? bitmap.getWidth() : bitmap.getHeight();
		// Never enlarges; a 2000x1500 result into 540x960 gives min(0.27, 0.64) = 0.27, so
		// 540x405.
		float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
		if (scale < 1f || degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			matrix.postScale(scale, scale);
			Bitmap fitted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// createBitmap can hand back the same bitmap, which must not be recycled.
			if (fitted != bitmap) {
				bitmap.recycle();
			}
			bitmap = fitted;
		}
		return bitmap;
	}

	private static Bitmap decode(String filePath, BitmapFactory.Options options) {
		try {
			InputStream in = new FileInputStream(filePath);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static int getRotation(String filePath) {
		try {
			InputStream in = new FileInputStream(filePath);
			try {
				switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An unreadable file counts as upright.
			return 0;
		}
	}
}
