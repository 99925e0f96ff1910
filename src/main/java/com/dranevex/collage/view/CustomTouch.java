package com.dranevex.collage.view;

/**
 * The multi-touch controller of the grid canvases, whose listener also hears a long press.
 */
public class CustomTouch extends com.dranevex.collagemaker.bean.CustomTouch {

	public interface CommonListener extends com.dranevex.collagemaker.bean.CustomTouch.CommonListener {
		void onLongClick(Object obj, PointInfo touchPoint);
	}

	private final CommonListener listener;

	public CustomTouch(CommonListener listener) {
		super(listener);
		this.listener = listener;
	}

	@Override
	protected void onLongPress(Object obj, PointInfo touchPoint) {
		listener.onLongClick(obj, touchPoint);
	}
}
