/*
 * Drives the cover editor through Robolectric on an 851 x 315 cover. Each test writes solid-colour
 * PNGs and starts the screen with a layout position and the photo paths, then reads the grid
 * blocks back from the sticker view and samples pixels of that view drawn into a bitmap. Gestures
 * feeds the touches, and the main looper is idled after steps whose work is posted. onCover maps
 * block rectangles from the layout's 300 x 300 base onto the cover, and they are checked within
 * half a pixel; colours are checked per channel within 2.
 */
package com.dranevex.collagemaker.facebookcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenColors;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.collagemaker.facebookcover.view.GridBlockInfo;
import com.dranevex.collagemaker.facebookcover.view.StickerView;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.collagemaker.util.PreferenceUtil;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.brushstyles.BrushPreset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// At mdpi the canvas area is 851 px wide, so the cover is 851 x 315 on screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w851dp-h480dp-land-mdpi")
public class ScreenFbIconGridLayoutTest {

	/**
	 * One colour per photo, indexed by photo number, so a sampled pixel tells which photo covers
	 * it; having five entries caps photos(count) at five.
	 */
	static final int[] COLOURS = { 0xFFC01010, 0xFF10A010, 0xFF1010C0, 0xFFC0C010, 0xFF10C0C0 };

	private ArrayList<String> photos;
	private ScreenFbIconGridLayout screen;
	/**
	 * The view that draws the whole cover; render, the gestures and the block list all go through
	 * it.
	 */
	private StickerView cover;

	/** Solid photos in the camera folder, one of each colour above. */
	public static ArrayList<String> photos(int count) throws IOException {
		// mkdirs returns false when the folder already exists, and that result is ignored; a count
		// over five runs past COLOURS and throws ArrayIndexOutOfBoundsException.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++)
			paths.add(png(new File(dir, "photo" + i + ".png"), 400, 300, COLOURS[i]).getPath());
		return paths;
	}

