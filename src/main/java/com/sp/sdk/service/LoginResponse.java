/*
 * Login result passed as a Parcelable: plain getters and setters hold the fields, while
 * writeToParcel and the Parcel constructor move them in one fixed order.
 */
package com.sp.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果（插件服务回调给游戏）：status 1 成功，404 失败
 */
public class LoginResponse implements Parcelable {
    private String username;
    private String session_id;
    private String token;
    private String msg;
    private long timestamp;
    private int money;
    /**
     * The class comment gives 1 for success and 404 for failure; nothing here checks the value.
     */
    private int status;

    public LoginResponse() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then the long timestamp, then
     * money and status as ints. Adding or reordering a field means changing both methods together.
     */
    protected LoginResponse(Parcel in) {
        username = in.readString();
        session_id = in.readString();
        token = in.readString();
        msg = in.readString();
        timestamp = in.readLong();
        money = in.readInt();
        status = in.readInt();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null markers by Parcel.writeString and come back as null
        // when read.
        dest.writeString(username);
        dest.writeString(session_id);
        dest.writeString(token);
        dest.writeString(msg);
        dest.writeLong(timestamp);
        dest.writeInt(money);
        dest.writeInt(status);
    }

    public static final Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel in) {
            return new LoginResponse(in);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
