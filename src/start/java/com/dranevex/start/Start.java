package com.dranevex.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host. With no arguments it starts each launcher activity
 * of the manifest as the launcher would; given an activity's class name and optional extras
 * (key=value; an int, true or false, else a string) it starts that activity as another app would.
 * A screenshot of each screen goes to target/screens/, and its path is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // The test below runs in Robolectric's own class loader: the arguments reach it as a property.
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String joined = System.getProperty("start.args", "");
        String[] sArgs = joined.isEmpty() ? new String[0] : joined.split("\n");
        List<Intent> intents = new ArrayList<Intent>();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (sArgs.length == 0) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
                intents.add(new Intent(launcher).setComponent(new ComponentName(pkg, info.activityInfo.name)));
            }
        } else {
            Intent intent = new Intent().setComponent(new ComponentName(pkg, sArgs[0]));
            for (int i = 1; i < sArgs.length; i++) {
                String key = sArgs[i].substring(0, sArgs[i].indexOf('='));
                String value = sArgs[i].substring(sArgs[i].indexOf('=') + 1);
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
            intents.add(intent);
        }
        // A phone's screen: 1080 x 1920 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        File dir = new File("target/screens");
        dir.mkdirs();
        for (Intent intent : intents) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("not built yet: " + intent.getComponent().getClassName());
                continue;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Work the screen queues once it is laid out (placing buttons, loading pictures) runs first.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File(dir, cls.getSimpleName() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println(file.getAbsolutePath());
        }
    }
}
