/*
 * Callback that receives two strings: a file path and an image URL.
 */
package com.dranevex.collagemaker.freeform.webimages;

public interface SelectImageListener {
	public void selectedImagePath(String cutImageFilePath, String imageUrl);
}
