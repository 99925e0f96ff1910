/*
 * Checks the filter previews built by EffectsLoader. Every filter of Constant.filtersList must
 * render a distinct 64x64 image, the cover package's loader must give identical pixels for the
 * same index, and the input photo must stay untouched. A second test drives HomeFeatureLayout with
 * a loader, waits on the main looper for the background previews, then checks labels, preview
 * buttons and the tap listener. photo() supplies the test image shared with EffectsLibTest.
 */
package com.dranevex.collage.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dranevex.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class EffectsLoaderTest {

    /** 64x64, opaque, with red across, green down and a blue pattern. */
    static Bitmap photo() {
        int[] p = new int[64 * 64];
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                p[y * 64 + x] = 0xff000000 | x * 4 << 16 | y * 4 << 8 | (x * y) & 255;
        return Bitmap.createBitmap(p, 64, 64, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void everyFilterRendersADistinctImageOfTheSameSizeAndKeepsTheInput() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = photo();
        int[] before = EffectsLib.pixels(photo);
        EffectsLoader loader = new EffectsLoader(context, 0, 64, 64);
        loader.setBitmap(photo);
        com.dranevex.collagemaker.facebookcover.filter.EffectsLoader cover =
                new com.dranevex.collagemaker.facebookcover.filter.EffectsLoader(context, 0, 64, 64);
        cover.setBitmap(photo);

        // Index 0 is the unfiltered entry and must return the very same Bitmap, so the loop below
        // starts at 1.
        assertSame(photo, loader.effectsBitmap(Constant.FILTERS.Original, "0"));
        Set<String> seen = new HashSet<>();
        // Seeding the set with the input makes a filter that changes nothing fail the uniqueness
        // check, since Set.add returns false on a repeat.
        seen.add(Arrays.toString(before));
        for (int i = 1; i < Constant.filtersList.length; i++) {
            String name = Constant.effects_names1[i];
            Bitmap out = loader.effectsBitmap(Constant.filtersList[i], "0");
            assertEquals(name, 64, out.getWidth());
            assertEquals(name, 64, out.getHeight());
            int[] px = EffectsLib.pixels(out);
            assertTrue(name + " differs from the input and every other filter", seen.add(Arrays.toString(px)));
            assertArrayEquals(name, px, EffectsLib.pixels(cover.effectsBitmap(
                    com.dranevex.collagemaker.facebookcover.filter.Constant.filtersList[i], "0")));
        }
        // Filters must work on copies: the input's pixels are compared with the snapshot taken
        // before any filter ran.
        assertArrayEquals(before, EffectsLib.pixels(photo));
    }

    @Test
    public void stripShowsOnePreviewPerFilterAndReportsTheTappedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeFeatureLayout strip = new HomeFeatureLayout(activity);
        activity.setContentView(strip);
        List<Integer> locked = new ArrayList<>();
        strip.setOnItemLockedListener(locked::add);
        // As ScreenGridColIcon.updatedEffectList feeds it.
        EffectsLoader thumbs = new EffectsLoader(activity.getApplicationContext(), 0, 100, 100);
        Bitmap thumb = ThumbnailUtils.extractThumbnail(photo(), 100, 100);
        thumbs.setBitmap(thumb);
        strip.setFeatureItems(activity.getApplicationContext(), thumbs, thumb,
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888),
                new ArrayList<>(Arrays.asList(Constant.effects_names1)), new Point(1080, 1920),
                Constant.filtersList);

        ViewGroup row = (ViewGroup) strip.getChildAt(0);
        int n = Constant.filtersList.length;
        assertEquals(n, row.getChildCount());
        // Previews are produced off the main thread. Polling for up to 500 rounds of 20 ms (about
        // ten seconds) while idling the paused main looper lets their posted results reach the
        // views.
        for (int t = 0; t < 500 && !allLoaded(row); t++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(allLoaded(row));
        for (int i = 0; i < n; i++) {
            View item = row.getChildAt(i);
            assertEquals(Constant.effects_names1[i],
                    ((TextView) item.findViewById(R.id.textView_cat_name)).getText().toString());
            // Each preview button carries its list index as its view id.
            ImageButton button = item.findViewById(i);
            Bitmap preview = ((BitmapDrawable) button.getDrawable()).getBitmap();
            assertEquals(100, preview.getWidth());
            if (i > 0)
                assertNotSame(Constant.effects_names1[i], thumb, preview);
        }
        row.getChildAt(5).findViewById(5).performClick();
        // The listener must have recorded 0 before the tap, then 5 from the tap itself.
        assertEquals(Arrays.asList(0, 5), locked);
        thumbs.stopThread();
    }

    private static boolean allLoaded(ViewGroup row) {
        // A row counts as loaded only once every item's progress bar is GONE; INVISIBLE still
        // counts as loading.
        for (int i = 0; i < row.getChildCount(); i++)
            if (row.getChildAt(i).findViewById(R.id.progressBar1).getVisibility() != View.GONE)
                return false;
        return true;
    }
}
