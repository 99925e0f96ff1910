/*
 * Model for one GridAdapter2 cell: an id, a selected flag, and either a normal and selected
 * drawable resource pair or a bitmap. The bitmap constructor stores -1 for both resources, which
 * GridAdapter2 takes as the sign to draw the bitmap.
 */
package com.example.viewpageswithindicator;

import android.graphics.Bitmap;

public class GridItem2 {
		
	private int id, imageRes, imageResSelected;	
	private Bitmap imageBm;
	private boolean selected;
		
	/**
	 * The bitmap stays null, so GridAdapter2 draws imageRes or imageResSelected.
	 */
	public GridItem2(int id, int img, int imgSelected,  boolean check) {
				
	    super();
	    
	    this.id =  id;
	    this.imageRes = img;
	    this.imageResSelected = imgSelected;	    
	    this.imageBm = null;
	    this.selected = check;
	    
	}	
	
    public GridItem2(int id, Bitmap bm, boolean check) {
    	
        super();
        this.id =  id;
        this.imageRes = -1;
        this.imageBm = bm;
        this.imageResSelected = -1;
        this.selected = check;
             
    }
    
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
		
	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}	
	
	public Bitmap getImageBm() {
		return imageBm;
	}	
	
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getImageResSelected() {
		return imageResSelected;
	}

	public void setImageResSelected(int imageResSelected) {
		this.imageResSelected = imageResSelected;
	}
	
}
