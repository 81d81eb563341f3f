/*
 * Generic callback reporting success with a typed entry, login start, or failure.
 */
package com.sp.sdk.core;

public interface SPCallback<T> {
    public void onSuccess(int resultCode, T entry);

    public void onStartLogin(int code, String methodName);

    public void onFailure(int resultCode);
}
