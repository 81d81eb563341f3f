/*
 * One locally saved login, stored by AccountDao as a row of ACCOUNT keyed by userName. AccountDao
 * builds it with the six-argument constructor and refills it through the setters. The no-argument
 * constructor leaves status at 0, which the class comment reads as deleted.
 */
package com.sp.sdk.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的登录账号 (status 0 表示已删除)
 */
@Entity
public class Account {
    @Id
    private String userName;
    private String password;
    private int status;
    private String type;
    private int gameId;
    /**
     * Epoch milliseconds; LoginAccountAdapter formats it with new Date(loginTime).
     */
    private long loginTime;

    /**
     * Parameters follow the column order used by AccountDao.readEntity.
     */
    public Account(String userName, String password, int status, String type, int gameId, long loginTime) {
        this.userName = userName;
        this.password = password;
        this.status = status;
        this.type = type;
        this.gameId = gameId;
        this.loginTime = loginTime;
    }

    public Account() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
