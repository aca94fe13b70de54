/*
 * Checks what SplashActivity saves into SP from mobile2.php and what it does next: it opens
 * MainActivity when the download succeeds, and toasts and finishes without starting anything or
 * saving when the server is down. It also checks that a push to MessageService downloads again
 * into SP and broadcasts RENEW. ConferenceServer.data is the answer the tests compare against and
 * change, and App.start reloads it before each test.
 */
package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import conference.ConferenceServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    SP sp;

    @Before
    public void setUp() throws Exception {
        App.start();
        sp = new SP(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadSavesEveryValueAndOpensMain() throws Exception {
        Intent next = App.splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        JSONObject data = ConferenceServer.data;
        for (String page : new String[] {"about", "program", "attractive", "general"}) {
            // The server sends these four pages Base64-encoded, so matching the raw data shows
            // that the app decoded them before saving.
            assertEquals(data.getString(page), sp.get(page));
        }
        // The last test changes the first ayarlar entry's val and then expects it under annual.
        assertEquals("12th Annual Meeting", sp.get("annual"));
        assertEquals("2027-05-14T09:00", sp.get("start"));
        assertEquals("https://app.conference.example/files/reg_logo.png", sp.get("reg_logo"));
        assertEquals("https://app.conference.example/files/menu_logo.png", sp.get("menu_logo"));
        assertEquals("https://app.conference.example/files/page_top_logo.png", sp.get("page_top_logo"));
        assertEquals("https://app.conference.example/files/bottom_banner.png", sp.get("bottom_banner_logo"));
        // The invitee array is saved twice, under faculty and under davetliler; both are parsed
        // again before comparing, so the JSON's formatting does not matter.
        assertEquals(data.getJSONArray("davetliler").toString(), new JSONArray(sp.get("faculty")).toString());
        assertEquals(data.getJSONArray("davetliler").toString(), new JSONArray(sp.get("davetliler")).toString());
        assertEquals(data.getJSONArray("bildirimler").toString(), new JSONArray(sp.get("bildirimler")).toString());
    }

    @Test
    public void withoutTheServerToastsAndFinishes() {
        ConferenceServer.stop();
        // Null means the splash started no activity; annual stays null because SP returns null for
        // a key that was never set.
        assertNull(App.splash());
        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(sp.get("annual"));
    }

    @Test
    public void pushMessageDownloadsAgainAndSendsRenew() throws Exception {
        App.splash();
        ConferenceServer.data.getJSONArray("ayarlar").getJSONObject(0).put("val", "13th Annual Meeting");
        ConferenceServer.data.put("program", "<h2>New Program</h2>");
        // No wait follows, so the test expects the download and the saves to be done by the time
        // onMessageReceived returns.
        Robolectric.buildService(MessageService.class).create().get().onMessageReceived(new RemoteMessage());
        assertEquals("13th Annual Meeting", sp.get("annual"));
        assertEquals("<h2>New Program</h2>", sp.get("program"));
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application keeps every broadcast sent, so any RENEW among them passes.
        assertTrue(Shadows.shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "RENEW".equals(i.getAction())));
    }
}
