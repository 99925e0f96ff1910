/*
 * Robolectric tests that pin the pixel output of the filter helpers on tiny bitmaps whose expected
 * colours are worked out by hand: greyscale, per-channel lookup curves, the red tritone and
 * sharpening.
 */
package com.dranevex.collage.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsLibTest {

    @Test
    public void greyscaleGivesEqualChannels() {
        for (int c : EffectsLib.pixels(EffectsLib.greyscale(EffectsLoaderTest.photo()))) {
            assertEquals(0xff, c >>> 24);
            // The red, green and blue bytes come from shifts of 16, 8 and 0, and all three must
            // match in every pixel.
            assertTrue(((c >> 16) & 255) == ((c >> 8) & 255) && ((c >> 8) & 255) == (c & 255));
        }
    }

    @Test
    public void lookupTableMapsEachChannelThroughItsOwnCurve() {
        int[][] map = new int[3][256];
        for (int i = 0; i < 256; i++) {
            map[0][i] = 255 - i;
            map[1][i] = i / 2;
            map[2][i] = i;
        }
        Bitmap src = Bitmap.createBitmap(new int[]{0xff102030, 0xffc8641e}, 2, 1, Bitmap.Config.ARGB_8888);
        // In the first pixel, red 0x10 (16) maps to 255-16 = 239 (0xef), green 0x20 (32) halves to
        // 16 (0x10) and blue 0x30 stays. In the second, 200 maps to 55 (0x37), 100 to 50 (0x32)
        // and 30 stays (0x1e).
        assertArrayEquals(new int[]{0xffef1030, 0xff37321e},
                EffectsLib.pixels(EffectsLib.instagramEffects(src, map)));
    }

    @Test
    public void tritoneUsesOnlyTheColoursRgbAndKeepsAlpha() {
        // RedScale's colours parse from six hex digits, so their alpha byte is 0.
        Bitmap src = Bitmap.createBitmap(new int[]{0xff000000, 0xffffffff}, 2, 1, Bitmap.Config.ARGB_8888);
        assertArrayEquals(new int[]{0xff000000, 0xffffff00}, EffectsLib.pixels(Effects.RedScale(src)));
    }

    @Test
    public void sharpenKeepsFlatAreasToTheEdgesAndLiftsAPeak() {
        int[] p = new int[25];
        java.util.Arrays.fill(p, 0xff646464);
        p[12] = 0xff787878;
        int[] out = EffectsLib.pixels(Effects.sharpenBitmap(Bitmap.createBitmap(p, 5, 5, Bitmap.Config.ARGB_8888)));
        assertEquals(0xff646464, out[0]);
        assertEquals(0xff646464, out[24]);
        // Index 12 is the centre and index 7 sits directly above it. The peak of 120 on a field of
        // 100 must rise to 200 while that neighbour drops to 80.
        assertEquals(0xffc8c8c8, out[12]);
        assertEquals(0xff505050, out[7]);
    }
}
