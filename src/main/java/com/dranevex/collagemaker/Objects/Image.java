package com.dranevex.collagemaker.Objects;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collagemaker.bean.MovableImage;

/** A photo in a slot of StickerView's frame. */
public class Image extends MovableImage {

	public Image(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}
}
