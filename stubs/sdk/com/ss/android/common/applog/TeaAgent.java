// Stand-in for the Toutiao analytics SDK (com.ss.android.common.applog.TeaAgent, not served):
// keeps the config and the user id it is given and logs them; nothing is sent anywhere.
package com.ss.android.common.applog;

import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static TeaConfig sConfig;
    private static String sUserUniqueID;

    public static void init(TeaConfig config) {
        sConfig = config;
        Log.i(TAG, "init " + config);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueID = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static TeaConfig getConfig() {
        return sConfig;
    }

    public static String getUserUniqueID() {
        return sUserUniqueID;
    }
}
