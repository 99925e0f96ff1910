/*
 * Builds each canvas view in a Scene the way its screen fills it, then drives it with the Gestures
 * helpers (drag, pinch, tap, press and lift). The loop tests run over scenes() and name the canvas
 * in every message; the add-button, hit-area, long-press and scale-limit tests each build only the
 * canvases they need. The listeners each builder installs write into the scene's tapped and
 * clicked lists, which the assertions then compare. Every builder calls init before loadImages,
 * and each sticker is added after the photo.
 */
package com.dranevex.collagemaker.bean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dranevex.collage.view.ControlPoint;
import com.dranevex.collage.view.StickerViewCollection;
import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.Objects.Image;
import com.dranevex.collagemaker.Objects.StickerView;
import com.dranevex.collagemaker.freeform.StickerViewFreeCollage;
import com.dranevex.collagemaker.freegrids.FreeGridsView;
import com.dranevex.collagemaker.freegrids.PathInfo;
import com.dranevex.collagemaker.path.ImageObjectPath;
import com.dranevex.collagemaker.pipblur.PIPBlurView;
import com.dranevex.tme.view.FilmStripView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The canvases, each set up as its screen sets it up with a photo (a grid block, a slot photo or
 * a free photo) and, where the canvas has them, a sticker over the photo's left half, driven
 * through CustomTouch by touch events.
 */
@RunWith(RobolectricTestRunner.class)
public class CanvasTouchTest {

	/**
	 * One canvas under test, with its photo, an optional sticker, and the objects or slot numbers
	 * its tap and click listeners have reported.
	 */
	private static class Scene {
		final String name;
		final View view;
		MovableImage photo, sticker;
		/**
		 * Set to false only for the film strip, which the double-tap test then skips.
		 */
		boolean hearsDoubleTap = true;
		final List<Object> tapped = new ArrayList<>(), clicked = new ArrayList<>();

		Scene(String name, View view) {
			this.name = name;
			this.view = view;
		}

		/**
		 * The sticker is loaded after the photo and lies over it, so a touch at its centre must
		 * reach it; a scene without one falls back to the photo.
		 */
		MovableImage top() {
			return sticker != null ? sticker : photo;
		}
	}

	private Activity activity;
	private Resources res;

	@Before
	public void setUp() {
		// A bare activity supplies the context and resources for canvases built outside their
		// screens.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		res = activity.getResources();
	}

	private static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	/** The four edge points of a grid block, as the grid layouts give them. */
	private static <P extends PointF> List<P> edges(Supplier<P> make, float l, float t, float r, float b) {
		List<P> points = new ArrayList<>();
		// Midpoints of the left, top, right and bottom sides; for the box 0, 0, 200, 200 that is
		// (0,100), (100,0), (200,100), (100,200).
		float[][] xy = { { l, (t + b) / 2 }, { (l + r) / 2, t }, { r, (t + b) / 2 }, { (l + r) / 2, b } };
		for (float[] p : xy) {
			P point = make.get();
			point.set(p[0], p[1]);
			points.add(point);
		}
		return points;
	}

	// As PhotoEditorMainContainerFragment: a photo cover-fitted into its frame slot.
	private Scene frame() {
		StickerView view = new StickerView(activity);
		Scene s = new Scene("Objects.StickerView", view);
		view.setOnTapListener((img, point) -> s.tapped.add(img));
		// A 100 px bitmap in a 200 px slot is cover-fitted at scale 2 by slotPhoto.
		s.photo = slotPhoto(view, bitmap(100, 100), new RectF(0, 0, 200, 200));
		return s;
	}

	// As ScreenIconCasualGrid: a free photo placed by the canvas, then a sticker on its left half.
	private Scene free() {
		StickerViewFreeCollage view = new StickerViewFreeCollage(activity);
		Scene s = new Scene("StickerViewFreeCollage", view);
		view.setOnTapListener((img, point) -> s.tapped.add(img));
		s.photo = new com.dranevex.collagemaker.freeform.beans.Image(bitmap(200, 200), res);
		// Clipping is turned off, so the free photo is hit across its whole area.
		s.photo.setClipping(false);
		view.init(s.photo);
		view.loadImages(activity, null);
		s.sticker = new com.dranevex.collagemaker.freeform.beans.ImageObject(bitmap(40, 40), res);
		view.init(s.sticker);
		// The sticker is placed relative to the photo's centre, so it lands on the photo's left
		// half wherever the canvas put the photo.
		view.loadImages(activity, true, new int[] { (int) s.photo.getCenterX() - 60, (int) s.photo.getCenterY() - 20 });
		return s;
	}

