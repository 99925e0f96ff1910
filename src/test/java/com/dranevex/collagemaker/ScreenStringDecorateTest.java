/*
 * Tests the text-art screen under Robolectric, starting it through start() with the extras its
 * callers pass and then driving its controls directly. The save test chooses a font, colour,
 * style, shader and size, then decodes the written PNG and counts the pixels that match the chosen
 * shade. Separate tests cover empty text, the two back paths and the landscape form. The main
 * looper is idled after each change so that posted updates to the preview are applied before
 * anything is read.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenStringDecorateTest {

    // Started as the editors start it: a texture behind the text, the list flag, maybe landscape.
    private static ScreenStringDecorate start(boolean landscape, boolean listItemSelected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenStringDecorate.class);
        // The landscape extra is added only when asked for, so the portrait case tests its absence
        // rather than a false value.
        if (landscape) {
            intent.putExtra("isLandscapeMode", true);
        }
        // The list flag is always put, true or false; backCancelsAndEchoesTheListFlag checks that
        // it comes back in the result.
        intent.putExtra("IS_LIST_ITEM_SELECTED", listItemSelected);
        intent.putExtra("selectedTextureResId", R.drawable.texture_1);
        return Robolectric.buildActivity(ScreenStringDecorate.class, intent).setup().get();
    }

    // Taps the name of the row showing that text, as the font and style lists expect.
    private static void tapRow(ListView list, String name) {
        // Only rows the list has laid out as children are searched, so a name scrolled out of view
        // ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.textViewFont);
            if (name.equals(row.getText().toString())) {
                // Returns after the first row with that text, so if names repeat, only the first
                // one is clicked.
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void savesStyledTextAsPngUnderTextArt() {
        ScreenStringDecorate screen = start(false, false);
        TextView preview = screen.findViewById(R.id.txtPreview);
        ((EditText) screen.findViewById(R.id.editText)).setText("Hello");
        shadowOf(Looper.getMainLooper()).idle();
        // The typeface is kept before the tap, so the assertion below can prove that the font row
        // actually changed the preview.
        Typeface startFont = preview.getTypeface();
        tapRow((ListView) screen.findViewById(R.id.lstFonts), "Sans Bold");
        assertNotSame(startFont, preview.getTypeface());
        ((GridView) screen.findViewById(R.id.gridview_color)).performItemClick(null, 3, 0);
        screen.findViewById(R.id.btnStyle).performClick();
        // Idled so the style list is filled before tapRow searches its rows.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow((ListView) screen.findViewById(R.id.listView_style), "Glowing Text 1");
        screen.findViewById(R.id.btnShader).performClick();
        GridView shades = screen.findViewById(R.id.gridShader);
        // The first shader is chosen; its texture's pixel at (0, 0) becomes the shade that is
        // counted below.
        shades.performItemClick(null, 0, 0);
        ((SeekBar) screen.findViewById(R.id.seekBartxtsize)).setProgress(100);
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the save handler directly with no view; the result code and extras are then read
        // from the shadow activity.
        screen.saveArt(null);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("textimgurl");
        File file = new File(path);
        // The PNG must be written directly inside the TextArt folder on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "TextArt"), file.getParentFile());
        Bitmap art = BitmapFactory.decodeFile(path);
        // Only pixels equal to the texture's top-left colour are counted, so the count measures
        // where that texture shows through unchanged.
        int shade = BitmapFactory.decodeResource(screen.getResources(),
                (Integer) shades.getAdapter().getItem(0)).getPixel(0, 0);
        int shaded = 0;
        for (int x = 0; x < art.getWidth(); x++) {
            for (int y = 0; y < art.getHeight(); y++) {
                if (art.getPixel(x, y) == shade) {
                    shaded++;
                }
            }
        }
        // The letters are filled with the shade, at 100sp, and the blank margin is cropped off.
        assertTrue(shaded > 500);
        // A saved image narrower than the preview shows that the blank margin was trimmed.
        assertTrue(art.getWidth() < preview.getWidth());
    }

    @Test
    public void emptyTextShowsItsMessageAndReturnsNothing() {
        // No text is entered, so saving must refuse.
        ScreenStringDecorate screen = start(false, false);

        screen.saveArt(null);

        assertEquals(screen.getString(R.string.msg_enter_some_txt), ShadowToast.getTextOfLatestToast());
        // The screen stays open and sets no result intent, so the caller receives nothing.
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void backCancelsAndEchoesTheListFlag() {
        // When opened from a list, the back button returns RESULT_CANCELED but still sends the
        // flag back as true.
        ScreenStringDecorate fromList = start(false, true);
        fromList.onClickBack(null);
        assertTrue(fromList.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(fromList).getResultCode());
        assertTrue(shadowOf(fromList).getResultIntent().getBooleanExtra("IS_LIST_ITEM_SELECTED", false));

        ScreenStringDecorate plain = start(false, false);
        // The system back path cancels without any result intent, unlike onClickBack when the list
        // flag is set.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
        assertNull(shadowOf(plain).getResultIntent());
    }

    @Test
    public void landscapeFormOpensWithTheSameControls() {
        ScreenStringDecorate screen = start(true, false);

        // The landscape extra alone makes the screen ask for landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Every control the portrait tests touch must also exist in the landscape layout.
        int[] controls = { R.id.editText, R.id.txtPreview, R.id.imageview_photo, R.id.seekBartxtsize,
                R.id.btnFonts, R.id.btnColor, R.id.btnShader, R.id.btnStyle, R.id.lstFonts,
                R.id.gridview_color, R.id.gridShader, R.id.listView_style, R.id.linearLayout_color };
        for (int id : controls) {
            assertNotNull(screen.findViewById(id));
        }
        // Opening the shader tab shows the tab host and hides the font list.
        screen.findViewById(R.id.btnShader).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tabhost).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lstFonts).getVisibility());
    }
}