	/**
	 * Fills a w x h bitmap with one colour and writes it as PNG, replacing any file already at
	 * that path, which the edit test relies on to change a photo in place.
	 */
	static File png(File file, int w, int h, int colour) throws IOException {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Before
	public void setUp() {
		// Runs each AsyncTask's background work on the calling thread at once, so loads and saves
		// finish inside the click or result that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the picker's shown flag is shared by all pickers and outlives a screen
		new ColorPicker(RuntimeEnvironment.getApplication(), 0, true, null, null, null).setViewInvisible();
	}

	/** As GalleryViewLandscape's Next: the layout's place in ScreenFbLayout and its photos. */
	private void start(int position, int count) throws IOException {
		photos = photos(count);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenFbIconGridLayout.class);
		intent.putExtra("position", position);
		intent.putExtra("arrayImage", photos);
		// setup() takes the activity through create, start and resume with its views attached, and
		// the idle then runs whatever was posted to the main looper before the view is read.
		screen = Robolectric.buildActivity(ScreenFbIconGridLayout.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		cover = (StickerView) screen.findViewById(R.id.gridcollage_sticker_view);
	}

	private List<GridBlockInfo> blocks() {
		List<GridBlockInfo> blocks = new ArrayList<>();
		// Each entry is cast, so an entry of any other type in getImages would throw
		// ClassCastException.
		for (Object o : cover.getImages())
			blocks.add((GridBlockInfo) o);
		return blocks;
	}

	private Bitmap render() {
		// Drawn at the view's laid-out size, so bitmap pixel coordinates match the touch
		// coordinates on the cover.
		Bitmap bmp = Bitmap.createBitmap(cover.getWidth(), cover.getHeight(), Bitmap.Config.ARGB_8888);
		cover.draw(new Canvas(bmp));
		return bmp;
	}

	/** The rectangle of a block of coordinate.txt's 300 x 300 base, on the 851 x 315 cover. */
	private static RectF onCover(float l, float t, float r, float b) {
		// Scales x by 851/300 and y by 315/300. For example, the base block 100..200 wide and
		// 0..300 high becomes left 283.67, right 567.33, top 0, bottom 315.
		return new RectF(l * 851 / 300, t * 315 / 300, r * 851 / 300, b * 315 / 300);
	}

	private static void assertRect(RectF expected, RectF actual) {
		// Half a pixel either way absorbs the fractions that the scaling leaves.
		assertEquals(expected.left, actual.left, 0.5);
		assertEquals(expected.top, actual.top, 0.5);
		assertEquals(expected.right, actual.right, 0.5);
		assertEquals(expected.bottom, actual.bottom, 0.5);
	}

	private static void assertColour(int expected, int actual) {
		// Only red, green and blue are compared, each within 2; alpha is ignored.
		assertEquals(Color.red(expected), Color.red(actual), 2);
		assertEquals(Color.green(expected), Color.green(actual), 2);
		assertEquals(Color.blue(expected), Color.blue(actual), 2);
	}

	@Test
	public void theCoverShowsEachPhotoInItsBlockOfTheLayoutAt851By315() throws IOException {
		start(0, 3);
		assertEquals(851, cover.getWidth());
		assertEquals(315, cover.getHeight());
		List<GridBlockInfo> blocks = blocks();
		assertEquals(3, blocks.size());
		Bitmap shown = render();
		for (int i = 0; i < 3; i++) {
			// Layout 0 splits the base into three columns 100 wide, so block i spans 283.67 * i to
			// 283.67 * (i + 1) on the cover and the full 315 high.
			assertRect(onCover(100 * i, 0, 100 * i + 100, 300), blocks.get(i).getRectBoundry());
			assertEquals(photos.get(i), blocks.get(i).getUrl());
			RectF r = blocks.get(i).getRectBoundry();
			// Samples 5 px inside the block's left edge near the top and 5 px inside its right
			// edge near the bottom, for example x 5 and x 278 for the first block, so the photo
			// must fill the block out to both corners.
			assertColour(COLOURS[i], shown.getPixel((int) r.left + 5, 5));
			assertColour(COLOURS[i], shown.getPixel((int) r.right - 5, 310));
		}
	}

	@Test
	public void aSelectedBlockResizesByItsHandleAndAPressElsewhereEndsTheResize() throws IOException {
		start(0, 3);
		GridBlockInfo first = blocks().get(0), second = blocks().get(1);
		// x 140 lies in the first block (0 to 283.67). The main looper is advanced a second while
		// the finger is held, and only then released, and after that the block reports itself
		// active.
		Gestures.press(cover, 140, 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		cover.onTouchEvent(Gestures.event(MotionEvent.ACTION_UP, 140, 150));
		assertTrue(first.isActive());

		// The handle is the shared edge at about 283.67. Dragging it 50 px left puts the first
		// block's right edge at about 233.67 within 2 px, while the second block's left edge stays
		// at the old value.
		float handle = first.getRectBoundry().right;
		Gestures.drag(cover, handle, 157, handle - 50, 157);
		assertEquals(handle - 50, first.getRectBoundry().right, 2);
		assertEquals(handle, second.getRectBoundry().left, 0.01);
		// a drag from inside another block moves no handle
		Gestures.drag(cover, 700, 150, 600, 150);
		assertEquals(handle - 50, first.getRectBoundry().right, 2);
	}

	@Test
	public void spacingAndCornersApplyToAllBlocksAndChangeLayoutFitsTheNewLayoutToTheCover()
			throws IOException {
		// Position 1 with four photos; its first block is the base's top-left quarter, 0..150 by
		// 0..150.
		start(1, 4);
		// The border button opens the spacing and corner seek bars. With no block selected, both
		// values go to every block.
		screen.findViewById(R.id.imageViewborder).performClick();
		((SeekBar) screen.findViewById(R.id.seekbar_adjust_padding)).setProgress(6);
		((SeekBar) screen.findViewById(R.id.seekbar_adjust_corner_round)).setProgress(20);
		for (GridBlockInfo b : blocks()) {
			assertEquals(6, b.getPadding());
			assertEquals(20, b.getCornerAngle(), 0);
		}
		// Padding shrinks a block's rectangle by 6 px on each side, so growing it back by 6 must
		// give the layout's quarter, 0..425.5 by 0..157.5 on the cover.
		assertRect(onCover(0, 0, 150, 150), inset(blocks().get(0).getRectBoundry(), -6));

		// the third preview for four photos is ScreenFbLayout's fourth layout
		screen.findViewById(R.id.imageView_change_grid).performClick();
		LinearLayout thumbs = (LinearLayout) screen.findViewById(R.id.linearLayout_grid_thumbnail);
		// Three previews are offered for four photos. Choosing one rebuilds the blocks on the same
		// screen rather than finishing it.
		assertEquals(3, thumbs.getChildCount());
		thumbs.getChildAt(2).performClick();
		assertFalse(screen.isFinishing());
		List<GridBlockInfo> blocks = blocks();
		assertEquals(4, blocks.size());
		for (int i = 0; i < 4; i++) {
			// That layout stacks four full-width bands of 75 base units, 78.75 px each on the
			// cover. The outset by 6 shows the padding survives the change, and the photos keep
			// their order.
			assertRect(onCover(0, 75 * i, 300, 75 * i + 75), inset(blocks.get(i).getRectBoundry(), -6));
			assertEquals(photos.get(i), blocks.get(i).getUrl());
		}
	}

	/**
	 * RectF.inset with a negative amount grows the copy outward; the argument rectangle is left as
	 * it was.
	 */
	private static RectF inset(RectF r, float d) {
		RectF out = new RectF(r);
		out.inset(d, d);
		return out;
	}

	@Test
	public void aDoubleTappedBlockTakesAFilterAndItsOwnCornersTheEditedPhotoFillsItAndZoomScalesTheCover()
			throws IOException {
		start(1, 4);
		GridBlockInfo first = blocks().get(0), second = blocks().get(1);
		// The double tap at 200, 80 lands in the top-left block, selects it and shows the filter
		// bar.
		Gestures.doubleTap(cover, 200, 80);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.view_filter).getVisibility());
		// Invert is the strip's ninth filter
		LinearLayout strip = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(R.id.scrlView)).getChildAt(0);
		((android.view.ViewGroup) strip.getChildAt(8)).findViewById(8).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the filter runs, the block's pixel must equal 255 minus each channel of its photo
		// colour, while a point in the second block keeps its own photo colour.
		int c = COLOURS[0];
		assertColour(Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c)),
				render().getPixel(200, 80));
		assertColour(COLOURS[1], render().getPixel(600, 80));

		// With a block selected, the corner bar applies to that block alone: the first gets 30 and
		// the second keeps 0, unlike the earlier case with nothing selected.
		screen.findViewById(R.id.imageViewborder).performClick();
		((SeekBar) screen.findViewById(R.id.seekbar_adjust_corner_round)).setProgress(30);
		assertEquals(30, first.getCornerAngle(), 0);
		assertEquals(0, second.getCornerAngle(), 0);

		// the block's Edit opens the photo editor on the block's file
		screen.showEditImageOptions(null);
		// The input and save paths are the same file, so an edit replaces the block's photo in
		// place.
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(ScreenColors.class.getName(), edit.getComponent().getClassName());
		assertEquals(photos.get(0), edit.getStringExtra("inputpath"));
		assertEquals(photos.get(0), edit.getStringExtra("savepath"));
		// the edited photo, read back smaller than the loaded one, still fills its block
		png(new File(photos.get(0)), 400, 300, Color.GRAY);
		// RESULT_OK with bitmapchanged set makes the screen reload the block from its file; pixel
		// 12, 12 near the block's top-left must then be gray.
		shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("bitmapchanged", true));
		assertColour(Color.GRAY, render().getPixel(12, 12));

		// zoomed out to half, the cover's corner shows the texture, no longer the photo
		assertColour(COLOURS[2], render().getPixel(5, 310));
		((SeekBar) screen.findViewById(R.id.seekbar_adjust_zoom)).setProgress(0);
		// Here the pixel is compared exactly, so any change from the photo colour at the corner
		// passes.
		assertNotEquals(COLOURS[2], render().getPixel(5, 310));
	}

	@Test
	public void stickerAndTextResultsLandInTheMiddleAndAFreehandStrokeIsDrawn() throws IOException {
		start(0, 3);
		File dir = new File(Environment.getExternalStorageDirectory(), "stickers");
		dir.mkdirs();
		ShadowActivity shadow = shadowOf(screen);
		// The sticker tool starts the sticker chooser for a result, flagged for landscape; its
		// answer is a list of paths given as file URIs.
		screen.findViewById(R.id.imageViewSticker).performClick();
		Intent asked = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ScreenIconType.class.getName(), asked.getComponent().getClassName());
		assertTrue(asked.getBooleanExtra("is_landscape", false));
		ArrayList<String> stickers = new ArrayList<>(Arrays.asList(
				"file://" + png(new File(dir, "star.png"), 60, 60, 0xFF808080).getPath()));
		// The 60 x 60 sticker is placed in the cover's middle; 425, 157 is the centre of 851 x
		// 315.
		shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("StickerpathList", stickers));
		assertColour(0xFF808080, render().getPixel(425, 157));

		screen.findViewById(R.id.imageViewAddText).performClick();
		// The text screen answers under textimgurl with a plain file path, not a URI.
		asked = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ScreenStringDecorate.class.getName(), asked.getComponent().getClassName());
		assertTrue(asked.getBooleanExtra("isLandscapeMode", false));
		String text = png(new File(dir, "text.png"), 40, 20, 0xFF202020).getPath();
		shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("textimgurl", text));
		// The text sits on top at the centre. Its image is 20 px high against the sticker's 60, so
		// the point 20 px lower checks that the sticker still shows beneath it.
		assertColour(0xFF202020, render().getPixel(425, 157));
		assertColour(0xFF808080, render().getPixel(425, 157 + 20));
		// a double-tapped sticker asks to be deleted; after Back it asks again, and Yes removes it
		Gestures.doubleTap(cover, 425, 157);
		// The double tap hits the topmost object, the text. Cancelling this first dialog must not
		// stop the next double tap from opening a new one.
		android.app.Dialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		Gestures.doubleTap(cover, 425, 157);
		assertNotEquals(first, ShadowAlertDialog.getLatestAlertDialog());
		// Yes removes only the text, so the sticker's colour is back at the centre.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogYes).performClick();
		assertColour(0xFF808080, render().getPixel(425, 157));

		// Freehand with the basic brush turns the next drag into a stroke along y 60 from x 100 to
		// 300 in the stored brush colour. 40 px lower, the first photo shows untouched.
		screen.findViewById(R.id.imageViewDrawFreehand).performClick();
		screen.findViewById(BrushPreset.ID_BASIC_1).performClick();
		Gestures.drag(cover, 100, 60, 300, 60);
		assertColour(PreferenceUtil.getColor(screen), render().getPixel(200, 60));
		assertColour(COLOURS[0], render().getPixel(200, 100));
	}

	@Test
	public void saveWritesAn851By315PngOfTheCoverToTheCollection() throws IOException {
		start(0, 3);
		// The idle lets the save's posted work finish; the collection folder must then hold
		// exactly one file.
		screen.findViewById(R.id.imageViewSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File collection = new File(Environment.getExternalStorageDirectory(), screen.getString(R.string.image_path));
		assertEquals(1, collection.list().length);
		// The decoded file has the cover's size, 851 x 315, and keeps the first and third photos
		// in their columns: x 140 lies in 0..283.67 and x 700 in 567.33..851.
		Bitmap png = BitmapFactory.decodeFile(collection.listFiles((d, name) -> name.endsWith(".png"))[0].getPath());
		assertEquals(851, png.getWidth());
		assertEquals(315, png.getHeight());
		assertColour(COLOURS[0], png.getPixel(140, 157));
		assertColour(COLOURS[2], png.getPixel(700, 157));
	}
}
