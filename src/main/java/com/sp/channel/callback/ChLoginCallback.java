/*
 * Abstract callback handed a login response object; subclasses supply the handling in onResult.
 */
package com.sp.channel.callback;

import com.sp.channel.entity.XLoginResponse;

/**
 * 用户登录结果回调接口
 */
public abstract class ChLoginCallback {
    public abstract void onResult(XLoginResponse response);
}
