/*
 * Holds configuration as a string-to-string map and converts values when they are read. Each typed
 * getter fetches the raw string through getString and parses it. A missing key gives null, except
 * in getInt, which gives 0.
 */
package com.sp.channel.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统参数配置
 */
public class ConfigParams {
    private Map<String, String> configs = new HashMap<>();

    public ConfigParams() {
    }

    /**
     * Copies entries one by one into this object's own HashMap, so later changes to the source map
     * are not seen here; a null map yields an empty config.
     */
    public ConfigParams(Map<String, String> configs) {
        this();
        if (configs != null) {
            for (String key : configs.keySet()) {
                put(key, configs.get(key));
            }
        }
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }

    public String getString(String key) {
        // Returns null both for an absent key and for a key stored with a null value.
        return configs.containsKey(key) ? configs.get(key) : null;
    }

    public int getInt(String key) {
        String val = getString(key);
        // A missing key and a stored "0" both give 0; a non-numeric value such as "abc" throws
        // NumberFormatException, as do the other numeric getters below.
        return val == null ? 0 : Integer.parseInt(val);
    }

    public Float getFloat(String key) {
        String val = getString(key);
        return val == null ? null : Float.parseFloat(val);
    }

    public Double getDouble(String key) {
        String val = getString(key);
        return val == null ? null : Double.parseDouble(val);
    }

    public Long getLong(String key) {
        String val = getString(key);
        return val == null ? null : Long.parseLong(val);
    }

    public Boolean getBoolean(String key) {
        String val = getString(key);
        // parseBoolean gives true only for "true" in any letter case and false for anything else,
        // so this getter never throws.
        return val == null ? null : Boolean.parseBoolean(val);
    }

    public Short getShort(String key) {
        String val = getString(key);
        return val == null ? null : Short.parseShort(val);
    }

    public Byte getByte(String key) {
        String val = getString(key);
        return val == null ? null : Byte.parseByte(val);
    }

    @Override
    public String toString() {
        StringBuilder sbr = new StringBuilder();
        for (String key : configs.keySet()) {
            // Writes one "key=value" line per entry, in HashMap iteration order rather than
            // insertion order.
            sbr.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return sbr.toString();
    }
}
