/*
 * Robolectric tests that drive the free collage, text, sticker and collection screens of the
 * editor from start to finish. Each test builds an activity, clicks or touches its views, runs the
 * main looper, and then checks the canvas pixels, the files saved to external storage, or the
 * activity or toast that follows. Every helper that presses a view also idles the looper for a
 * second, so posted work has settled before the next assertion. The images are solid PNGs written
 * by png, so one probed pixel of a rendered view or a decoded file tells which image is there.
 */
package com.example.viewpageswithindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.collagemaker.bean.MovableImage;
import com.dranevex.collagemaker.freeform.StickerViewFreeCollage;
import com.dranevex.collagemaker.freeform.beans.Constant;
import com.dranevex.collagemaker.freeform.webimages.MainScreenTab;
import com.example.fragments.PhotoEditorImageViewerFragment;
import com.example.text.fragments.StickerImageView;
import com.example.text.fragments.WorkSpace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorCanvasesTest {
	/**
	 * Application context from Robolectric, used by the static helpers for resources, strings and
	 * assets.
	 */
	private static final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// AsyncTasks then do their background work at once on the thread that calls execute,
		// instead of on a pool that the test cannot drive, so loads and saves are done when the
		// click that starts them returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle() {
		// Moves the paused main looper's clock on by one second and runs every task that falls
		// due, so work posted with a delay of up to a second has run before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens the editor from its home tile, as MainActivity does. */
	private static GridPhotoEditor open(int tile) {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(tile).performClick();
		// Clicking the tile makes MainActivity start the editor, but Robolectric only records that
		// intent, so the editor is built here from the recorded intent with whatever extras the
		// tile put in it.
		GridPhotoEditor editor = Robolectric.buildActivity(GridPhotoEditor.class, shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		return editor;
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** A finger down and up on the view's centre, put through the activity's window. */
	public static void finger(Activity activity, int id) {
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates: a view at window x 200 that is 80 wide gives x = 200 + 40
		// = 240.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		// Sent through the activity rather than the view, so the touch passes through the whole
		// window and any parent that intercepts touches sees it as it would a real finger.
		activity.dispatchTouchEvent(Gestures.event(MotionEvent.ACTION_DOWN, x, y));
		activity.dispatchTouchEvent(Gestures.event(MotionEvent.ACTION_UP, x, y));
		idle();
	}

	/** A solid 100x100 PNG; with a folder of the collection, a saved collage. */
	static File png(String path, int color) throws IOException {
		// The path is relative to Robolectric's external storage root, and the missing parent
		// folders are made first so that nested paths such as the collection folder work.
		File file = new File(Environment.getExternalStorageDirectory() + "/" + path);
		file.getParentFile().mkdirs();
		Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		// PNG is lossless and ignores the quality argument, so every pixel reads back as exactly
		// the given colour.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static Bitmap shown(View view) {
		// Draws the view at its laid-out size; a view that is not yet laid out has zero width or
		// height, and createBitmap throws for that.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	/**
	 * Exact colour match only, stopping at the first hit; anti-aliased edge pixels, which are
	 * blended, never count.
	 */
	private static boolean rowHas(Bitmap bmp, int y, int color) {
		for (int x = 0; x < bmp.getWidth(); x++)
			if (bmp.getPixel(x, y) == color)
				return true;
		return false;
	}

	private static int texture(int i) {
		// Colour of the top-left pixel of entry i of Constant.textures_resources, compared with
		// the corner pixel of the canvas.
		return BitmapFactory.decodeResource(context.getResources(), Constant.textures_resources[i]).getPixel(0, 0);
	}

	@Test
	public void freeCollageTakesAPhotoATextureAndAStrokeThatUndoesIsSavedAndDeletesOnDoubleTapThenASticker() throws IOException {
		GridPhotoEditor editor = open(R.id.freeCollageItem);
		StickerViewFreeCollage canvas = editor.findViewById(R.id.sticker);
		assertEquals(View.GONE, editor.findViewById(R.id.editorMenuLayout).getVisibility());

		click(editor, R.id.imageViewOpenImage);
		// The open-image button starts MainScreenTab for a result; its reply is then faked with an
		// extra named path that points at a blue PNG.
		Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MainScreenTab.class.getName(), picker.getComponent().getClassName());
		shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", png("DCIM/beach.png", Color.BLUE).getPath()));
		idle();
		assertEquals(1, canvas.getImages().size());
		MovableImage photo = (MovableImage) canvas.getImages().get(0);
		// The photo's centre in canvas coordinates; the same point is checked on screen and again
		// in the saved file.
		int x = (int) photo.getCenterX(), y = (int) photo.getCenterY();
		assertEquals(Color.BLUE, shown(canvas).getPixel(x, y));

		click(editor, R.id.imageViewShowToolSDialog);
		assertTrue(editor.findViewById(R.id.layoutBottomBar).isShown());
		click(editor, R.id.imageViewTexture);
		// Clicking the views with ids 1001 and then 1000 must give textures 1 and then 0 at the
		// corner, so texture 0, the last picked, is the one the saved file must show.
		click(editor, 1001);
		assertEquals(texture(1), shown(canvas).getPixel(0, 0));
		click(editor, 1000);
		assertEquals(texture(0), shown(canvas).getPixel(0, 0));
		click(editor, R.id.imageViewTextureDone);

		// A horizontal stroke 40 pixels above the bottom edge and 40 in from each side: on a
		// 480x800 canvas it runs from (40,760) to (440,760).
		int row = canvas.getHeight() - 40;
		click(editor, R.id.imageViewDrawFreehand);
		Gestures.drag(canvas, 40, row, canvas.getWidth() - 40, row);
		click(editor, R.id.buttonBrushOk);
		assertTrue(rowHas(shown(canvas), row, Color.RED)); // the stored brush colour, red until one is picked
		click(editor, R.id.imageViewUndoClick);
		// Undo must take back the whole stroke, so no red pixel may remain anywhere in that row.
		assertFalse(rowHas(shown(canvas), row, Color.RED));
		click(editor, R.id.imageViewDoneClick);

		click(editor, R.id.editorMenuSave);
		// The storage root and the image_path string are joined with no separator, so the path is
		// only right if that string begins with a slash.
		File[] saved = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.image_path)).listFiles();
		assertEquals(1, saved.length);
		Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
		// The same canvas coordinates are probed in the file, so the collage must be saved at the
		// canvas's own size and position.
		assertEquals(Color.BLUE, collage.getPixel(x, y));
		assertEquals(texture(0), collage.getPixel(0, 0));
		Gestures.doubleTap(canvas, x, y); // the photo goes after a yes
		idle();
		// The double tap only raises the dialog; the image list empties once its yes button is
		// clicked.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonDialogYes).performClick();
		assertEquals(0, canvas.getImages().size());

		click(editor, R.id.imageViewShowToolSDialog);
		click(editor, R.id.imageViewSticker); // a chosen sticker lands in the middle
		Intent stickers = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The sticker screen replies with a list of file URIs under the key StickerpathList; one
		// green sticker makes the canvas centre green.
		shadowOf(editor).receiveResult(stickers, Activity.RESULT_OK, new Intent().putStringArrayListExtra("StickerpathList",
				new java.util.ArrayList<>(java.util.Arrays.asList("file://" + png("stickers/star.png", Color.GREEN).getPath()))));
		assertEquals(1, canvas.getImages().size());
		assertEquals(Color.GREEN, shown(canvas).getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2));
	}

	@Test
	public void backClosesTheFreeCanvasToolsThenLeaves() {
		GridPhotoEditor editor = open(R.id.freeCollageItem);
		assertTrue(editor.findViewById(R.id.layoutBottomBar).isShown());
		// The free collage opens with its bottom tool bar showing, so the first back only hides
		// that bar and leaves the activity running; the second back finishes it.
		editor.onBackPressed();
		assertFalse(editor.findViewById(R.id.layoutBottomBar).isShown());
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void typedTextBecomesAStickerThatTakesAColourAndDeletes() {
		GridPhotoEditor editor = open(R.id.freeCollageItem);
		click(editor, R.id.editorMenuText);
		((EditText) editor.findViewById(R.id.photo_editor_text_field)).setText("Hello");
		click(editor, R.id.btnDoneTextEditContainer);
		RelativeLayout layer = editor.getStickerLayer();
		assertEquals(1, layer.getChildCount());
		StickerImageView sticker = (StickerImageView) layer.getChildAt(0);
		assertEquals("Hello", sticker.getText());
		assertEquals(Color.WHITE, sticker.getTextColor());
		Bitmap white = shown(sticker);

		click(editor, R.id.editorMenuColor);
		((SeekBar) editor.findViewById(R.id.seekBarTextColor)).setProgress(7);
		idle();
		assertEquals(WorkSpace.selColors[7], sticker.getTextColor());
		assertFalse(white.sameAs(shown(sticker)));

		assertTrue(editor.findViewById(R.id.editorTextMenu).isShown());
		Gestures.tap(sticker, 5, 5); // the delete button at the top left
		assertEquals(0, layer.getChildCount());
		// The deleted text's menu goes, so no edit reaches the deleted sticker.
		assertFalse(editor.findViewById(R.id.editorTextMenu).isShown());
		assertTrue(editor.findViewById(R.id.photoEditorMainMenu).isShown());
	}

	@Test
	public void aTappedStickerOfAGroupGoesOnTheCanvasAndIsSavedWithoutItsSelectionFrame() throws IOException {
		// Built straight from an intent with the grid collage type and frame 0, without going
		// through the home and chooser screens.
		Intent intent = new Intent(context, GridPhotoEditor.class).putExtra("initType", R.id.gridCollageItem).putExtra("frame", 0);
		GridPhotoEditor editor = Robolectric.buildActivity(GridPhotoEditor.class, intent).setup().get();
		idle();
		click(editor, R.id.editorMenuSticker);
		ViewPager pager = editor.findViewById(R.id.stickerPager);
		// One pager page per entry of Constant.array_sticker_group.
		assertEquals(Constant.array_sticker_group.length, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle();
		// Page 1's fragment is reached through the adapter so that its grid of stickers can be
		// clicked.
		GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.grid_view);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
		idle();

		RelativeLayout layer = editor.getStickerLayer();
		assertEquals(1, layer.getChildCount());
		StickerImageView sticker = (StickerImageView) layer.getChildAt(0);
		Bitmap art;
		try (InputStream in = context.getAssets().open("images/stickers/s1/s1_2.png")) {
			art = BitmapFactory.decodeStream(in);
		}
		// The sticker's centre pixel must match the asset's pixel at (32,32), which ties grid item
		// 2 of group 1 to the file s1_2.png.
		assertEquals(art.getPixel(32, 32), shown(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));

		// The tap selects the sticker, which draws its selection frame; the save that follows must
		// still leave that frame's colour out of every row of the file.
		Gestures.tap(sticker, sticker.getWidth() / 2, sticker.getHeight() / 2);
		click(editor, R.id.editorMenuSave);
		Bitmap saved = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory() + context.getString(R.string.image_path)).listFiles()[0].getPath());
		for (int y = 0; y < saved.getHeight(); y++)
			assertFalse(rowHas(saved, y, 0xffff226b)); // the selection frame's colour
	}

	/** Writes two saved collages, the older first. */
	public static File[] saveTwo() throws IOException {
		// Both files lie in the collection folder; their modification times are set apart, so
		// sorting by time has a clear newest file, the magenta one.
		String folder = context.getString(R.string.image_path);
		File older = png(folder + "20240101120000.png", Color.GREEN);
		File newer = png(folder + "20240102120000.png", Color.MAGENTA);
		older.setLastModified(1_000_000_000_000L);
		// Milliseconds since the epoch; newer is 100,000,000,000 ms later than older.
		newer.setLastModified(1_100_000_000_000L);
		return new File[] { older, newer };
	}

	/** The colour the view shows, once the image loader's threads have handed it the picture. */
	public static int waitForPicture(ImageView view, int color) throws InterruptedException {
		int shown = 0;
		// Polls up to 100 times, 20 ms apart, so for about two seconds at most, because the image
		// loader decodes on its own threads, which idling the looper alone does not wait for.
		for (int i = 0; i < 100 && shown != color; i++) {
			Thread.sleep(20);
			idle();
			Bitmap bmp = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			if (view.getDrawable() != null) {
				// The drawable is squeezed into a 10x10 bitmap and its centre pixel is read, so a
				// solid picture gives its colour whatever its own size; while there is no drawable
				// yet the pixel stays 0, transparent.
				view.getDrawable().setBounds(0, 0, 10, 10);
				view.getDrawable().draw(new Canvas(bmp));
			}
			shown = bmp.getPixel(5, 5);
		}
		// Returns the last colour seen rather than a boolean, so that on a timeout the caller's
		// assertEquals shows the colour that was really drawn.
		return shown;
	}

	@Test
	public void collectionListsNewestFirstShowsOneAndDeletesIt() throws Exception {
		File[] files = saveTwo();
		GridPhotoEditor editor = open(R.id.collectionItem);
		assertFalse(editor.findViewById(R.id.photoEditorMainMenu).isShown());
		GridView grid = editor.findViewById(R.id.pictureCreatedGridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Item 0 must be the newer file, which the viewer's path below confirms, so the list runs
		// newest first.
		grid.performItemClick(null, 0, 0);
		idle();

		PhotoEditorImageViewerFragment viewer = (PhotoEditorImageViewerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer);
		assertEquals(files[1].getAbsolutePath(), viewer.getImagePath());
		assertEquals(Color.MAGENTA, waitForPicture((ImageView) editor.findViewById(R.id.imageview_showimage), Color.MAGENTA));

		// The delete item is pressed with a finger through the window; the newer file must then be
		// gone and the deleted message toasted.
		finger(editor, R.id.editorMenuDelete);
		assertFalse(files[1].exists());
		assertEquals(context.getString(R.string.msg_creation_deleted), ShadowToast.getTextOfLatestToast());
		// Back leaves the viewer for the collection grid, which must now list one picture and keep
		// its warning hidden while a picture remains.
		editor.onBackPressed();
		idle();
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.GONE, editor.findViewById(R.id.textWarn).getVisibility());
		assertFalse(editor.findViewById(R.id.photoEditorMainMenu).isShown());
	}

	@Test
	public void gridPhotoEditor2OpensItsScreen() {
		// Opened with the film_strip extra; the screen must show hListView1 and the film strip
		// selection limit label.
		Intent intent = new Intent(context, GridPhotoEditor2.class).putExtra("film_strip", true);
		GridPhotoEditor2 screen = Robolectric.buildActivity(GridPhotoEditor2.class, intent).setup().get();
		assertTrue(screen.findViewById(R.id.hListView1).isShown());
		assertEquals(context.getString(R.string.label_filmstrip_photo_selection_limit),
				((TextView) screen.findViewById(R.id.textViewActivityStickerInfoSticker)).getText().toString());
	}
}
