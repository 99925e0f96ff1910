/*
 * A fake MediaStore for Robolectric tests. Static rows hold one entry per photo file, and query
 * answers any projection of the four known columns from them, optionally filtered by bucket id.
 * Tests call register first, which empties the rows and installs the provider under the "media"
 * authority, then call add or addFile for each photo.
 */
package com.dranevex.collage.multiimagepicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device's MediaStore in tests: one image row per photo file the test wrote. */
public class MediaPhotos extends ContentProvider {
    /**
     * The rows are static, so they survive across provider instances and tests until register
     * clears them; each row holds its values in COLUMNS order.
     */
    private static final List<String[]> rows = new ArrayList<>();
    private static final String[] COLUMNS = {Media.DATA, Media._ID, Media.BUCKET_DISPLAY_NAME,
            Media.BUCKET_ID};

    /** Registers the provider with no rows. */
    public static void register() {
        rows.clear();
        Robolectric.buildContentProvider(MediaPhotos.class).create("media");
    }

    /** Writes a solid PNG (or an empty file when colour is 0) and adds its row, newest first. */
    public static String add(File dir, String album, int color) throws IOException {
        // The name takes the current row count, so each file is unique: with two rows already
        // present, album Camera writes Camera2.png.
        File file = new File(dir, album + rows.size() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (color != 0) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return addFile(file.getPath(), album);
    }

    /** Adds the row of a photo file the test wrote itself. */
    public static String addFile(String path, String album) {
        // _ID is 1-based in insertion order, and BUCKET_ID is the album name's hashCode, so the
        // photos of one album share a bucket.
        rows.add(new String[] {path, String.valueOf(rows.size() + 1), album,
                String.valueOf(album.hashCode())});
        return path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args,
            String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            // With any non-null selection, a row is kept only when its bucket id equals args[0].
            // The selection text itself and the sort order are ignored.
            if (selection != null && !row[3].equals(args[0])) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // A requested column outside COLUMNS gives index -1 and throws.
                values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
