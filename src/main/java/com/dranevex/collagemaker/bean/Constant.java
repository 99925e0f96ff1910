/*
 * Template geometry is looked up by frame drawable id. indexOf finds the id's position in its
 * family's frame array, and that position picks the matching entry of REGULAR_ADD, IRREGULAR_PATH,
 * SHAPE_PATH or FREE_GRIDS_PATH. Slot boxes for the outline families are not stored; bounds
 * computes them on each call, so they always agree with the outlines. Every getter returns null
 * for an id outside its family. rect and polygon build the outlines when the class loads. The
 * getters return the stored arrays themselves, so a caller's edits persist into later lookups.
 */
package com.dranevex.collagemaker.bean;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.stickers.CategoryItem;
import com.dranevex.collagemaker.stickers.SubCategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Templates, textures, effects and folders shared by the collage screens. EFFECTS and TEMP come
 * from the facebookcover Constant.
 *
 * Each template family pairs an icon array with a frame array of the same length and order. The
 * geometry of a frame is looked up by its drawable id and is given in the pixels of the frame
 * bitmap (drawable-nodpi, so it decodes at its own size): "add" rows are {centreX, centreY, width,
 * height} of each slot, "path" entries the outline of each slot as {x, y} points. Free grids are
 * laid out on free_grid_1.
 */
public class Constant extends com.dranevex.collagemaker.facebookcover.utility.Constant {

	/** Design size of the SVG frame paths (svgutil.SVGPathLoader). */
	public static final int BASE_WIDTH = 480;
	/**
	 * Equal to BASE_WIDTH, so the design area is square; the frame geometry below also lies within
	 * 16..464 on both axes.
	 */
	public static final int BASE_HEIGHT = 480;

	public static int[] textures_resources = { R.drawable.texture_1, R.drawable.texture_2,
			R.drawable.texture_3, R.drawable.texture_4, R.drawable.texture_5, R.drawable.texture_6,
			R.drawable.texture_7, R.drawable.texture_8, R.drawable.texture_9, R.drawable.texture_10,
			R.drawable.texture_11, R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14,
			R.drawable.texture_15, R.drawable.texture_16, R.drawable.texture_17, R.drawable.texture_18,
			R.drawable.texture_19, R.drawable.texture_20 };

	/**
	 * Parallel to effects_names, from Sepia at position 0 to Red at position 4, so adding an
	 * effect means inserting into both arrays at the same index.
	 */
	public static int[] effects_resources = { R.drawable.selector_effect_sepia,
			R.drawable.selector_effect_blackwhite, R.drawable.selector_effect_blue,
			R.drawable.selector_effect_green, R.drawable.selector_effect_red };
	public static String[] effects_names = { "Sepia", "Black & White", "Blue", "Green", "Red" };

	public static int[] mirror_effects_resources = { R.drawable.selector_left_mirror,
			R.drawable.selector_right_mirror, R.drawable.selector_top_mirror,
			R.drawable.selector_bottom_mirror };
	/**
	 * Parallel to mirror_effects_resources: the four sides in the same order.
	 */
	public static String[] mirror_effects_names = { "Left", "Right", "Top", "Bottom" };

	/** Tab icons of the sticker groups; group i reads assets/images/stickers/s{i}/. */
	public static int[] array_sticker_group = { R.drawable.sticker_group_1, R.drawable.sticker_group_2 };

	/** Sticker categories and their downloaded items, kept for the life of the process. */
	public static ArrayList<CategoryItem> mStickerCategoryList;
	/**
	 * mStickerCategoryList starts null, but this list exists from class load, so it can be filled
	 * without a null check. Because it is static, whatever is added stays until the process ends.
	 */
	public static ArrayList<HashMap<String, ArrayList<SubCategoryItem>>> subCategoryValue = new ArrayList<HashMap<String, ArrayList<SubCategoryItem>>>();

