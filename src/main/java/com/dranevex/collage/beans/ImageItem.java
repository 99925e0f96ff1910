package com.dranevex.collage.beans;

/**
 * A saved collage: its caption and the absolute path of its file.
 */
public class ImageItem {
	private String title;
	private String imagePath;

	public ImageItem(String title, String imagePath) {
		this.title = title;
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}
}
