/*
 * Wraps a JSONObject of string extras tagged with a CP name: put stores pairs, get reads them
 * back, and toString emits the JSON text.
 */
package com.sp.channel.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CP平台扩展参数
 */
public class CPParams {
    private JSONObject cpData;
    private String cp_name;

    public CPParams(String cpName) {
        cpData = new JSONObject();
        cp_name = cpName;
    }

    private CPParams() {
    }

    public JSONObject getCPData() {
        return cpData;
    }

    public String getCpName() {
        return cp_name;
    }

    public void setCpName(String cpName) {
        cp_name = cpName;
    }

    public void put(String key, String value) {
        try {
            cpData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        // optString returns an empty string, not null, when the key is absent.
        return cpData.optString(key);
    }

    @Override
    public String toString() {
        // Only the JSON data is rendered; cp_name is not part of the output.
        return cpData.toString();
    }
}
