/*
 * Shows the splash layout and, on its first resume, downloads the conference JSON on a background
 * thread and saves the decoded text pages, settings and lists into SP. It then asks Picasso to
 * prefetch the four logo images, opens MainActivity and closes itself. If any step throws, it
 * shows a connection toast and closes instead.
 */
package com.raltevio.tsaps;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class SplashActivity extends AppCompatActivity {

    SP sp;
    /**
     * Set once and never reset, so each splash instance downloads at most once.
     */
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        sp = new SP(SplashActivity.this);
    }

    /**
     * Same decoding as in MessageService: undecodable input yields "e" rather than an exception.
     */
    String fromB64(String str) {
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            return new String(data, "UTF-8");

        } catch (Exception ee) {
            Log.e("x", "Base64 Ex : "+ee);
            return "e";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The download starts once, though the splash screen may be resumed again while it runs.
        if (loading) return;
        loading = true;

        // The network call and SP writes run on AsyncTask's background executor, off the main
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // Holds the splash on screen for at least one second before the request
                    // starts.
                    Thread.sleep(1000);

                    String json = Jsoup.connect("https://app.conference.example/mobile2.php").
                            maxBodySize(Integer.MAX_VALUE).ignoreContentType(true).execute().body();
                    JSONObject obj = new JSONObject(json);
                    Log.e("x", obj.toString(4));


                    JSONArray ayarlar = obj.getJSONArray("ayarlar");
                    JSONArray davetliler = obj.getJSONArray("davetliler");
                    JSONArray bildirimler = obj.getJSONArray("bildirimler");

                    String about = fromB64(obj.getString("about"));
                    String program = fromB64(obj.getString("program"));
                    String attractive = fromB64(obj.getString("attractive"));
                    String general = fromB64(obj.getString("general"));

                    // Positional settings: a list shorter than six entries throws before anything
                    // is saved and leads to the failure toast.
                    String annual = ayarlar.getJSONObject(0).getString("val");
                    String start = ayarlar.getJSONObject(1).getString("val");

                    String reg_logo = "https://app.conference.example/"+ayarlar.getJSONObject(2).getString("val");
                    String menu_logo = "https://app.conference.example/"+ayarlar.getJSONObject(3).getString("val");
                    String page_top_logo = "https://app.conference.example/"+ayarlar.getJSONObject(4).getString("val");
                    String bottom_banner_logo = "https://app.conference.example/"+ayarlar.getJSONObject(5).getString("val");


                    sp.set("faculty", davetliler.toString(2));
                    sp.set("about", about);
                    sp.set("program", program);
                    sp.set("attractive", attractive);
                    sp.set("general", general);

                    Log.e("x", "General : "+program);

                    sp.set("annual", annual);
                    sp.set("start", start);
                    sp.set("reg_logo", reg_logo);
                    sp.set("menu_logo", menu_logo);
                    sp.set("page_top_logo", page_top_logo);
                    sp.set("bottom_banner_logo", bottom_banner_logo);
                    sp.set("bildirimler", bildirimler.toString(3));
                    sp.set("davetliler", davetliler.toString(4));

                    // fetch downloads each image into Picasso's cache without a target, so later
                    // loads of the same URLs, such as the menu logo in MainActivity, can be served
                    // from it.
                    Picasso.get().load(reg_logo).fetch();
                    Picasso.get().load(menu_logo).fetch();
                    Picasso.get().load(page_top_logo).fetch();
                    Picasso.get().load(bottom_banner_logo).fetch();

                    // MainActivity is started only after all values are saved, since its onCreate
                    // reads "menu_logo", and not once the user has backed out of the splash screen.
                    if (isFinishing()) return;
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();

                } catch (Exception ee) {
                    Log.e("x", "DL ERR : "+ee);

                    // Toasts must be shown from the UI thread; the one-second sleep runs there
                    // before the message appears and the screen closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try { Thread.sleep(1000); } catch (Exception eee) {}
                            Toast.makeText(SplashActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });

                }

            }
        });
    }
}
