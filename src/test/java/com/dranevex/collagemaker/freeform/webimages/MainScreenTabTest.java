/*
 * Covers the chooser's three sources. A gallery photo returns its path, a web search returns the
 * chosen image's downloaded file with a licence link, and the top backgrounds tab returns a
 * downloaded background of the chosen category. Before each test, one 8 x 8 PNG is written under
 * DCIM and added through MediaPhotos as the gallery's only photo, and WebStandIn is started.
 * Asynchronous results are waited for with await. Downloaded files are compared with the expected
 * files by their first pixel only.
 */
package com.dranevex.collagemaker.freeform.webimages;

import static com.dranevex.collagemaker.stickers.ScreenIconTypeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;

import com.dranevex.collage.multiimagepicker.MediaPhotos;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.customgallery.ScreenImgChooser;
import com.dranevex.collagemaker.flicker.FlickrImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTabTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Static, and rewritten by every test's setup, so each test reads the path of the file just
     * written.
     */
    private static File photo;

    @Before
    public void serveWebAndGallery() throws Exception {
        WebStandIn.start();
        // A single photo in DCIM, registered under the DCIM bucket, becomes the first and only
        // gallery item.
        photo = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
        photo.getParentFile().mkdirs();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        MediaPhotos.register();
        MediaPhotos.addFile(photo.getPath(), "DCIM");
    }

    private MainScreenTab start(Class<? extends MainScreenTab> chooser, Intent intent) {
        // setClass replaces any component already on the intent, so the same extras can start
        // MainScreenTab or its subclass ScreenImgChooser.
        return Robolectric.buildActivity(chooser, intent.setClass(context, chooser)).setup().get();
    }

    private static void assertSamePixels(String expectedFile, String actualFile) {
        // Only pixel 0, 0 of each decoded file is compared, so a download that decodes to the same
        // first pixel passes.
        assertEquals(BitmapFactory.decodeFile(expectedFile).getPixel(0, 0), BitmapFactory.decodeFile(actualFile).getPixel(0, 0));
    }

    private static void tapFirstPhoto(MainScreenTab tab) {
        GridView grid = tab.findViewById(R.id.gridGallery);
        // The adapter's own view for item 0 is passed together with position 0 and id 0, so the
        // click handler receives a real item view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    @Test
    public void galleryPhotoComesBackAsPath() {
        MainScreenTab tab = start(MainScreenTab.class, new Intent().putExtra("isCutSelected", true).putExtra("titleKey", "Free"));
        tapFirstPhoto(tab);
        assertEquals(Activity.RESULT_OK, shadowOf(tab).getResultCode());
        assertEquals(photo.getPath(), shadowOf(tab).getResultIntent().getStringExtra("path"));
        // A gallery pick carries no licence extra, while the web images in the later tests do.
        assertFalse(shadowOf(tab).getResultIntent().hasExtra("licence"));
    }

    @Test
    public void screenImgChooserStartedAsScreenLineStartsItReturnsPath() {
        // ScreenImgChooser is started with an empty intent, without the extras the other tests
        // pass, and still returns the tapped photo's path.
        MainScreenTab chooser = start(ScreenImgChooser.class, new Intent());
        tapFirstPhoto(chooser);
        assertEquals(photo.getPath(), shadowOf(chooser).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void flickrSearchListsMatchesAndTappedPhotoComesBackWithLicence() throws Exception {
        MainScreenTab tab = start(MainScreenTab.class, new Intent().putExtra("isCutSelected", true));
        tab.findViewById(R.id.webSearchTab).performClick();
        ((EditText) tab.findViewById(R.id.txtViewSearch)).setText("Fox");
        // Results arrive later, so the adapter is awaited before the two matches are read in the
        // order they came back.
        tab.findViewById(R.id.btnSearch).performClick();
        GridView grid = tab.findViewById(R.id.gridView);
        await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Red fox in the snow", ((FlickrImageItem) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("Fox cub at dusk", ((FlickrImageItem) grid.getAdapter().getItem(1)).getTitle());

        // Tapping the second match downloads its image. The result carries the photo's licence
        // page and the path of the downloaded file, whose first pixel matches the served 5003.jpg.
        grid.performItemClick(null, 1, 1);
        await(() -> shadowOf(tab).getResultIntent() != null);
        Intent result = shadowOf(tab).getResultIntent();
        assertEquals("https://www.flickr.com/photos/12345678@N00/5003/", result.getStringExtra("licence"));
        assertSamePixels("stubs/standin/web/flickr/5003.jpg", result.getStringExtra("path"));
    }

    @Test
    public void emptySearchWordIsRefused() {
        MainScreenTab tab = start(MainScreenTab.class, new Intent().putExtra("isCutSelected", true));
        tab.findViewById(R.id.webSearchTab).performClick();
        ((EditText) tab.findViewById(R.id.txtViewSearch)).setText("  ");
        // Whitespace alone counts as empty: a toast is shown and no search starts, so the grid
        // gets no adapter.
        tab.findViewById(R.id.btnSearch).performClick();
        assertEquals("Please enter some text to search.", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) tab.findViewById(R.id.gridView)).getAdapter());
    }

    @Test
    public void topBackgroundsOfACategoryListAndTappedOneComesBack() throws Exception {
        MainScreenTab tab = start(MainScreenTab.class, new Intent());
        tab.findViewById(R.id.topBackgroundTab).performClick();
        GridView grid = tab.findViewById(R.id.gridview_web_images);
        // The tab opens on the forests category. That load is awaited before Nature is tapped, so
        // the later checks see the nature list.
        await(() -> grid.getAdapter() != null && ((WebPictures) grid.getAdapter().getItem(0)).image.startsWith("forests/"));
        tab.findViewById(R.id.imageButtonNature).performClick();
        await(() -> ((WebPictures) grid.getAdapter().getItem(0)).image.startsWith("nature/"));
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the second nature item returns the path of its download, which matches
        // nature/2.jpg by first pixel.
        grid.performItemClick(null, 1, 1);
        await(() -> shadowOf(tab).getResultIntent() != null);
        assertSamePixels("stubs/standin/web/backgrounds.example/topbackgrounds/nature/2.jpg",
                shadowOf(tab).getResultIntent().getStringExtra("path"));
    }
}
