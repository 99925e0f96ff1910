/*
 * Walks the two steps before the cover editor. The layout list opens the multi-photo picker with
 * the chosen layout's photo count and position, and the picker's Done opens the cover with the
 * picked paths. Five photos are added through MediaPhotos, one more than the chosen layout takes,
 * so the cap on picks is tested.
 */
package com.dranevex.collagemaker.facebookcover.customgridview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import com.dranevex.collage.multiimagepicker.MediaPhotos;
import com.dranevex.collage.multiimagepicker.ScreenPhotoShowLandscape;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.facebookcover.ScreenFbIconGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenFbLayoutTest {

	@Test
	public void aLayoutOpensThePickerForItsPhotoCountWhoseNextOpensTheCoverWithThem() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		MediaPhotos.register();
		ArrayList<String> photos = new ArrayList<>();
		for (int i = 0; i < 5; i++)
			photos.add(MediaPhotos.add(dir, "Camera", 0xFF102030 + i));
		ScreenFbLayout layouts = Robolectric.buildActivity(ScreenFbLayout.class).setup().get();
		GridView grid = (GridView) layouts.findViewById(R.id.gridView1);
		// The list offers ten layouts.
		assertEquals(10, grid.getCount());
		// the third layout, btn_facecover_grid_19, is one of four photos
		grid.getChildAt(2).performClick();
		Intent pick = shadowOf(layouts).getNextStartedActivity();
		assertEquals(ScreenPhotoShowLandscape.class.getName(), pick.getComponent().getClassName());
		// category_index carries how many photos the layout needs, four here, and position carries
		// its index in the list, which the picker passes on unchanged.
		assertEquals(4, pick.getIntExtra("category_index", 0));
		assertEquals(2, pick.getIntExtra("position", -1));
		assertTrue(pick.getBooleanExtra("multi_selection", false));

		ScreenPhotoShowLandscape picker = Robolectric.buildActivity(ScreenPhotoShowLandscape.class, pick)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView gallery = (GridView) picker.findViewById(R.id.gridGallery);
		// the fifth pick is over the layout's count and is refused
		for (int i = 0; i < 5; i++)
			gallery.performItemClick(null, i, i);
		// Of the five taps only the first four are kept, so the cover gets the first four paths in
		// tap order, with position 2.
		picker.findViewById(R.id.imageDone1).performClick();
		Intent cover = shadowOf(picker).getNextStartedActivity();
		assertEquals(ScreenFbIconGridLayout.class.getName(), cover.getComponent().getClassName());
		assertEquals(2, cover.getIntExtra("position", -1));
		assertEquals(new ArrayList<>(photos.subList(0, 4)), cover.getStringArrayListExtra("arrayImage"));
	}
}
