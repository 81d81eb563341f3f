/*
 * Rejects a repeat click on the same view id within one second, keeping only the latest click in
 * shared static state.
 */
package com.sp.sdk.utils;

/**
 * 防止同一按钮被快速连续点击
 */
public class ButtonUtil {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastViewId = -1;

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        // Time is updated even on a rejected click, so clicks at 0, 800 and 1600 ms all after the
        // first return true.
        lastClickTime = now;
        return fast;
    }
}
