/*
 * Static device helpers: the IMEI through XDeviceManager, the screen size from display metrics and
 * the SIM carrier name, plus a static list in which activities can be registered and removed.
 */
package com.sp.channel.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class XDevicesUtil {

    /**
     * Holds strong references, so a registered activity stays reachable until removeActivity is
     * called. The list is not synchronized, so use it from the main thread.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    public static String getIMEI(Context context) {
        return XDeviceManager.getInstance().getImei(context);
    }

    /** 屏幕分辨率, 如 1080*1920 */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current orientation, so a 1080*1920 portrait screen reports 1920*1080 in
        // landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** 运营商名称, 无 SIM 卡时为空串 */
    public static String getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
