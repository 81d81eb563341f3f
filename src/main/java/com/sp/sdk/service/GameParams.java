/*
 * Extends XGameParams with the plugin file path and carries that path across a Parcel after the
 * parent's fields.
 */
package com.sp.sdk.service;

import android.os.Parcel;

import com.sp.channel.entity.XGameParams;

/**
 * 提交给插件服务的游戏参数（XGameParams + 插件路径）
 */
public class GameParams extends XGameParams {
    private String pluginPath; // 插件文件路径

    public GameParams() {
    }

    /**
     * The path is read after the parent's fields because writeToParcel writes it after super; both
     * orders must stay in step or the path is read from the wrong slot.
     */
    protected GameParams(Parcel in) {
        super(in);
        pluginPath = in.readString();
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pluginPath);
    }

    public static final Creator<GameParams> CREATOR = new Creator<GameParams>() {
        @Override
        public GameParams createFromParcel(Parcel in) {
            return new GameParams(in);
        }

        @Override
        public GameParams[] newArray(int size) {
            return new GameParams[size];
        }
    };
}
