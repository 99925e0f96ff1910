package com.dranevex.collagemaker.facebookcover.filter;

import java.io.Serializable;

/**
 * Holds information about an individual frame block (Single choose frame hole)
 * 
 */
public class Block implements Serializable {
	/**
	 * Changing this value makes previously serialized Block objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public Block() {
	}

	public String id;
	public String type;
	public String shape;
	public String path;
	public String center;
	public String radius;
	public String transparentCenter;

}
