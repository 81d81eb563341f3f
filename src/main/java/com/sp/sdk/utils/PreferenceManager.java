/*
 * Keeps the floating ball's x, y and right-side flag in a private preferences file; setters save
 * asynchronously with apply, and getters return 0 and false until something is saved.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 悬浮球位置的保存
 */
public class PreferenceManager {
    private final SharedPreferences mPreferences;

    public PreferenceManager(Context context) {
        // Every instance opens the same named file, so values written through one are seen by the
        // others.
        mPreferences = context.getSharedPreferences("sp_float_view", Context.MODE_PRIVATE);
    }

    public float getFloatX() {
        return mPreferences.getFloat("float_x", 0f);
    }

    public void setFloatX(float x) {
        mPreferences.edit().putFloat("float_x", x).apply();
    }

    public float getFloatY() {
        return mPreferences.getFloat("float_y", 0f);
    }

    public void setFloatY(float y) {
        mPreferences.edit().putFloat("float_y", y).apply();
    }

    public boolean isDisplayRight() {
        return mPreferences.getBoolean("display_right", false);
    }

    public void setDisplayRight(boolean right) {
        mPreferences.edit().putBoolean("display_right", right).apply();
    }
}
