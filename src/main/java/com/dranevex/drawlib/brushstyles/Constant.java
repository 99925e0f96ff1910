/*
 * Static tables for a brush picker: three pages of brush icons, each page with a normal-state
 * array and a selected-state array, plus three arrays of display names. All nine arrays hold six
 * entries. On each page, the normal and selected arrays list the same brush numbers in the same
 * order, so index i picks a matching pair of icons.
 */
package com.dranevex.drawlib.brushstyles;

import com.dranevex.collagemaker.R;

public class Constant {
	public static final String EXTRA_IMAGE_PATH = "imagepath";
	public static final String FILE_EXTENSION = "png";

	/**
	 * Page one starts with brush 11, whose selected icon is the default PreferenceUtil returns.
	 */
	public static final int[] BASIC_BRUSH1 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_11_normal,
			R.drawable.draw_on_photo_lib_btn_brush_1_normal,
			R.drawable.draw_on_photo_lib_btn_brush_2_normal,
			R.drawable.draw_on_photo_lib_btn_brush_3_normal,
			R.drawable.draw_on_photo_lib_btn_brush_4_normal,
			R.drawable.draw_on_photo_lib_btn_brush_5_normal };
	public static final int[] SELECTED_STATE1 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_11_selected,
			R.drawable.draw_on_photo_lib_btn_brush_1_selected,
			R.drawable.draw_on_photo_lib_btn_brush_2_selected,
			R.drawable.draw_on_photo_lib_btn_brush_3_selected,
			R.drawable.draw_on_photo_lib_btn_brush_4_selected,
			R.drawable.draw_on_photo_lib_btn_brush_5_selected };
	/**
	 * Numbering skips 11, which is on page one.
	 */
	public static final int[] BASIC_BRUSH2 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_6_normal,
			R.drawable.draw_on_photo_lib_btn_brush_7_normal,
			R.drawable.draw_on_photo_lib_btn_brush_8_normal,
			R.drawable.draw_on_photo_lib_btn_brush_9_normal,

			R.drawable.draw_on_photo_lib_btn_brush_10_normal,
			R.drawable.draw_on_photo_lib_btn_brush_12_normal };

	public static final int[] SELECTED_STATE2 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_6_selected,
			R.drawable.draw_on_photo_lib_btn_brush_7_selected,
			R.drawable.draw_on_photo_lib_btn_brush_8_selected,
			R.drawable.draw_on_photo_lib_btn_brush_9_selected,
			R.drawable.draw_on_photo_lib_btn_brush_10_selected,
			R.drawable.draw_on_photo_lib_btn_brush_12_selected };
	/**
	 * Brush 14 is in the fifth slot, after 17; SELECTED_STATE3 keeps it in that same slot so the
	 * pairs stay aligned.
	 */
	public static final int[] BASIC_BRUSH3 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_13_normal,
			R.drawable.draw_on_photo_lib_btn_brush_15_normal,
			R.drawable.draw_on_photo_lib_btn_brush_16_normal,
			R.drawable.draw_on_photo_lib_btn_brush_17_normal,

			R.drawable.draw_on_photo_lib_btn_brush_14_normal,
			R.drawable.draw_on_photo_lib_btn_brush_18_normal };

	public static final int[] SELECTED_STATE3 = new int[] {
			R.drawable.draw_on_photo_lib_btn_brush_13_selected,
			R.drawable.draw_on_photo_lib_btn_brush_15_selected,
			R.drawable.draw_on_photo_lib_btn_brush_16_selected,
			R.drawable.draw_on_photo_lib_btn_brush_17_selected,
			R.drawable.draw_on_photo_lib_btn_brush_14_selected,
			R.drawable.draw_on_photo_lib_btn_brush_18_selected };

	/**
	 * Nothing here links these labels to BrushPreset values; any pairing with the icon arrays is
	 * by index only.
	 */
	public static final String BRUSH_EFFECT_NAME_1[] = { "Dash", "Normal",
			"Blur", "Alpha", "Glow", "Soft" };
	public static final String BRUSH_EFFECT_NAME_2[] = { "StarLine", "Candy",
			"Neon", "RainBow", "TriangleLine", "Line" };
	public static final String BRUSH_EFFECT_NAME_3[] = { "DropShadow", "Ink",
			"Star", "Heart", "Triangle", "Circle" };

}
