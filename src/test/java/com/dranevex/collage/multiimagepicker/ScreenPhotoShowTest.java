/*
 * Drives the multi-image picker over a fake MediaStore holding one Beach photo, four coloured
 * Camera photos and one empty Camera file. The multi-selection test checks the minimum and the
 * maximum of three photos, the counter text and the paths handed to ScreenGridColIcon. The
 * single-selection test checks that one tap finishes the screen with the picked path.
 */
package com.dranevex.collage.multiimagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranevex.collage.ScreenGridColIcon;
import com.dranevex.collagemaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreenPhotoShowTest {
    /**
     * Holds the paths of the four non-empty Camera photos in the order they were added, which the
     * tests expect at grid positions 0 to 3.
     */
    private final ArrayList<String> camera = new ArrayList<>();

    @Before
    public void photos() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        MediaPhotos.register();
        MediaPhotos.add(dir, "Beach", Color.BLUE);
        for (int i = 0; i < 4; i++) {
            // Adding i to Color.RED keeps each colour non-zero and distinct, so every one of these
            // becomes a real PNG.
            camera.add(MediaPhotos.add(dir, "Camera", Color.RED + i));
        }
        MediaPhotos.add(dir, "Camera", 0);
    }

    private ScreenPhotoShow start(boolean multi) {
        // Both tests use a maximum of 3, and the toasts show that the same number is the minimum
        // for Done.
        Intent intent = new Intent().putExtra("multi_selection", multi).putExtra("max", 3);
        return Robolectric.buildActivity(ScreenPhotoShow.class, intent).setup().get();
    }

    @Test
    public void picksUpToTheMaxAndDoneNeedsTheMinimum() {
        ScreenPhotoShow screen = start(true);
        // Two albums are listed: Beach and Camera.
        assertEquals(2, ((ListView) screen.findViewById(R.id.listViewImage)).getCount());
        GridView grid = screen.findViewById(R.id.gridGallery);
        // Camera opens first; its empty file is left out.
        assertEquals(4, grid.getCount());

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        screen.findViewById(R.id.imageDone1).performClick();
        assertEquals("Select atleast 3 photos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        grid.performItemClick(null, 2, 2);
        // This fourth pick is refused, which leaves three photos selected.
        grid.performItemClick(null, 3, 3);
        assertEquals("Only 3 photos can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("3 Photos are selected.",
                ((TextView) screen.findViewById(R.id.textview_photo_counter)).getText().toString());

        screen.findViewById(R.id.imageDone1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenGridColIcon.class.getName(), next.getComponent().getClassName());
        // The first three Camera paths, the ones that were tapped, must be passed on.
        assertEquals(camera.subList(0, 3), next.getStringArrayListExtra("arrayImage"));
    }

    @Test
    public void singleModeReturnsThePickedPath() {
        ScreenPhotoShow screen = start(false);
        ((GridView) screen.findViewById(R.id.gridGallery)).performItemClick(null, 1, 1);
        // In single mode one tap ends the screen at once, with no Done needed.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(camera.get(1),
                shadowOf(screen).getResultIntent().getStringExtra("original_image_path"));
    }
}
