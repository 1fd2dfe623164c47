/*
 * Walks the app's start screens under Robolectric with native graphics, so views really draw.
 * start resolves the launcher activity from the manifest, then loops. show builds each activity
 * through setup, idles the looper, prints its class and writes its decor view as a PNG. The loop
 * then advances the clock one second at a time looking for the next started activity. It returns
 * once MainActivity shows, and fails when 30 seconds of clock time pass without that, including
 * when a screen starts nothing.
 */
package com.solvivel.callflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric (README: the start command; not part of the test run).
 * Launches the manifest's MAIN/LAUNCHER activity as Android does, follows each screen the app
 * starts until MainActivity shows, prints each screen's class name and writes a PNG of each into
 * target/screens/. The device gets one camera with a flash, so the flashlight has a torch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("0", flash);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the package declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // The path is relative to the working directory the test runs in.
        File dir = new File("target/screens");
        dir.mkdirs();
        int shown = 0;
        // seconds is shared across all screens, so the whole walk has one 30-second budget rather
        // than 30 seconds per screen.
        for (int seconds = 0; intent != null && seconds < 30; ) {
            // Files are numbered in showing order and keep only the simple class name, because the
            // regex drops everything up to the last dot; a first screen of class a.b.Foo becomes
            // 1-Foo.png.
            Activity activity = show(intent, new File(dir, ++shown + "-" + intent.getComponent().getClassName().replaceAll(".*\\.", "") + ".png"));
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                return;
            }
            intent = null;
            // Each pass advances the main looper's clock by one second so delayed tasks run, then
            // checks whether the app started anything; seconds++ < 30 bounds the wait.
            while (intent == null && seconds++ < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Popping from the application's shadow catches starts made by any activity or
                // context.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("MainActivity did not show");
    }

    private static Activity show(Intent intent, File png) throws Exception {
        // The intent carries only a class name, so the class is loaded by reflection and cast
        // without a check.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("showing: " + type.getName());
        View root = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout and the idle; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }
}
