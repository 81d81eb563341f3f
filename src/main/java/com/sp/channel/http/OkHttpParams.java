/*
 * Ordered key/value pairs that OkHttp sends as query parameters or form fields. The LinkedHashMap
 * keeps insertion order, a repeated key overwrites the earlier value, and a null value is stored
 * as "".
 */
package com.sp.channel.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 */
public class OkHttpParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }
}
