/*
 * Serializable record of one collage template: its id, background and thumbnail paths, a list of
 * Block entries and a type string.
 */
package com.dranevex.collagemaker.facebookcover.filter;

import java.io.Serializable;
import java.util.ArrayList;

public class Frame implements Serializable {

	private static final long serialVersionUID = 1L;
	public String frameId;
	public String bgPath;

	public String thumbPath;

	public ArrayList<com.dranevex.collagemaker.facebookcover.filter.Block> blockList;

	public String frameType;
	
	@Override
	public String toString() {
		// The text leaves out frameId and frameType.
		return "Template [bg_path=" + bgPath + ", bg_preview=" + thumbPath
				+ ", stickerlist=" + blockList + "]";
	}

}
