package com.sp.sdk.service;

parcelable GameData;
