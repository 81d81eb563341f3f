/*
 * Bundles launch parameters for a game session, such as game id, referer, servers, platform,
 * device id, share and ad parameters, alias and screen orientation, so they can cross Android
 * component boundaries as a Parcelable. Fields start as null or 0 until setters or the all-field
 * constructor fill them. writeToParcel and the Parcel constructor share one fixed order of eleven
 * strings with two ints interleaved. CREATOR rebuilds instances from that layout.
 */
package com.sp.channel.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XGameParams implements Parcelable{
    private String gameId; // 游戏id
    private String referer; // 游戏来源
    private String server; // 游戏服务器
    private String developerServer; //游戏CP服务器id

    /**
     * Plain int defaulting to 0; this class assigns no meaning to particular values.
     */
    private int platform; // 平台
    private String device_imei; // 设备唯一标识
    private String game;// 游戏名字

    private String _server; //游戏原始服务器标识
    private String referer_param;//分享参数
    private String ad_param; //广告参数
    private String union; //union
    private String game_alias;//游戏别名
    /**
     * Stored as an int defaulting to 0; no mapping to actual orientation constants happens here.
     */
    private int screenOrientation;
    /**
     * Accessors keep the field names unchanged, underscores included, for example get_server for
     * _server and getDevice_imei for device_imei.
     */
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getDeveloperServer() {
        return developerServer;
    }

    public void setDeveloperServer(String developerServer) {
        this.developerServer = developerServer;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String get_server() {
        return _server;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public String getReferer_param() {
        return referer_param;
    }

    public void setReferer_param(String referer_param) {
        this.referer_param = referer_param;
    }

    public String getAd_param() {
        return ad_param;
    }

    public void setAd_param(String ad_param) {
        this.ad_param = ad_param;
    }

    public String getUnion() {
        return union;
    }

    public void setUnion(String union) {
        this.union = union;
    }

    public String getGame_alias() {
        return game_alias;
    }

    public void setGame_alias(String game_alias) {
        this.game_alias = game_alias;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is four strings, the platform int, seven more strings, then the
        // screenOrientation int; the reader must call readInt at exactly those two positions or
        // every later value shifts.
        dest.writeString(this.gameId);
        dest.writeString(this.referer);
        dest.writeString(this.server);
        dest.writeString(this.developerServer);
        dest.writeInt(this.platform);
        dest.writeString(this.device_imei);
        dest.writeString(this.game);
        dest.writeString(this._server);
        dest.writeString(this.referer_param);
        dest.writeString(this.ad_param);
        dest.writeString(this.union);
        dest.writeString(this.game_alias);
        dest.writeInt(this.screenOrientation);
    }

    /**
     * Leaves every string null and both ints 0.
     */
    public XGameParams() {
    }

    /**
     * Assigns the thirteen fields in the order they are declared.
     */
    public XGameParams(String gameId, String referer, String server, String developerServer, int platform, String device_imei, String game, String _server, String referer_param, String ad_param, String union, String game_alias, int screenOrientation, String game_json_data) {
        this.gameId = gameId;
        this.referer = referer;
        this.server = server;
        this.developerServer= developerServer;
        this.platform = platform;
        this.device_imei = device_imei;
        this.game = game;
        this._server = _server;
        this.referer_param = referer_param;
        this.ad_param = ad_param;
        this.union = union;
        this.game_alias = game_alias;
        this.screenOrientation = screenOrientation;
    }

    /**
     * Mirrors writeToParcel step by step; readInt for platform comes fifth and for
     * screenOrientation last, matching where the writer put them.
     */
    protected XGameParams(Parcel in) {
        this.gameId = in.readString();
        this.referer = in.readString();
        this.server = in.readString();
        this.developerServer = in.readString();
        this.platform = in.readInt();
        this.device_imei = in.readString();
        this.game = in.readString();
        this._server = in.readString();
        this.referer_param = in.readString();
        this.ad_param = in.readString();
        this.union = in.readString();
        this.game_alias = in.readString();
        this.screenOrientation = in.readInt();
    }

    /**
     * Android finds this public static final field by its name CREATOR, so renaming it breaks
     * unparcelling.
     */
    public static final Creator<XGameParams> CREATOR = new Creator<XGameParams>() {
        @Override
        public XGameParams createFromParcel(Parcel source) {
            return new XGameParams(source);
        }

        @Override
        public XGameParams[] newArray(int size) {
            // Returns an array of nulls of the requested length, filled by Android when it
            // unparcels arrays.
            return new XGameParams[size];
        }
    };


    @Override
    public String toString() {
        // Strings are printed quoted and ints bare, so a no-argument instance prints gameId='null'
        // and platform=0.
        return "XGameParams{" +
                "gameId='" + gameId + '\'' +
                ", referer='" + referer + '\'' +
                ", server='" + server + '\'' +
                ", developerServer='" + developerServer + '\'' +
                ", platform=" + platform +
                ", device_imei='" + device_imei + '\'' +
                ", game='" + game + '\'' +
                ", _server='" + _server + '\'' +
                ", referer_param='" + referer_param + '\'' +
                ", ad_param='" + ad_param + '\'' +
                ", union='" + union + '\'' +
                ", game_alias='" + game_alias + '\'' +
                ", screenOrientation=" + screenOrientation +
                '}';
    }
}
