/*
 * Abstract callback that receives the pay order object describing a payment outcome.
 */
package com.sp.channel.callback;

import com.sp.channel.entity.XPayOrder;

/**
 * 支付结果回调接口
 */
public abstract class ChPayCallback {
    public abstract void onResult(XPayOrder order);
}
