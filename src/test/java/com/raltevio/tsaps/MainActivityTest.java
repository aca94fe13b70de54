/*
 * Checks MainActivity's navigation after a full splash download: the register screen it opens on,
 * the bottom-bar icons and which one is tinted red, the left menu that iv1 toggles and whose
 * tagged items open screens, the page screens' titles and HTML, and the go-back buttons that
 * return to the register screen. pick opens the menu with iv1, clicks the item found by its tag
 * and checks that the menu has closed, so every left-menu step below goes through that sequence.
 */
package com.raltevio.tsaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLog.getLogsForTag;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidhive.fontawesome.FontDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        App.start();
        main = App.main();
    }

    View leftMenu() {
        return main.findViewById(R.id.leftMenu);
    }

    void pick(String item) {
        main.findViewById(R.id.iv1).performClick();
        leftMenu().findViewWithTag(item).performClick();
        assertEquals(View.GONE, leftMenu().getVisibility());
    }

    String title() {
        return ((TextView) App.shown(main).getView().findViewById(R.id.tvLabel)).getText().toString();
    }

    /**
     * red is the index in ivIds of the icon that must be red, and -1 means all white; each icon
     * must be a FontDrawable whose filter equals a SRC_ATOP filter in the expected colour.
     */
    void assertIconColours(int red) {
        for (int i = 0; i < main.ivIds.length; i++) {
            ImageView icon = main.findViewById(main.ivIds[i]);
            assertTrue(icon.getDrawable() instanceof FontDrawable);
            int colour = i == red ? 0xFFFF0000 : 0xFFFFFFFF;
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), icon.getDrawable().getColorFilter());
        }
    }

    @Test
    public void opensOnTheRegisterScreenWithTopicMenuLogoAndIcons() {
        assertTrue(App.shown(main) instanceof FragRegister);
        assertEquals("12th Annual Meeting", ((TextView) main.findViewById(R.id.tvAnnual)).getText().toString());
        assertTrue(getLogsForTag("x").stream().anyMatch(log -> log.msg.equals("ALL TOPIC REGISTRATION : true")));
        assertEquals(View.GONE, leftMenu().getVisibility());
        assertEquals(240, App.loadedWidth(main.findViewById(R.id.ivLeftMenuLogo)));
        assertIconColours(-1);
    }

    @Test
    public void bottomBarOpensEachScreenAndTurnsItsIconRed() {
        Class<?>[] screens = {null, FragProgram.class, FragFaculty.class, FragNotifications.class, FragContact.class};
        // Index 0 is skipped, with null in screens; the left menu that iv1 toggles is checked
        // after the loop.
        for (int i = 1; i < main.ivIds.length; i++) {
            main.findViewById(main.ivIds[i]).performClick();
            assertEquals(screens[i], App.shown(main).getClass());
            assertIconColours(i);
        }
        main.findViewById(R.id.iv1).performClick();
        assertEquals(View.VISIBLE, leftMenu().getVisibility());
        main.findViewById(R.id.iv1).performClick();
        assertEquals(View.GONE, leftMenu().getVisibility());
        // Once the menu has been opened and closed, no icon is red any more, although the contact
        // screen's icon was red before.
        assertIconColours(-1);
    }

    @Test
    public void leftMenuItemsOpenTheirScreens() {
        String[] items = {"faculty", "program", "exhibition_sponsors", "attractive", "general", "contact", "event_location", "registration"};
        // exhibition_sponsors and attractive both show a plain FragOther, while program shows its
        // subclass FragProgram.
        Class<?>[] screens = {FragFaculty.class, FragProgram.class, FragOther.class, FragOther.class, FragGeneral.class,
                FragContact.class, FragEventLocation.class, FragRegister.class};
        for (int i = 0; i < items.length; i++) {
            pick(items[i]);
            assertEquals(screens[i], App.shown(main).getClass());
        }
        main.findViewById(R.id.iv1).performClick();
        assertEquals(View.VISIBLE, leftMenu().getVisibility());
        ((ViewGroup) leftMenu()).getChildAt(1).performClick();
        assertEquals(View.GONE, leftMenu().getVisibility());
    }

    @Test
    public void pagesShowTheirTitleAndDecodedHtmlAndGoBack() {
        // Each row holds the item tag, the expected title and a piece of the HTML handed to the
        // WebView; the server Base64-encodes these pages, so the ç in general checks that the app
        // decodes their bytes as UTF-8.
        String[][] pages = {
                {"program", "Program", "<h2>Program</h2>"},
                {"general", "General Information", "<p>Language: English. Hall #1 at Hali\u00e7, 100% smoke-free.</p>"},
                {"exhibition_sponsors", "Exhibition & Sponsors", "<h2>Exhibition &amp; Sponsors</h2>"},
                {"attractive", "Attractive Points In Istanbul", "<h2>Attractive Points</h2>"}};
        for (String[] page : pages) {
            pick(page[0]);
            assertEquals(page[1], title());
            WebView web = App.shown(main).getView().findViewById(R.id.wv);
            // Only loadDataWithBaseURL is recorded here, so the page must be loaded through that
            // call.
            assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains(page[2]));
        }
        // Each of these screens has an ivGoBack that leads back to FragRegister; the notifications
        // screen has no tag in this list, so it is opened with iv4 below.
        for (String screen : new String[] {"program", "general", "faculty", "contact", "attractive"}) {
            pick(screen);
            App.shown(main).getView().findViewById(R.id.ivGoBack).performClick();
            assertTrue(App.shown(main) instanceof FragRegister);
        }
        main.findViewById(R.id.iv4).performClick();
        App.shown(main).getView().findViewById(R.id.ivGoBack).performClick();
        assertTrue(App.shown(main) instanceof FragRegister);
    }

    @Test
    public void eventLocationShowsItsPlaceholder() {
        pick("event_location");
        // The cast requires the event location screen's root view to be an ImageView itself.
        ImageView map = (ImageView) App.shown(main).getView();
        assertNotNull(map.getDrawable());
    }
}
