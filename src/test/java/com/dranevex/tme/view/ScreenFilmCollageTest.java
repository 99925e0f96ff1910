/*
 * Drives ScreenFilmCollage with four PNGs of one solid colour each and checks the film strip's
 * cells, the direction toggle, the border styles, dragging in and out of edit mode, and saving.
 * start sets the static mode and style, makes AsyncTasks run inline and idles the main looper, so
 * the photos are loaded before each test looks. Each cell is a GridBlockInfo whose boundary rect
 * and url are compared with pixels of the strip drawn onto a bitmap.
 */
package com.dranevex.tme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dranevex.collagemaker.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenFilmCollageTest {

	/**
	 * One colour per photo, so a pixel at a cell's centre shows which photo is drawn there.
	 */
	private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ArrayList<String> photos = new ArrayList<String>();
	private ScreenFilmCollage screen;
	private FilmStripView strip;

	@Before
	public void start() throws Exception {
		// These fields are static, so they are set here, before the activity is built, rather than
		// left as an earlier test set them.
		FilmStripView.mFilmStripMode = FilmStripView.MODE_VERTICAL;
		Constants.STYLE = 111;
		// AsyncTask work runs at once on the calling thread instead of on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		for (int i = 0; i < COLOURS.length; i++) {
			File file = folder.newFile("photo" + i + ".png");
			Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(COLOURS[i]);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			photos.add(file.getPath());
		}
		// The photo paths go to the activity in the "arrayImage" extra, in order.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenFilmCollage.class)
				.putStringArrayListExtra("arrayImage", photos);
		screen = Robolectric.buildActivity(ScreenFilmCollage.class, intent).setup().get();
		// Runs the work posted to the main thread during start-up.
		shadowOf(Looper.getMainLooper()).idle();
		strip = screen.findViewById(R.id.filmstrip_view);
	}

	private GridBlockInfo cell(int i) {
		return (GridBlockInfo) strip.getImages().get(i);
	}

	/** The whole strip, drawn unscrolled, as the save does. */
	private Bitmap render() {
		// The bitmap reaches 40 px past the last cell even when that lies beyond the view's own
		// size, so cells outside the visible part are drawn too.
		RectF last = cell(3).getRectBoundry();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(strip.getWidth(), (int) last.right + 40),
				Math.max(strip.getHeight(), (int) last.bottom + 40), Bitmap.Config.ARGB_8888);
		strip.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Checks that there are four cells, that each holds the photo path given for it in order, and
	 * that each cell's centre shows that photo's colour.
	 */
	private void assertCellsShowThePhotos(Bitmap bitmap) {
		assertEquals(4, strip.getImages().size());
		for (int i = 0; i < 4; i++) {
			assertEquals(photos.get(i), cell(i).getUrl());
			RectF r = cell(i).getRectBoundry();
			assertEquals(COLOURS[i], bitmap.getPixel((int) r.centerX(), (int) r.centerY()));
		}
	}

	@Test
	public void fourPhotosMakeAVerticalStripOfFourCells() {
		for (int i = 0; i < 4; i++) {
			RectF r = cell(i).getRectBoundry();
			// Each cell is square to within half a pixel, shares the first cell's left edge and
			// starts where the previous cell ends.
			assertEquals(r.width(), r.height(), 0.5f);
			assertEquals(cell(0).getRectBoundry().left, r.left, 0f);
			if (i > 0)
				assertEquals(cell(i - 1).getRectBoundry().bottom, r.top, 0f);
		}
		assertCellsShowThePhotos(render());
	}

	@Test
	public void switchingDirectionLaysTheSamePhotosAcross() {
		screen.findViewById(R.id.image_view_change_mode).performClick();
		// Idles so the relayout triggered by the toggle is done before the cells are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(FilmStripView.MODE_HORIZONTAL, FilmStripView.mFilmStripMode);
		for (int i = 1; i < 4; i++) {
			assertEquals(cell(0).getRectBoundry().top, cell(i).getRectBoundry().top, 0f);
			assertEquals(cell(i - 1).getRectBoundry().right, cell(i).getRectBoundry().left, 0f);
		}
		assertCellsShowThePhotos(render());
	}

	@Test
	public void eachBorderStyleDrawsItsOwnEdge() {
		RectF r = cell(0).getRectBoundry();
		// The point is 3 px inside the first cell's left edge at mid-height, where the border is
		// drawn.
		int x = (int) r.left + 3, y = (int) r.centerY();

		// Opens the style panel so its border buttons can be clicked.
		screen.findViewById(R.id.image_view_style).performClick();
		screen.findViewById(R.id.image_view_plain_border).performClick();
		assertEquals(Color.WHITE, render().getPixel(x, y));

		screen.findViewById(R.id.image_view_strip).performClick();
		assertEquals(0xff222222, render().getPixel(x, y));

		screen.findViewById(R.id.image_view_no_border).performClick();
		assertEquals(COLOURS[0], render().getPixel(x, y));
	}

	/**
	 * Down at (x,y), four moves a quarter of the way each at 10 ms intervals, then up at the end
	 * point after 50 ms; for dy=-60 the moves go to -15, -30, -45 and -60.
	 */
	private void drag(float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++)
			strip.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE,
					x + dx * step / 4, y + dy * step / 4, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void editModeMovesTheCellPhotoElseDraggingScrolls() {
		assertTrue(strip.isEditMode());
		float x = cell(0).getCenterX(), y = cell(0).getCenterY();
		drag(x, y, 40, 0);
		assertEquals(x + 40, cell(0).getCenterX(), 1f);
		// In edit mode the drag moves the cell's photo 40 px and the strip does not scroll.
		assertEquals(0, strip.getScrollY());

		screen.findViewById(R.id.image_view_edit).performClick();
		assertFalse(strip.isEditMode());
		// Out of edit mode an upward drag of 60 px scrolls the strip by 60 and leaves the photo
		// where it was.
		drag(x, y, 0, -60);
		assertEquals(60, strip.getScrollY());
		assertEquals(x + 40, cell(0).getCenterX(), 1f);
	}

	@Test
	public void saveWritesTheWholeStripAsPng() {
		screen.findViewById(R.id.image_view_save).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The save writes into a folder, named by the image_path string, under external storage;
		// exactly one file is expected there.
		File[] saved = new File(Environment.getExternalStorageDirectory(),
				screen.getString(R.string.image_path)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		RectF first = cell(0).getRectBoundry(), last = cell(3).getRectBoundry();
		// The PNG spans only the cells, from the first cell's top-left to the last cell's
		// bottom-right, so pixel positions are shifted by the first cell's corner.
		assertEquals(Math.round(last.right - first.left), png.getWidth());
		assertEquals(Math.round(last.bottom - first.top), png.getHeight());
		for (int i = 0; i < 4; i++) {
			RectF r = cell(i).getRectBoundry();
			assertEquals(COLOURS[i], png.getPixel((int) (r.centerX() - first.left), (int) (r.centerY() - first.top)));
		}
		// The bottom-right pixel is not fully transparent, so the saved strip fills its whole
		// image.
		assertNotEquals(0, Color.alpha(png.getPixel(png.getWidth() - 1, png.getHeight() - 1)));
	}
}