	// As ScreenGridColIcon: a grid block cover-fitted, then a sticker; selection and double tap
	// come through one ClickListener.
	private Scene collage() {
		StickerViewCollection view = new StickerViewCollection(activity);
		Scene s = new Scene("StickerViewCollection", view);
		view.setFrameClipRect(new RectF(0, 0, 400, 400));
		view.setOnLongClickListener(new StickerViewCollection.ClickListener() {
			@Override
			public void onClickListener(Object img, CustomTouch.PointInfo info) {
				s.clicked.add(img);
			}

			@Override
			public void onDoubletapListener(Object img, CustomTouch.PointInfo info) {
				s.tapped.add(img);
			}
		});
		com.dranevex.collage.view.GridBlockInfo block = new com.dranevex.collage.view.GridBlockInfo(bitmap(100, 100), res);
		block.loadGridBlock(res, edges(ControlPoint::new, 0, 0, 200, 200), 1000, 1000);
		view.init(block);
		view.loadImages(activity, block.getCenterX(), block.getCenterY(), block.getRectBoundry());
		s.sticker = new com.dranevex.collage.view.ImageObject(bitmap(40, 40), res);
		view.initStickerOrText(s.sticker);
		// The block spans 0 to 200, so a sticker at (60, 100) lies on its left half, away from the
		// point 10 px inside its right edge used by the tests.
		view.loadStickerOrText(activity, true, new int[] { 60, 100 });
		// The block is the scene's photo, because it is the grid object the listeners report.
		s.photo = block;
		return s;
	}

	// As ScreenFbIconGridLayout: the same, on the cover canvas.
	private Scene cover() {
		com.dranevex.collagemaker.facebookcover.view.StickerView view =
				new com.dranevex.collagemaker.facebookcover.view.StickerView(activity);
		Scene s = new Scene("facebookcover StickerView", view);
		view.setFrameClipRect(new RectF(0, 0, 400, 400));
		view.setOnLongClickListener(new com.dranevex.collagemaker.facebookcover.view.StickerView.ClickListener() {
			@Override
			public void onClickListener(Object img, CustomTouch.PointInfo info) {
				s.clicked.add(img);
			}

			@Override
			public void onDoubletapListener(Object img, CustomTouch.PointInfo info) {
				s.tapped.add(img);
			}
		});
		com.dranevex.collagemaker.facebookcover.view.GridBlockInfo block =
				new com.dranevex.collagemaker.facebookcover.view.GridBlockInfo(bitmap(100, 100), res);
		block.loadGridBlock(res, edges(com.dranevex.collagemaker.facebookcover.view.ControlPoint::new, 0, 0, 200, 200), 1000, 1000);
		view.init(block);
		view.loadImages(activity, block.getCenterX(), block.getCenterY(), block.getRectBoundry());
		s.sticker = new com.dranevex.collagemaker.facebookcover.view.ImageObject(bitmap(40, 40), res);
		view.initStickerOrText(s.sticker);
		view.loadStickerOrText(activity, true, new int[] { 60, 100 });
		s.photo = block;
		return s;
	}

