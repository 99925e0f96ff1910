/*
 * Tests the picture-in-picture blur screen, built for the first thumbnail with type 106. The view
 * shows two add buttons, each tied by index to an outline in SvgToPath's shared path list. A
 * tapped button's slot takes a chosen photo clipped to its outline, and save writes a square PNG.
 * start() builds a fresh activity before each test, and shown() renders the view so pixels can be
 * checked at outline bounds and button centres.
 */
package com.dranevex.collagemaker.pipblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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
import android.view.MotionEvent;

import com.dranevex.collagemaker.Objects.AddButton;
import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.customgallery.ScreenImgChooser;
import com.dranevex.svgutil.SvgToPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreenBlurEffectTest {

    private ScreenBlurEffect activity;
    private PIPBlurView view;

    /** As ScreenStyleOptions starts it for the first picture-in-picture icon (round in a frame). */
    @Before
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenBlurEffect.class);
        intent.putExtra("frame", Constant.THUMB_ARRAY[0]);
        intent.putExtra("type", 106);
        activity = Robolectric.buildActivity(ScreenBlurEffect.class, intent).setup().get();
        // Idling runs the work the activity posted during setup, so the view is complete before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        view = (PIPBlurView) activity.findViewById(R.id.sticker);
    }

    private Bitmap shown() {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown;
    }

    private static RectF bounds(int outline) {
        RectF r = new RectF();
        // The bounds come from the shared static path list, so they are only valid after setup has
        // filled it. Index 0 is the circle and index 1 the frame.
        SvgToPath.mListPath.get(outline).computeBounds(r, true);
        return r;
    }

    /** Taps the add button, then answers the chooser with a photo of one colour. */
    private void pickPhoto(int button, int color) throws IOException {
        AddButton add = view.mAddButtons.get(button);
        // A single ACTION_DOWN at the button's centre is enough to start the chooser, and no UP
        // event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, add.x, add.y, 0));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenImgChooser.class.getName(), chooser.intent.getComponent().getClassName());

        // Using one colour means any pixel of the photo inside a slot reads back exactly that
        // colour.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // The button index is part of the file name, so two picks in one test do not overwrite
        // each other.
        File file = new File(Environment.getExternalStorageDirectory(), "photo" + button + ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("path", file.getAbsolutePath()));
    }

    @Test
    public void theTemplatesOutlinesAndAddButtonsShow() {
        assertEquals(2, view.mAddButtons.size());
        Bitmap shown = shown();
        // The + art's colour is taken from pixel (24,24) with default decoding, and the button
        // centre must render exactly that colour.
        int plus = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_addphoto_normal).getPixel(24, 24);
        for (int i = 0; i < 2; i++) {
            // the circle's button lies in the circle, the frame's in the frame outside the circle
            assertSame(SvgToPath.mListPath.get(i), view.getPathByButtonIndex(i));
            AddButton button = view.mAddButtons.get(i);
            assertEquals(plus, shown.getPixel((int) button.x, (int) button.y));
        }
        // white borders: the circle's top and the frame's left side
        assertEquals(Color.WHITE, shown.getPixel((int) bounds(0).centerX(), (int) bounds(0).top));
        assertEquals(Color.WHITE, shown.getPixel((int) bounds(1).left, (int) bounds(1).centerY()));
    }

    @Test
    public void aTappedButtonsSlotTakesAPhotoClippedToItsOutline() throws IOException {
        pickPhoto(0, Color.RED);
        RectF circle = bounds(0);
        Bitmap shown = shown();
        assertEquals(Color.RED, shown.getPixel((int) circle.centerX(), (int) circle.centerY()));
        // a corner of the circle's box is outside the circle
        assertTrue(shown.getPixel((int) circle.left + 4, (int) circle.top + 4) != Color.RED);
        // The slot counts as filled once its add button is removed.
        assertTrue(view.isAddImageButtonRemoved(0));

        // the frame's photo fills the frame around the circle, not over it
        pickPhoto(1, Color.BLUE);
        shown = shown();
        // The corner point inside the circle's box but outside the circle now shows blue, while
        // the centre keeps red, so the circle's photo is drawn over the frame's.
        assertEquals(Color.BLUE, shown.getPixel((int) circle.left + 4, (int) circle.top + 4));
        assertEquals(Color.RED, shown.getPixel((int) circle.centerX(), (int) circle.centerY()));
        assertTrue(view.isAddImageButtonRemoved(1));
    }

    @Test
    public void saveWritesTheCollagePngToTheCollectionFolder() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.image_path));
        activity.findViewById(R.id.image_view_save).performClick();
        assertEquals(activity.getString(R.string.toast_msg_save_clicked), ShadowToast.getTextOfLatestToast());
        // list() returns null when the folder does not exist, so an empty save writes nothing, not
        // even the folder.
        assertNull(folder.list());

        pickPhoto(0, Color.RED);
        activity.findViewById(R.id.image_view_save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertNotNull(collage);
        // the template's square, with the photo in the middle and no add button left
        assertEquals(view.getWidth(), collage.getWidth());
        assertEquals(view.getWidth(), collage.getHeight());
        assertEquals(Color.RED, collage.getPixel(collage.getWidth() / 2, collage.getHeight() / 2));
        AddButton frameButton = view.mAddButtons.get(1);
        // The saved image has no gapRect.top offset, so y is shifted up by that amount. The empty
        // frame slot's pixel there must differ from the + shown on screen.
        assertTrue(collage.getPixel((int) frameButton.x, (int) (frameButton.y - view.gapRect.top))
                != shown().getPixel((int) frameButton.x, (int) frameButton.y));
    }
}
