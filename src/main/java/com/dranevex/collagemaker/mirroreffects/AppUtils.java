package com.dranevex.collagemaker.mirroreffects;

import android.graphics.Bitmap;

/** Holds the source image of the next MirrorTask; the screen sets it before each run. */
public class AppUtils {

	public static Bitmap mBmpImage;
}
