/*
 * Checks the register screen that MainActivity opens on: its two logos, the annual text, a
 * countdown to the start time in SP, and the register button that opens the registration form in a
 * browser; once the start has passed, the counter says Welcome and the button is hidden. open
 * overwrites the downloaded start before MainActivity opens, so the countdown is measured from the
 * test's own clock.
 */
package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class FragRegisterTest {

    MainActivity main;

    /** Opens the register screen with the download's data, but with its start moved to the given time from now. */
    void open(long startFromNow) {
        App.splash();
        // The start is written in the download's own yyyy-MM-dd'T'HH:mm form, as in
        // 2027-05-14T09:00, so seconds are cut off.
        new SP(RuntimeEnvironment.getApplication()).set("start", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm").format(new Date(System.currentTimeMillis() + startFromNow)));
        main = App.open();
    }

    String counter() {
        return ((TextView) main.findViewById(R.id.tvCounter)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        App.start();
    }

    @Test
    public void showsTheLogosAnnualTextAndCountsDownToTheStart() {
        // The start is (2 * 24 + 3) * 3600000 ms, two days and three hours, ahead; cutting it to
        // the minute leaves 02:02:59:xx or exactly 02:03:00:00, which the pattern below allows.
        open((2 * 24 + 3) * 3600_000L);
        assertEquals(200, App.loadedWidth(main.findViewById(R.id.topLogo)));
        assertEquals(320, App.loadedWidth(main.findViewById(R.id.ivBottomBanner)));
        assertEquals("12th Annual Meeting", ((TextView) main.findViewById(R.id.tvAnnual)).getText().toString());
        String before = counter();
        assertTrue(before, before.matches("02:0[23]:\\d\\d:\\d\\d"));
        // The text has to change, so the counter must keep ticking, not just be set once.
        App.waitFor(() -> !counter().equals(before));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRegister).getVisibility());

        main.findViewById(R.id.btnRegister).performClick();
        Intent browser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.congress.example/RegForm.asp?Register=Register+Now", browser.getDataString());
    }

    @Test
    public void afterTheStartWelcomesAndHidesRegister() {
        // The start is an hour in the past.
        open(-3600_000L);
        assertEquals("Welcome", counter());
        assertEquals(View.GONE, main.findViewById(R.id.btnRegister).getVisibility());
    }
}
