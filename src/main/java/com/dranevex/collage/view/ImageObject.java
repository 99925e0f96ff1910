package com.dranevex.collage.view;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dranevex.collage.filter.Constant;
import com.dranevex.collagemaker.bean.MovableImage;

/** A grid block's photo or a sticker on StickerViewCollection, with the filter applied to it. */
public class ImageObject extends MovableImage {

	private Constant.FILTERS filter;

	public ImageObject(Bitmap bitmap, Resources res) {
		super(bitmap, res);
	}

	public Constant.FILTERS getFilter() {
		return filter;
	}

	public void setFilter(Constant.FILTERS filter) {
		this.filter = filter;
	}
}
