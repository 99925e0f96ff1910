/*
 * Reads the frame layouts of three JsonLoader classes from the assets and checks their shape. Each
 * layout must have the expected number of blocks, and each block must have edge points inside the
 * base canvas in left, top, right, bottom order. checkFrame and checkBlocks hold the shared
 * assertions, and the cover loader's keys run one index per layout preview.
 */
package com.dranevex.collage.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import com.dranevex.collage.beans.FrameInfo;
import com.dranevex.collagemaker.facebookcover.beans.GridLayoutConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The three JsonLoader copies read coordinate.txt and coordinate1.txt from the assets. */
@RunWith(RobolectricTestRunner.class)
public class JsonLoaderTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** blocks edge points (left, top, right, bottom) inside the canvas, each block not empty */
	private void checkFrame(FrameInfo frame, int blocks) {
		assertNotNull(frame);
		checkBlocks(frame.controlPoints, frame.baseWidth, frame.baseHeight, blocks);
	}

	private void checkBlocks(List<? extends List<? extends PointF>> points, float width, float height, int blocks) {
		assertEquals(blocks, points.size());
		for (List<? extends PointF> block : points) {
			for (PointF p : block) {
				// The bounds are inclusive, so a point lying exactly on the canvas edge passes.
				assertTrue(p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height);
			}
			// Each block needs at least four points. Left must lie strictly left of right and top
			// strictly above bottom, so a block of zero width or height fails.
			assertTrue(block.get(0).x < block.get(2).x && block.get(1).y < block.get(3).y);
		}
	}

	@Test
	public void collageLoaderReadsFramesOfEachBlockCount() {
		JsonLoader loader = new JsonLoader();
		for (int n = 3; n <= 5; n++) {
			List<FrameInfo> frames = loader.getListFrameInfos(context, "rectangle", "category" + n);
			// ScreenGridColIcon offers ten layout previews per count.
			assertTrue(frames.size() >= 10);
			for (FrameInfo frame : frames) {
				checkFrame(frame, n);
			}
			// Frame 0 is also loaded on its own through the single-frame call.
			checkFrame(loader.getBlockControlPoints(context, "rectangle", "category" + n, 0), n);
		}
	}

	@Test
	public void filmLoaderReadsFramesOfEachBlockCount() {
		com.dranevex.tme.utility.JsonLoader loader = new com.dranevex.tme.utility.JsonLoader();
		for (int n = 3; n <= 5; n++) {
			checkFrame(loader.getBlockControlPoints(context, "rectangle", "category" + n, 0), n);
		}
	}

	@Test
	public void coverLoaderReadsOneFramePerPreview() {
		com.dranevex.collagemaker.facebookcover.utility.JsonLoader loader =
				new com.dranevex.collagemaker.facebookcover.utility.JsonLoader();
		// The cover previews run through the 3-, 4- and 5-photo groups in order.
		int position = 0;
		for (int n = 3; n <= 5; n++) {
			// position keeps counting across the groups: if the 3-photo group has 10 previews, the
			// 4-photo group starts at index10.
			for (int i = 0; i < GridLayoutConstants.getLayoutPreviewArray(n).length; i++, position++) {
				com.dranevex.collagemaker.facebookcover.beans.FrameInfo frame =
						loader.getBlockControlPoints(context, "rectangle", "index" + position, 0);
				assertNotNull(frame);
				checkBlocks(frame.controlPoints, frame.baseWidth, frame.baseHeight, n);
			}
		}
	}
}
