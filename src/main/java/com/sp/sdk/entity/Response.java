package com.sp.sdk.entity;

/**
 * 平台接口的通用返回 ("0" 为成功, 否则 msg 为提示)
 */
public class Response {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
