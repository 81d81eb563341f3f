// Stand-in for the Toutiao analytics SDK (com.ss.android.common.applog.TeaConfig, not served): the AppLog config.
package com.ss.android.common.applog;

public class TeaConfig {
    private final String appName;
    private final String channel;
    private final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    public String getChannel() {
        return channel;
    }

    public int getAid() {
        return aid;
    }

    @Override
    public String toString() {
        return "TeaConfig{appName=" + appName + ", channel=" + channel + ", aid=" + aid + "}";
    }
}
