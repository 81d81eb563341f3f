package com.sp.sdk.service;

import com.sp.sdk.service.PayOrder;

interface ISPPayCallback {
    void onResult(in PayOrder payOrder);
}
