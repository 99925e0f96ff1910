package com.dranevex.collagemaker.path;

import com.dranevex.collagemaker.bean.CustomTouch;

/** The multi-touch controller of the canvases whose photos are clipped to a path. */
public class CustomTouchPath extends CustomTouch {

	public CustomTouchPath(CommonListener listener) {
		super(listener);
	}
}
