// Stand-in for the Toutiao analytics SDK (com.ss.android.common.lib.EventUtils, not served):
// keeps the register events ("method:success") and logs them; nothing is sent anywhere.
package com.ss.android.common.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventUtils {
    private static final List<String> sRegisterEvents = new ArrayList<String>();

    public static void setRegister(String method, boolean success) {
        sRegisterEvents.add(method + ":" + success);
        Log.i("EventUtils", "register " + method + " " + success);
    }

    public static List<String> getRegisterEvents() {
        return sRegisterEvents;
    }
}
