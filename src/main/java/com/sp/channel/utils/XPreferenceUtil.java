/*
 * Reads and writes values in one private SharedPreferences file, sp_sdk_preference, which
 * XDeviceManager also uses for its device id. A key must be read with the getter that matches how
 * it was saved; otherwise SharedPreferences throws ClassCastException.
 */
package com.sp.channel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XPreferenceUtil {

    private static final String PREFERENCE_NAME = "sp_sdk_preference";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /** boolean 存为 boolean, 其余存为字符串 */
    public static void savePreference(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers and other objects are stored through toString, so an int 5 can only be read
            // back as "5" with the String getter. A null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory map at once and writes to disk in the background.
        editor.apply();
    }

    public static void setParam(Context context, String key, boolean value) {
        savePreference(context, key, value);
    }
}
