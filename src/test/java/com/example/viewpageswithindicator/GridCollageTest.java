/*
 * Robolectric tests for the grid collage: choosing a layout, filling its blocks with photos from
 * the device gallery, switching layouts, changing padding, corners, zoom and background, flipping,
 * rotating and filtering a block's photo, and saving the result. Photos are two-colour PNGs
 * written to external storage and added through MediaPhotos, and their paths are kept in the
 * shared photos list, whose order gives the gallery position that pick clicks. The editor is built
 * from an intent with the grid type and a frame index; the canvas and panel fragments are then
 * found by container id, and blocks are found by their URL, which stays PLACEHOLDER until a photo
 * fills the block. Every interaction idles the main looper so that posted work lands before the
 * assertions.
 */
package com.example.viewpageswithindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranevex.collage.multiimagepicker.MediaPhotos;
import com.dranevex.collage.utility.JsonLoader;
import com.dranevex.collage.view.GridBlockInfo;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.example.fragments.PhotoEditorCollectionContainerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridCollageTest {
    /**
     * URL that every empty block carries; pick taps the first block that still has it.
     */
    private static final String PLACEHOLDER = "file:///android_asset/test.png";
    /**
     * Static, so setUp clears it before each test; otherwise paths left by earlier tests would
     * shift indexOf and pick would click the wrong gallery item.
     */
    private static final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() {
        photos.clear();
        MediaPhotos.register();
        // AsyncTask background work then runs at once on the calling thread, so decodes finish
        // inside the clicks that start them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A 60x40 photo: red left half, blue right half. */
    public static String makePhoto(String name) throws IOException {
        // Red left half and blue right half make mirroring and turning visible: pixel (0,0) is red
        // before and blue after a left-right mirror.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(30, 0, 60, 40, paint);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photos.add(file.getAbsolutePath());
        // The file is added under the Camera bucket; the returned string is what block looks for
        // as the URL of a filled block.
        return MediaPhotos.addFile(file.getAbsolutePath(), "Camera");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the editor as GridFragment2 does for a grid layout. */
    private static GridPhotoEditor startEditor(int frame) {
        // Grid type plus frame, the layout's index, sent to the editor's own class name.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.dranevex.collagemaker", GridPhotoEditor.class.getName())
                .putExtra("initType", R.id.gridCollageItem).putExtra("frame", frame);
        GridPhotoEditor editor = Robolectric.buildActivity(GridPhotoEditor.class, intent).setup().get();
        idle();
        return editor;
    }

    private static PhotoEditorCollectionContainerFragment canvas(GridPhotoEditor editor) {
        // The canvas fragment sits in editorCanvasContainer; its stickerViewCollection holds the
        // blocks.
        return (PhotoEditorCollectionContainerFragment) editor.getSupportFragmentManager().findFragmentById(R.id.editorCanvasContainer);
    }

    private static View panel(GridPhotoEditor editor) {
        android.support.v4.app.Fragment panel = editor.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer);
        // Null when no panel fragment is open, as is the case after a photo has been picked.
        return panel == null ? null : panel.getView();
    }

    private static List<GridBlockInfo> blocks(GridPhotoEditor editor) {
        return canvas(editor).stickerViewCollection.getImages();
    }

    private static GridBlockInfo block(GridPhotoEditor editor, String url) {
        // First match in list order, or null; with several empty blocks, the first of them is
        // returned.
        for (GridBlockInfo block : blocks(editor)) {
            if (block.getUrl().equals(url)) return block;
        }
        return null;
    }

    /** The cells an icon draws: white boxes, counted by their top-left corners. */
    public static int cellsDrawn(int icon) {
        Bitmap art = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), icon);
        int cells = 0;
        for (int y = 1; y < art.getHeight(); y++) {
            for (int x = 1; x < art.getWidth(); x++) {
                if (art.getPixel(x, y) == Color.WHITE && art.getPixel(x - 1, y) != Color.WHITE && art.getPixel(x, y - 1) != Color.WHITE) cells++;
            }
        }
        return cells;
    }

    private static int blockCount(GridPhotoEditor editor, int layout) {
        // Size of the control point list that JsonLoader reads for the layout with the rectangle
        // shape, compared with the number of blocks the editor builds.
        return new JsonLoader().getBlockControlMovingPointsBy(layout, editor, "rectangle").controlPoints.size();
    }

    private static void tap(GridPhotoEditor editor, GridBlockInfo block) {
        View view = canvas(editor).stickerViewCollection;
        long t = SystemClock.uptimeMillis();
        // Down and up at the block's centre 40 ms apart with no move, sent straight to the
        // collection view, so the block's centre is used as a view-local position.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, block.getCenterX(), block.getCenterY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, block.getCenterX(), block.getCenterY(), 0));
        idle();
    }

    private static void click(GridPhotoEditor editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** Taps an empty block and picks the photo from the device's gallery. */
    private static void pick(GridPhotoEditor editor, String photo) {
        // Needs an empty block left and a gallery panel that opens on tapping it; indexOf gives -1
        // for a path that makePhoto did not record.
        tap(editor, block(editor, PLACEHOLDER));
        GridView gallery = panel(editor).findViewById(R.id.gridGallery);
        gallery.performItemClick(null, photos.indexOf(photo), 0);
        idle();
    }

    private static Bitmap render(GridPhotoEditor editor) {
        // Compared before and after a change with sameAs, so any pixel difference counts as a
        // change.
        return canvas(editor).getFinalBitmap();
    }

    @Test
    public void homeToChooserToEditorShowsTheLayoutsBlocks() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.gridCollageItem).performClick();
        LayoutChooserActivity chooser = Robolectric.buildActivity(LayoutChooserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        ViewPager pager = chooser.findViewById(R.id.pager);
        // Icons go 20 to a page, rounded up: 45 icons would give (45 + 19) / 20 = 3 pages.
        assertEquals((Constant.array_regular_icons.length + 19) / 20, pager.getAdapter().getCount());
        assertEquals(View.GONE, chooser.findViewById(R.id.adView).getVisibility());

        GridView grid = pager.findViewById(R.id.grid_view);
        // Icon 10 is the first 4-cell layout of coordinate1.txt.
        assertEquals(4, cellsDrawn(Constant.array_regular_icons[10]));
        // Position 10 on the first page must be passed on as frame 10, and the editor must build
        // one empty block for each cell the icon draws.
        grid.performItemClick(null, 10, grid.getAdapter().getItemId(10));
        Intent toEditor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(10, toEditor.getIntExtra("frame", -1));
        GridPhotoEditor editor = Robolectric.buildActivity(GridPhotoEditor.class, toEditor).setup().get();
        idle();
        assertEquals(4, blocks(editor).size());
        for (GridBlockInfo block : blocks(editor)) {
            assertEquals(PLACEHOLDER, block.getUrl());
        }
    }

    @Test
    public void chooserWithoutAKnownTypeHasNoPages() {
        // Built with no intent and so no type, the chooser has nothing to list and its pager is
        // empty.
        LayoutChooserActivity chooser = Robolectric.buildActivity(LayoutChooserActivity.class).setup().get();
        assertEquals(0, ((ViewPager) chooser.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void pickedPhotoFillsTheTappedBlock() throws IOException {
        // A second photo makes the gallery hold two, so pick has to choose by position rather than
        // take the only item.
        makePhoto("a.png");
        String photo = makePhoto("b.png");
        GridPhotoEditor editor = startEditor(0);
        int count = blocks(editor).size();

        pick(editor, photo);
        // Picking closes the gallery panel and fills the tapped block in place, so the block count
        // does not change.
        assertNull(panel(editor));
        assertEquals(count, blocks(editor).size());
        GridBlockInfo block = block(editor, photo);
        // The top-left pixel is still red, so the photo was not mirrored on the way into the
        // block.
        assertEquals(Color.RED, block.getBitmap().getPixel(0, 0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.photoEditorMainMenu).getVisibility());
    }

    @Test
    public void changingTheLayoutKeepsThePhotos() throws IOException {
        String photo = makePhoto("a.png");
        GridPhotoEditor editor = startEditor(0);
        pick(editor, photo);
        // Copied because the layout switch may change the block's rect in place, which would make
        // the later comparison meaningless.
        RectF first = new RectF(blocks(editor).get(0).getRectBoundry());

        click(editor, R.id.editorMenuLayout);
        ViewPager pager = panel(editor).findViewById(R.id.pager);
        // Three pages of layouts, with twelve on the first.
        assertEquals(3, pager.getAdapter().getCount());
        GridView grid = pager.findViewById(R.id.grid_view);
        assertEquals(12, grid.getAdapter().getCount());
        // Three rows of four, the last whole inside the pager.
        int[] icon = new int[2], page = new int[2];
        grid.getChildAt(11).getLocationOnScreen(icon);
        pager.getLocationOnScreen(page);
        assertTrue(icon[1] + grid.getChildAt(11).getHeight() <= page[1] + pager.getHeight());
        // The open layout, 0, is drawn in another colour than the others.
        int open = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0);
        assertNotEquals(((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap().getPixel(0, 0), open);
        int last = grid.getAdapter().getCount() - 1;
        // The last icon's item id is taken as its layout index, and the same value goes to the
        // click and to blockCount.
        int layout = (int) grid.getAdapter().getItemId(last);
        grid.performItemClick(null, last, layout);
        idle();
        // The new layout must have as many blocks as its JSON defines, the photo must stay in
        // block 0, and that block's bounds must move.
        assertEquals(blockCount(editor, layout), blocks(editor).size());
        assertEquals(photo, blocks(editor).get(0).getUrl());
        assertNotEquals(first, blocks(editor).get(0).getRectBoundry());

        // 30 layouts: pages of 12, 12 and 6.
        pager.setCurrentItem(2);
        idle();
        // PagerAdapter2.getItem gives page 2's fragment; ids run on across the pages, so page 2
        // starts at 12 + 12 = 24 and its sixth item is 29.
        GridView lastPage = ((PagerAdapter2) pager.getAdapter()).getItem(2).getView().findViewById(R.id.grid_view);
        assertEquals(6, lastPage.getAdapter().getCount());
        assertEquals(29, lastPage.getAdapter().getItemId(5));
    }

    @Test
    public void aRebuiltEditorKeepsItsOpenLayoutPanel() {
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.dranevex.collagemaker", GridPhotoEditor.class.getName())
                .putExtra("initType", R.id.gridCollageItem).putExtra("frame", 0);
        ActivityController<GridPhotoEditor> controller = Robolectric.buildActivity(GridPhotoEditor.class, intent).setup();
        idle();
        click(controller.get(), R.id.editorMenuLayout);
        // recreate destroys the activity and builds it again as a configuration change would; the
        // layout panel fragment must come back with a working pager.
        controller.recreate();
        idle();
        ViewPager pager = panel(controller.get()).findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // the page shows its twelve layouts again, and a tap changes the layout
        GridView grid = pager.findViewById(R.id.grid_view);
        assertEquals(12, grid.getAdapter().getCount());
        // Position 11 with id 11, the last layout on page one.
        grid.performItemClick(null, 11, 11);
        idle();
        assertEquals(blockCount(controller.get(), 11), blocks(controller.get()).size());
    }

    @Test
    public void paddingCornersAndZoomChangeTheGrid() {
        GridPhotoEditor editor = startEditor(0);
        click(editor, R.id.editorMenuPadding);
        View panel = panel(editor);
        // One press of the border button must add 2 to the block padding, and one press of the
        // corner button must leave the corner angle at 2.
        int padding = canvas(editor).stickerViewCollection.getBlockPadding();
        panel.findViewById(R.id.btnBorderAddition).performClick();
        panel.findViewById(R.id.btnCornerAddition).performClick();
        assertEquals(padding + 2, canvas(editor).stickerViewCollection.getBlockPadding());
        assertEquals(2, canvas(editor).stickerViewCollection.getCornerAngle());

        Bitmap before = render(editor);
        // Zooming in must change the rendered grid even though every block is still empty.
        panel.findViewById(R.id.btnZoomin).performClick();
        assertFalse(before.sameAs(render(editor)));
    }

    @Test
    public void backgroundPanelChangesTheTexture() {
        GridPhotoEditor editor = startEditor(0);
        click(editor, R.id.editorMenuBackground);
        ViewGroup textures = panel(editor).findViewById(R.id.backgroundChooserContainer);
        // One chooser view per texture resource; picking the second must render differently from
        // the first.
        assertEquals(Constant.textures_resources.length, textures.getChildCount());
        textures.getChildAt(0).performClick();
        Bitmap first = render(editor);
        textures.getChildAt(1).performClick();
        assertFalse(first.sameAs(render(editor)));
    }

    @Test
    public void photoBlockIsFlippedRotatedAndFiltered() throws IOException {
        String photo = makePhoto("a.png");
        GridPhotoEditor editor = startEditor(0);
        pick(editor, photo);
        // A tap on a filled block opens the image menu for that block.
        tap(editor, block(editor, photo));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.editorImageMenu).getVisibility());

        click(editor, R.id.editorMenuRotate);
        View rotate = canvas(editor).getView().findViewById(R.id.icPhotoEditorConfirmRotateImage);
        assertEquals(View.VISIBLE, rotate.getVisibility());
        // The vertical button mirrors left to right here, which moves the blue half to pixel
        // (0,0).
        rotate.findViewById(R.id.btnRotateImageVertical).performClick();
        idle();
        Bitmap flipped = block(editor, photo).getBitmap();
        assertEquals(Color.BLUE, flipped.getPixel(0, 0));
        rotate.findViewById(R.id.btnRotateImageLeft).performClick();
        idle();
        Bitmap rotated = block(editor, photo).getBitmap();
        // A quarter turn makes the 60x40 photo 40x60, so its height exceeds its width.
        assertTrue(rotated.getHeight() > rotated.getWidth());
        // turned left, the flipped photo's blue left half lies at the bottom
        assertEquals(Color.RED, rotated.getPixel(0, 0));
        assertEquals(Color.BLUE, rotated.getPixel(0, rotated.getHeight() - 1));

        click(editor, R.id.editorMenuFilter);
        // Opening the filters hides the rotate controls.
        assertEquals(View.GONE, rotate.getVisibility());
        View strip = canvas(editor).getView().findViewById(R.id.view_filter);
        assertEquals(View.VISIBLE, strip.getVisibility());
        ViewGroup items = (ViewGroup) ((ViewGroup) strip.findViewById(R.id.scrlView)).getChildAt(0);
        // The filter items are the children of the scroll view's first child; the view with id 1
        // inside item 1 applies a filter, after which the block's bitmap must differ.
        items.getChildAt(1).findViewById(1).performClick();
        idle();
        assertFalse(rotated.sameAs(block(editor, photo).getBitmap()));
    }

    @Test
    public void saveWritesThePngWhereTheCollectionLooks() {
        GridPhotoEditor editor = startEditor(0);
        click(editor, R.id.editorMenuSave);
        // Storage root and image_path joined with no separator, the same folder the collection
        // reads.
        File[] saved = new File(Environment.getExternalStorageDirectory() + editor.getString(R.string.image_path)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        // The PNG must be as wide as the workspace view, so the collage is written at its
        // on-screen size.
        assertEquals(canvas(editor).getView().findViewById(R.id.editorCollectionWorkspace).getWidth(), png.getWidth());
        assertEquals(editor.getString(R.string.msg_collage_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveReportsAFolderItCannotWrite() throws IOException {
        GridPhotoEditor editor = startEditor(0);
        File folder = new File(Environment.getExternalStorageDirectory() + editor.getString(R.string.image_path));
        folder.getParentFile().mkdirs();
        // A plain file now stands where the save folder belongs, so the folder cannot be made and
        // the write fails; the editor must report this with a toast.
        folder.createNewFile();
        click(editor, R.id.editorMenuSave);
        assertEquals(editor.getString(R.string.msg_unable_save_collage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsAsksForTheStorePage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more apps tile only has to start a VIEW intent; its target is not checked.
        home.findViewById(R.id.moreAppItem).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }
}
