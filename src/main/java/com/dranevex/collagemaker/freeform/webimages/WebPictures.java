/*
 * One listing entry: image and thumbnail paths, each appended to the listing's base.
 */
package com.dranevex.collagemaker.freeform.webimages;

public class WebPictures {
	public String image;
	public String thumbnail;
}
