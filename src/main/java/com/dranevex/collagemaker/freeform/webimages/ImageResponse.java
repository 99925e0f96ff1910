/*
 * Holds one parsed listing: a base prefix and its picture entries.
 */
package com.dranevex.collagemaker.freeform.webimages;

import java.util.ArrayList;

public class ImageResponse {
	public String base;
	public ArrayList<WebPictures> images;
}
