/*
 * Interface through which initialization reports its outcome as an integer code plus a message.
 */
package com.sp.channel.callback;

/**
 * 渠道初始化回调接口
 */
public interface ChInitCallback {
    void onResult(int code, String msg);
}
