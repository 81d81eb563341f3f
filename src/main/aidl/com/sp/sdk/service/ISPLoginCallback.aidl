package com.sp.sdk.service;

import com.sp.sdk.service.LoginResponse;

interface ISPLoginCallback {
    void onResult(in LoginResponse loginResponse);
}