	// Regular templates (type 101): rectangular slots.
	public static Integer[] array_regular_template = { R.drawable.frame_regular_1,
			R.drawable.frame_regular_2, R.drawable.frame_regular_3, R.drawable.frame_regular_4,
			R.drawable.frame_regular_5, R.drawable.frame_regular_6, R.drawable.frame_regular_7,
			R.drawable.frame_regular_8, R.drawable.frame_regular_9, R.drawable.frame_regular_10,
			R.drawable.frame_regular_11, R.drawable.frame_regular_12, R.drawable.frame_regular_13,
			R.drawable.frame_regular_14, R.drawable.frame_regular_15, R.drawable.frame_regular_16,
			R.drawable.frame_regular_17, R.drawable.frame_regular_18, R.drawable.frame_regular_19,
			R.drawable.frame_regular_20, R.drawable.frame_regular_21, R.drawable.frame_regular_22,
			R.drawable.frame_regular_23, R.drawable.frame_regular_24, R.drawable.frame_regular_25,
			R.drawable.frame_regular_26, R.drawable.frame_regular_27, R.drawable.frame_regular_28,
			R.drawable.frame_regular_29, R.drawable.frame_regular_30 };
	/**
	 * Thirty icons. Position i shows frame i of array_regular_template and also picks row i of
	 * REGULAR_ADD, so the three arrays must change together.
	 */
	public static Integer[] array_regular_icons = { R.drawable.icon_regular_1,
			R.drawable.icon_regular_2, R.drawable.icon_regular_3, R.drawable.icon_regular_4,
			R.drawable.icon_regular_5, R.drawable.icon_regular_6, R.drawable.icon_regular_7,
			R.drawable.icon_regular_8, R.drawable.icon_regular_9, R.drawable.icon_regular_10,
			R.drawable.icon_regular_11, R.drawable.icon_regular_12, R.drawable.icon_regular_13,
			R.drawable.icon_regular_14, R.drawable.icon_regular_15, R.drawable.icon_regular_16,
			R.drawable.icon_regular_17, R.drawable.icon_regular_18, R.drawable.icon_regular_19,
			R.drawable.icon_regular_20, R.drawable.icon_regular_21, R.drawable.icon_regular_22,
			R.drawable.icon_regular_23, R.drawable.icon_regular_24, R.drawable.icon_regular_25,
			R.drawable.icon_regular_26, R.drawable.icon_regular_27, R.drawable.icon_regular_28,
			R.drawable.icon_regular_29, R.drawable.icon_regular_30 };
	/**
	 * Highlighted twins of array_regular_icons, in the same thirty positions.
	 */
	public static Integer[] array_regular_icons_Selected = { R.drawable.icon_regular_1_selected,
			R.drawable.icon_regular_2_selected, R.drawable.icon_regular_3_selected,
			R.drawable.icon_regular_4_selected, R.drawable.icon_regular_5_selected,
			R.drawable.icon_regular_6_selected, R.drawable.icon_regular_7_selected,
			R.drawable.icon_regular_8_selected, R.drawable.icon_regular_9_selected,
			R.drawable.icon_regular_10_selected, R.drawable.icon_regular_11_selected,
			R.drawable.icon_regular_12_selected, R.drawable.icon_regular_13_selected,
			R.drawable.icon_regular_14_selected, R.drawable.icon_regular_15_selected,
			R.drawable.icon_regular_16_selected, R.drawable.icon_regular_17_selected,
			R.drawable.icon_regular_18_selected, R.drawable.icon_regular_19_selected,
			R.drawable.icon_regular_20_selected, R.drawable.icon_regular_21_selected,
			R.drawable.icon_regular_22_selected, R.drawable.icon_regular_23_selected,
			R.drawable.icon_regular_24_selected, R.drawable.icon_regular_25_selected,
			R.drawable.icon_regular_26_selected, R.drawable.icon_regular_27_selected,
			R.drawable.icon_regular_28_selected, R.drawable.icon_regular_29_selected,
			R.drawable.icon_regular_30_selected };
	// One template per layout of assets/coordinate1.txt, in its order.
	private static final float[][][] REGULAR_ADD = {
			{ { 84, 240, 136, 448 }, { 240, 240, 144, 448 }, { 396, 240, 136, 448 } },
			{ { 240, 84, 448, 136 }, { 240, 240, 448, 144 }, { 240, 396, 448, 136 } },
			{ { 124, 240, 216, 448 }, { 356, 124, 216, 216 }, { 356, 356, 216, 216 } },
			{ { 124, 124, 216, 216 }, { 124, 356, 216, 216 }, { 356, 240, 216, 448 } },
			{ { 240, 124, 448, 216 }, { 124, 356, 216, 216 }, { 356, 356, 216, 216 } },
			{ { 124, 124, 216, 216 }, { 356, 124, 216, 216 }, { 240, 356, 448, 216 } },
			{ { 164, 240, 296, 448 }, { 396, 124, 136, 216 }, { 396, 356, 136, 216 } },
			{ { 240, 164, 448, 296 }, { 124, 396, 216, 136 }, { 356, 396, 216, 136 } },
			{ { 84, 240, 136, 448 }, { 316, 124, 296, 216 }, { 316, 356, 296, 216 } },
			{ { 240, 84, 448, 136 }, { 124, 316, 216, 296 }, { 356, 316, 216, 296 } },
			{ { 124, 124, 216, 216 }, { 356, 124, 216, 216 }, { 124, 356, 216, 216 }, { 356, 356, 216, 216 } },
			{ { 64, 240, 96, 448 }, { 180, 240, 104, 448 }, { 300, 240, 104, 448 }, { 416, 240, 96, 448 } },
			{ { 240, 64, 448, 96 }, { 240, 180, 448, 104 }, { 240, 300, 448, 104 }, { 240, 416, 448, 96 } },
			{ { 124, 240, 216, 448 }, { 356, 84, 216, 136 }, { 356, 240, 216, 144 }, { 356, 396, 216, 136 } },
			{ { 240, 124, 448, 216 }, { 84, 356, 136, 216 }, { 240, 356, 144, 216 }, { 396, 356, 136, 216 } },
			{ { 124, 84, 216, 136 }, { 124, 240, 216, 144 }, { 124, 396, 216, 136 }, { 356, 240, 216, 448 } },
			{ { 84, 124, 136, 216 }, { 240, 124, 144, 216 }, { 396, 124, 136, 216 }, { 240, 356, 448, 216 } },
			{ { 164, 240, 296, 448 }, { 396, 84, 136, 136 }, { 396, 240, 136, 144 }, { 396, 396, 136, 136 } },
			{ { 124, 124, 216, 216 }, { 356, 124, 216, 216 }, { 84, 356, 136, 216 }, { 316, 356, 296, 216 } },
			{ { 124, 84, 216, 136 }, { 124, 316, 216, 296 }, { 356, 164, 216, 296 }, { 356, 396, 216, 136 } },
			{ { 124, 124, 216, 216 }, { 356, 124, 216, 216 }, { 84, 356, 136, 216 }, { 240, 356, 144, 216 }, { 396, 356, 136, 216 } },
			{ { 84, 124, 136, 216 }, { 240, 124, 144, 216 }, { 396, 124, 136, 216 }, { 124, 356, 216, 216 }, { 356, 356, 216, 216 } },
			{ { 124, 124, 216, 216 }, { 124, 356, 216, 216 }, { 356, 84, 216, 136 }, { 356, 240, 216, 144 }, { 356, 396, 216, 136 } },
			{ { 124, 84, 216, 136 }, { 124, 240, 216, 144 }, { 124, 396, 216, 136 }, { 356, 124, 216, 216 }, { 356, 356, 216, 216 } },
			{ { 52, 240, 72, 448 }, { 144, 240, 80, 448 }, { 240, 240, 80, 448 }, { 336, 240, 80, 448 }, { 428, 240, 72, 448 } },
			{ { 240, 52, 448, 72 }, { 240, 144, 448, 80 }, { 240, 240, 448, 80 }, { 240, 336, 448, 80 }, { 240, 428, 448, 72 } },
			{ { 124, 240, 216, 448 }, { 356, 64, 216, 96 }, { 356, 180, 216, 104 }, { 356, 300, 216, 104 }, { 356, 416, 216, 96 } },
			{ { 240, 124, 448, 216 }, { 64, 356, 96, 216 }, { 180, 356, 104, 216 }, { 300, 356, 104, 216 }, { 416, 356, 96, 216 } },
			{ { 84, 124, 136, 216 }, { 84, 356, 136, 216 }, { 240, 240, 144, 448 }, { 396, 124, 136, 216 }, { 396, 356, 136, 216 } },
			{ { 240, 84, 448, 136 }, { 124, 240, 216, 144 }, { 356, 240, 216, 144 }, { 124, 396, 216, 136 }, { 356, 396, 216, 136 } } };

