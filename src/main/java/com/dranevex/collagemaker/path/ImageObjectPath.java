package com.dranevex.collagemaker.path;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collagemaker.bean.MovableImage;

/** A photo clipped to its slot's outline, or a sticker or text picture, on the path canvases. */
public class ImageObjectPath extends MovableImage {

	public ImageObjectPath(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}
}
