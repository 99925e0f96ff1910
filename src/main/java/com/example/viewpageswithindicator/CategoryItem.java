/*
 * Plain mutable holder for a category's name, JSON file name, base path and icon image name, each
 * with a getter and setter.
 */
package com.example.viewpageswithindicator;

public class CategoryItem {
	
	String CategoryName;
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getJsonFileName() {
		return JsonFileName;
	}
	public void setJsonFileName(String jsonFileName) {
		JsonFileName = jsonFileName;
	}
	public String getBasePath() {
		return BasePath;
	}
	public void setBasePath(String basePath) {
		BasePath = basePath;
	}
	public String getIconIamgeName() {
		return IconIamgeName;
	}
	public void setIconIamgeName(String iconIamgeName) {
		IconIamgeName = iconIamgeName;
	}
	/**
	 * These fields are package-private, so code in the same package can also set them directly,
	 * bypassing the setters.
	 */
	String  JsonFileName;
	String  BasePath;
	String IconIamgeName;

}
