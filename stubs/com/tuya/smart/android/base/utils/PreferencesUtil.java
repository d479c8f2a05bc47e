// Stand-in for the vendor SDK's preferences helper: plain shared preferences of the SDK's application.
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import standin.Cloud;

public final class PreferencesUtil {
    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return Cloud.application.getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
