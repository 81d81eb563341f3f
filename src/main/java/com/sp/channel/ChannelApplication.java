/*
 * Keeps the running Application in a static field so code without a Context, such as Constant, can
 * reach it; getInstance returns null until onCreate has run.
 */
package com.sp.channel;

import android.app.Application;

public class ChannelApplication extends Application {

    private static ChannelApplication sInstance;

    public static ChannelApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
