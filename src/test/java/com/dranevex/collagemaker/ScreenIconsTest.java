/*
 * Walks a regular template from the style picker into its editor under Robolectric, then checks
 * the result. The editor must draw one add button for each cell of that template, and the third
 * button must sit at the centre of its cell as drawn. Tapping that button, picking the first photo
 * and saving must give a picture that the photo fills within that cell. The setup is reused from
 * GridCollageTest, and the drawing and gesture helpers come from the fragment test.
 */
package com.dranevex.collagemaker;

import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.assertPhotoFills;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.drawn;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.idle;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.pick;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.save;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.GridView;

import com.dranevex.collagemaker.Objects.Image;
import com.dranevex.collagemaker.Objects.StickerView;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.path.ScreenLineTest;
import com.example.viewpageswithindicator.GridCollageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreenIconsTest {

	@Before
	public void setUp() {
		// Runs GridCollageTest's own setup before each test, so the state its helpers such as
		// makePhoto depend on is prepared here too.
		new GridCollageTest().setUp();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void regularTemplateFromStyleOptionsTakesPhotosInItsCellsAndSaves() throws IOException {
		// The returned path is compared later with the url of the first image the canvas holds.
		String photo = GridCollageTest.makePhoto("a.png");
		ScreenStyleOptions options = Robolectric.buildActivity(ScreenStyleOptions.class).setup().get();
		((GridView) options.findViewById(R.id.gridView_frames)).performItemClick(null, 1, 1);
		Intent intent = shadowOf(options).getNextStartedActivity();
		assertEquals(ScreenIcons.class.getName(), intent.getComponent().getClassName());
		ScreenIcons editor = Robolectric.buildActivity(ScreenIcons.class, intent).setup().get();
		// Lets posted layout work finish, so the sticker view has a real width and height before
		// it is drawn.
		idle();
		StickerView view = editor.findViewById(R.id.stickerView);
		// The canvas is drawn into a bitmap so the position of an add button can be read from
		// pixels rather than from fields.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		// Each cell drawn in the template's icon must get exactly one add button.
		assertEquals(GridCollageTest.cellsDrawn(Constant.array_regular_icons[1]), view.mAddButtons.size());

		// Row 2 of the layout table for template 1 is mapped into view coordinates, giving the
		// cell the third button belongs to.
		RectF cell = drawn(view, view.gapRect, view.getBitmap(), Constant.getArrayForLayout(Constant.array_regular_template[1])[2]);
		PointF plus = ScreenLineTest.drawnAt(shown, view.mAddButtons.get(2));
		// A tolerance of one pixel absorbs rounding between the table's coordinates and the drawn
		// position.
		assertEquals(cell.centerX(), plus.x, 1);
		assertEquals(cell.centerY(), plus.y, 1);
		tap(editor, view, plus.x, plus.y);
		pick(editor, 0);
		// After the pick, the tapped button must be marked done and the chosen photo must be the
		// canvas's first image.
		assertTrue(view.mAddButtons.get(2).done);
		assertEquals(photo, ((Image) view.getImages().get(0)).getUrl());
		assertPhotoFills(save(editor), cell);
	}
}
