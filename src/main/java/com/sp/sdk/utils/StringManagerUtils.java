/*
 * Treats null, empty and whitespace-only strings alike as null.
 */
package com.sp.sdk.utils;

public class StringManagerUtils {
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
