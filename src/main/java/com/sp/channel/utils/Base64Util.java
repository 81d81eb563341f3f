/*
 * Thin wrappers over android.util.Base64. encode produces one line with no breaks (NO_WRAP),
 * decode uses the DEFAULT flags and throws IllegalArgumentException on bad input, and the
 * two-argument decode turns the bytes into text in the given charset, falling back to UTF-8 when
 * the name is empty.
 */
package com.sp.channel.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Util {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * @param charset 字符集, 为空时用 UTF-8
     */
    public static String decode(String str, String charset) {
        return new String(decode(str), Charset.forName(TextUtils.isEmpty(charset) ? "UTF-8" : charset));
    }
}