	// Irregular templates (type 102): slanted polygons.
	public static Integer[] array_irregular_shapes = { R.drawable.frame_irregular_1,
			R.drawable.frame_irregular_2, R.drawable.frame_irregular_3 };
	/**
	 * Matches array_irregular_shapes and IRREGULAR_PATH by position, with three entries each.
	 */
	public static Integer[] array_irregular_icon = { R.drawable.icon_irregular_1,
			R.drawable.icon_irregular_2, R.drawable.icon_irregular_3 };
	/**
	 * Per frame, per slot, the corners in drawing order. Neighbouring slots keep a 16-pixel seam
	 * even when it is slanted: in the first frame the left slot ends at x 300 on top and 180 at
	 * the bottom, and the right slot starts at 316 and 196. The third frame is four triangles
	 * whose tips stop 8 pixels short of the centre (240, 240).
	 */
	private static final float[][][][] IRREGULAR_PATH = {
			{ { { 16, 16 }, { 300, 16 }, { 180, 464 }, { 16, 464 } },
					{ { 316, 16 }, { 464, 16 }, { 464, 464 }, { 196, 464 } } },
			{ { { 16, 16 }, { 464, 16 }, { 464, 150 }, { 16, 210 } },
					{ { 16, 226 }, { 260, 193 }, { 200, 464 }, { 16, 464 } },
					{ { 276, 191 }, { 464, 166 }, { 464, 464 }, { 216, 464 } } },
			{ { { 24, 16 }, { 456, 16 }, { 240, 232 } }, { { 464, 24 }, { 464, 456 }, { 248, 240 } },
					{ { 456, 464 }, { 24, 464 }, { 240, 248 } }, { { 16, 456 }, { 16, 24 }, { 232, 240 } } } };

