/*
 * Drives ScreenGridColIcon as the portrait picker's Done would, with three solid PNGs in red,
 * green and blue. It checks the canvas by rendering it to a bitmap and sampling pixels at cell
 * centres or corners. Setup runs AsyncTasks inline and idles the main looper, so the photos are
 * decoded and laid out before any test looks. The helpers cell, centre and urls read block i's
 * bounds, rendered centre colour and path in the canvas's block order, which starts as the order
 * of the photos. Most steps press the screen's own buttons and seekbars or send taps and drags
 * through Gestures.
 */
package com.dranevex.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dranevex.collage.view.GridBlockInfo;
import com.dranevex.collage.view.StickerViewCollection;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.drawlib.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The grid collage editor, started as the portrait picker's Done starts it, with three photos. */
@RunWith(RobolectricTestRunner.class)
public class ScreenGridColIconTest {
    /**
     * Photo i is filled with COLORS[i], so a cell's centre colour tells which photo it shows.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    private final ArrayList<String> photos = new ArrayList<>();
    private ScreenGridColIcon screen;
    private StickerViewCollection canvas;

    /**
     * Writes a 60 x 40 PNG of one colour to external storage and returns its path; for example,
     * png("photo0", Color.RED) gives photo0.png there. PNG is lossless, so sampled pixels equal
     * the colour exactly.
     */
    private static String png(String name, int color) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Before
    public void start() throws IOException {
        // Makes AsyncTasks run on the calling thread, so background image loading finishes inside
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int i = 0; i < COLORS.length; i++) {
            photos.add(png("photo" + i, COLORS[i]));
        }
        // The photo paths go in under "arrayImage", in order.
        Intent intent = new Intent().putStringArrayListExtra("arrayImage", photos);
        screen = Robolectric.buildActivity(ScreenGridColIcon.class, intent).setup().get();
        // Runs work posted during setup, such as drawing the loaded photos.
        shadowOf(Looper.getMainLooper()).idle();
        canvas = screen.findViewById(R.id.filmstrip_view);
        // The brush panel's shown state is process-wide: start hidden, as a new app does.
        new ColorPicker(screen, 0, true, null, null, null).setViewInvisible();
    }

    /**
     * A fresh bitmap the size of the canvas, drawn as the canvas is now.
     */
    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(bitmap));
        return bitmap;
    }

    private RectF cell(int i) {
        return canvas.getImages().get(i).getRectBoundry();
    }

    /**
     * Renders anew on each call, so it sees every change made since the last one.
     */
    private int centre(int i) {
        return render().getPixel((int) cell(i).centerX(), (int) cell(i).centerY());
    }

    private List<String> urls() {
        List<String> urls = new ArrayList<>();
        for (GridBlockInfo block : canvas.getImages()) {
            urls.add(block.getUrl());
        }
        return urls;
    }

    /**
     * performClick runs the view's click listener as a tap would.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void showsThePhotosAndChangeLayoutKeepsThem() {
        assertEquals(photos, urls());
        for (int i = 0; i < 3; i++) {
            assertEquals(COLORS[i], centre(i));
        }
        click(R.id.imageView_change_grid);
        ViewGroup thumbnails = screen.findViewById(R.id.linearLayout_grid_thumbnail);
        // The layout strip offers ten thumbnails.
        assertEquals(10, thumbnails.getChildCount());
        // Layout 0 is chosen first so that the switch to layout 1 is a real change, whatever
        // layout the screen started with.
        thumbnails.getChildAt(0).performClick();
        RectF first = new RectF(cell(0));
        thumbnails.getChildAt(1).performClick();
        // The new layout moves cell 0, yet the paths and colours stay in their blocks.
        assertNotEquals(first, cell(0));
        assertEquals(photos, urls());
        for (int i = 0; i < 3; i++) {
            assertEquals(COLORS[i], centre(i));
        }
    }

    @Test
    public void spacingAfterALayoutChangeReachesTheNewCells() {
        // A cell is picked before the layout changes; the spacing set afterwards must still reach
        // every block of the new layout.
        Gestures.tap(canvas, cell(1).centerX(), cell(1).centerY());
        click(R.id.imageView_change_grid);
        ((ViewGroup) screen.findViewById(R.id.linearLayout_grid_thumbnail)).getChildAt(1).performClick();
        click(R.id.imageViewborder);
        ((SeekBar) screen.findViewById(R.id.seekbar_adjust_padding)).setProgress(30);
        for (GridBlockInfo block : canvas.getImages()) {
            assertEquals(30, block.getPadding());
        }
    }

    @Test
    public void cornersSpacingZoomAndTexture() {
        click(R.id.imageViewborder);
        // The border button opens the adjust menu.
        assertTrue(screen.findViewById(R.id.bottom_adjust_menu_holder).isShown());
        float width = cell(0).width();
        ((SeekBar) screen.findViewById(R.id.seekbar_adjust_padding)).setProgress(30);
        for (GridBlockInfo block : canvas.getImages()) {
            assertEquals(30, block.getPadding());
        }
        // Padding 30 takes 40 pixels off the first cell's width here, within half a pixel.
        assertEquals(width - 40, cell(0).width(), 0.5f);

        // With a cell picked, the corners act on it alone.
        Gestures.tap(canvas, cell(1).centerX(), cell(1).centerY());
        ((SeekBar) screen.findViewById(R.id.seekbar_adjust_corner_round)).setProgress(40);
        // Cell 1 was picked, so only it gets the 40 corner, and cell 0 keeps 0.
        assertEquals(40, canvas.getImages().get(1).getCornerAngle(), 0);
        assertEquals(0, canvas.getImages().get(0).getCornerAngle(), 0);

        // Cell 0 has square corners, so its pixel 2 px inside the top-left corner still shows red.
        int corner = render().getPixel((int) cell(0).left + 2, (int) cell(0).top + 2);
        assertEquals(COLORS[0], corner);
        ((SeekBar) screen.findViewById(R.id.seekbar_adjust_zoom)).setProgress(0);
        // Zoom 0 changes that same pixel away from the photo's colour.
        assertNotEquals(COLORS[0],
                render().getPixel((int) cell(0).left + 2, (int) cell(0).top + 2));

        click(R.id.image_view_edit);
        ViewGroup textures = screen.findViewById(R.id.containerTextures);
        // One thumbnail per texture resource.
        assertEquals(Constant.textures_resources.length, textures.getChildCount());
        textures.getChildAt(4).performClick();
        Bitmap texture = BitmapFactory.decodeResource(screen.getResources(),
                Constant.textures_resources[4]);
        // A point 3 px inside the top-left of the square frame, which is taken as centred
        // vertically in the taller canvas.
        int x = 3, y = (int) (canvas.getHeight() - canvas.getWidth()) / 2 + 3;
        // The texture tiles from the canvas origin, so the expected colour is its pixel at x and y
        // modulo its size.
        assertEquals(texture.getPixel(x % texture.getWidth(), y % texture.getHeight()),
                render().getPixel(x, y));
    }

    @Test
    public void doubleTapAndAFilterChangeTheCell() {
        Gestures.doubleTap(canvas, cell(0).centerX(), cell(0).centerY());
        assertTrue(screen.findViewById(R.id.view_filter).isShown());
        // Filter 8 of the strip inverts: red turns cyan, the other cells stay.
        screen.onEffectLockedinCenter(8);
        // Lets the filter's posted work finish before sampling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.CYAN, centre(0));
        assertEquals(COLORS[1], centre(1));
        // Done with a null view closes the filter strip.
        screen.onClickEffectDone(null);
        assertFalse(screen.findViewById(R.id.view_filter).isShown());
    }

    @Test
    public void dragOntoAnotherCellSwapsThem() {
        // Dropping cell 0 on cell 2 swaps their photos, and cell 1 keeps green.
        Gestures.drag(canvas, cell(0).centerX(), cell(0).centerY(), cell(2).centerX(),
                cell(2).centerY());
        assertEquals(Arrays.asList(photos.get(2), photos.get(1), photos.get(0)), urls());
        assertEquals(COLORS[2], centre(0));
        assertEquals(COLORS[0], centre(2));
    }

    @Test
    public void stickerTextAndFreehandWithUndo() throws IOException {
        // The canvas centre, where the sticker and the text image are checked.
        int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;
        click(R.id.imageViewSticker);
        Intent sticker = new Intent().putStringArrayListExtra("StickerpathList",
                new ArrayList<>(Arrays.asList("file://" + png("sticker", Color.YELLOW))));
        // Answers the activity the sticker button started, as if it had returned RESULT_OK with
        // this intent.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                Activity.RESULT_OK, sticker);
        assertEquals(Color.YELLOW, render().getPixel(x, y));
        click(R.id.imageViewAddText);
        // The text editor's result is a plain path under "textimgurl"; the magenta image lands
        // over the sticker.
        Intent text = new Intent().putExtra("textimgurl", png("text", Color.MAGENTA));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                Activity.RESULT_OK, text);
        assertEquals(Color.MAGENTA, render().getPixel(x, y));

        click(R.id.imageViewDrawFreehand);
        Bitmap before = render();
        // A diagonal stroke through the centre must change the picture, and undo must restore it
        // pixel for pixel.
        Gestures.drag(canvas, 20, y - 60, canvas.getWidth() - 20, y + 60);
        assertFalse(before.sameAs(render()));
        click(R.id.imageViewUndoClick);
        assertTrue(before.sameAs(render()));

        // Closing the bar gives touches back to the photos.
        click(R.id.imageViewDrawFreehand);
        // With the bar closed, this drag swaps cells 0 and 2 as in dragOntoAnotherCellSwapsThem.
        Gestures.drag(canvas, cell(0).centerX(), cell(0).centerY(), cell(2).centerX(),
                cell(2).centerY());
        assertEquals(photos.get(2), canvas.getImages().get(0).getUrl());
    }

    @Test
    public void saveWritesTheCollageToTheCollectionFolder() {
        click(R.id.image_view_save);
        // Runs the save's posted work before the folder is read.
        shadowOf(Looper.getMainLooper()).idle();
        File folder = new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.image_path));
        File[] saved = folder.listFiles();
        // Only this save is in the folder.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The square frame, whole: everything outside it is transparent and cropped.
        assertEquals(canvas.getWidth(), png.getWidth());
        assertEquals(canvas.getWidth(), png.getHeight());
    }
}
