/*
 * Single-method listener whose onSuccess takes no arguments and returns nothing.
 */
package com.sp.sdk.core.callback;

public interface OnExitListener {
    public void onSuccess();
}
