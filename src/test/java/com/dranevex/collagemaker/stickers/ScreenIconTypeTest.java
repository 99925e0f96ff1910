/*
 * Tests the sticker screens against URLs served after WebStandIn.start(). ScreenIconType lists
 * categories, and a tap on one starts ScreenIconChoose for a result. The chooser lists that
 * category's stickers and returns the URLs of the checked ones. Category data lives in static
 * Constant fields, so it is cleared before each test. Downloads run off the main thread, so
 * await() alternates sleeping with idling the main looper until a condition holds. Further tests
 * cover having no network, pressing Done with nothing checked or before the download arrives, and
 * asking for a category the server lacks.
 */
package com.dranevex.collagemaker.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dranevex.collagemaker.R;
import com.dranevex.collagemaker.bean.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreenIconTypeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void serveStickers() throws Exception {
        WebStandIn.start();
        // These static fields outlive a test, so they are reset here; otherwise one test's
        // categories would be seen by the next.
        Constant.mStickerCategoryList = null;
        Constant.subCategoryValue.clear();
    }

    /** Runs the main looper until done holds, while the downloads run on their own threads. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about ten seconds, run before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static ScreenIconChoose showStickers(Intent intent) throws InterruptedException {
        ScreenIconChoose choose = Robolectric.buildActivity(ScreenIconChoose.class, intent).setup().get();
        GridView stickers = choose.findViewById(R.id.gridStickersCategory);
        // The adapter is only set once the sticker data has arrived.
        await(() -> stickers.getAdapter() != null);
        return choose;
    }

    @Test
    public void checkedStickersOfTappedCategoryComeBack() throws Exception {
        ScreenIconType types = Robolectric.buildActivity(ScreenIconType.class,
                new Intent(context, ScreenIconType.class)).setup().get();
        GridView categories = types.findViewById(R.id.gridStickersCategory);
        await(() -> categories.getAdapter() != null);
        // The server gives two categories, and index 1 is Stars.
        assertEquals(2, categories.getAdapter().getCount());
        View stars = categories.getAdapter().getView(1, null, categories);
        assertEquals("Stars", ((TextView) stars.findViewById(R.id.textviewStickername)).getText().toString());

        // The tap starts the chooser for a result, and its intent is then used unchanged to build
        // the chooser, so every extra it carries is passed on.
        categories.performItemClick(stars, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(types).getNextStartedActivityForResult();
        ScreenIconChoose choose = showStickers(started.intent);
        GridView stickers = choose.findViewById(R.id.gridStickersCategory);
        assertEquals(2, stickers.getAdapter().getCount());
        ((ToggleButton) stickers.getAdapter().getView(1, null, stickers).findViewById(R.id.toggleButton1)).setChecked(true);
        choose.findViewById(R.id.imageDone1).performClick();

        // The chooser's result is passed to the types screen by hand. That screen must return it
        // as its own result and finish.
        shadowOf(types).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        ArrayList<String> paths = shadowOf(types).getResultIntent().getStringArrayListExtra("StickerpathList");
        // Only the checked sticker, number 2 of Stars, comes back, as a full URL.
        assertEquals(Collections.singletonList("http://stickers.example/v1/Stars/2.png"), paths);
        // The returned URL must load into a bitmap through ImageLoader.
        assertNotNull(ImageLoader.getInstance().loadImageSync(paths.get(0)));
        assertTrue(types.isFinishing());
    }

    @Test
    public void withoutNetworkTheMessageShowsAndTheScreenCloses() {
        // A null active network makes the screen show the toast and finish during setup.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ScreenIconType types = Robolectric.buildActivity(ScreenIconType.class,
                new Intent(context, ScreenIconType.class)).setup().get();
        assertEquals(context.getString(R.string.msg_please_check_network_setting), ShadowToast.getTextOfLatestToast());
        assertTrue(types.isFinishing());
    }

    @Test
    public void doneWithNothingCheckedAsksForStickersAndReturnsNothing() throws Exception {
        ScreenIconChoose choose = showStickers(new Intent(context, ScreenIconChoose.class)
                .putExtra("filename", "Hearts").putExtra("jsonPath", "http://stickers.example/v1/Hearts.json"));
        choose.findViewById(R.id.imageDone1).performClick();
        assertEquals("Please select Stickers", ShadowToast.getTextOfLatestToast());
        // With nothing checked, the chooser stays open and sets no result.
        assertFalse(choose.isFinishing());
        assertNull(shadowOf(choose).getResultIntent());
    }

    @Test
    public void doneBeforeTheStickersArriveAsksForStickers() {
        ShadowPausedAsyncTask.overrideExecutor(download -> { }); // the download is still on its way
        ScreenIconChoose choose = Robolectric.buildActivity(ScreenIconChoose.class, new Intent(context, ScreenIconChoose.class)
                .putExtra("filename", "Hearts").putExtra("jsonPath", "http://stickers.example/v1/Hearts.json")).setup().get();
        choose.findViewById(R.id.imageDone1).performClick();
        assertEquals("Please select Stickers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryTheServerLacksClosesTheChooser() throws Exception {
        ScreenIconChoose choose = Robolectric.buildActivity(ScreenIconChoose.class, new Intent(context, ScreenIconChoose.class)
                .putExtra("filename", "Moons").putExtra("jsonPath", "http://stickers.example/v1/Moons.json")).setup().get();
        // For Moons, the chooser finishes on its own and stores nothing in subCategoryValue.
        await(choose::isFinishing);
        assertTrue(Constant.subCategoryValue.isEmpty());
    }
}
