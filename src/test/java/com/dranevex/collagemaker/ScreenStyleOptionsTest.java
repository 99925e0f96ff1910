/*
 * Starts the style picker once for each frame family in FAMILIES and checks that its grid has one
 * entry per icon and that the last laid-out cell shows the matching icon. It then taps that cell
 * and checks which editor is started and with which frame and type extras. Each assertion message
 * carries the type number, so a failure names its family.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranevex.collagemaker.bean.Constant;
import com.dranevex.collagemaker.freegrids.ScreenCasualCollage;
import com.dranevex.collagemaker.path.ScreenLine;
import com.dranevex.collagemaker.pipblur.ScreenBlurEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenStyleOptionsTest {

    /** Each family: its type, its icons, the editor a tap opens, and the frames that editor gets. */
    private static final Object[][] FAMILIES = {
            { 101, Constant.array_regular_icons, ScreenIcons.class, Constant.array_regular_template },
            { 102, Constant.array_irregular_icon, ScreenLine.class, Constant.array_irregular_shapes },
            { 103, Constant.array_grid_icon, ScreenLine.class, Constant.array_gride_shapes },
            { 105, Constant.array_free_grids_shapes, ScreenCasualCollage.class, Constant.array_free_grids_shapes },
            { 106, Constant.THUMB_ARRAY, ScreenBlurEffect.class, Constant.THUMB_ARRAY },
    };

    @Test
    public void eachTypeShowsItsIconsAndATapOpensItsEditor() {
        for (Object[] family : FAMILIES) {
            // Column 0 is the type extra, 1 the icons, 2 the editor class and 3 the frames passed
            // on.
            int type = (Integer) family[0];
            Integer[] icons = (Integer[]) family[1];
            Integer[] frames = (Integer[]) family[3];
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenStyleOptions.class)
                    .putExtra("type", type);
            ScreenStyleOptions picker = Robolectric.buildActivity(ScreenStyleOptions.class, intent).setup().get();
            // Idled so the grid lays out its cells before the children are read.
            shadowOf(Looper.getMainLooper()).idle();
            GridView grid = picker.findViewById(R.id.gridView_frames);
            assertEquals("type " + type, icons.length, grid.getAdapter().getCount());
            // The index of the last laid-out child, which equals its adapter position because the
            // grid starts at position 0.
            int last = grid.getChildCount() - 1;
            View cell = grid.getChildAt(last);
            ImageView icon = cell.findViewById(R.id.imageview_frame);
            // getCreatedFromResId reports the resource the shown drawable was made from, so the
            // cell must show the icon with the same index.
            assertEquals("type " + type, (int) icons[last], shadowOf(icon.getDrawable()).getCreatedFromResId());

            // Clicks the cell itself at that position, the way a real tap reaches the grid's
            // listener.
            grid.performItemClick(cell, last, last);
            Intent editor = shadowOf(picker).getNextStartedActivity();
            assertEquals("type " + type, ((Class<?>) family[2]).getName(), editor.getComponent().getClassName());
            // Missing frame extras read as 0, so the assertion also fails if no frame is passed.
            assertEquals("type " + type, (int) frames[last], editor.getIntExtra("frame", 0));
            // The regular family passes no type extra, so its editor reads the default -1; every
            // other family echoes its own type.
            assertEquals("type " + type, type == 101 ? -1 : type, editor.getIntExtra("type", -1));
        }
    }
}
