package com.dranevex.collagemaker.flicker;

/**
 * One photo of a Flickr search: its title, the URLs of its thumbnail and of the size that is
 * downloaded, and the ids that make its page URL.
 */
public class FlickrImageItem {
	private String title;
	private String thumbURL;
	private String photoURL;
	private String photoId;
	private String photoOwnerId;

	public FlickrImageItem(String title, String thumbURL, String photoURL) {
		this.title = title;
		this.thumbURL = thumbURL;
		this.photoURL = photoURL;
	}

	public String getTitle() {
		return title;
	}

	public String getThumbURL() {
		return thumbURL;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getPhotoOwnerId() {
		return photoOwnerId;
	}

	public void setPhotoOwnerId(String photoOwnerId) {
		this.photoOwnerId = photoOwnerId;
	}
}
