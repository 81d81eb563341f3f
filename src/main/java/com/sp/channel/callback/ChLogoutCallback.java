/*
 * Abstract callback that receives a code and a message describing the logout result.
 */
package com.sp.channel.callback;

/**
 * 用户注销结果通知接口监听
 */
public abstract class ChLogoutCallback {
    public abstract void onResult(int code, String msg);
}
