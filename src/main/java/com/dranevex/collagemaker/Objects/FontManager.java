package com.dranevex.collagemaker.Objects;

import android.content.Context;
import android.graphics.Typeface;

import com.dranevex.collagemaker.utils.TypeFaceUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Lists the fonts installed on the device and opens a font either from a file path or from the
 * app's assets.
 */
public class FontManager {

	private static final String[] FONT_DIRS = { "/system/fonts", "/system/font", "/data/fonts" };

	/**
	 * Maps the full name of each system font (as its name table gives it) to its file path.
	 * Files that are not TrueType or OpenType fonts are skipped.
	 */
	public static HashMap<String, String> enumerateFonts() {

		HashMap<String, String> fonts = new HashMap<String, String>();
		for (String dir : FONT_DIRS) {
			File[] files = new File(dir).listFiles();
			if (files == null)
				continue;
			for (File file : files) {
				String name = getFontName(file);
				if (name != null)
					fonts.put(name, file.getAbsolutePath());
			}
		}
		return fonts;
	}

	/**
	 * An absolute path is opened as a font file, anything else as a path under assets. Returns
	 * null when the font cannot be loaded.
	 */
	public static Typeface getTypeFace(Context context, String path) {

		try {
			if (path.startsWith("/"))
				return Typeface.createFromFile(path);
			return TypeFaceUtil.getTypeFace(context, path);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Reads the full font name (name id 4) from the font's "name" table, in its Macintosh or
	 * Windows record, whichever comes first.
	 */
	private static String getFontName(File file) {

		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(file, "r");
			int version = in.readInt();
			// TrueType outlines (1.0) or CFF outlines ("OTTO")
			if (version != 0x00010000 && version != 0x4F54544F)
				return null;
			int numTables = in.readUnsignedShort();
			for (int i = 0; i < numTables; i++) {
				in.seek(12 + i * 16);
				if (in.readInt() != 0x6E616D65) // "name"
					continue;
				in.skipBytes(4);
				long table = in.readInt() & 0xFFFFFFFFL;
				in.seek(table + 2);
				int count = in.readUnsignedShort();
				long strings = table + in.readUnsignedShort();
				for (int j = 0; j < count; j++) {
					in.seek(table + 6 + j * 12);
					int platform = in.readUnsignedShort();
					in.skipBytes(4);
					int nameId = in.readUnsignedShort();
					int length = in.readUnsignedShort();
					int offset = in.readUnsignedShort();
					if (nameId == 4 && (platform == 1 || platform == 3)) {
						byte[] bytes = new byte[length];
						in.seek(strings + offset);
						in.readFully(bytes);
						return new String(bytes, platform == 3 ? "UTF-16BE" : "ISO-8859-1");
					}
				}
			}
		} catch (IOException e) {
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return null;
	}
}
