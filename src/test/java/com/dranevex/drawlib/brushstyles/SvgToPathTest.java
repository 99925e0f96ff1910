/*
 * Tests SvgToPath's parsing of SVG markup by comparing the bounds of the parsed path with expected
 * rectangles. It also reads the star brush's outline from its SVG drawable through SvgUtil.
 */
package com.dranevex.drawlib.brushstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.RectF;

import org.robolectric.RuntimeEnvironment;

import com.dranevex.collagemaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class SvgToPathTest {

    /**
     * Parses the markup from an in-memory UTF-8 stream and returns the bounds of the whole
     * resulting path.
     */
    private static RectF bounds(String svg) {
        PathInfo path = SvgToPath.getSVGFromInputStream(
                new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)));
        RectF r = new RectF();
        path.computeBounds(r, true);
        return r;
    }

    /**
     * Rounds each edge to two decimals before comparing the short strings, so small float errors,
     * from arcs for example, do not fail the test.
     */
    private static void assertBounds(RectF expected, RectF actual) {
        assertEquals(expected.toShortString(), new RectF(Math.round(actual.left * 100) / 100f,
                Math.round(actual.top * 100) / 100f, Math.round(actual.right * 100) / 100f,
                Math.round(actual.bottom * 100) / 100f).toShortString());
    }

    /**
     * In the first case z returns the pen to (10,10) and m5,5 moves it to (15,15). Then l5-5.5
     * reaches (20,9.5), which gives the top of 9.5, and .5,1 reaches (20.5,10.5); the circle adds
     * 50±5, which gives the right and bottom of 55.
     */
    @Test
    public void readsShapesAndEveryFormOfPathData() {
        // relative and absolute, repeated arguments, numbers run together, a closed subpath and a circle
        assertBounds(new RectF(10, 9.5f, 55, 55), bounds("<svg><path d='M10,10h20v20H10z m5,5l5-5.5.5,1'/>"
                + "<circle cx='50' cy='50' r='5'/></svg>"));
        // a half arc from (0,0) to (20,0) swept over the top
        assertBounds(new RectF(0, -10, 20, 0), bounds("<svg><path d='M0 0A10 10 0 0 1 20 0'/></svg>"));
        // The rect from (1,2) with width 3 and height 4 ends at (4,6), so it shares the triangle's
        // box.
        assertBounds(new RectF(1, 2, 4, 6), bounds("<svg><polygon points='1,2 4,2 4,6'/><rect x='1' y='2' width='3' height='4'/></svg>"));
        // Path data that starts with a number instead of a command must raise
        // IllegalArgumentException.
        try {
            bounds("<svg><path d='10,10 L20,20'/></svg>");
            fail("path data must start with a command");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theStarLineShapeIsReadFromItsSvgDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up, by name, the drawable whose name is brush 9's drawable name with "_svg"
        // appended.
        int id = context.getResources().getIdentifier(context.getResources().getResourceName(
                R.drawable.draw_on_photo_lib_ic_special_effect_brush_9) + "_svg", "drawable", context.getPackageName());
        RectF r = new RectF();
        SvgUtil.readSvg(context, id).computeBounds(r, true);
        assertBounds(new RectF(-15.2f, -16, 15.2f, 12.9f), r);
    }
}
