/*
 * Adds nothing to XGameData; it gives the plugin service its own Parcelable type whose CREATOR
 * rebuilds a GameData by handing the Parcel to the parent's reading constructor.
 */
package com.sp.sdk.service;

import android.os.Parcel;

import com.sp.channel.entity.XGameData;

/**
 * 游戏角色数据（插件服务用）
 */
public class GameData extends XGameData {

    public GameData() {
    }

    protected GameData(Parcel in) {
        super(in);
    }

    public static final Creator<GameData> CREATOR = new Creator<GameData>() {
        @Override
        public GameData createFromParcel(Parcel in) {
            return new GameData(in);
        }

        @Override
        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };
}
