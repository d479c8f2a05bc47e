// Stand-in for the vendor SDK's global secure preferences: plain shared preferences of the SDK's application.
package com.tuya.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

public final class TYSecurityPreferenceGlobalUtil {
    private TYSecurityPreferenceGlobalUtil() {
    }

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("ty_global", Context.MODE_PRIVATE);
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    /** The stored text, or "" when none. */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
