package com.raltevio.tsaps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does, against the server stand-in, and saves what the screen then
 * shows to target/screen.png. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        App.start();
        Activity screen = App.launch();
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            // MainActivity is built with the splash's own intent, so it opens just as the splash
            // started it.
            screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            App.loadedWidth(screen.findViewById(R.id.topLogo));
            App.loadedWidth(screen.findViewById(R.id.ivBottomBanner));
            // Twenty more 50 ms idle steps, after the images have loaded, let the layout settle
            // before drawing.
            for (int i = 0; i < 20; i++) App.idle();
        }
        View root = screen.getWindow().getDecorView();
        // With NATIVE graphics mode the Canvas draws real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root when Maven runs
        // the test.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
