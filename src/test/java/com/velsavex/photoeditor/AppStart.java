/*
 * Launches the app the way the launcher would and walks forward one screen at a time, for at most
 * ten screens. Each pass builds the activity named by the current intent, lets the main looper run
 * for a second, draws its window to a PNG and prints where it went. The next intent is the one
 * that activity started, so the walk stops at the first screen that starts nothing.
 */
package com.velsavex.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: opens the manifest's launcher activity, follows each screen
 * that it starts and writes a screenshot of every screen reached to target/screens/. Run by name:
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder is relative to the working directory; mkdirs returning false when it already
        // exists is harmless.
        File dir = new File("target/screens");
        dir.mkdirs();
        // Resolved from the manifest's launcher entry, so the walk begins wherever the manifest
        // points rather than at a fixed class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The walk ends on a null intent, on an implicit intent with no component (which cannot be
        // turned into a class) or after the tenth screen.
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 10; n++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The component's class must be an Activity: asSubclass throws ClassCastException
            // otherwise.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // One second of looper time lets delayed posts, such as a splash's timed hand-off, run
            // before the screenshot and before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // With the two-digit counter the files sort in visit order, e.g. 01-SplashScreen.png
            // then 02-HomeActivity.png.
            File file = new File(dir, String.format("%02d-%s.png", n, screen.getSimpleName()));
            View decor = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has not been laid out to a non-zero size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + screen.getName() + " -> " + file);
            // Returns null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
