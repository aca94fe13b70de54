package com.raltevio.tsaps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: the conference data that SplashActivity and MessageService download and
 * the screens read. get returns null for a key that was never set.
 */
public class SP {

    SharedPreferences prefs;

    public SP(Context context) {
        prefs = context.getSharedPreferences("tsaps", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void set(String key, String value) {
        // commit() writes synchronously, so the value is saved before set returns.
        prefs.edit().putString(key, value).commit();
    }
}
