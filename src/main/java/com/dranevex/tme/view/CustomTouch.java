package com.dranevex.tme.view;

/** The grid canvases' multi-touch controller, under this package's name. */
public class CustomTouch extends com.dranevex.collage.view.CustomTouch {

	public CustomTouch(CommonListener listener) {
		super(listener);
	}
}
