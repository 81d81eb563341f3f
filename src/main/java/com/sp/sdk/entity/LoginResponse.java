/*
 * Gson target for platform login and register replies. status and msg come from Response, the name
 * can arrive at the top level as username or inside data.username, and session_id, token and
 * timestamp carry the session. Field names must match the JSON keys exactly.
 */
package com.sp.sdk.entity;

/**
 * 平台登录/注册接口的返回
 */
public class LoginResponse extends Response {
    private Data data;
    private String session_id;
    private String token;
    private long timestamp;
    private String username;

    public Data getData() {
        return data;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class Data {
        private String username;

        public String getUsername() {
            return username;
        }
    }
}
