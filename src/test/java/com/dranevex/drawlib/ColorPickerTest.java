/*
 * Tests the brush panel that ColorPicker builds inside a Robolectric activity. Each brush button
 * should hand the listener a Drawing of the expected class that carries the panel's size, opacity
 * and colour. Ok and Cancel should close the panel, and the next panel should start from a bean
 * holding the last brush. The two listener objects record what the picker reports in fields that
 * the assertions read. press copies the way screens open the picker: it makes a new picker on each
 * press and shows it only while the shared visible flag is clear, so setUp clears that flag before
 * every test.
 */
package com.dranevex.drawlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dranevex.collagemaker.R;
import com.dranevex.drawlib.bean.PropertyBean;
import com.dranevex.drawlib.brushstyles.BrushPreset;
import com.dranevex.drawlib.brushstyles.BrushPropertyListener;
import com.dranevex.drawlib.genericbrushstyles.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private Activity screen;
    private RelativeLayout colorRelative;
    /**
     * Holds the last brush passed to onBrushSelected; a test sets it to null to prove that a later
     * step hands over a new brush.
     */
    private Drawing handed;
    /**
     * Boxed so that it stays null until onOk is called.
     */
    private Integer okColor;
    private boolean cancelled;
    private final BrushPropertyListener brushListener = new BrushPropertyListener() {
        @Override
        public void onBrushSelected(Object brush) {
            // The cast assumes that every brush the picker hands over is a Drawing.
            handed = (Drawing) brush;
        }
    };
    private final ColorPicker.OnAmbilWarnaListener colorListener = new ColorPicker.OnAmbilWarnaListener() {
        @Override
        public void onOk(ColorPicker dialog, int color) {
            okColor = color;
        }

        @Override
        public void onCancel(ColorPicker dialog) {
            cancelled = true;
        }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through its start-up callbacks, so views can be attached and
        // found.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        colorRelative = new RelativeLayout(screen);
        screen.setContentView(colorRelative);
        // the shown flag is shared by all pickers and outlives a test, as it outlives a screen
        new ColorPicker(screen, 0, true, colorListener, brushListener, null).setViewInvisible();
    }

    /** As the screens' showColorPickerDialog: a new picker each press, toggled by the shared flag. */
    private ColorPicker press(int color, PropertyBean bean) {
        ColorPicker picker = new ColorPicker(screen, color, true, colorListener, brushListener, bean);
        // When the shared flag already says a panel is shown, no second panel view is added; the
        // second test relies on this when it checks the child count.
        if (!picker.isViewVisible()) {
            colorRelative.addView(picker.show());
            picker.setViewVisible();
        }
        return picker;
    }

    @Test
    public void eachBrushPickedHandsABrushOfItsClassWithThePanelSettings() {
        // A LinkedHashMap keeps the ids in insertion order, so the buttons are clicked in the same
        // order on every run.
        Map<Integer, Class<?>> classes = new LinkedHashMap<>();
        classes.put(BrushPreset.ID_BASIC_1, Basic1View.class);
        classes.put(BrushPreset.ID_BASIC_2, Basic2View.class);
        classes.put(BrushPreset.ID_BASIC_3, Basic3View.class);
        classes.put(BrushPreset.ID_BASIC_4, Basic4View.class);
        classes.put(BrushPreset.ID_BASIC_5, Basic5View.class);
        classes.put(BrushPreset.ID_SPECIAL_2, Special_Brush_2.class);
        classes.put(BrushPreset.ID_GRADIENT, GradientBrush.class);
        classes.put(BrushPreset.ID_NEON, NeonBrush.class);
        classes.put(BrushPreset.ID_RAINBOW, RainbowView.class);
        classes.put(BrushPreset.ID_TRIANGLE, TriangleBrush.class);
        classes.put(BrushPreset.ID_DASH, DashBrush.class);
        classes.put(BrushPreset.ID_THICK_BRUSH, ThickBrushGenericClass.class);
        classes.put(BrushPreset.ID_SLICED_BRUSH, SlicedGenericClass.class);
        classes.put(BrushPreset.ID_TRIANGLE_RANDOM, TrianglePathEffectGenericClass.class);
        classes.put(BrushPreset.ID_MULTIPLE_STROKE_BRUSH, MultipleStrokeGenericClass.class);
        classes.put(BrushPreset.ID_STAR, StarEffectGenericClass.class);
        classes.put(BrushPreset.ID_HEART, HeartEffectGenericClass.class);
        classes.put(BrushPreset.ID_CIRCLE, GenericCircleEffectClass.class);

        press(0xFFFF0000, null);
        int rows = 0;
        // The 18 brush buttons are spread over these three rows.
        for (int row : new int[] { R.id.linearLayoutBrushRow1, R.id.linearLayoutBrushRow2, R.id.linearLayoutBrushRow3 }) {
            rows += ((LinearLayout) screen.findViewById(row)).getChildCount();
        }
        assertEquals(18, rows);
        ((SeekBar) screen.findViewById(R.id.seekBarBrushSize)).setProgress(22);
        ((SeekBar) screen.findViewById(R.id.seekBarBrushOpacity)).setProgress(0x80);
        ((ViewGroup) screen.findViewById(R.id.linearLayoutBrushColors)).getChildAt(8).performClick();
        // The opacity progress of 0x80 becomes the alpha byte, and swatch 8 gives the RGB 0000FF,
        // so the colour is 0x800000FF.
        assertEquals(0x800000FF, handed.getColor());

        // Each click replaces handed with a brush of the clicked type, made with the panel's
        // current settings.
        for (Map.Entry<Integer, Class<?>> e : classes.entrySet()) {
            screen.findViewById(e.getKey()).performClick();
            assertSame(e.getValue(), handed.getClass());
            assertEquals(e.getKey().intValue(), handed.getBrushType());
            if (e.getKey() != BrushPreset.ID_STAR) { // the star brush keeps nothing it is given
                assertEquals(0x800000FF, handed.getColor());
                assertEquals(22, handed.getStrokeWidth());
                if (e.getKey() != BrushPreset.ID_BASIC_1) { // Basic1View stores no alpha
                    assertEquals(0x80, handed.getAlpha());
                }
            }
        }
    }

    @Test
    public void okAndCancelCloseThePanelAndTheNextPanelStartsFromTheLastBrush() {
        press(0xFF00FF00, null);
        // Keeps the panel view so that its Ok button can still be found through it after the
        // second press.
        View panel = colorRelative.getChildAt(0);
        screen.findViewById(BrushPreset.ID_NEON).performClick();
        // a second press with the panel open makes no second panel
        assertTrue(press(0xFF00FF00, null).isViewVisible());
        assertEquals(1, colorRelative.getChildCount());

        // No swatch was touched, so Ok reports the green the picker was opened with, and the panel
        // is removed.
        panel.findViewById(R.id.buttonBrushOk).performClick();
        assertEquals(0xFF00FF00, okColor.intValue());
        assertEquals(0, colorRelative.getChildCount());

        // The bean carries the neon type from the last brush and a width of 30, which the next
        // picker starts from.
        PropertyBean bean = new PropertyBean();
        bean.setBrushStyle(handed.getBrushType());
        bean.setStokewidth(30);
        ColorPicker picker = press(0x40FFFFFF, bean);
        assertTrue(picker.isViewVisible());
        ImageView neon = (ImageView) screen.findViewById(BrushPreset.ID_NEON);
        // The neon button shows its selected drawable, which the shadow reports through
        // getCreatedFromResId.
        assertEquals(R.drawable.draw_on_photo_lib_btn_brush_8_selected,
                shadowOf(neon.getDrawable()).getCreatedFromResId());
        // Cleared so that the assertions below prove that changing the opacity alone hands over a
        // fresh brush.
        handed = null;
        ((SeekBar) screen.findViewById(R.id.seekBarBrushOpacity)).setProgress(0x20);
        assertSame(NeonBrush.class, handed.getClass());
        assertEquals(30, handed.getStrokeWidth());
        // The opacity of 0x20 replaces the alpha of 0x40FFFFFF, which gives 0x20FFFFFF.
        assertEquals(0x20FFFFFF, handed.getColor());

        screen.findViewById(R.id.buttonBrushCancel).performClick();
        assertTrue(cancelled);
        assertFalse(picker.isViewVisible());
        assertEquals(0, colorRelative.getChildCount());
        // After Cancel the panel's views have left the window, so its Ok button can no longer be
        // found.
        assertNull(screen.findViewById(R.id.buttonBrushOk));
    }
}
