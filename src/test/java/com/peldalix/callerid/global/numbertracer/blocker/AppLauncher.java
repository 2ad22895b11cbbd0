/*
 * Drives the app screen by screen under Robolectric with native graphics, so views draw into real
 * bitmaps. Each pass builds the activity named by the current intent through its full lifecycle,
 * prints it and saves it, then asks TestHost for the next activity that was started. The chain
 * ends when no activity was started or after ten screens.
 */
package com.peldalix.callerid.global.numbertracer.blocker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (mvn -B test -Dtest=AppLauncher): the stub lookup server, then SplashActivity,
 * playing the host by starting each activity the app starts. Prints the screens in order and saves
 * a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The stub server is started first, so it is already listening when any screen makes a
        // request.
        TestHost.server();
        File screens = new File("target/screens");
        screens.mkdirs();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int i = 1; next != null && i <= 10; i++) {
            // The class is taken from the intent, and the same intent is passed to the builder, so
            // each screen receives the extras the app gave it.
            Class<? extends Activity> screen = Class.forName(TestHost.startedName(next)).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("Screen " + i + ": " + screen.getSimpleName());
            save(activity.getWindow().getDecorView(), new File(screens, i + "-" + screen.getSimpleName() + ".png"));
            next = TestHost.nextStartedActivity();
        }
    }

    private static void save(View root, File file) throws Exception {
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // width. Such a view is measured and laid out at 480 by 800 pixels first.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
