/*
 * Runs the main screen: a content area that shows one fragment at a time, a five-icon bottom bar
 * and a left menu whose visibility is tracked in isMenuShown. onCreate subscribes to the "all"
 * messaging topic, loads the menu logo URL stored in SP, creates every fragment once and shows the
 * register fragment. Taps on bottom icons and left-menu rows arrive at the public View-taking
 * methods, which pick a fragment by the tapped view's tag and swap it in through goFrag. Selecting
 * a bottom icon tints it red, and clearAll rebuilds all icons white before each new selection.
 */
package com.raltevio.tsaps;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import info.androidhive.fontawesome.FontDrawable;

public class MainActivity extends AppCompatActivity {

    /**
     * Filled by initBottomBar and clearAll; slot i holds the bottom icon that bottomMenuClick
     * reaches with tag value i.
     */
    ImageView[] menuItems = new ImageView[5];
    /**
     * ivIds, faNames and isSolid are parallel: index i of each describes the same icon, and the
     * loops run to ivIds.length, so the other two must be at least as long.
     */
    int[] ivIds = new int[] {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5};
    int[] faNames = new int[] {R.string.fa_bars_solid, R.string.fa_calendar_alt, R.string.fa_users_solid, R.string.fa_bell, R.string.fa_envelope_open};

    /**
     * Passed as FontDrawable's solid flag, choosing the solid or regular glyph style for each
     * icon.
     */
    boolean isSolid[] = new boolean[] {true, false, true, false, false};
    boolean isMenuShown = false;

    LinearLayout leftMenu;
    LinearLayout llBottomMenu;

    FragEventLocation fragEventLocation;
    FragContact fragContact;
    FragFaculty fragFaculty;
    FragNotifications fragNotifications;
    FragOther fragOther;
    FragProgram fragProgram;
    FragRegister fragRegister;
    FragGeneral fragGeneral;

