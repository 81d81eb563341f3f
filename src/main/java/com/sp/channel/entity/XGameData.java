/*
 * Holds a game role's server, identity, level, guild, VIP and currency values, plus two long
 * timestamps and an int data type, and lets them pass between Android components as a Parcelable.
 * Every field starts with a default, so a no-argument instance already carries placeholder values,
 * and setters overwrite them one at a time. The full constructor sets all thirteen fields at once.
 * writeToParcel and the Parcel constructor must use the same field order and the same types,
 * because a Parcel carries no field names. CREATOR is the hook Android uses to rebuild instances.
 */
package com.sp.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏角色数据
 */
public class XGameData implements Parcelable {
    private String serverid = "1"; // 游戏的区服id
    private String serverName = "1"; // 服务器名称
    private String roleId = "1"; // 角色id
    private String roleName = "猎人"; // 角色名
    private String level = "1"; // 玩家的角色等级
    private String partyName = "无帮派"; // 角色所在的工会，帮派
    private String gameName = ""; // 角色所在的游戏名
    private String roleType = "1"; // 角色类型
    private String vip = "1"; // vip等级
    private String gamemoney = "0"; // 游戏的用户货币数量
    /**
     * Both timestamps default to 0 and are stored exactly as given; no unit conversion happens in
     * this class.
     */
    private long roleCTime = 0; // 角色创建时间
    private long rolechangeTime = 0; // 角色等级变化时间
    /**
     * Defaults to 2; this class only stores, parcels and prints the value, and never interprets
     * it.
     */
    private int dataType = 2;

    /**
     * Keeps every field default, for example roleName stays "猎人" and gamemoney stays "0".
     */
    public XGameData() {
    }

    /**
     * Reads ten strings, then two longs, then an int, mirroring writeToParcel exactly; reading
     * level before roleName, for instance, would put the role name into level and shift nothing
     * else back into place.
     */
    protected XGameData(Parcel in) {
        serverid = in.readString();
        serverName = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        level = in.readString();
        partyName = in.readString();
        gameName = in.readString();
        roleType = in.readString();
        vip = in.readString();
        gamemoney = in.readString();
        roleCTime = in.readLong();
        rolechangeTime = in.readLong();
        dataType = in.readInt();
    }

    /**
     * Android looks up this public static final field by the name CREATOR to unparcel the class,
     * so it must keep that name and modifiers.
     */
    public static final Creator<XGameData> CREATOR = new Creator<XGameData>() {
        @Override
        public XGameData createFromParcel(Parcel in) {
            return new XGameData(in);
        }

        @Override
        public XGameData[] newArray(int size) {
            // Returns an array of nulls with the requested length, which Android fills when
            // unparcelling arrays of this type.
            return new XGameData[size];
        }
    };

    public String getServerid() {
        return serverid;
    }

    /**
     * Setters store the argument as given, null included; writeString and readString carry a null
     * through a parcel unchanged.
     */
    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getGamemoney() {
        return gamemoney;
    }

    public void setGamemoney(String gamemoney) {
        this.gamemoney = gamemoney;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public long getRolechangeTime() {
        return rolechangeTime;
    }

    public void setRolechangeTime(long rolechangeTime) {
        this.rolechangeTime = rolechangeTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and primitives are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is serverid, serverName, roleId, roleName, level, partyName, gameName,
        // roleType, vip, gamemoney; adding a field means adding it at the same position here and
        // in the Parcel constructor.
        dest.writeString(serverid);
        dest.writeString(serverName);
        dest.writeString(roleId);
        dest.writeString(roleName);
        dest.writeString(level);
        dest.writeString(partyName);
        dest.writeString(gameName);
        dest.writeString(roleType);
        dest.writeString(vip);
        dest.writeString(gamemoney);
        // The two longs follow all ten strings, and dataType comes last as an int.
        dest.writeLong(roleCTime);
        dest.writeLong(rolechangeTime);
        dest.writeInt(dataType);
    }

    /**
     * Replaces every default, so passing null here leaves a field null even where the no-argument
     * instance would hold "1".
     */
    public XGameData(String serverid, String serverName, String roleId, String roleName, String level, String partyName, String gameName, String roleType, String vip, String gamemoney, long roleCTime, long rolechangeTime, int dataType) {
        this.serverid = serverid;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.level = level;
        this.partyName = partyName;
        this.gameName = gameName;
        this.roleType = roleType;
        this.vip = vip;
        this.gamemoney = gamemoney;
        this.roleCTime = roleCTime;
        this.rolechangeTime = rolechangeTime;
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        // Strings are printed inside single quotes and numbers bare; a default instance prints
        // serverid='1' through gamemoney='0', then roleCTime=0, rolechangeTime=0, dataType=2.
        return "GameData{" +
                "serverid='" + serverid + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level='" + level + '\'' +
                ", partyName='" + partyName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", roleType='" + roleType + '\'' +
                ", vip='" + vip + '\'' +
                ", gamemoney='" + gamemoney + '\'' +
                ", roleCTime=" + roleCTime +
                ", rolechangeTime=" + rolechangeTime +
                ", dataType=" + dataType +
                '}';
    }
}
