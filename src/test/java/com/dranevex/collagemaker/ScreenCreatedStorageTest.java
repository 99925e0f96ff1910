/*
 * Walks the saved-collage gallery from empty to open. ScreenCreatedStorage first shows its warning
 * and no grid. After EditorCanvasesTest.saveTwo supplies two files and the activity is paused and
 * resumed, it lists both. Tapping one opens ScreenShowImg, which must keep the same image across a
 * turn to landscape, show it, delete its file through the delete menu and finish on back.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.fragments.PhotoEditorImageViewerFragment;
import com.example.viewpageswithindicator.EditorCanvasesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScreenCreatedStorageTest {

	@Test
	public void warnsWithNoneThenListsTheSavedCollagesShowsTheTappedOneAndAFingerDeletesIt() throws Exception {
		// Nothing in the app starts it: started plainly.
		ActivityController<ScreenCreatedStorage> controller = Robolectric.buildActivity(ScreenCreatedStorage.class).setup();
		ScreenCreatedStorage screen = controller.get();
		GridView grid = screen.findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.GONE, grid.getVisibility());

		File[] files = EditorCanvasesTest.saveTwo();
		// The files only need to appear after this pause and resume, so the list is expected to
		// refresh on resume.
		controller.pause().resume();
		assertEquals(View.GONE, screen.findViewById(R.id.textWarn).getVisibility());
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// Grid position 1 must open files[0], the first file saveTwo returned.
		grid.performItemClick(null, 1, 1);

		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(files[0].getAbsolutePath(), intent.getStringExtra("imgPath"));
		ActivityController<ScreenShowImg> shown = Robolectric.buildActivity(ScreenShowImg.class, intent).setup();
		// Idling runs the work posted to the main looper during setup before the configuration
		// change.
		shadowOf(Looper.getMainLooper()).idle();
		// the phone turned: the same screen keeps the collage
		Configuration landscape = new Configuration(shown.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// show is the instance the controller holds after the change, which may be a new activity,
		// so it is used from here on.
		ScreenShowImg show = shown.configurationChange(landscape).get();
		shadowOf(Looper.getMainLooper()).idle();
		PhotoEditorImageViewerFragment viewer = (PhotoEditorImageViewerFragment) show.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer);
		assertEquals(files[0].getAbsolutePath(), viewer.getImagePath());
		assertEquals(Color.GREEN, EditorCanvasesTest.waitForPicture((ImageView) show.findViewById(R.id.imageview_showimage), Color.GREEN));
		EditorCanvasesTest.finger(show, R.id.editorMenuDelete);
		assertFalse(files[0].exists());
		show.onBackPressed();
		assertTrue(show.isFinishing());
	}
}
