/*
 * Reads a properties file from assets through SDKManagerUtils and replaces a null result with a
 * new empty map, so callers such as Constant can call get without a null check.
 */
package com.sp.channel.utils;

import android.content.Context;

import com.sp.sdk.utils.SDKManagerUtils;

import java.util.HashMap;
import java.util.Map;

public class XCommUtil {

    /** 读取 assets 下的 properties 文件, 文件不存在时返回空 Map */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        Map<String, String> map = SDKManagerUtils.getAssetPropConfig(context, file);
        return map != null ? map : new HashMap<String, String>();
    }
}
