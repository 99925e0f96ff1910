/*
 * End-to-end tests that open the frame editor the way a user does, from the home tile through the
 * layout chooser. They tap a slot of the frame, pick a gallery photo and check that the photo is
 * clipped into that slot. They also check that the border seek bar widens the border, that saving
 * writes one PNG and that changing the frame moves the photo into the new slots. The helpers are
 * public and static so that other tests can call them. GridCollageTest.setUp prepares the gallery
 * and the AsyncTask handling before each test, and idle lets main-thread work due within a second
 * run.
 */
package com.example.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.bean.Gestures;
import com.dranevex.collagemaker.freegrids.FreeGridsView;
import com.dranevex.collagemaker.path.ImageObjectPath;
import com.example.viewpageswithindicator.GridCollageTest;
import com.example.viewpageswithindicator.GridPhotoEditor;
import com.example.viewpageswithindicator.LayoutChooserActivity;
import com.example.viewpageswithindicator.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorFrameCollectionContainerFragmentTest {

    /** The device's gallery (the MediaPhotos test provider) and AsyncTasks run at once. */
    @Before
    public void setUp() {
        new GridCollageTest().setUp();
    }

    public static void idle() {
        // Advances the main looper's clock by one second, running both posted tasks and delayed
        // tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Home's frame tile, then the chooser's frame number idx, as a user opens it. */
    private static GridPhotoEditor startFrameEditor(int idx) {
        // Each next screen is built from the intent that the previous one started, which
        // shadowOf(...).getNextStartedActivity returns.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.frameItem).performClick();
        LayoutChooserActivity chooser = Robolectric.buildActivity(LayoutChooserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        GridView grid = ((ViewPager) chooser.findViewById(R.id.pager)).findViewById(R.id.grid_view);
        // Clicks grid item idx with no view, passing the adapter's id for that position.
        grid.performItemClick(null, idx, grid.getAdapter().getItemId(idx));
        GridPhotoEditor editor = Robolectric.buildActivity(GridPhotoEditor.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        idle();
        return editor;
    }

    public static PhotoEditorFrameCollectionContainerFragment canvas(GridPhotoEditor editor) {
        // The canvas fragment is the one placed in editorCanvasContainer.
        return (PhotoEditorFrameCollectionContainerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editorCanvasContainer);
    }

    public static FreeGridsView view(GridPhotoEditor editor) {
        return canvas(editor).getView().findViewById(R.id.sticker);
    }

    /**
     * Taps the window where the slot of the opened frame is drawn, in its lower half (read at its
     * screen position, below the toolbar, it would fall in the slot below), then picks the
     * gallery's photo number position (in the order they were made). Returns the slot as drawn.
     */
    public static RectF pickIntoSlot(GridPhotoEditor editor, int slot, int position) {
        FreeGridsView view = view(editor);
        // Renders once before the view's gapRect and bitmap are read on the next line.
        canvas(editor).getFinalBitmap();
        // The slot's {centreX, centreY, width, height} comes from the "frame" extra, which
        // defaults to 0 when it is missing.
        RectF drawn = drawn(view, view.gapRect, view.getBitmap(), Constant.getAddButtonForRect(editor.getIntent().getIntExtra("frame", 0))[slot]);
        tap(editor, view, drawn.centerX(), drawn.centerY() + drawn.height() / 4);
        pick(editor, position);
        return drawn;
    }

    /** Where a slot {centreX, centreY, width, height} of frame is drawn, between the gap's sides. */
    public static RectF drawn(View view, RectF gap, Bitmap frame, float[] slot) {
        // The scale is the view's width less a gap on each side, divided by the frame bitmap's
        // width. For a 1080 px view, a gap.left of 40 and a 500 px frame it is 2, so a slot
        // centred at x 100 with width 80 spans 40+60*2=160 to 40+140*2=320.
        float scale = (view.getWidth() - 2 * gap.left) / frame.getWidth();
        return new RectF(gap.left + (slot[0] - slot[2] / 2) * scale, gap.top + (slot[1] - slot[3] / 2) * scale,
                gap.left + (slot[0] + slot[2] / 2) * scale, gap.top + (slot[1] + slot[3] / 2) * scale);
    }

    /** A finger down and up through the activity's window, on the screen at {x, y} of view. */
    public static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        // The view's position on screen turns view coordinates into the window coordinates that
        // the activity dispatches.
        view.getLocationOnScreen(at);
        activity.dispatchTouchEvent(Gestures.event(MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y));
        activity.dispatchTouchEvent(Gestures.event(MotionEvent.ACTION_UP, at[0] + x, at[1] + y));
        idle();
    }

    /** The photo (red left, blue right) across the hole, 10 px in, and the opaque frame 3 px out. */
    public static void assertPhotoFills(Bitmap png, RectF hole) {
        // x is a quarter of the way across the hole, on the red half, so the top and bottom checks
        // expect red.
        int x = (int) (hole.left + hole.width() / 4), y = (int) hole.centerY();
        assertEquals(Color.RED, png.getPixel((int) hole.left + 10, y));
        assertEquals(Color.BLUE, png.getPixel((int) hole.right - 10, y));
        assertEquals(Color.RED, png.getPixel(x, (int) hole.top + 10));
        assertEquals(Color.RED, png.getPixel(x, (int) hole.bottom - 10));
        // Reads four pixels 3 px outside the hole's sides; each must be opaque and must be neither
        // photo colour.
        for (int frame : new int[] { png.getPixel((int) hole.left - 3, y), png.getPixel((int) hole.right + 3, y),
                png.getPixel(x, (int) hole.top - 3), png.getPixel(x, (int) hole.bottom + 3) }) {
            assertEquals(0xff, Color.alpha(frame));
            assertNotEquals(Color.RED, frame);
            assertNotEquals(Color.BLUE, frame);
        }
    }

    public static void pick(GridPhotoEditor editor, int position) {
        // The gallery grid sits in the panel fragment's view inside editorPanelContainer.
        GridView gallery = editor.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer).getView().findViewById(R.id.gridGallery);
        gallery.performItemClick(null, position, 0);
        idle();
    }

    public static ImageObjectPath photo(FreeGridsView view, String url) {
        // Returns the first image whose url matches, or null when none does.
        for (Object image : view.getImages()) {
            if (url.equals(((ImageObjectPath) image).getUrl())) return (ImageObjectPath) image;
        }
        return null;
    }

    /** Saves through the host's menu and returns the one PNG written where the collection looks. */
    public static Bitmap save(GridPhotoEditor editor) {
        editor.findViewById(R.id.editorMenuSave).performClick();
        // The folder is external storage's path joined with the image_path string; exactly one PNG
        // must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory() + editor.getString(R.string.image_path)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    @Test
    public void frameTileTakesPhotosClippedToTheTappedSlotSizesBordersAndSaves() throws IOException {
        String photo = GridCollageTest.makePhoto("a.png");
        GridPhotoEditor editor = startFrameEditor(1);
        FreeGridsView view = view(editor);
        // Frame 1 gets one path info, and one image, for each slot of its layout.
        assertEquals(Constant.getPathForRectLayout(Constant.array_free_grids_shapes[1]).length, view.getmPathInfos().size());
        assertEquals(view.getmPathInfos().size(), view.getImages().size());

        RectF slot = pickIntoSlot(editor, 0, 0);
        // The picked photo is clipped by the very Path object of slot 0, not by a copy of it.
        assertSame(view.getmPathInfos().get(0).getPath(), photo(view, photo).getPath());
        Bitmap shown = canvas(editor).getFinalBitmap();
        // 20 px left of the slot's centre shows the red half of the photo.
        assertEquals(Color.RED, shown.getPixel((int) slot.centerX() - 20, (int) slot.centerY()));
        // The whole slot, as first opened, down to the frame's border.
        assertEquals(Color.RED, shown.getPixel((int) slot.left + 20, (int) slot.bottom - 10));
        // 3 px below the slot's bottom edge is the frame's white border.
        assertEquals(Color.WHITE, shown.getPixel((int) slot.left + 20, (int) slot.bottom + 3));
        // Inside the slanted slot's bounding box, but right of its outline: not the photo.
        int outside = shown.getPixel((int) slot.right - 2, (int) slot.centerY());
        assertNotEquals(Color.RED, outside);
        assertNotEquals(Color.BLUE, outside);

        int nearEdge = (int) slot.left + 20;
        assertEquals(Color.RED, shown.getPixel(nearEdge, (int) slot.centerY()));
        ((SeekBar) canvas(editor).getView().findViewById(R.id.sb_border_size)).setProgress(60);
        idle();
        assertEquals(Color.WHITE, canvas(editor).getFinalBitmap().getPixel(nearEdge, (int) slot.centerY()));

        Bitmap png = save(editor);
        // The saved PNG has the editor view's width, so the same pixel positions can be checked in
        // it.
        assertEquals(view.getWidth(), png.getWidth());
        assertEquals(Color.WHITE, png.getPixel(nearEdge, (int) slot.centerY()));
    }

    @Test
    public void changingTheFrameMovesThePhotosIntoTheNewSlots() throws IOException {
        String photo = GridCollageTest.makePhoto("a.png");
        GridPhotoEditor editor = startFrameEditor(1);
        pickIntoSlot(editor, 1, 0);

        // The layout menu opens the chooser grid in the panel container; item 2 selects layout
        // shape 2.
        editor.findViewById(R.id.editorMenuLayout).performClick();
        idle();
        GridView grid = editor.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer).getView().findViewById(R.id.grid_view);
        grid.performItemClick(null, 2, grid.getAdapter().getItemId(2));
        FreeGridsView view = view(editor);
        assertEquals(Constant.getPathForRectLayout(Constant.array_free_grids_shapes[2]).length, view.getmPathInfos().size());
        // The photo picked into slot 1 of the old frame is held by slot 0 of the new one, and that
        // slot's path clips it.
        assertEquals(photo, view.getmPathInfos().get(0).getImagePath());
        assertSame(view.getmPathInfos().get(0).getPath(), photo(view, photo).getPath());
    }
}
