package com.dranevex.imageutil;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves an edited image: writes its bytes to the given file path, creating the folders, and adds
 * the file to the MediaStore where the platform still takes a row for a given path (before
 * Android 10).
 */
public class ImageTool {

	private static ImageTool sInstance;

	public static synchronized ImageTool getInstance() {
		if (sInstance == null)
			sInstance = new ImageTool();
		return sInstance;
	}

	/**
	 * Writes jpegData to path (a full file path). Returns the MediaStore row (the file's Uri from Android 10 on), or null when the file
	 * could not be written.
	 */
	public Uri addImageAsApplication(ContentResolver cr, String title, long dateTaken,
			String path, String fileName, Bitmap source, byte[] jpegData) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(jpegData);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			return Uri.fromFile(file);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
