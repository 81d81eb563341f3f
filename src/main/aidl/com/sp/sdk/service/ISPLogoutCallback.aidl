package com.sp.sdk.service;

interface ISPLogoutCallback {
    void onResult(int code, String message);
}
