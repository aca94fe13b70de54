package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import conference.ConferenceServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragContactTest {

    View screen;

    @Before
    public void setUp() throws Exception {
        App.start();
        MainActivity main = App.main();
        // The screen is read once, just after this click, so every helper below works on the
        // fragment shown at that moment.
        main.findViewById(R.id.iv5).performClick();
        screen = App.shown(main).getView();
    }

    String tip() {
        return ((TextView) screen.findViewById(R.id.tvTip)).getText().toString();
    }

    /** Picks a message type in the chooser and closes it with the given button. */
    void choose(int item, int button) {
        screen.findViewById(R.id.tvTip).performClick();
        // The chooser is found as the latest AlertDialog, so the click on tvTip must come first;
        // clickOnItem only selects an item, and the button then decides whether that choice is
        // kept.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(dialog).clickOnItem(item);
        dialog.getButton(button).performClick();
        App.idle();
    }

    void fill(String first, String last, String mail, String message) {
        ((EditText) screen.findViewById(R.id.etAd)).setText(first);
        ((EditText) screen.findViewById(R.id.etSoyad)).setText(last);
        ((EditText) screen.findViewById(R.id.etMail)).setText(mail);
        ((EditText) screen.findViewById(R.id.etMsg)).setText(message);
    }

    /** Sends and waits for the toast that answers. */
    String send() {
        // Resetting first means the wait below cannot be met by an earlier toast; without it, the
        // second send in anEmptyFieldOrNoTypeSendsNothing would return the first send's text at
        // once.
        ShadowToast.reset();
        screen.findViewById(R.id.btnRegister).performClick();
        // The answer comes from a network call, so waitFor lets the looper and background threads
        // run for up to ten seconds.
        App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void typeChooserSetsTheTypeAndCancelPutsBackThePrompt() {
        assertEquals("Choose Message Type", tip());
        choose(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Suggestion", tip());
        // Item 2 is selected but Cancel discards it, so the tip goes back to the prompt rather
        // than showing Complaint.
        choose(2, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Choose Message Type", tip());
    }

    @Test
    public void anEmptyFieldOrNoTypeSendsNothing() {
        // No type has been chosen yet, so even four filled fields are refused.
        fill("Ada", "Kaya", "ada@example.com", "Hello");
        assertEquals("All Fields Must Be Filled", send());
        choose(0, DialogInterface.BUTTON_POSITIVE);
        // Now a type is set, but the empty last name is still refused.
        fill("Ada", "", "ada@example.com", "Hello");
        assertEquals("All Fields Must Be Filled", send());
        // Neither refusal posted anything, since App.start cleared received before the test.
        assertTrue(ConferenceServer.received.isEmpty());
    }

    @Test
    public void sendPostsTheFiveFields() {
        choose(2, DialogInterface.BUTTON_POSITIVE);
        fill("Ada", "Kaya", "ada@example.com", "More coffee, please.");
        assertEquals("Thank You For Your Feedback", send());
        // received holds the decoded form of each op.php post; topic is the chosen item's label,
        // item 2 giving Complaint.
        Map<String, String> post = ConferenceServer.received.get(0);
        assertEquals("Complaint", post.get("topic"));
        assertEquals("Ada", post.get("fn"));
        assertEquals("Kaya", post.get("ln"));
        assertEquals("ada@example.com", post.get("em"));
        assertEquals("More coffee, please.", post.get("msg"));
    }

    @Test
    public void anUnreachableServerShowsTheError() {
        ConferenceServer.stop();
        choose(0, DialogInterface.BUTTON_POSITIVE);
        fill("Ada", "Kaya", "ada@example.com", "Hello");
        String toast = send();
        // With the server stopped the connection is refused, and the toast puts Error : before the
        // exception's text.
        assertTrue(toast, toast.startsWith("Error : java.net.ConnectException"));
    }
}