	// As ScreenFilmCollage: the strip's blocks cover-fitted, then a sticker; no double-tap listener.
	private Scene film() {
		FilmStripView view = new FilmStripView(activity);
		Scene s = new Scene("FilmStripView", view);
		// No double-tap listener is installed here, so the double-tap test has nothing to observe
		// on this canvas.
		s.hearsDoubleTap = false;
		view.setFrameRect(new Rect(0, 0, 400, 400));
		com.dranevex.tme.view.GridBlockInfo block = new com.dranevex.tme.view.GridBlockInfo(bitmap(100, 100), res);
		block.loadGridBlock(res, edges(ControlPoint::new, 0, 0, 200, 200), 1000, 1000);
		view.init(block);
		view.loadImages(activity, block.getCenterX(), block.getCenterY(), block.getRectBoundry());
		s.sticker = new com.dranevex.tme.view.ImageObject(bitmap(40, 40), res);
		view.initStickerOrText(s.sticker);
		view.loadStickerOrText(activity, true, new int[] { 60, 100 });
		s.photo = block;
		return s;
	}

	// As ScreenBlurEffect (and ScreenLine, on its subclass): an add button for each slot, a photo
	// cover-fitted into the first slot, whose button is then done, and an unclipped sticker.
	private Scene pip() {
		PIPBlurView view = new PIPBlurView(activity);
		Scene s = new Scene("PIPBlurView", view);
		view.setOnTapListener((img, point, pointer) -> s.tapped.add(img));
		view.setOnButtonClickListener((layout, buttonNo) -> s.clicked.add(buttonNo));
		view.addButtons(0, bitmap(40, 40), new Point(400, 200));
		// Two slots with button points at (100,100) and (300,100); changeFrame(0) follows so the
		// canvas uses this list.
		view.setAddButtonList(new ArrayList<>(Arrays.asList(new PointF(100, 100), new PointF(300, 100))));
		view.changeFrame(0);
		RectF slot = new RectF(0, 0, 200, 200);
		s.photo = pathPhoto(slot);
		view.init(s.photo);
		view.loadImages(activity, slot, outline(slot));
		// Removed once the first slot holds the photo, so only the second slot's button still
		// answers taps, as the add-button test expects.
		view.removeButton(0);
		s.sticker = new ImageObjectPath(bitmap(40, 40), res);
		// The sticker is unclipped and marked as a sticker, so it is hit wherever it lies rather
		// than only within a slot.
		s.sticker.setClipping(false);
		s.sticker.setSticker(true);
		view.init(s.sticker);
		view.loadImages(activity, true, new int[] { 60, 100 });
		return s;
	}

	// As PhotoEditorFrameCollectionContainerFragment: the slots' outlines and bounds handed to the
	// canvas, a photo cover-fitted into the first.
	private Scene freeGrids() {
		FreeGridsView view = new FreeGridsView(activity);
		Scene s = new Scene("FreeGridsView", view);
		// This canvas reports the slot index counted from 0, while the add-button canvases report
		// button numbers counted from 1.
		view.setOnButtonClickListener((layout, slot) -> s.clicked.add(slot));
		ArrayList<PathInfo> slots = new ArrayList<>();
		for (RectF bounds : new RectF[] { new RectF(0, 0, 200, 200), new RectF(200, 0, 400, 200) }) {
			PathInfo slot = new PathInfo();
			slot.setPath(outline(bounds));
			slot.setBoundRect(bounds);
			slots.add(slot);
		}
		// Each slot carries both its outline and its bounds; the photo below is loaded into slot 0
		// using both.
		view.setmPathInfos(slots);
		s.photo = pathPhoto(slots.get(0).getBoundRect());
		view.init(s.photo);
		view.loadImages(activity, slots.get(0).getBoundRect(), slots.get(0).getPath());
		return s;
	}

	private ImageObjectPath pathPhoto(RectF slot) {
		ImageObjectPath photo = new ImageObjectPath(bitmap(100, 100), res);
		// The bitmap is 100 px, so dividing by 100 fills the slot exactly; a 200 px slot gives
		// scale 2 on each axis.
		photo.setScaleX(slot.width() / 100);
		photo.setScaleY(slot.height() / 100);
		photo.setBorder(false);
		photo.setBmp(true);
		return photo;
	}

	private static Path outline(RectF slot) {
		Path path = new Path();
		path.addRect(slot, Path.Direction.CW);
		return path;
	}

	// FreeGridsView is left out: a press in one of its slots is that slot's click (see the
	// add-button test), so nothing in a slot is dragged, pinched or double-tapped.
	private List<Scene> scenes() {
		// The film strip is included; only the double-tap test skips it, through hearsDoubleTap.
		return Arrays.asList(frame(), collage(), cover(), film(), free(), pip());
	}

