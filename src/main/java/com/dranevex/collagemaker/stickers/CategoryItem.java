/*
 * Plain holder for one sticker category read from the index: its name, JSON file name, base path
 * and icon file name. ScreenIconType joins the base path with the JSON or icon name to build the
 * addresses it loads.
 */
package com.dranevex.collagemaker.stickers;

public class CategoryItem 
{
	String CategoryName;
	String JsonFileName;
	String BasePath;
	String IconIamgeName;
	
	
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
	
	
}
