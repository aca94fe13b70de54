/*
 * Checks that the notifications screen lists the downloaded notifications and, after the activity
 * has been stopped and restarted, adds a new one when MessageService gets a push. The test keeps
 * its own ActivityController so it can cycle the activity's life, and adds an entry to
 * ConferenceServer.data before the push, so the service's fresh download returns one more
 * notification.
 */
package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import conference.ConferenceServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragNotificationsTest {

    @Before
    public void setUp() throws Exception {
        App.start();
    }

    String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheNotificationsAndRenewsThemOnAPush() throws Exception {
        App.splash();
        // A controller is kept here, instead of calling App.open, so the activity can be paused,
        // stopped, restarted and resumed below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.iv4).performClick();
        ListView list = App.shown(main).getView().findViewById(R.id.lv);
        assertEquals(1, list.getChildCount());
        assertEquals("Welcome", text(list, 0, R.id.tvBaslik));
        assertEquals("Registration desk opens at 08:00.", text(list, 0, R.id.tvMesaj));

        // Leaving the app and coming back to the list keeps one receiver.
        controller.pause().stop().restart().resume();
        App.idle();
        // Adds a second entry to what mobile2.php answers, so the download that the push starts
        // brings back two notifications.
        ConferenceServer.data.getJSONArray("bildirimler").put(new JSONObject().put("baslik", "Room change").put("mesaj", "Hall A."));
        Robolectric.buildService(MessageService.class).create().get().onMessageReceived(new RemoteMessage());
        App.idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Room change", text(list, 1, R.id.tvBaslik));
        assertEquals("Hall A.", text(list, 1, R.id.tvMesaj));
        assertEquals("New Notification", ShadowToast.getTextOfLatestToast());
        // ShadowToast was never reset, so a count of one means the push was answered by a single
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
