package com.sysator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sysator.stubs.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start command (see README): starts the backend stand-in, launches the phone app from
 * its launcher intent, lets the start flow run, prints the texts on the screen and writes the
 * screen to target/screen.png. It is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer.start();
        final Activity activity = AppHarness.launch();
        final long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 5) * 1000;
        AppHarness.idleUntil(() -> System.currentTimeMillis() > end);

        final View screen = activity.getWindow().getDecorView();
        final List<String> texts = new ArrayList<>();
        AppHarness.collectTexts(screen, texts);
        System.out.println("Screen " + AppHarness.top((android.support.v4.app.FragmentActivity) activity));
        for (String text : texts) {
            System.out.println("  " + text);
        }

        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