	@Test
	public void oneFingerDragMovesTheObjectTheCanvasPicks() {
		for (Scene s : scenes()) {
			MovableImage top = s.top();
			float x = top.getCenterX(), y = top.getCenterY();
			float px = s.photo.getCenterX(), py = s.photo.getCenterY();
			// Drags the top object from its centre by (30, 10); its centre must move by exactly
			// that amount.
			Gestures.drag(s.view, x, y, x + 30, y + 10);
			assertEquals(s.name, x + 30, top.getCenterX(), 0.01f);
			assertEquals(s.name, y + 10, top.getCenterY(), 0.01f);
			if (s.sticker != null) {
				assertEquals(s.name + " photo under the sticker", px, s.photo.getCenterX(), 0.01f);
				// A point 10 px inside the photo's right edge is clear of the sticker on its left
				// half, so this second drag must move the photo.
				float ox = s.photo.getMaxX() - 10;
				Gestures.drag(s.view, ox, py, ox - 20, py + 5);
				assertEquals(s.name, px - 20, s.photo.getCenterX(), 0.01f);
				assertEquals(s.name, py + 5, s.photo.getCenterY(), 0.01f);
			}
		}
	}

	@Test
	public void twoFingersScaleByTheirSpreadAndTurnByTheirTurn() {
		for (Scene s : scenes()) {
			MovableImage top = s.top();
			float x = top.getCenterX(), y = top.getCenterY(), scale = top.getScaleX();
			// The fingers start 30 px apart side by side and end 60 px apart one above the other.
			// The spread doubles and the line between them turns 90 degrees, giving scale 2× and
			// angle π/2, while their midpoint and the centre's x stay put.
			Gestures.pinch(s.view, new float[] { x - 15, y, x + 15, y }, new float[] { x, y - 30, x, y + 30 });
			assertEquals(s.name, 2 * scale, top.getScaleX(), 0.01f);
			assertEquals(s.name, 2 * scale, top.getScaleY(), 0.01f);
			assertEquals(s.name, Math.PI / 2, top.getAngle(), 0.01f);
			assertEquals(s.name, x, top.getCenterX(), 0.01f);
		}
	}

	@Test
	public void doubleTapReachesTheTapListenerWithTheObject() {
		for (Scene s : scenes()) {
			if (!s.hearsDoubleTap)
				continue;
			// 10 px inside the right edge, clear of any sticker, so the photo is what the double
			// tap hits.
			float x = s.photo.getMaxX() - 10, y = s.photo.getCenterY();
			Gestures.tap(s.view, x, y);
			// A single tap must not be reported, so an empty list here shows the listener waits
			// for a second tap.
			assertEquals(s.name + ": one tap is no double tap", 0, s.tapped.size());
			Gestures.doubleTap(s.view, x, y);
			// Exactly one entry, the photo, so the single tap before and the double tap together
			// report it only once.
			assertEquals(s.name, Arrays.asList(s.photo), s.tapped);
		}
	}

	@Test
	public void aLiftLeavesNoTouchRingAndKeepsTheTappedBlockSelected() {
		for (Scene s : scenes()) {
			float x = s.photo.getMaxX() - 10, y = s.photo.getCenterY();
			// Pressed without a lift, so the debug ring must be drawn while the finger stays down.
			Gestures.press(s.view, x, y);
			assertEquals(s.name + ": ring while the finger is down", true, ringAt(s.view, x, y));
			// A lift at the same point must clear the ring on the next draw.
			s.view.onTouchEvent(Gestures.event(MotionEvent.ACTION_UP, x, y));
			assertEquals(s.name + ": ring after the lift", false, ringAt(s.view, x, y));
		}
		Scene s = collage();
		// On the collage canvas a tap reports the block once through onClickListener; the lift
		// adds no second entry.
		Gestures.tap(s.view, s.photo.getMaxX() - 10, s.photo.getCenterY());
		assertEquals("the lift clicks nothing", Arrays.asList(s.photo), s.clicked);
	}

