/*
 * Tests SVGPathLoader, which works on SvgToPath's static list of outlines. It sorts the list
 * smallest first, fits it to a view size and reports which outline holds a point. The list is
 * static and shared, so it must be filled, either by loadPaths or directly, before the loader is
 * built and preparePathRegion is called.
 */
package com.dranevex.svgutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Path;
import android.graphics.RectF;

import com.dranevex.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SVGPathLoaderTest {

    /**
     * A clockwise square with its top-left corner at (left, top).
     */
    private static Path square(float left, float top, float side) {
        Path p = new Path();
        p.addRect(left, top, left + side, top + side, Path.Direction.CW);
        return p;
    }

    /**
     * Bounds are given as a short string, so whole rectangles can be compared as text.
     */
    private static String bounds(Path p) {
        RectF r = new RectF();
        p.computeBounds(r, true);
        return r.toShortString();
    }

    @Test
    public void templateIsFittedToTheViewAndTheSmallestOutlineHoldingAPointWins() {
        // Fills the shared list from the pip_thumb_1_svg raw resource, which the loader then
        // reads.
        SvgToPath.loadPaths(RuntimeEnvironment.getApplication(), R.raw.pip_thumb_1_svg);
        SVGPathLoader loader = new SVGPathLoader(RuntimeEnvironment.getApplication());
        // 960 wide is twice the design width; the square drawing is centred in 1200 of height
        loader.preparePathRegion(960, 1200);

        Path circle = loader.getSelectedPath(480, 600);
        // The fitted circle is 560 px wide and centred at (480,600), so it spans 200 to 760 across
        // and 320 to 880 down.
        assertEquals("[200.0,320.0][760.0,880.0]", bounds(circle));
        assertEquals(0, loader.getSelectedPathIndex(480, 600));
        // the band between the frame's edge and the circle belongs to the frame only
        assertEquals("[24.0,144.0][936.0,1056.0]", bounds(loader.getSelectedPath(480, 200)));
        assertEquals(1, loader.getSelectedPathIndex(480, 200));
        // The corner point lies in no outline, so there is no selected path.
        assertNull(loader.getSelectedPath(10, 10));
    }

    @Test
    public void outlinesAreOrderedSmallestFirstWhateverTheirFileOrder() {
        // The areas are 160000, 10000 and 40000; they are listed in file order, not by size.
        Path large = square(0, 0, 400), small = square(150, 150, 100), medium = square(100, 100, 200);
        // Clears whatever earlier loading left in the shared list.
        SvgToPath.mListPath.clear();
        SvgToPath.mListPath.addAll(Arrays.asList(large, small, medium));
        SVGPathLoader loader = new SVGPathLoader(RuntimeEnvironment.getApplication());
        loader.preparePathRegion(480, 480);

        // preparePathRegion reorders the shared list itself, by area.
        assertEquals(Arrays.asList(small, medium, large), SvgToPath.mListPath);
        // (200,200) lies in all three squares, and the smallest wins; (120,120) lies outside the
        // small one, so the medium square wins.
        assertSame(small, loader.getSelectedPath(200, 200));
        assertSame(medium, loader.getSelectedPath(120, 120));

        // After these lookups, the list asked for with 2 holds the small and medium squares in
        // sorted order, and clearPreviousPath empties it again.
        List<Path> inside = loader.getContainingPathList(2);
        assertEquals(Arrays.asList(small, medium), inside);
        loader.clearPreviousPath();
        assertEquals(0, loader.getContainingPathList(2).size());
        assertEquals(-1, loader.getSelectedPathIndex(200, 200));
    }
}
