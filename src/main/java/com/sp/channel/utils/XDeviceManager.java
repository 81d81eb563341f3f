/*
 * Supplies a device identifier. It uses the IMEI when the telephony service provides one;
 * otherwise it generates a random 15-digit id once, stores it under device_id through
 * XPreferenceUtil, and returns that same value on later calls and launches until preferences are
 * cleared. The single instance is created eagerly.
 */
package com.sp.channel.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public class XDeviceManager {

    private static final String KEY_DEVICE_ID = "device_id";
    private static final XDeviceManager INSTANCE = new XDeviceManager();

    public static XDeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设备 IMEI, 取不到时用本机生成并保存在 preference 中的 15 位固定 id
     */
    public String getImei(Context context) {
        // Passing "" as the default makes an unavailable IMEI fall through to the stored-id path.
        String imei = getImei(context, "");
        if (TextUtils.isEmpty(imei)) {
            imei = XPreferenceUtil.getPreference(context, KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(imei)) {
                // The unsigned shift makes the long non-negative, the remainder keeps it below
                // 10^15, and %015d pads it with leading zeros; for example, 42 becomes
                // 000000000000042.
                imei = String.format(Locale.US, "%015d", (new Random().nextLong() >>> 1) % 1000000000000000L);
                XPreferenceUtil.savePreference(context, KEY_DEVICE_ID, imei);
            }
        }
        return imei;
    }

    /**
     * 设备 IMEI(需 READ_PHONE_STATE 权限, 高版本系统不再提供), 取不到时返回 defValue
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context, String defValue) {
        try {
            // The permission is checked first, and any exception from the telephony call, such as
            // a SecurityException, is caught so that defValue is returned.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm == null ? null : tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
