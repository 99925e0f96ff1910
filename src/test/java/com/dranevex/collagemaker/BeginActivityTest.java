/*
 * Checks the start screens. Each of the app's launcher entries must open and show content,
 * BeginActivity's button must open ScreenStyleOptions with the regular template grid and close
 * itself, and the back key must close it.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.dranevex.collagemaker.bean.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeginActivityTest {

    /** Both launchers of the manifest start as the launcher starts them and show their screens. */
    @Test
    public void eachLauncherShowsItsScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The manifest must declare exactly two launcher activities in this package.
        assertEquals(2, found.size());
        for (ResolveInfo info : found) {
            // The class is looked up by its resolved name, so each entry is built as its real
            // Activity subclass; a class that is not an Activity makes asSubclass throw.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The launcher intent is copied and pointed at one activity, the way a home screen
            // would start it.
            Activity activity = Robolectric.buildActivity(cls, new Intent(launcher).setClassName(
                    info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The activity name is the failure message, so it tells which launcher showed nothing.
            assertTrue(info.activityInfo.name, content.getChildCount() > 0 && content.getChildAt(0).isShown());
        }
    }

    /** The button opens the picker with the regular templates, and the home screen closes. */
    @Test
    public void buttonOpensRegularTemplates() {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        // The first child of the content frame is the layout root, and the root's first child must
        // be the button.
        ViewGroup root = (ViewGroup) ((ViewGroup) begin.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) root.getChildAt(0)).performClick();
        assertTrue(begin.isFinishing());

        Intent next = shadowOf(begin).getNextStartedActivity();
        assertEquals(ScreenStyleOptions.class.getName(), next.getComponent().getClassName());
        // Building the picker from the intent that was actually sent checks that this intent alone
        // yields one grid item per regular icon.
        ScreenStyleOptions picker = Robolectric.buildActivity(ScreenStyleOptions.class, next).setup().get();
        GridView grid = picker.findViewById(R.id.gridView_frames);
        assertEquals(Constant.array_regular_icons.length, grid.getAdapter().getCount());
    }

    @Test
    public void backFinishes() {
        BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
        assertFalse(begin.isFinishing());
        // Only the key-down event is sent, so finishing must happen on that event alone.
        begin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(begin.isFinishing());
    }
}
