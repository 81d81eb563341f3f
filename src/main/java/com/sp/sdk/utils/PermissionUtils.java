/*
 * Checks runtime permissions through the support-library compat helpers; the single-permission
 * method wraps its argument in an array and delegates to the multi-permission one.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查: 已全部授权返回 true, 否则申请缺少的权限并返回 false
 */
public class PermissionUtils {

    public static boolean checkPermissionAndRequest(Activity activity, String permission, int requestCode) {
        return checkMorePermissionAndRequest(activity, new String[] { permission }, requestCode);
    }

    public static boolean checkMorePermissionAndRequest(Activity activity, String[] permissions, int requestCode) {
        List<String> lack = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lack.add(permission);
            }
        }
        if (lack.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested: with three asked and one already granted,
        // two go into the request, and the outcome arrives later in onRequestPermissionsResult
        // under requestCode.
        ActivityCompat.requestPermissions(activity, lack.toArray(new String[lack.size()]), requestCode);
        return false;
    }
}
