/*
 * Opens the help screen, checks that its close button is visible, and checks that clicking it
 * finishes the activity.
 */
package com.dranevex.collagemaker;

import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenTutTest {

    @Test
    public void showsHelpAndCloseFinishes() {
        ScreenTut screen = Robolectric.buildActivity(ScreenTut.class).setup().get();
        Button close = screen.findViewById(R.id.btnClose);
        // isShown also needs every ancestor to be visible, so the whole help layout must be
        // showing.
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(screen.isFinishing());
    }
}
