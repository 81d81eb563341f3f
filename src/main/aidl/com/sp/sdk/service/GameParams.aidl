package com.sp.sdk.service;

parcelable GameParams;
