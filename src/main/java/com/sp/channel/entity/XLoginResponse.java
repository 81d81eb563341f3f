/*
 * Holds the result of a channel login: a numeric status and message, the session fields (username,
 * session_id, token, timestamp, money) and the raw server text in resultStr. Only status, msg and
 * resultStr have setters, so the other fields keep their defaults (null, 0) unless filled some
 * other way.
 */
package com.sp.channel.entity;

/**
 * 渠道登录结果 (status 1 成功, 8 切换平台登录, 404 失败), resultStr 为服务器返回内容(含 accountId)
 */
public class XLoginResponse {
    private int status;
    private String msg;
    private String username;
    private String session_id;
    private String token;
    private long timestamp;
    private int money;
    private String resultStr;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getToken() {
        return token;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMoney() {
        return money;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
