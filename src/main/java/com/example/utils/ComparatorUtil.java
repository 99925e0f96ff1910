/*
 * Orders gallery albums alphabetically by album name, ignoring letter case, for sorting the album
 * list.
 */
package com.example.utils;

import com.example.viewpageswithindicator.GalleryView;

import java.util.Comparator;

public class ComparatorUtil implements Comparator<GalleryView.Album> {

	@Override
	public int compare(GalleryView.Album object1, GalleryView.Album object2) {
		return object1.getAlbumName().compareToIgnoreCase(object2.getAlbumName());
	} 
    
}