	// Shape templates (type 103): round and hexagonal slots.
	public static Integer[] array_gride_shapes = { R.drawable.frame_shape_1, R.drawable.frame_shape_2,
			R.drawable.frame_shape_3 };
	/**
	 * Same three positions as array_gride_shapes and SHAPE_PATH.
	 */
	public static Integer[] array_grid_icon = { R.drawable.icon_shape_1, R.drawable.icon_shape_2,
			R.drawable.icon_shape_3 };
	/**
	 * Twenty-four corners stand in for a circle, and six make a hexagon. In the first frame, the
	 * circles of radius 105 around x 130 and x 350 reach 235 and 245, which leaves a 10-pixel gap.
	 */
	private static final float[][][][] SHAPE_PATH = {
			{ polygon(130, 240, 105, 24), polygon(350, 240, 105, 24) },
			{ polygon(130, 130, 100, 24), polygon(350, 130, 100, 24), polygon(130, 350, 100, 24),
					polygon(350, 350, 100, 24) },
			{ polygon(240, 130, 110, 6), polygon(130, 345, 100, 6), polygon(350, 345, 100, 6) } };

	// Free grids (type 105): the icon id is also the layout id.
	public static Integer[] array_free_grids_shapes = { R.drawable.icon_free_grids_1,
			R.drawable.icon_free_grids_2, R.drawable.icon_free_grids_3 };
	/**
	 * Highlighted twins of array_free_grids_shapes, in the same three positions.
	 */
	public static Integer[] array_free_grids_shapes_selected = { R.drawable.icon_free_grids_1_selected,
			R.drawable.icon_free_grids_2_selected, R.drawable.icon_free_grids_3_selected };
	/**
	 * Indexed by the position of the icon id in array_free_grids_shapes. The second entry is three
	 * slanted strips with 16-pixel seams. The others are built with rect; for example, rect(124,
	 * 240, 216, 448) spans x 16..232 and y 16..464.
	 */
	private static final float[][][][] FREE_GRIDS_PATH = {
			{ rect(124, 240, 216, 448), rect(356, 240, 216, 448) },
			{ { { 16, 16 }, { 160, 16 }, { 130, 464 }, { 16, 464 } },
					{ { 176, 16 }, { 320, 16 }, { 290, 464 }, { 146, 464 } },
					{ { 336, 16 }, { 464, 16 }, { 464, 464 }, { 306, 464 } } },
			{ rect(152, 108, 272, 184), rect(384, 108, 160, 184), rect(96, 340, 160, 248),
					rect(328, 340, 272, 248) } };

	/** Picture-in-picture masks (type 106): icon and frame are the same drawable. */
	public static Integer[] THUMB_ARRAY = { R.drawable.pip_thumb_1, R.drawable.pip_thumb_2,
			R.drawable.pip_thumb_3 };

	/**
	 * Regular slots are stored directly as boxes. For frame_regular_1, the first row {84, 240,
	 * 136, 448} covers x 16..152 and y 16..464, and the next slot begins at x 168, 16 pixels
	 * further on.
	 */
	public static float[][] getArrayForLayout(int frame) {
		int i = indexOf(array_regular_template, frame);
		return i < 0 ? null : REGULAR_ADD[i];
	}

