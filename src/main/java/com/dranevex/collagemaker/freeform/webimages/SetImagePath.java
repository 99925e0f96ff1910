/*
 * Callback that receives the local file path of a saved picture.
 */
package com.dranevex.collagemaker.freeform.webimages;

public interface SetImagePath {
	public void setPath(String path);
	}
