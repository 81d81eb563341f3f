/*
 * Implements ControllerInterface with every method body empty, so each call returns at once with
 * no effect.
 */
package com.sp.sdk.core.dispatcher;

import android.app.Activity;
import android.content.Context;

public class UCControllerInterface implements ControllerInterface {

    @Override
    public void doInit(Activity activity) {

    }

    @Override
    public void doLogin(Context context, int type) {

    }

    @Override
    public void doPay() {

    }

    @Override
    public void doLogout() {

    }

    @Override
    public void doDestroy(Activity activity) {

    }

}
