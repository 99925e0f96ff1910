/*
 * Drives a free-grid collage through two screens under Robolectric. The style options screen is
 * opened with type 105, and its third grid item is clicked. The editor activity this starts is
 * then built from that intent. The test checks that the editor's FreeGridsView has one path per
 * rectangle of the chosen shape, picks a photo into slot 1 and saves. Finally it opens the layout
 * panel and checks that the same item is marked selected.
 */
package com.dranevex.collagemaker.freegrids;

import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.assertPhotoFills;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.idle;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.photo;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.pickIntoSlot;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.save;
import static com.example.fragments.PhotoEditorFrameCollectionContainerFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.widget.GridView;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.ScreenStyleOptions;
import com.dranevex.collagemaker.bean.Constant;
import com.example.viewpageswithindicator.GridCollageTest;
import com.example.viewpageswithindicator.GridItem2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ScreenCasualCollageTest {

    @Before
    public void setUp() {
        // Runs GridCollageTest's setup first, so the state it prepares is also in place here.
        new GridCollageTest().setUp();
    }

    @Test
    public void freeGridTemplateFromStyleOptionsTakesPhotosInItsSlotsSavesAndHighlightsItsLayout() throws IOException {
        String photo = GridCollageTest.makePhoto("a.png");
        ScreenStyleOptions options = Robolectric.buildActivity(ScreenStyleOptions.class, new Intent().putExtra("type", 105)).setup().get();
        ((GridView) options.findViewById(R.id.gridView_frames)).performItemClick(null, 2, 2);
        // The click must have started the editor, and the editor is then built from that exact
        // intent with whatever extras the options screen put in it.
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(ScreenCasualCollage.class.getName(), intent.getComponent().getClassName());
        ScreenCasualCollage editor = Robolectric.buildActivity(ScreenCasualCollage.class, intent).setup().get();
        idle();
        FreeGridsView view = view(editor);
        // Each rectangle returned for the template's shape becomes one slot path in the view.
        assertEquals(Constant.getPathForRectLayout(Constant.array_free_grids_shapes[2]).length, view.getmPathInfos().size());

        RectF slot = pickIntoSlot(editor, 1, 0);
        // assertSame checks that the photo took slot 1's own Path object, not an equal one.
        assertSame(view.getmPathInfos().get(1).getPath(), photo(view, photo).getPath());
        // The saved image must show the photo across the slot rect that pickIntoSlot returned.
        assertPhotoFills(save(editor), slot);

        editor.findViewById(R.id.editorMenuLayout).performClick();
        idle();
        GridView layouts = editor.getSupportFragmentManager().findFragmentById(R.id.editorPanelContainer).getView().findViewById(R.id.grid_view);
        // Item 2 in the layouts panel must be the selected one, matching the template picked on
        // the options screen.
        assertTrue(((GridItem2) layouts.getAdapter().getItem(2)).getSelected());
    }
}
