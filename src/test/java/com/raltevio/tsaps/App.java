package com.raltevio.tsaps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;

import conference.ConferenceServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: the server stand-in, the app's start as the device makes it, and waiting for it. */
class App {

    /** Starts the server stand-in with its data file's data and creates Picasso's provider, as the device does. */
    static void start() throws Exception {
        ConferenceServer.start();
        // The authority is the app's package plus Picasso's suffix; Picasso's image loads need
        // this provider created first.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.raltevio.tsaps.com.squareup.picasso");
    }

    /** Runs SplashActivity as the launcher does until it finishes. */
    static SplashActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash can still be downloading after setup(); this waits up to ten seconds for it
        // to finish.
        waitFor(splash::isFinishing);
        return splash;
    }

    /** Runs SplashActivity as the launcher does; returns the activity that it started, if any. */
    static Intent splash() {
        // Null when the splash started nothing, as when the server can't be reached.
        return shadowOf(launch()).getNextStartedActivity();
    }

    /** Opens MainActivity as SplashActivity does, with SP filled by its download. */
    static MainActivity main() {
        splash();
        return open();
    }

    /** Opens MainActivity with SP as it stands. */
    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity posted to the main looper during setup before the caller looks at
        // it.
        idle();
        return main;
    }

    /** The fragment that MainActivity shows in content_area. */
    static Fragment shown(MainActivity main) {
        // A fragment commit is applied later on the main looper, so without this the previous
        // fragment would still be found.
        idle();
        return main.getFragmentManager().findFragmentById(R.id.content_area);
    }

    /** The width of the bitmap that an image view shows once Picasso has loaded it from the server stand-in. */
    static int loadedWidth(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Moves the paused main looper's clock 50 ms on and runs whatever falls due, delayed posts
     * included.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the main looper and the background threads run until done holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier done) {
        // 200 rounds of a 50 ms sleep make the ten seconds; each round also moves the looper clock
        // 50 ms.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks once more, so a condition met during the last round still passes.
        assertTrue(done.getAsBoolean());
    }
}
