/*
 * Exercises the free-form collage screen. Objects come back from other screens as activity results
 * and are added to the canvas, a drag draws a freehand stroke, and the canvas is either saved or
 * drawn into a bitmap for pixel checks. add runs the round trip from tool to result and returns
 * the newest canvas object, which moveBy and pixel find by its centre. stroke opens the freehand
 * bar, drags a horizontal line and confirms it. Undo, redo, Back and delete are checked by looking
 * for the brush colour in a pixel row or by counting objects.
 */
package com.dranevex.collagemaker.freeform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.collagemaker.bean.MovableImage;
import com.dranevex.collagemaker.freeform.beans.Constant;
import com.dranevex.collagemaker.freeform.webimages.MainScreenTab;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreenIconCasualGridTest {
	/**
	 * The sticker chooser answers with this web address, and the same address is later loaded
	 * through ImageLoader to get the expected pixel.
	 */
	private static final String STICKER = "http://stickers.example/v1/Stars/2.png";
	private final Context context = RuntimeEnvironment.getApplication();
	private ScreenIconCasualGrid screen;
	private StickerViewFreeCollage canvas;
	/**
	 * The intent of the last screen started by add, kept so a test can check the extras sent with
	 * it.
	 */
	private Intent started;

	@Before
	public void setUp() throws Exception {
		WebStandIn.start();
		// AsyncTask work runs on the calling thread at once, so loading and saving finish inside
		// the click or result that starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Nothing in the app starts the screen: started plainly.
		screen = Robolectric.buildActivity(ScreenIconCasualGrid.class,
				new Intent(context, ScreenIconCasualGrid.class)).setup().get();
		canvas = screen.findViewById(R.id.sticker);
	}

	/**
	 * Writes a one-colour PNG at the top of external storage, replacing any earlier file of that
	 * name.
	 */
	private static File png(String name, int w, int h, int color) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Taps the tool, answers the screen it started with extras and returns the newest object. */
	private MovableImage add(int tool, Class<?> expected, Intent answer) {
		// The tool must start, for a result, a screen of the expected class. The result is
		// delivered and the main looper idled before the canvas is read.
		screen.findViewById(tool).performClick();
		started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), started.getComponent().getClassName());
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, answer);
		shadowOf(Looper.getMainLooper()).idle();
		// The newest object is taken to be the last in getImages, which assumes the answer added
		// one; on an empty canvas get(-1) throws IndexOutOfBoundsException.
		ArrayList<Object> objects = canvas.getImages();
		return (MovableImage) objects.get(objects.size() - 1);
	}

	private void moveBy(MovableImage object, float dx, float dy) {
		// The drag starts at the object's current centre so the touch lands on it; a centre read
		// afterwards gives where the object ended up.
		float x = object.getCenterX(), y = object.getCenterY();
		Gestures.drag(canvas, x, y, x + dx, y + dy);
	}

	private int pixel(Bitmap bmp, MovableImage object) {
		return bmp.getPixel((int) object.getCenterX(), (int) object.getCenterY());
	}

	private void stroke(float y) {
		screen.findViewById(R.id.imageViewDrawFreehand).performClick();
		// The line runs at height y from x 40 to 40 px short of the right edge. OK then closes the
		// brush panel and Done ends freehand mode, in that order.
		Gestures.drag(canvas, 40, y, canvas.getWidth() - 40, y);
		screen.findViewById(R.id.buttonBrushOk).performClick();
		screen.findViewById(R.id.imageViewDoneClick).performClick();
	}

	/**
	 * Needs an exact ARGB match with no tolerance; one matching pixel anywhere in the row is
	 * enough.
	 */
	private static boolean rowHas(Bitmap bmp, int y, int color) {
		for (int x = 0; x < bmp.getWidth(); x++)
			if (bmp.getPixel(x, y) == color)
				return true;
		return false;
	}

	private Bitmap shown() {
		Bitmap bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.draw(new android.graphics.Canvas(bmp));
		return bmp;
	}

	@Test
	public void photoStickerTextAndStrokeAreSavedAsPngInTheCollection() throws Exception {
		screen.findViewById(1000).performClick(); // the first texture tab
		MovableImage photo = add(R.id.imageViewOpenImage, MainScreenTab.class,
				new Intent().putExtra("path", png("beach.png", 100, 100, Color.BLUE).getPath()));
		// The photo moves up and left and the sticker up and right, away from the text, which
		// stays where it was placed, so each centre samples its own object.
		moveBy(photo, -80, -100);
		MovableImage sticker = add(R.id.imageViewSticker, ScreenIconType.class, new Intent()
				.putStringArrayListExtra("StickerpathList", new ArrayList<>(Collections.singletonList(STICKER))));
		moveBy(sticker, 80, -100);
		MovableImage text = add(R.id.imageViewAddText, ScreenStringDecorate.class,
				new Intent().putExtra("textimgurl", png("text.png", 60, 30, Color.GREEN).getPath()));
		// The text screen is told which texture is in use: the first one, picked through tab 1000.
		assertEquals(Constant.textures_resources[0], started.getIntExtra("selectedTextureResId", 0));
		assertEquals(3, canvas.getImages().size());
		// The stroke goes 60 px above the bottom, below the objects that were moved upward.
		int bottom = canvas.getHeight() - 60;
		stroke(bottom);

		screen.findViewById(R.id.imageViewSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The image_path string is appended directly to the storage path. The saved name is 14
		// digits followed by .png.
		File[] saved = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.image_path)).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(canvas.getWidth(), png.getWidth());
		assertEquals(canvas.getHeight(), png.getHeight());
		assertEquals(Color.BLUE, pixel(png, photo));
		Bitmap star = ImageLoader.getInstance().loadImageSync(STICKER);
		// The saved sticker is checked against pixel 32, 32 of the same address loaded directly.
		assertEquals(star.getPixel(32, 32), pixel(png, sticker));
		assertEquals(Color.GREEN, pixel(png, text));
		assertTrue(rowHas(png, bottom, Color.RED)); // the stored brush colour, red until one is picked
		Bitmap texture = BitmapFactory.decodeResource(context.getResources(), Constant.textures_resources[0]);
		// Pixel 0, 0 of the save equals the first texture's corner, which shows the texture is
		// drawn as the background.
		assertEquals(texture.getPixel(0, 0), png.getPixel(0, 0));
	}

	@Test
	public void undoTakesTheLastStrokeOffAndRedoPutsItBack() {
		// Strokes at one third and two thirds of the height; an undo removes the later one first.
		int first = canvas.getHeight() / 3, second = 2 * canvas.getHeight() / 3;
		stroke(first);
		stroke(second);
		screen.findViewById(R.id.imageViewUndoClick).performClick();
		assertTrue(rowHas(shown(), first, Color.RED));
		assertFalse(rowHas(shown(), second, Color.RED));
		screen.findViewById(R.id.imageViewUndoClick).performClick();
		// With two strokes, these two undos remove the first and then find nothing to remove. A
		// redo then returns only the first, the last one undone.
		screen.findViewById(R.id.imageViewUndoClick).performClick();
		assertFalse(rowHas(shown(), first, Color.RED));
		screen.findViewById(R.id.imageViewRedoClick).performClick();
		assertTrue(rowHas(shown(), first, Color.RED));
		assertFalse(rowHas(shown(), second, Color.RED));
	}

	@Test
	public void aStrokeAfterAnUndoLeavesNothingToRedo() {
		int first = canvas.getHeight() / 3, second = 2 * canvas.getHeight() / 3;
		stroke(first);
		screen.findViewById(R.id.imageViewUndoClick).performClick();
		// A new stroke after the undo empties the redo history, so redo neither restores the first
		// stroke nor removes the second.
		stroke(second);
		screen.findViewById(R.id.imageViewRedoClick).performClick();
		assertFalse(rowHas(shown(), first, Color.RED));
		assertTrue(rowHas(shown(), second, Color.RED));
	}

	@Test
	public void backClosesTheBrushPanelThenTheFreehandBarThenTheScreen() {
		ViewGroup holder = screen.findViewById(R.id.colorRelative);
		screen.findViewById(R.id.imageViewDrawFreehand).performClick();
		// Opening freehand adds one brush panel view to the holder. Each Back then closes one
		// layer, in the order panel, bar, screen.
		assertEquals(1, holder.getChildCount());
		screen.onBackPressed();
		assertEquals(0, holder.getChildCount());
		assertTrue(screen.findViewById(R.id.layouttopBarFreeHand).isShown());
		screen.onBackPressed();
		assertFalse(screen.findViewById(R.id.layouttopBarFreeHand).isShown());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void doubleTapAsksBeforeDeletingAndEmptyCanvasAsksNothing() throws Exception {
		// A double tap at 20, 20 on the empty canvas hits no object and opens no dialog.
		Gestures.doubleTap(canvas, 20, 20);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		MovableImage photo = add(R.id.imageViewOpenImage, MainScreenTab.class,
				new Intent().putExtra("path", png("beach.png", 100, 100, Color.BLUE).getPath()));
		Gestures.doubleTap(canvas, photo.getCenterX(), photo.getCenterY());
		// No keeps the photo; a second double tap opens a fresh dialog whose Yes removes it,
		// leaving the canvas empty.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogNo).performClick();
		assertEquals(1, canvas.getImages().size());
		Gestures.doubleTap(canvas, photo.getCenterX(), photo.getCenterY());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogYes).performClick();
		assertTrue(canvas.getImages().isEmpty());
	}
}
