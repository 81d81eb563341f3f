/*
 * Adds nothing to XPayOrder; it gives the plugin service its own Parcelable type whose CREATOR
 * rebuilds a PayOrder by handing the Parcel to the parent's reading constructor.
 */
package com.sp.sdk.service;

import android.os.Parcel;

import com.sp.channel.entity.XPayOrder;

/**
 * 支付订单信息（插件服务用）
 */
public class PayOrder extends XPayOrder {

    public PayOrder() {
    }

    protected PayOrder(Parcel in) {
        super(in);
    }

    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel in) {
            return new PayOrder(in);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
}
