package com.dranevex.collagemaker.facebookcover.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** The grid canvases' photo or sticker object, under this package's name. */
public class ImageObject extends com.dranevex.collage.view.ImageObject {

	public ImageObject(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}
}
