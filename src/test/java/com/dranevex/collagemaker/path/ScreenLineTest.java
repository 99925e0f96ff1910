/*
 * Exercises the ScreenLine editor under Robolectric for two template families. It covers slot
 * buttons drawn over the collage, photos picked into slots, editing and removing a slot's photo,
 * the texture strip and help, sticker and text results, freehand drawing with undo, redo and
 * colour, the order in which back closes things, and saving. Each test builds the screen with type
 * and frame extras, renders the sticker view into a bitmap with shot() and compares pixels at
 * button points. Results from other screens are faked: asked() reads the next intent started for a
 * result, and answer() feeds back a reply and then idles the main looper so the screen's handling
 * has run before the assertions.
 */
package com.dranevex.collagemaker.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenColors;
import com.dranevex.collagemaker.ScreenStringDecorate;
import com.dranevex.collagemaker.ScreenTut;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.collagemaker.customgallery.ScreenImgChooser;
import com.dranevex.collagemaker.stickers.ScreenIconType;
import com.dranevex.drawlib.ColorPicker;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreenLineTest {

	private static final int IRREGULAR = Constant.array_irregular_shapes[0];
	private File photo;
	private int addIcon;

	/** The centre of the "+" as drawn over button's point: the middle of the run of its art's colour through it. */
	public static PointF drawnAt(Bitmap shown, AddButton button) {
		int colour = addIconColour();
		// Scans outward from the button's point along its row and its column for as long as pixels
		// keep the icon colour, stopping at the bitmap's edges.
		int x = (int) button.x, y = (int) button.y, left = x, right = x, top = y, bottom = y;
		while (left > 0 && shown.getPixel(left - 1, y) == colour) left--;
		while (right < shown.getWidth() - 1 && shown.getPixel(right + 1, y) == colour) right++;
		while (top > 0 && shown.getPixel(x, top - 1) == colour) top--;
		while (bottom < shown.getHeight() - 1 && shown.getPixel(x, bottom + 1) == colour) bottom++;
		// The +1 turns inclusive bounds into a midpoint: left 10 and right 19 give 15.0, the
		// centre of those ten pixels.
		return new PointF((left + right + 1) / 2f, (top + bottom + 1) / 2f);
	}

	@Before
	public void setUp() throws IOException {
		// AsyncTasks run inline on the calling thread, so any task a screen starts has finished by
		// the time the call that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the brush panel's shown flag belongs to its class and outlives a screen
		new ColorPicker(RuntimeEnvironment.getApplication(), 0, true, null, null, null).setViewInvisible();
		// This solid red 60x60 PNG is the file that pick() hands back as the chooser's result in
		// most tests.
		photo = png("Pictures/red.png", Color.RED, 60, 60);
		addIcon = addIconColour();
	}

	/** The "+" art's colour as the screens decode it, in 16-bit colour. */
	private static int addIconColour() {
		// Decoding the same resource in RGB_565 rounds its colour the same way, so exact equality
		// with rendered pixels holds. Pixel (0,0) is taken as the art's colour.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				R.drawable.ic_addphoto_normal, opts).getPixel(0, 0);
	}

	/** As ScreenStyleOptions starts it for a template of the family. */
	private static ScreenLine start(int type, int frame) {
		// Only the type and frame extras are set. The family and the template come from these two
		// values alone.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenLine.class)
				.putExtra("type", type).putExtra("frame", frame);
		return Robolectric.buildActivity(ScreenLine.class, intent).setup().get();
	}

	private static File png(String name, int colour, int w, int h) throws IOException {
		return png(new File(Environment.getExternalStorageDirectory(), name), colour, w, h);
	}

	private static File png(File file, int colour, int w, int h) throws IOException {
		// Parent folders are created first, so FileOutputStream can open nested paths such as
		// Pictures/red.png or CutPaste_1/1.png.
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value, so the file keeps the exact colour
			// and pixel checks can compare against Color constants.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Bitmap shot(View view) {
		// Draws the view at its laid-out size. This needs a non-zero width and height, so it is
		// only useful after setup has laid the view out.
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	private static int at(Bitmap b, AddButton button) {
		// The casts truncate the button's float centre to pick a single pixel.
		return b.getPixel((int) button.x, (int) button.y);
	}

	private static IntentForResult asked(Activity screen, Class<?> cls, int request) {
		// Each call consumes the next intent started for a result, so calls must follow the order
		// in which the screen started them, and the request code must match too.
		IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		assertEquals(request, next.requestCode);
		return next;
	}

	private static void answer(Activity screen, IntentForResult asked, Intent result) {
		// RESULT_OK is always sent. A null result intent is allowed, as the edit test passes one.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the slot's button where it is drawn, through the window, and gives back the file as the chooser does. */
	private static void pick(ScreenLine screen, AddButton button, File file) {
		View view = screen.findViewById(R.id.sticker);
		// The tap lands where the + is actually drawn rather than at the stored point. A mismatch
		// between drawing and hit testing therefore fails here. Request code 100 must match the
		// chooser call.
		PointF plus = drawnAt(shot(view), button);
		PhotoEditorFrameCollectionContainerFragmentTest.tap(screen, view, plus.x, plus.y);
		answer(screen, asked(screen, ScreenImgChooser.class, 100), new Intent().putExtra("path", file.getPath()));
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void eachFamilyShowsItsSlotButtonsAndATappedSlotTakesThePickedPhotoClipped() {
		// Two families are checked, each with its first template: 102 with the irregular shape and
		// 103 with the grid shape.
		int[][] families = { { 102, IRREGULAR }, { 103, Constant.array_gride_shapes[0] } };
		for (int[] family : families) {
			ScreenLine screen = start(family[0], family[1]);
			StickerViewPath view = screen.findViewById(R.id.sticker);
			Bitmap shown = shot(view);
			// Family 103 takes its add positions from the shape table and the other family from
			// the irregular table. The count of positions must equal the view's buttons.
			float[][] slots = family[0] == 103 ? Constant.getShapeAddForLayout(family[1])
					: Constant.getIrrgularAddForLayout(family[1]);
			assertEquals(slots.length, view.mAddButtons.size());
			for (AddButton button : view.mAddButtons)
				assertEquals(addIcon, at(shown, button));

			AddButton first = view.mAddButtons.get(0), second = view.mAddButtons.get(1);
			// Picking into the second slot shows that the photo goes to the tapped slot, not to
			// the first free one.
			pick(screen, second, photo);
			ImageObjectPath img = (ImageObjectPath) view.getImages().get(0);
			assertEquals(photo.getPath(), img.getUrl());
			assertTrue(second.done);
			shown = shot(view);
			assertEquals(Color.RED, at(shown, second));
			assertEquals(addIcon, at(shown, first));
			// the photo covers the slot's bounds but only its outline takes it
			float scale = view.getWidth() / (float) view.getBitmap().getWidth();
			// Slot entries are read as centre x, centre y, width and height in bitmap space. scale
			// maps them to view pixels, gapRect.top shifts them down, and +2 steps just inside the
			// top-left corner. For example, centre 300, width 200 and scale 0.5 give
			// (300-100)*0.5+2 = 102.
			float left = (slots[1][0] - slots[1][2] / 2) * scale + 2, top = (slots[1][1] - slots[1][3] / 2) * scale + view.gapRect.top + 2;
			assertTrue(img.getMinX() < left && img.getMinY() < top);
			assertFalse(img.containsPoint(left, top));
		}
	}

	@Test
	public void editReloadsTheEditedFileIntoItsOwnSlotAndRemoveBringsBackTheButton() throws IOException {
		ScreenLine screen = start(102, IRREGULAR);
		StickerViewPath view = screen.findViewById(R.id.sticker);
		shot(view);
		AddButton first = view.mAddButtons.get(0), second = view.mAddButtons.get(1);
		pick(screen, first, photo);
		pick(screen, second, photo);

		// A double-tap on a filled slot opens a dialog. Item 0 starts ScreenColors with request
		// 200, and item 1, used below, removes the photo.
		Gestures.doubleTap(view, first.x, first.y);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult edit = asked(screen, ScreenColors.class, 200);
		assertEquals(photo.getPath(), edit.intent.getStringExtra("inputpath"));
		String savepath = edit.intent.getStringExtra("savepath");
		assertTrue(savepath.startsWith(new File(Constant.TEMP).getPath()));
		// The test writes blue pixels to savepath itself, because the colour screen never runs.
		// Answering with a null intent then makes the screen reload the image from that path.
		png(new File(savepath), Color.BLUE, 60, 60);
		answer(screen, edit, null);
		ImageObjectPath edited = (ImageObjectPath) view.getImages().get(1);
		assertEquals(savepath, edited.getUrl());
		// The edited image is found at index 1 and is centred within one pixel of the first
		// button, so it went back into the slot it came from.
		assertEquals(first.x, edited.getCenterX(), 1);
		Bitmap shown = shot(view);
		assertEquals(Color.BLUE, at(shown, first));
		assertEquals(Color.RED, at(shown, second));

		Gestures.doubleTap(view, second.x, second.y);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Removal leaves one image, clears done and draws the + again in that slot.
		assertEquals(1, view.getImages().size());
		assertFalse(second.done);
		assertEquals(addIcon, at(shot(view), second));

		// a cut-out picture is edited into a new Edit_ folder, which keeps the cut-out's original
		File cut = png(new File(Constant.TEMP, "CutPaste_1/1.png"), Color.GREEN, 60, 60);
		png(new File(cut.getParent(), "image_original.png"), Color.RED, 60, 60);
		pick(screen, second, cut);
		Gestures.doubleTap(view, second.x, second.y);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		edit = asked(screen, ScreenColors.class, 200);
		assertEquals(cut.getPath(), edit.intent.getStringExtra("inputpath"));
		// The test wrote image_original.png only beside the cut-out, so it must also exist in the
		// folder of the new savepath.
		assertTrue(new File(new File(edit.intent.getStringExtra("savepath")).getParent(), "image_original.png").exists());
	}

	@Test
	public void textureStripChangesTheBackgroundAndHelpOpensTheTutorial() {
		ScreenLine screen = start(102, IRREGULAR);
		StickerViewPath view = screen.findViewById(R.id.sticker);
		click(screen, R.id.image_view_edit);
		assertTrue(screen.findViewById(R.id.teture_option).isShown());
		ViewGroup strip = screen.findViewById(R.id.containerTextures);
		// The strip has one child per texture resource.
		assertEquals(Constant.textures_resources.length, strip.getChildCount());
		// Only the first two textures are tried. No idle follows a click, so each texture must be
		// applied at once.
		for (int i = 0; i < 2; i++) {
			strip.getChildAt(i).performClick();
			// Pixel (0,0) of the tile must reappear at (2,2) of the view's texture.
			int tile = BitmapFactory.decodeResource(screen.getResources(), Constant.textures_resources[i]).getPixel(0, 0);
			// the frame's border takes the texture
			assertEquals(tile, view.getTexture().getPixel(2, 2));
		}

		click(screen, R.id.imageViewhelplayout);
		assertEquals(ScreenTut.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stickerAndTextResultsAreAddedAsStickers() throws IOException {
		ScreenLine screen = start(102, IRREGULAR);
		StickerViewPath view = screen.findViewById(R.id.sticker);
		File sticker = png("stickers/green.png", Color.GREEN, 60, 60);
		File art = png("TextArt/MyArt_1.jpg", Color.YELLOW, 30, 20);

		click(screen, R.id.imageViewSticker);
		answer(screen, asked(screen, ScreenIconType.class, 130), new Intent().putStringArrayListExtra(
				"StickerpathList", new ArrayList<String>(Arrays.asList("file://" + sticker.getPath()))));
		click(screen, R.id.imageViewAddText);
		IntentForResult text = asked(screen, ScreenStringDecorate.class, 149);
		// The text screen must be given one of the known texture ids. The fallback 0, used when
		// the extra is missing, matches none of them.
		int texture = text.intent.getIntExtra("selectedTextureResId", 0);
		assertTrue(Arrays.stream(Constant.textures_resources).anyMatch(t -> t == texture));
		answer(screen, text, new Intent().putExtra("textimgurl", art.getPath()));

		assertEquals(2, view.getImages().size());
		for (Object obj : view.getImages())
			assertTrue(((ImageObjectPath) obj).isSticker());
		Bitmap shown = shot(view);
		// Yellow at the centre and green 25 pixels to its right show that both images are centred,
		// with the smaller yellow art drawn over the green sticker.
		int cx = view.getWidth() / 2, cy = view.getHeight() / 2;
		assertEquals(Color.YELLOW, shown.getPixel(cx, cy));
		assertEquals(Color.GREEN, shown.getPixel(cx + 25, cy));
	}

	@Test
	public void freehandStrokesAreDrawnUndoneRedoneAndTakeTheChosenColour() {
		ScreenLine screen = start(103, Constant.array_gride_shapes[0]);
		StickerViewPath view = screen.findViewById(R.id.sticker);
		shot(view);
		// The baseline is taken from the second render.
		Bitmap before = shot(view);
		click(screen, R.id.imageViewDrawFreehand);
		assertTrue(screen.findViewById(R.id.layouttopBarFreeHand).isShown());
		// Opening freehand adds exactly one child to colorRelative. The back test expects that
		// child to be gone after one press.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.colorRelative)).getChildCount());

		Gestures.drag(view, 40, 120, 280, 350);
		Bitmap drawn = shot(view);
		assertFalse(drawn.sameAs(before));
		// Undo must restore the exact pixels from before the stroke, and redo must restore the
		// exact drawn pixels.
		click(screen, R.id.imageViewUndoClick);
		assertTrue(shot(view).sameAs(before));
		click(screen, R.id.imageViewRedoClick);
		assertTrue(shot(view).sameAs(drawn));

		// a brush from the panel, then yellow from the bar's Colour button
		screen.findViewById(BrushPreset.ID_BASIC_1).performClick();
		click(screen, R.id.imageViewColorbtn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup sliders = (ViewGroup) shadowOf(dialog).getView();
		((SeekBar) sliders.getChildAt(3)).setProgress(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// This check runs before the stroke, so yellow cannot already be on that line.
		assertFalse(along(shot(view), Color.YELLOW, 40, 200, 280, 430));
		Gestures.drag(view, 40, 200, 280, 430);
		assertTrue(along(shot(view), Color.YELLOW, 40, 200, 280, 430));
		// the panel's swatches still colour the next stroke
		((ViewGroup) screen.findViewById(R.id.linearLayoutBrushColors)).getChildAt(6).performClick();
		assertFalse(along(shot(view), Color.GREEN, 40, 40, 280, 270));
		Gestures.drag(view, 40, 40, 280, 270);
		assertTrue(along(shot(view), Color.GREEN, 40, 40, 280, 270));
	}

	private static boolean along(Bitmap b, int colour, int x0, int y0, int x1, int y1) {
		// Samples 101 evenly spaced points on the segment, both ends included, using integer
		// division, and a single matching pixel is enough. For example, with i=50 on
		// (40,200)-(280,430) the point is (160,315).
		for (int i = 0; i <= 100; i++)
			if (b.getPixel(x0 + (x1 - x0) * i / 100, y0 + (y1 - y0) * i / 100) == colour)
				return true;
		return false;
	}

	@Test
	public void backClosesTheBrushPanelThenTheBarBeforeLeaving() {
		ScreenLine screen = start(102, IRREGULAR);
		click(screen, R.id.imageViewDrawFreehand);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Each back press closes one layer: the first removes the panel, the second hides the bar,
		// and only the third finishes the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, ((ViewGroup) screen.findViewById(R.id.colorRelative)).getChildCount());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(screen.findViewById(R.id.layouttopBarFreeHand).isShown());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void saveWritesTheCollageToTheCollectionOnlyWhenTheCanvasHoldsSomething() {
		ScreenLine screen = start(102, IRREGULAR);
		StickerViewPath view = screen.findViewById(R.id.sticker);
		shot(view);
		// The collection folder is the image_path string appended to the external storage path.
		File collection = new File(Environment.getExternalStorageDirectory() + screen.getString(R.string.image_path));
		click(screen, R.id.image_view_save);
		assertEquals(screen.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
		// With nothing on the canvas, save only shows a toast, and the folder is either absent or
		// empty.
		assertFalse(collection.exists() && collection.list().length > 0);

		pick(screen, view.mAddButtons.get(0), photo);
		click(screen, R.id.image_view_save);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Collage saved"));
		File[] saved = collection.listFiles();
		assertEquals(1, saved.length);
		// The file name must be exactly 14 digits followed by .png.
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
		int[] pixels = new int[png.getWidth() * png.getHeight()];
		png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
		// the photo is in it, the add button of the empty slot is not
		assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.RED));
		assertFalse(Arrays.stream(pixels).anyMatch(p -> p == addIcon));
	}
}
