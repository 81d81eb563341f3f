/*
 * Builds every platform endpoint URL once, when the class first loads, by appending a path to the
 * sp_server value from the assets file plugin_config.properties. Loading reads
 * ChannelApplication.getInstance(), so the class must not be touched before the Application's
 * onCreate. Paths are appended directly, so the base must end with a slash; for example, a base
 * ending in / plus user/login gives .../user/login.
 */
package com.sp.channel.master;

import com.sp.channel.ChannelApplication;
import com.sp.channel.utils.XCommUtil;

/**
 * SP平台接口地址, 服务器地址取 plugin_config.properties 的 sp_server
 */
public class Constant {
    /**
     * Evaluated in the static initializer only, so a changed properties file takes effect only in
     * a new process.
     */
    public static final String SERVER = XCommUtil.getAssetPropConfig(ChannelApplication.getInstance(), "plugin_config.properties").get("sp_server");

    public static final String LOGIN = SERVER + "user/login";
    public static final String REGISTER = SERVER + "user/register";
    public static final String FIND_PASSWORD = SERVER + "user/find_password";
    public static final String USER_SECURITY = SERVER + "user/security";
    public static final String QQ_GROUP = SERVER + "game/qq_group";
    public static final String BROADCAST = SERVER + "page/broadcast";
    public static final String BIND_PHONE = SERVER + "page/bind_phone";
    public static final String ID_CARD_VERIFY = SERVER + "page/idcard";
    public static final String KEFU_URL = SERVER + "page/kefu";
    /**
     * These URLs already carry a query string (special=1, logo=1 or 0, v=1), so further parameters
     * must be joined with & rather than ?.
     */
    public static final String SPECIAL_KEFU_URL = SERVER + "page/kefu?special=1";
    public static final String GAME_CARD_URL = SERVER + "page/game_card?logo=1";
    public static final String NO_LOGO_GAME_CARD_URL = SERVER + "page/game_card?logo=0";
    public static final String VOUCHER_URL = SERVER + "page/voucher?v=1";

    public static final String H5_URL = SERVER + "game/h5_url";
    public static final String ENTER_SERVER = SERVER + "game/enter";
    public static final String ROLE_DATA = SERVER + "game/role";
    public static final String NOTICE = SERVER + "game/notice";
    public static final String PAY_URL = SERVER + "page/pay";
    public static final String ACTIVE = SERVER + "device/active";
    public static final String CHANNEL_LOGIN = SERVER + "channel/login";
    public static final String CREATE_ORDER = SERVER + "channel/order";
    public static final String CHANNEL_LOGOUT = SERVER + "channel/logout";
}
