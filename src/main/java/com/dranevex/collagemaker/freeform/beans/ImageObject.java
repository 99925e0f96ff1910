package com.dranevex.collagemaker.freeform.beans;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collagemaker.bean.MovableImage;

/** A sticker on the free collage, drawn above the photos. */
public class ImageObject extends MovableImage {

    public ImageObject(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