    ImageView ivLeftMenuLogo;
    SP sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The subscription result is only logged; a failure does not stop the screen from loading.
        FirebaseMessaging.getInstance().subscribeToTopic("all")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.e("x", "ALL TOPIC REGISTRATION : "+task.isSuccessful());
                    }
                });

        leftMenu = findViewById(R.id.leftMenu);
        llBottomMenu = findViewById(R.id.llBottomMenu);
        ivLeftMenuLogo = findViewById(R.id.ivLeftMenuLogo);

        sp = new SP(this);
        // SplashActivity stores this as a full URL before starting this activity.
        String logo = sp.get("menu_logo");
        Picasso.get().load(logo).into(ivLeftMenuLogo);

        initFragments();
        initBottomBar();
    }

    /**
     * Each fragment is created once here and reused on every later selection, except FragOther,
     * which the left menu replaces per pick.
     */
    void initFragments() {
        fragContact = new FragContact();
        fragEventLocation = new FragEventLocation();
        fragFaculty = new FragFaculty();
        fragNotifications = new FragNotifications();
        fragOther = new FragOther();
        fragProgram = new FragProgram();
        fragRegister = new FragRegister();
        fragGeneral = new FragGeneral();

        goFrag(fragRegister, "register", false);
    }

    /**
     * replace removes whatever fragment is in content_area; with isBack false, as in every call
     * here, Back does not return to the previous fragment.
     */
    void goFrag(Fragment fr, String name, boolean isBack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content_area, fr, name);
        if(isBack) ft.addToBackStack(name);
        ft.commit();
    }

    void initBottomBar() {

        for(int i=0;i<ivIds.length;i++) {
            ImageView iv = findViewById(ivIds[i]);

            FontDrawable drawable = new FontDrawable(this, faNames[i], isSolid[i], false);
            // SRC_ATOP keeps the glyph's shape but paints it white.
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            iv.setImageDrawable(drawable);
            menuItems[i] = iv;
        }
    }

    /**
     * New drawables are built rather than re-tinted, because setSelected mutated the previous one
     * for the red highlight.
     */
    void clearAll() {
        for(int i=0;i<ivIds.length;i++) {
            ImageView iv = findViewById(ivIds[i]);

            FontDrawable drawable = new FontDrawable(this, faNames[i], isSolid[i], false);
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            iv.setImageDrawable(drawable);
            menuItems[i] = iv;
        }

    }

    /**
     * index must be 0 to 4; anything else throws from the array read.
     */
    void setSelected(int index) {
        clearAll();

        ImageView iv = menuItems[index];
        // mutate gives this drawable its own state, so the red filter does not spread to other
        // drawables sharing it.
        Drawable drawable = iv.getDrawable().mutate();
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        iv.setImageDrawable(drawable);
    }

    void toggleMenu() {

        isMenuShown = !isMenuShown;

        if(isMenuShown) leftMenu.setVisibility(View.VISIBLE);
        // Closing the menu also clears every highlight, including the red bars icon.
        if(!isMenuShown) {
            leftMenu.setVisibility(View.GONE);
            clearAll();
        }
    }

    public void bottomMenuClick(View v) {

        // The tag must parse as an integer, or this throws. Example: tag "2" turns icon 2 red and
        // shows the faculty fragment.
        int pos = Integer.parseInt(v.getTag().toString());
        Log.e("x", "Selected Index : "+ pos);
        // This runs before toggleMenu, so for pos 0 the bars icon stays red when the menu opens
        // but is cleared at once when it closes.
        setSelected(pos);

        if(pos == 0) {
            //Swap left menu
            toggleMenu();
        }

        if(pos == 1) {
            //Calendar

            goFrag(fragProgram, "program", false);
        }

        if(pos == 2) {
            //Invitees
            goFrag(fragFaculty, "faculty", false);
        }

        if(pos == 3) {
            //Notifications
            goFrag(fragNotifications, "notification", false);
        }

        if(pos == 4) {
            //Contact Info
            goFrag(fragContact, "contact", false);
        }

    }

    /**
     * Each call flips the menu state, so this closes the menu only while it is open.
     */
    public void clickOutsideOfMenuView(View v) {

        toggleMenu();

    }

    public void doSelectFromLeftMenu(View v) {

        // The menu is toggled before the tag is checked, so an unknown tag only closes it.
        toggleMenu();

        String item = v.getTag()+"";
        Log.e("x", "LM Seçilen : "+item);

        if(item.equals("faculty")) {
            goFrag(fragFaculty, "faculty", false);
        }

        if(item.equals("program")) {
            goFrag(fragProgram, "program", false);
        }

        if(item.equals("registration")) {
            goFrag(fragRegister, "register", false);
        }

        if(item.equals("exhibition_sponsors")) {
            //About
            Bundle args = new Bundle();
            // The arguments are attached before the fragment is committed in goFrag.
            args.putString("title", "Exhibition & Sponsors");
            args.putString("key", "about");
            // Each pick takes a new FragOther for the sponsor page or the attractive page: the one
            // on screen can take neither other arguments nor another tag.
            fragOther = new FragOther();
            fragOther.setArguments(args);
            goFrag(fragOther, "sponsor", false);
        }

        if(item.equals("contact")) {
            goFrag(fragContact, "contact", false);
        }

        if(item.equals("attractive")) {

            Bundle args = new Bundle();
            args.putString("title", "Attractive Points In Istanbul");
            args.putString("key", "attractive");
            fragOther = new FragOther();
            fragOther.setArguments(args);
            goFrag(fragOther, "attractive", false);
        }

        if(item.equals("event_location")) {
            goFrag(fragEventLocation, "location", false);
        }

        if(item.equals("general")) {
            goFrag(fragGeneral, "general", false);
        }

    }

    /**
     * Removes every icon highlight and returns the content area to the register fragment.
     */
    public void showMain() {
        clearAll();
        goFrag(fragRegister, "register", false);
    }
}
