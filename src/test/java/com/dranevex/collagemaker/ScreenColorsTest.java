/*
 * Runs the photo effects screen on a 40x30 four-colour PNG and checks its colour filters, mirrors,
 * flips and the Done save. setUp writes the input under TEMP/Edit_1 and makes AsyncTasks run
 * inline, and start builds the screen with or without an input path. tap and click press strip
 * icons or buttons, idle the main looper and return the bitmap shown in the EffectsView. eachPixel
 * and assertTint hold the per-pixel assertions.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.dranevex.collagemaker.Objects.EffectsView;
import com.dranevex.collagemaker.bean.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenColorsTest {

	/**
	 * photo is the input PNG, and save is the output path handed to the screen.
	 */
	private File photo, save;

	@Before
	public void setUp() throws Exception {
		// AsyncTask work then runs on the calling thread, so each click's effect is finished by
		// the time the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File dir = new File(Environment.getExternalStorageDirectory(), "TEMP/Edit_1");
		dir.mkdirs();
		photo = new File(dir, "in.png");
		save = new File(dir, "out.png");
		// Four quadrants: red, green / blue, white; symmetric about neither axis.
		Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 30; y++)
				bmp.setPixel(x, y, y < 15 ? (x < 20 ? Color.RED : Color.GREEN)
						: (x < 20 ? Color.BLUE : Color.WHITE));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private ScreenColors start(boolean withInput) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ScreenColors.class);
		intent.putExtra("isFreeFlow", false);
		if (withInput)
			intent.putExtra("inputpath", photo.getPath());
		intent.putExtra("savepath", save.getPath());
		return Robolectric.buildActivity(ScreenColors.class, intent).setup().get();
	}

	/** Taps the strip icon of the given drawable (ids base + index) and returns the shown photo. */
	private static Bitmap tap(ScreenColors screen, int[] icons, int base, int drawable) {
		// Strip icons have the id base plus their index in the resource array. A drawable missing
		// from the array clicks nothing, and the current photo is returned unchanged.
		for (int i = 0; i < icons.length; i++)
			if (icons[i] == drawable)
				screen.findViewById(base + i).performClick();
		return click(screen, 0);
	}

	private static Bitmap click(ScreenColors screen, int id) {
		// Id 0 means no click: the method only idles the looper and reads the photo.
		if (id != 0)
			screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((EffectsView) screen.findViewById(R.id.sticker)).getBitmap();
	}

	private static void eachPixel(Bitmap b, PixelCheck check) {
		for (int x = 0; x < b.getWidth(); x++)
			for (int y = 0; y < b.getHeight(); y++)
				check.at(x, y, b.getPixel(x, y));
	}

	interface PixelCheck {
		void at(int x, int y, int c);
	}

	/** Asserts that channel ch (16 red, 8 green, 0 blue) is the strongest in every pixel. */
	private static void assertTint(Bitmap b, int ch) {
		eachPixel(b, (x, y, c) -> {
			// Example: with ch = 16, the pixel 0xff804020 passes because red 0x80 beats green 0x40
			// and blue 0x20; a tie would fail.
			for (int other = 0; other <= 16; other += 8)
				assertTrue(other == ch || ((c >> ch) & 0xff) > ((c >> other) & 0xff));
		});
	}

	@Test
	public void colourFiltersChangeThePhotoAsNamedAndStartFromTheOriginal() {
		ScreenColors screen = start(true);
		int[] icons = Constant.effects_resources;
		Bitmap gray = tap(screen, icons, 1000, R.drawable.selector_effect_blackwhite);
		eachPixel(gray, (x, y, c) -> assertTrue(Color.red(c) == Color.green(c)
				&& Color.green(c) == Color.blue(c)));
		// (0,0) is red and (39,29) is white, so a flat grey result fails.
		assertTrue(gray.getPixel(0, 0) != gray.getPixel(39, 29));
		eachPixel(tap(screen, icons, 1000, R.drawable.selector_effect_sepia), (x, y, c) ->
				assertTrue(Color.red(c) >= Color.green(c) && Color.green(c) > Color.blue(c)));
		assertTint(tap(screen, icons, 1000, R.drawable.selector_effect_blue), 0);
		assertTint(tap(screen, icons, 1000, R.drawable.selector_effect_green), 8);
		assertTint(tap(screen, icons, 1000, R.drawable.selector_effect_red), 16);
		// Grey after red must equal the first grey, so each filter starts from the original and
		// not from the last result.
		assertTrue(tap(screen, icons, 1000, R.drawable.selector_effect_blackwhite).sameAs(gray));
	}

	@Test
	public void eachMirrorMakesThePhotoSymmetricAboutItsAxis() {
		ScreenColors screen = start(true);
		// The original is copied before any effect is applied, because the shown bitmap is read
		// again after later taps.
		Bitmap original = click(screen, 0).copy(Bitmap.Config.ARGB_8888, false);
		click(screen, R.id.imageViewMirrorEffect);
		int[] icons = Constant.mirror_effects_resources;
		int[] effects = { R.drawable.selector_left_mirror, R.drawable.selector_right_mirror,
				R.drawable.selector_top_mirror, R.drawable.selector_bottom_mirror };
		for (int e = 0; e < 4; e++) {
			// Left and right mirror across x (pixel x equals pixel 39-x), top and bottom across y
			// (29-y). first marks left or top, and that half must keep the original pixels.
			// Example: e = 3 is bottom, so rows with y >= 15 must match the original.
			boolean horizontal = e < 2, first = e % 2 == 0;
			Bitmap b = tap(screen, icons, 2000, effects[e]);
			eachPixel(b, (x, y, c) -> {
				assertEquals(c, horizontal ? b.getPixel(39 - x, y) : b.getPixel(x, 29 - y));
				if ((horizontal ? x < 20 : y < 15) == first)
					assertEquals(original.getPixel(x, y), c);
			});
		}
	}

	@Test
	public void flipsHorizontallyAndVertically() {
		ScreenColors screen = start(true);
		Bitmap original = click(screen, 0).copy(Bitmap.Config.ARGB_8888, false);
		click(screen, R.id.imageViewFlip);
		eachPixel(click(screen, R.id.flipHorizontal),
				(x, y, c) -> assertEquals(original.getPixel(39 - x, y), c));
		// Each flip is compared with the unflipped original, so the vertical flip must not build
		// on the horizontal one.
		eachPixel(click(screen, R.id.flipVertical),
				(x, y, c) -> assertEquals(original.getPixel(x, 29 - y), c));
	}

	@Test
	public void doneSavesTheShownPhotoAndWithoutInputCancels() {
		ScreenColors screen = start(true);
		tap(screen, Constant.effects_resources, 1000, R.drawable.selector_effect_red);
		click(screen, R.id.imageButtonActivityEffectsDone);
		Bitmap saved = BitmapFactory.decodeFile(save.getPath());
		assertEquals(40, saved.getWidth());
		// (35,25) lies in the white quadrant, so after a red tint, red must stay clearly above
		// green there.
		int c = saved.getPixel(35, 25);
		assertTrue(Color.red(c) > 60 + Color.green(c));
		assertTrue(new File(save.getParent(), "image_original.png").exists());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		ScreenColors cancelled = start(false);
		// Without an input path the screen cancels and finishes during setup.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}
}
