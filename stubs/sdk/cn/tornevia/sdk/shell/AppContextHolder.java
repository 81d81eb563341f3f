// Stand-in for the UC game SDK shell (cn.tornevia.sdk.shell, not served): holds the application context.
package cn.tornevia.sdk.shell;

import android.content.Context;

public class AppContextHolder {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /** UCGameSdk.initSdk hands it the application context. */
    public static void setContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        sContext = app != null ? app : context;
    }
}
