/*
 * Holds an image path with a getter and setter; parentCategory has no accessors.
 */
package com.example.viewpageswithindicator;

public class SubCategoryItem
{

	String parentCategory;
	String imagePath;

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(final String imagePath)
	{
		this.imagePath = imagePath;
	}
}
