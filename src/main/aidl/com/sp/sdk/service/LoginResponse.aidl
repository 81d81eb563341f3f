package com.sp.sdk.service;

parcelable LoginResponse;
