package com.dranevex.tme.view;

/**
 * Border style of the film strip: 111 film-strip overlay, 222 plain white border, 333 none.
 */
public class Constants {
	public static int STYLE = 111;
}
