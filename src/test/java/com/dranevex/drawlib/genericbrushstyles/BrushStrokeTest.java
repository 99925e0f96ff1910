/*
 * Draws one horizontal stroke with each of the 18 brush types and checks where paint lands: plenty
 * in a band around the stroke, none near the bitmap's bottom edge and none left of the stroke's
 * start. stroke sets the shared properties, feeds a down, 25 moves and an up through onTouch, and
 * then draws onto a fresh bitmap. painted counts the pixels that are not fully zero in a range of
 * rows.
 */
package com.dranevex.drawlib.genericbrushstyles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.dranevex.drawlib.brushstyles.BrushPreset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class BrushStrokeTest {

    /**
     * The side of the bitmap drawn on, and also the view size given to the star and heart brushes.
     */
    private static final int SIZE = 600;

    /** One stroke as the drawing views make and feed it, drawn on a bitmap of the view's size. */
    private Bitmap stroke(int id, Drawing brush) {
        // All the events share this one timestamp.
        long t = SystemClock.uptimeMillis();
        brush.setColor(0xFF2040C0);
        brush.setStrokeWidth(15);
        // Only these five brushes have their alpha set to 255; the others keep whatever alpha they
        // start with.
        if (id == BrushPreset.ID_GRADIENT || id == BrushPreset.ID_NEON || id == BrushPreset.ID_DASH
                || id == BrushPreset.ID_TRIANGLE || id == BrushPreset.ID_SPECIAL_2) {
            brush.setAlpha(255);
        }
        // The circle brush gets a radius of 15, which matches the stroke width.
        if (id == BrushPreset.ID_CIRCLE) {
            brush.setRadius(15);
        }
        if (id == BrushPreset.ID_SPECIAL_2) {
            brush.setBrushCap(Paint.Cap.ROUND);
        }
        // The finger goes down at (150,100), moves right in 10 px steps from 160 to 400 (25 moves)
        // and lifts at (400,100).
        brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 100, 0));
        for (int x = 160; x <= 400; x += 10) {
            brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        brush.onTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 100, 0));
        // The new ARGB bitmap starts fully transparent, so any pixel that is not zero was painted
        // by this brush.
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        brush.onDrawBrush(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Rows run from top up to, but not including, bottom, across the full width; a pixel counts
     * when any of its ARGB bits is set.
     */
    private static int painted(Bitmap b, int top, int bottom) {
        int n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < SIZE; x++) {
                n += b.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aStrokeOfEachBrushPaintsAlongItsPathOnly() {
        final Context context = RuntimeEnvironment.getApplication();
        // Suppliers give each brush a new instance, and the LinkedHashMap keeps the order fixed,
        // so a failure names the same brush on every run.
        Map<Integer, Supplier<Drawing>> brushes = new LinkedHashMap<>();
        brushes.put(BrushPreset.ID_BASIC_1, Basic1View::new);
        brushes.put(BrushPreset.ID_BASIC_2, Basic2View::new);
        brushes.put(BrushPreset.ID_BASIC_3, Basic3View::new);
        brushes.put(BrushPreset.ID_BASIC_4, Basic4View::new);
        brushes.put(BrushPreset.ID_BASIC_5, Basic5View::new);
        brushes.put(BrushPreset.ID_SPECIAL_2, () -> new Special_Brush_2(context));
        brushes.put(BrushPreset.ID_GRADIENT, GradientBrush::new);
        brushes.put(BrushPreset.ID_NEON, NeonBrush::new);
        brushes.put(BrushPreset.ID_RAINBOW, RainbowView::new);
        brushes.put(BrushPreset.ID_TRIANGLE, TriangleBrush::new);
        brushes.put(BrushPreset.ID_DASH, DashBrush::new);
        brushes.put(BrushPreset.ID_THICK_BRUSH, ThickBrushGenericClass::new);
        brushes.put(BrushPreset.ID_SLICED_BRUSH, SlicedGenericClass::new);
        brushes.put(BrushPreset.ID_TRIANGLE_RANDOM, TrianglePathEffectGenericClass::new);
        brushes.put(BrushPreset.ID_MULTIPLE_STROKE_BRUSH, MultipleStrokeGenericClass::new);
        // The star and heart brushes are built with the view size, unlike the others.
        brushes.put(BrushPreset.ID_STAR, () -> new StarEffectGenericClass(SIZE, SIZE));
        brushes.put(BrushPreset.ID_HEART, () -> new HeartEffectGenericClass(SIZE, SIZE));
        brushes.put(BrushPreset.ID_CIRCLE, GenericCircleEffectClass::new);

        for (Map.Entry<Integer, Supplier<Drawing>> e : brushes.entrySet()) {
            Drawing brush = e.getValue().get();
            Bitmap b = stroke(e.getKey(), brush);
            String name = brush.getClass().getSimpleName();
            // Rows 60 to 139 cover 40 px on each side of y=100, and the 250 px stroke must paint
            // more than 1000 pixels there.
            assertTrue(name + " paints along the stroke", painted(b, 60, 140) > 1000);
            // stars hang up to 250 px below their touch point, and their thick strokes' mitred tips further
            assertEquals(name + " paints far from the stroke", 0, painted(b, 520, SIZE));
            // x=5 lies 145 px left of where the stroke begins.
            assertEquals(name + " paints left of the stroke", 0, b.getPixel(5, 100));
        }
    }
}
