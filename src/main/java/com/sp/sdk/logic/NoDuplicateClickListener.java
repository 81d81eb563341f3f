/*
 * Wraps a click handler so that a click is forwarded only when at least one second has passed
 * since the last forwarded click on the same listener.
 */
package com.sp.sdk.logic;

import android.view.View;

/**
 * 防止重复点击: 距上次点击 1 秒内的点击被忽略
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener {
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onNoDuplicateClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Ignored clicks do not move lastClickTime: clicks at 0, 600 and 1000 ms forward the first
        // and the third.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDuplicateClick(v);
        }
    }
}
