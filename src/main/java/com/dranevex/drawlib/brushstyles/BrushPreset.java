/*
 * Named int constants identifying brush kinds. PreviewCanvas compares a Drawing's brush type
 * against ID_HEART, ID_STAR and ID_TRIANGLE_RANDOM to choose a fixed preview bitmap. All values
 * are distinct, so a type matches at most one name.
 */
package com.dranevex.drawlib.brushstyles;

public class BrushPreset {
	/** The id of the default brush. */
	public final static int ID_DEFAULT_BRUSH = -1;
	public final static int ID_BASIC_1 = 2130837874;
	public final static int ID_BASIC_2 = 2130837876;
	public final static int ID_BASIC_3 = 2130837878;
	public final static int ID_BASIC_4 = 2130837880;
	public final static int ID_BASIC_5 = 2130837882;
	public final static int ID_SPECIAL_2 = 2130837884;

	public final static int ID_GRADIENT = 2130837886;
	public final static int ID_NEON = 2130837888;
	public final static int ID_RAINBOW = 2130837890;
	/**
	 * The values from here on are lower than the basic ones, so declaration order is not numeric
	 * order; compare by name, never by range.
	 */
	public final static int ID_TRIANGLE = 2130837856;
	public final static int ID_DASH = 2130837858;
	public final static int ID_THICK_BRUSH = 2130837860;

	public final static int ID_SLICED_BRUSH = 2130837862;
	public final static int ID_TRIANGLE_RANDOM = 2130837864;
	public final static int ID_MULTIPLE_STROKE_BRUSH = 2130837866;
	public final static int ID_STAR = 2130837868;
	public final static int ID_HEART = 2130837870;
	public final static int ID_CIRCLE = 2130837872;

}
