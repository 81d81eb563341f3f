/*
 * Single-method listener whose onFinished receives a string message.
 */
package com.sp.sdk.core.dispatcher;

/**
 * 登录完成后的返回
 */
public interface LoginCallback {

    void onFinished(String msg);
}
