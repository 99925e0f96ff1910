/*
 * Tests that BitmapUtil.getBitmap shrinks a JPEG to fit a requested box and turns it upright by
 * its EXIF orientation, and that it returns null for a file that does not exist. Each photo is
 * written into a temporary folder that belongs to the test.
 */
package com.dranevex.collagemaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes a 1600x1200 JPEG and then sets its EXIF orientation tag; saveAttributes writes the
	 * tag back into the file, so the decoder under test can read it.
	 */
	private String photo(String name, int orientation) throws Exception {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file.getPath();
	}

	@Test
	public void decodesWithinTheBoundsTurnedUpright() throws Exception {
		// Fitting 1600x1200 into 300x300 keeps the 4:3 ratio, which gives 300x225; a quarter-turn
		// tag swaps this to 225x300.
		Bitmap plain = BitmapUtil.getBitmap(context, photo("plain.jpg", ExifInterface.ORIENTATION_NORMAL), 300, 300);
		assertEquals(300, plain.getWidth());
		assertEquals(225, plain.getHeight());

		Bitmap turned = BitmapUtil.getBitmap(context, photo("turned.jpg", ExifInterface.ORIENTATION_ROTATE_90), 300, 300);
		assertEquals(225, turned.getWidth());
		assertEquals(300, turned.getHeight());

		assertNull(BitmapUtil.getBitmap(context, new File(folder.getRoot(), "missing.jpg").getPath(), 300, 300));
	}
}
