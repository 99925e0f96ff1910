package com.dranevex.collagemaker;

import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.idle;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.pick;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.GridView;

import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.Objects.Image;
import com.dranevex.collagemaker.Objects.StickerView;
import com.dranevex.collagemaker.bean.Constant;
import com.example.viewpageswithindicator.GridCollageTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreenIconsTest {

	@Before
	public void setUp() {
		new GridCollageTest().setUp();
	}

	@Test
	public void regularTemplateFromStyleOptionsTakesPhotosInItsCellsAndSaves() throws IOException {
		String photo = GridCollageTest.makePhoto("a.png");
		ScreenStyleOptions options = Robolectric.buildActivity(ScreenStyleOptions.class).setup().get();
		((GridView) options.findViewById(R.id.gridView_frames)).performItemClick(null, 1, 1);
		Intent intent = shadowOf(options).getNextStartedActivity();
		assertEquals(ScreenIcons.class.getName(), intent.getComponent().getClassName());
		ScreenIcons editor = Robolectric.buildActivity(ScreenIcons.class, intent).setup().get();
		idle();
		StickerView view = editor.findViewById(R.id.stickerView);
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(GridCollageTest.cellsDrawn(Constant.array_regular_icons[1]), view.mAddButtons.size());

		AddButton cell = view.mAddButtons.get(2);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.x, cell.y, 0));
		idle();
		pick(editor, 0);
		assertTrue(cell.done);
		assertEquals(photo, ((Image) view.getImages().get(0)).getUrl());
		assertEquals(Color.RED, save(editor).getPixel((int) cell.x - 5, (int) cell.y));
	}
}