	// The green debug ring drawn 40 px right of a finger (pressure 1).
	private static boolean ringAt(View view, float x, float y) {
		Bitmap out = bitmap(400, 400);
		// Laid out at the bitmap's size so that draw() renders the whole 400 × 400 canvas.
		view.layout(0, 0, 400, 400);
		view.draw(new Canvas(out));
		// Samples the ring's position and one pixel either side, to allow for rounding of the
		// circle.
		for (int dx = -1; dx <= 1; dx++) {
			int c = out.getPixel((int) x + 40 + dx, (int) y);
			if (Color.green(c) > 127 && Color.red(c) < 64 && Color.blue(c) < 64)
				return true;
		}
		return false;
	}

	@Test
	public void aHeldPressReachesTheCoverCanvasAsItsClickAndATapDoesNot() {
		Scene s = cover();
		float x = s.photo.getMaxX() - 10, y = s.photo.getCenterY();
		Gestures.tap(s.view, x, y);
		// A second of looper time passes the long-press delay; after a tap the finger is already
		// up, so no click may come.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, s.clicked.size());
		Gestures.press(s.view, x, y);
		// Held down through the same delay, the press must report the block through
		// onClickListener.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(s.photo), s.clicked);
	}

	@Test
	public void addButtonTapReachesTheClickListenerWithItsSlot() {
		StickerView view = new StickerView(activity);
		List<Integer> clicked = new ArrayList<>();
		view.setOnButtonClickListener((layout, buttonNo) -> clicked.add(buttonNo));
		int template = Constant.array_regular_template[0];
		Bitmap frame = BitmapFactory.decodeResource(res, template);
		// The button points are given in the frame's pixel space, so the view is sized to the
		// decoded frame.
		Point screen = new Point(frame.getWidth(), frame.getHeight());
		view.setBitmap(frame);
		view.addButtons(template, bitmap(40, 40), screen);
		view.layout(0, 0, screen.x, screen.y);
		// The view is laid out and drawn once before tapping, as on screen.
		view.draw(new Canvas(bitmap(screen.x, screen.y)));
		AddButton second = view.mAddButtons.get(1);
		// A tap 5 px right of and above the second button, which has index 1, is reported as
		// button number 2.
		Gestures.tap(view, second.x + 5, second.y - 5);
		assertEquals(Arrays.asList(2), clicked);
		view.removeButton(1);
		// Once the button is removed, the same tap reports nothing more.
		Gestures.tap(view, second.x + 5, second.y - 5);
		assertEquals("a filled slot's button is gone", Arrays.asList(2), clicked);

		Scene pip = pip();
		AddButton empty = ((PIPBlurView) pip.view).mAddButtons.get(1);
		// The second slot's button reports 2; a tap at (100,100), where the first slot's button
		// was removed, adds nothing.
		Gestures.tap(pip.view, empty.x + 5, empty.y - 5);
		Gestures.tap(pip.view, 100, 100);
		assertEquals("the photo's slot's button is gone", Arrays.asList(2), pip.clicked);

		// FreeGridsView reports the slot, from 0, filled or not, and a drag there moves no photo.
		Scene grids = freeGrids();
		// A tap in the right slot reports 1, and a drag that starts in the left slot reports 0 and
		// leaves the photo's centre at 100.
		Gestures.tap(grids.view, 300, 100);
		Gestures.drag(grids.view, 190, 100, 170, 105);
		assertEquals(Arrays.asList(1, 0), grids.clicked);
		assertEquals(100, grids.photo.getCenterX(), 0.01f);
	}

