/*
 * Simple public pair of a numeric id and a title, both set by the constructor.
 */
package com.example.viewpageswithindicator;

public class GridItem {
    public String title;
    public int id;
    
    public GridItem(int id, String title) {
    	
        super();
        this.id =  id;
        this.title = title;        
    }
    
}