	/**
	 * Boxes come from bounds over the outlines and are recomputed on each call. For the second
	 * free grid, the first strip (16, 16), (160, 16), (130, 464), (16, 464) gives {88, 240, 144,
	 * 448}.
	 */
	public static float[][] getAddButtonForRect(int frame) {
		int i = indexOf(array_free_grids_shapes, frame);
		return i < 0 ? null : bounds(FREE_GRIDS_PATH[i]);
	}

	/**
	 * Uses the same index as getAddButtonForRect, so outline i and box i describe one slot.
	 */
	public static float[][][] getPathForRectLayout(int frame) {
		int i = indexOf(array_free_grids_shapes, frame);
		return i < 0 ? null : FREE_GRIDS_PATH[i];
	}

	/**
	 * A 24-corner circle of radius 105 at (130, 240) has corners at 0, 90, 180 and 270 degrees, so
	 * its box is about {130, 240, 210, 210}. Float rounding of cos and sin can shift the edges
	 * slightly.
	 */
	public static float[][] getShapeAddForLayout(int frame) {
		int i = indexOf(array_gride_shapes, frame);
		return i < 0 ? null : bounds(SHAPE_PATH[i]);
	}

	public static float[][][] getShapePathForLayout(int frame) {
		int i = indexOf(array_gride_shapes, frame);
		return i < 0 ? null : SHAPE_PATH[i];
	}

	/**
	 * Boxes of slanted slots overlap. The two slots of the first frame give {158, 240, 284, 448}
	 * and {330, 240, 268, 448}, which share x 196..300, so a point in that band lies in both
	 * boxes.
	 */
	public static float[][] getIrrgularAddForLayout(int frame) {
		int i = indexOf(array_irregular_shapes, frame);
		return i < 0 ? null : bounds(IRREGULAR_PATH[i]);
	}

	/**
	 * The outline holds the slot's true slanted edges; the box from getIrrgularAddForLayout only
	 * bounds them.
	 */
	public static float[][][] getIrrgularPathForLayout(int frame) {
		int i = indexOf(array_irregular_shapes, frame);
		return i < 0 ? null : IRREGULAR_PATH[i];
	}

	/**
	 * frames[i] is an Integer and frame is an int, so == unboxes and compares values, not
	 * references. The first match wins; -1 means absent, and each getter turns it into null.
	 */
	private static int indexOf(Integer[] frames, int frame) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == frame) {
				return i;
			}
		}
		return -1;
	}

	/** {centreX, centreY, width, height} of the bounding box of each outline. */
	private static float[][] bounds(float[][][] paths) {
		// One row per outline, in the outlines' order.
		float[][] rows = new float[paths.length][];
		for (int i = 0; i < paths.length; i++) {
			// Starting at the opposite extremes lets the first point set all four edges.
			float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
			for (float[] p : paths[i]) {
				l = Math.min(l, p[0]);
				r = Math.max(r, p[0]);
				t = Math.min(t, p[1]);
				b = Math.max(b, p[1]);
			}
			// The centre is the midpoint of the extremes and the size is their span. For rect
			// outlines this gives back the rect arguments, for example {124, 240, 216, 448}.
			rows[i] = new float[] { (l + r) / 2, (t + b) / 2, r - l, b - t };
		}
		return rows;
	}

	/**
	 * Corners run top-left, top-right, bottom-right, bottom-left, with y growing downward as on
	 * screen.
	 */
	private static float[][] rect(float cx, float cy, float w, float h) {
		return new float[][] { { cx - w / 2, cy - h / 2 }, { cx + w / 2, cy - h / 2 },
				{ cx + w / 2, cy + h / 2 }, { cx - w / 2, cy + h / 2 } };
	}

	/** Regular polygon of n corners around (cx, cy), the first corner to the right. */
	private static float[][] polygon(float cx, float cy, float r, int n) {
		float[][] points = new float[n][];
		for (int i = 0; i < n; i++) {
			// Because y grows downward, rising angles run clockwise on screen. For n = 6 and r =
			// 110 at (240, 130), corner 1 lands near (295, 225.3).
			double a = 2 * Math.PI * i / n;
			points[i] = new float[] { (float) (cx + r * Math.cos(a)), (float) (cy + r * Math.sin(a)) };
		}
		return points;
	}
}
