/*
 * A MovableImage under its own type; placement, drawing, hit-testing and gestures all come from
 * MovableImage unchanged.
 */
package com.dranevex.collagemaker.freeform.beans;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collagemaker.bean.MovableImage;

/** A photo on the free collage. */
public class Image extends MovableImage {

    public Image(Bitmap bitmap, Resources res) {
        super(bitmap, res);
    }
}
