/*
 * For each incoming push message, downloads the full conference JSON again, decodes its Base64
 * text pages and saves them with the settings and lists into SP under the keys SplashActivity also
 * writes. Once everything is saved it sends a "RENEW" broadcast so listeners can reload the new
 * values.
 */
package com.raltevio.tsaps;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class MessageService extends FirebaseMessagingService {

    SP sp = null;

    /**
     * Returns "e" instead of throwing on undecodable input, so one bad field does not abort the
     * whole update.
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
    public void onMessageReceived(RemoteMessage remoteMessage) {
        sp = new SP(this);

        try {

            // maxBodySize(Integer.MAX_VALUE) removes Jsoup's response size cap, and
            // ignoreContentType lets a non-HTML JSON body be read.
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

            // Settings are read by position: entries 0 and 1 are plain values and 2 to 5 are paths
            // prefixed with the server root. Fewer than six entries throw before any sp.set runs,
            // leaving stored values unchanged.
            String annual = ayarlar.getJSONObject(0).getString("val");
            String start = ayarlar.getJSONObject(1).getString("val");

            String reg_logo = "https://app.conference.example/"+ayarlar.getJSONObject(2).getString("val");
            String menu_logo = "https://app.conference.example/"+ayarlar.getJSONObject(3).getString("val");
            String page_top_logo = "https://app.conference.example/"+ayarlar.getJSONObject(4).getString("val");
            String bottom_banner_logo = "https://app.conference.example/"+ayarlar.getJSONObject(5).getString("val");


            // The same list is saved twice, under "faculty" and "davetliler"; the indent arguments
            // change only whitespace.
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

            // Sent after every value is saved, so receivers read the complete update.
            sendBroadcast(new Intent("RENEW"));


        } catch (Exception ee) {
            // Any network or parsing failure is only logged; nothing retries until the next
            // message.
            Log.e("x", "DL ERR : "+ee);
        }

    }
}
