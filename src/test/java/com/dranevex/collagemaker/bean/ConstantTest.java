/*
 * Checks Constant's layout tables against their decoded frame art. For the regular, irregular and
 * grid families, each slot's box must lie inside the frame, and its centre and outline must fall
 * on fully transparent pixels. Each family's icon arrays must have one entry per frame. Free-grid
 * outlines are checked only to lie within the free_grid_1 canvas, and to match their add-button
 * tables in count.
 */
package com.dranevex.collagemaker.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.dranevex.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

	/** Decoded as the screens decode a frame: from resources, density scaling on. */
	private Bitmap frame(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
		assertNotNull(bitmap);
		return bitmap;
	}

	/** Each slot's box lies in the frame, its centre and outline lie over see-through art. */
	private void checkSlots(Bitmap art, float[][] adds, float[][][] paths) {
		// Each add row must have exactly one outline.
		assertEquals(adds.length, paths.length);
		for (int i = 0; i < adds.length; i++) {
			float cx = adds[i][0], cy = adds[i][1], w = adds[i][2], h = adds[i][3];
			// Each row gives a centre and a size; the box from cx − w/2 to cx + w/2 and from cy −
			// h/2 to cy + h/2 must fit in the art.
			assertTrue(cx - w / 2 >= 0 && cy - h / 2 >= 0 && cx + w / 2 <= art.getWidth() && cy + h / 2 <= art.getHeight());
			assertClear(art, cx, cy);
			// The mean of the outline's points is used as its middle.
			float mx = 0, my = 0;
			for (float[] p : paths[i]) {
				mx += p[0] / paths[i].length;
				my += p[1] / paths[i].length;
			}
			// Each outline point is pulled 10% toward that mean before it is sampled, so points on
			// the frame's border are not tested; (0,0) with mean (100,100) is checked at (10,10).
			for (float[] p : paths[i]) {
				assertClear(art, mx + 0.9f * (p[0] - mx), my + 0.9f * (p[1] - my));
			}
		}
	}

	private void assertClear(Bitmap art, float x, float y) {
		// Only alpha exactly 0 passes, so any partly opaque pixel fails.
		assertEquals("alpha at " + x + "," + y, 0, Color.alpha(art.getPixel((int) x, (int) y)));
	}

	@Test
	public void everySlotLiesOverAWindowOfItsFrame() {
		assertEquals(Constant.array_regular_template.length, Constant.array_regular_icons.length);
		assertEquals(Constant.array_regular_template.length, Constant.array_regular_icons_Selected.length);
		for (int id : Constant.array_regular_template) {
			float[][] rows = Constant.getArrayForLayout(id);
			float[][][] boxes = new float[rows.length][][];
			for (int i = 0; i < rows.length; i++) {
				// Regular rows have no outline table, so the slot's box, inset by 2 px on each
				// side, serves as its four-point outline.
				float l = rows[i][0] - rows[i][2] / 2 + 2, t = rows[i][1] - rows[i][3] / 2 + 2;
				float r = rows[i][0] + rows[i][2] / 2 - 2, b = rows[i][1] + rows[i][3] / 2 - 2;
				boxes[i] = new float[][] { { l, t }, { r, t }, { r, b }, { l, b } };
			}
			checkSlots(frame(id), rows, boxes);
		}

		assertEquals(Constant.array_irregular_shapes.length, Constant.array_irregular_icon.length);
		for (int id : Constant.array_irregular_shapes) {
			checkSlots(frame(id), Constant.getIrrgularAddForLayout(id), Constant.getIrrgularPathForLayout(id));
		}

		assertEquals(Constant.array_gride_shapes.length, Constant.array_grid_icon.length);
		for (int id : Constant.array_gride_shapes) {
			checkSlots(frame(id), Constant.getShapeAddForLayout(id), Constant.getShapePathForLayout(id));
		}

		// Free grids are laid out on the plain free_grid_1 canvas; the view draws their borders.
		assertEquals(Constant.array_free_grids_shapes.length, Constant.array_free_grids_shapes_selected.length);
		// A single canvas is used for every free-grid layout, so all their points are checked
		// against its size.
		Bitmap canvas = frame(R.drawable.free_grid_1);
		for (int id : Constant.array_free_grids_shapes) {
			float[][][] paths = Constant.getPathForRectLayout(id);
			assertEquals(paths.length, Constant.getAddButtonForRect(id).length);
			for (float[][] path : paths) {
				for (float[] p : path) {
					assertTrue(p[0] >= 0 && p[1] >= 0 && p[0] <= canvas.getWidth() && p[1] <= canvas.getHeight());
				}
			}
		}
	}
}
