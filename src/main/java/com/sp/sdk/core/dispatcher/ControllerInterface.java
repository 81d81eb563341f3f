/*
 * Contract for init, login, pay, logout and destroy actions taking Android Activity or Context.
 */
package com.sp.sdk.core.dispatcher;

import android.app.Activity;
import android.content.Context;

public interface ControllerInterface {
    void doInit(Activity activity);
    void doLogin(Context context, int type);
    void doPay();
    void doLogout();
    void doDestroy(Activity activity);
}
