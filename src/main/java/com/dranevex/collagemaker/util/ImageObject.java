/*
 * A MovableImage built from a bitmap and resources, adding nothing of its own.
 */
package com.dranevex.collagemaker.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collagemaker.bean.MovableImage;

/** A sticker on Objects.StickerView. */
public class ImageObject extends MovableImage {

	public ImageObject(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}
}