	@Test
	public void aPhotoIsHitOnlyInsideItsSlotAndATurnedStickerWhereItLies() {
		StickerView view = new StickerView(activity);
		// A 100 px photo in the 200..400 slot gets scale 2 and centre 300.
		Image right = slotPhoto(view, bitmap(100, 100), new RectF(200, 0, 400, 200));
		// Cover-fitted, the wide photo spills into the right slot, but is cut to its own.
		Image left = slotPhoto(view, bitmap(300, 100), new RectF(0, 0, 200, 200));
		// The point (250, 100) lies under both photos, but the left one is cut to 0..200, so only
		// the right one moves, by 20, to 320.
		Gestures.drag(view, 250, 100, 270, 100);
		assertEquals(320, right.getCenterX(), 0.01f);
		assertEquals(100, left.getCenterX(), 0.01f);

		// A 60x20 sticker turned upright covers (cx, cy - 25), and once moved up, not (cx + 25, cy - 20).
		Scene s = free();
		MovableImage sticker = new com.dranevex.collagemaker.freeform.beans.ImageObject(bitmap(60, 20), res);
		((StickerViewFreeCollage) s.view).init(sticker);
		float cx = s.photo.getCenterX(), cy = s.photo.getCenterY();
		((StickerViewFreeCollage) s.view).loadImages(activity, true, new int[] { (int) cx - 30, (int) cy - 10 });
		// The same 40 px spread turned to the vertical keeps scale 1 and rotates the sticker by
		// π/2.
		Gestures.pinch(s.view, new float[] { cx - 20, cy, cx + 20, cy }, new float[] { cx, cy - 20, cx, cy + 20 });
		assertEquals(Math.PI / 2, sticker.getAngle(), 0.01f);
		// Upright, the sticker spans cx ± 10 and cy ± 30, so (cx, cy − 25) hits it, and the drag
		// lifts its centre by 20 to cy − 20.
		Gestures.drag(s.view, cx, cy - 25, cx, cy - 45);
		assertEquals(cy - 20, sticker.getCenterY(), 0.01f);
		// Now spanning cy − 50 to cy + 10 and cx ± 10, the sticker misses (cx + 25, cy − 20), so
		// the photo underneath moves 20 to the right.
		Gestures.drag(s.view, cx + 25, cy - 20, cx + 45, cy - 20);
		assertEquals(cx, sticker.getCenterX(), 0.01f);
		assertEquals(cx + 20, s.photo.getCenterX(), 0.01f);
	}

	private Image slotPhoto(StickerView view, Bitmap bitmap, RectF slot) {
		Image photo = new Image(bitmap, res);
		photo.setBorder(false);
		view.init(photo);
		// Cover fit: the larger ratio makes the photo cover both sides of the slot, and the longer
		// side spills over.
		float scale = Math.max(slot.width() / bitmap.getWidth(), slot.height() / bitmap.getHeight());
		photo.setScaleX(scale);
		photo.setScaleY(scale);
		view.loadImages(activity, slot);
		return photo;
	}

	@Test
	public void aPinchMayNotShrinkASideBelow24dpNorGrowPastThreeScreens() {
		Scene s = free();
		MovableImage sticker = s.sticker;
		// The first finger stays on the 40 px sticker; the second sets the spread.
		pinchFromCentre(s.view, sticker, 80, 20);
		// From 80 to 20 is a quarter spread: the 40 px sticker would become 10 px, so the scale
		// stays at 1.
		assertEquals("10 px would be too small", 1, sticker.getScaleX(), 0.01f);
		pinchFromCentre(s.view, sticker, 80, 60);
		// From 80 to 60 gives 0.75, making the side 30 px, which is allowed.
		assertEquals("30 px is allowed", 0.75f, sticker.getScaleX(), 0.01f);
		// Three times the larger side of the display, in pixels.
		float limit = 3 * Math.max(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
		// The 30 px sticker grows by limit/30 × 1.1 to 1.1 × limit, which is past the cap, so the
		// scale stays at 0.75.
		pinchFromCentre(s.view, sticker, 40, 40 * limit / 30 * 1.1f);
		assertEquals("past three screens", 0.75f, sticker.getScaleX(), 0.01f);
	}

	private static void pinchFromCentre(View view, MovableImage image, float fromSpread, float toSpread) {
		float x = image.getCenterX(), y = image.getCenterY();
		// The first finger stays at the centre and the second moves along x, so the scale ratio is
		// toSpread/fromSpread with no turn.
		Gestures.pinch(view, new float[] { x, y, x + fromSpread, y }, new float[] { x, y, x + toSpread, y });
	}
}
