/*
 * Holds the platform SDK's process-wide state in one lazily created instance: game parameters from
 * init(), session id and username set after login, the current server id, and the login system
 * read from a file. Login shows the SPLogin dialog, and payment opens a web page whose URL is
 * built from the session. Role, enter-server and notice calls go over HTTP. init() must come
 * before the other calls, since gameId() is null without it and loginSys() returns early.
 * mActivity is refreshed by init(), login() and onResume(), and the reports and the banner use it.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.FileUtils;
import com.sp.channel.utils.XDeviceManager;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.entity.Response;
import com.sp.sdk.utils.WindowUtils;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.SPLogin;

import org.json.JSONObject;

import java.util.Map;

/**
 * SP 平台 SDK: 游戏参数、会话、登录体系、平台登录/支付/角色上报
 */
public class SPGameSDK {
    private static final String TAG = "SPGameSDK";

    /** 代金券入口: 0 隐藏, 其他显示 */
    public static int vouchersStatus = 0;

    private static SPGameSDK sInstance;

    private Activity mActivity;
    private GameParams mGameParams;
    private String mSessionId;
    private String mUsername;
    private String mServerId;
    /** 登录体系: 0 渠道, 1/2 平台 */
    private int mLoginSys;
    private LogoutListener mLogoutListener;

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized SPGameSDK defaultSDK() {
        if (sInstance == null) {
            sInstance = new SPGameSDK();
        }
        return sInstance;
    }

    public void init(Activity activity, Map<String, String> params, int orientation, boolean debug) {
        mActivity = activity;
        GameParams gameParams = new GameParams();
        gameParams.setGameId(params.get("game_id"));
        gameParams.setGame(params.get("game_name"));
        gameParams.setGame_alias(params.get("game_alias"));
        // 渠道标识
        gameParams.setReferer(params.get("sp_channel"));
        // The IMEI is read once at init and kept in the parameters.
        gameParams.setDevice_imei(XDeviceManager.getInstance().getImei(activity));
        gameParams.setScreenOrientation(orientation);
        gameParams.setPlatform(3);
        gameParams.setUnion("0");
        gameParams.setAd_param("");
        gameParams.set_server("");
        mGameParams = gameParams;
        // Runs after mGameParams is set, because loginSys() returns early without it and would
        // leave the login system at 0.
        loginSys();
    }

    public GameParams getGameParams() {
        return mGameParams;
    }

    /** 平台登录框, 结果: onSuccess(1, 登录信息), onFailure(202 取消 / 8 切换渠道登录) */
    public void login(Activity activity, SPCallback<LoginResponse> callback) {
        mActivity = activity;
        SPLogin login = new SPLogin(activity);
        login.setCallback(callback);
        login.setIsAutoLogin(XPreferenceUtil.getPreference(activity, "autologin", false));
        login.show();
    }

    /** 从 sp_<gameId>_login_sys.json (SPLogin 写入, {"status":N,"game_id":..}) 重新读取登录体系, 没有文件为 0 */
    public void loginSys() {
        // Reset first, so a missing file, unreadable JSON or an absent status key all leave 0.
        mLoginSys = 0;
        if (mGameParams == null) {
            return;
        }
        // The same path SPMasterAPI writes on CHANGE_LOGIN; game id 1001 gives
        // sp_1001_login_sys.json under the base path.
        String path = FileUtils.BASE_FILE_PATH + "/sp_" + mGameParams.getGameId() + "_login_sys.json";
        try {
            if (FileUtils.exists(path)) {
                mLoginSys = new JSONObject(FileUtils.readFile(path)).optInt("status", 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "read login sys: " + e);
        }
    }

    public int getLoginSys() {
        return mLoginSys;
    }

    /** 登录体系是否由平台指定 (1 是): 是则登录框不再提供切换渠道登录 */
    public int getObtainedStatus() {
        // Any non-zero login system, 1 or 2, maps to 1.
        return mLoginSys != 0 ? 1 : 0;
    }

    /** 注销: 结束会话, 隐藏登录横幅, 通知注销监听 */
    public void logout() {
        // Clearing the session also stops onResume() from showing the float view again.
        mSessionId = null;
        mUsername = null;
        WindowUtils.hidePopupWindow();
        if (mLogoutListener != null) {
            mLogoutListener.onLogout();
        }
    }

    public void pay(Activity activity, String productId, String productName) {
        // Each value is URI-encoded and a null one becomes empty, so before login session_id= is
        // sent blank.
        String url = Constant.PAY_URL + "?session_id=" + encode(mSessionId) + "&game_id=" + encode(gameId())
                + "&item=" + encode(productId) + "&product_name=" + encode(productName);
        // 标题为 "pay" 时 CommonWebView 带上 Referer
        CommonWebView.startCommonWebView(activity, activity.getString(XResourceUtil.getStringId(activity, "pay")),
                url, Constant.SERVER, "SPApi");
    }

    public void setGameData(GameData data) {
        // Reuses the channel layer's role keys and adds the session id; nothing is sent when no
        // activity has been set.
        OkHttpParams params = SPMasterAPI.roleParams(mUsername, gameId(), data);
        params.put("session_id", mSessionId);
        report(mActivity, Constant.ROLE_DATA, params);
    }

    /** 结束 SDK 一侧: 横幅与悬浮球移除 */
    public void exit() {
        WindowUtils.hidePopupWindow();
        if (mActivity != null) {
            FloatManager floatManager = FloatManager.getInstance(mActivity);
            floatManager.removeView();
            floatManager.clean();
        }
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setOnLogoutListener(LogoutListener listener) {
        mLogoutListener = listener;
    }

    /** 各处 (个人中心、横幅) 的注销都经由 logout(), 会话随之结束 */
    public LogoutListener getLogoutListener() {
        // Returns null when no listener is registered, so callers can tell that the game set none.
        if (mLogoutListener == null) {
            return null;
        }
        // The wrapper routes through logout(), which clears the session and hides the banner
        // before the game's listener runs.
        return new LogoutListener() {
            @Override
            public void onLogout() {
                logout();
            }
        };
    }

    /** 游戏回到前台: 已平台登录则重新显示悬浮球 */
    public void onResume(Activity activity) {
        // Stored so later reports and the banner use the foreground activity.
        mActivity = activity;
        if (!TextUtils.isEmpty(mSessionId)) {
            FloatManager.getInstance(activity).createView();
        }
    }

    /** 游戏离开前台: 悬浮球隐藏 */
    public void onPause(Activity activity) {
        FloatManager.getInstance(activity).removeView();
    }

    /** 向平台获取 H5 游戏地址: 成功 onSuccess(1, 返回的 JSON, 含 game_url), 否则 onFailure(404) */
    public void requestH5dynamicUrl(Activity activity, final SPCallback<String> callback) {
        OkHttpParams params = new OkHttpParams();
        params.put("game_id", gameId());
        OkHttp.getInstance(activity).get(Constant.H5_URL, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String body, Response response) {
                // Only a response status of the string "0" counts as success; the raw body, not
                // the parsed object, is passed on.
                if (response != null && "0".equals(response.getStatus())) {
                    callback.onSuccess(SPSDKStatusCode.SUCCESS, body);
                } else {
                    callback.onFailure(SPSDKStatusCode.FAIL);
                }
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(SPSDKStatusCode.FAIL);
            }
        });
    }

    public void setServerID(String serverId) {
        mServerId = serverId;
    }

    /** 上报进入游戏服 */
    public void enterdata(Activity activity) {
        OkHttpParams params = new OkHttpParams();
        params.put("session_id", mSessionId);
        params.put("game_id", gameId());
        params.put("server_id", mServerId);
        report(activity, Constant.ENTER_SERVER, params);
    }

    /** 登录成功横幅: 欢迎语和平台公告 */
    public void startScrollText() {
        // Captured locally because the reply arrives later, and mActivity may have changed by
        // then.
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("game_id", gameId());
        OkHttp.getInstance(activity).get(Constant.NOTICE, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String body, Response response) {
                // A failed or non-zero reply still shows the welcome banner, just with an empty
                // notice.
                showBanner(activity, response != null && "0".equals(response.getStatus()) ? response.getMsg() : "");
            }

            @Override
            public void onFailure(Exception e) {
                showBanner(activity, "");
            }
        });
    }

    private void showBanner(Activity activity, String notice) {
        // No banner is shown when the activity is closing or no username has been set.
        if (!activity.isFinishing() && !TextUtils.isEmpty(mUsername)) {
            WindowUtils.showPopupWindow(activity, "欢迎回来, " + mUsername, notice, "#");
        }
    }

    /**
     * Fire-and-forget: the result is only logged, and nothing is sent without an activity for the
     * HTTP client.
     */
    private void report(Activity activity, final String url, OkHttpParams params) {
        if (activity == null) {
            return;
        }
        OkHttp.getInstance(activity).post(url, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String body, Response response) {
                Log.i(TAG, url + " -> " + body);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, url + " failed: " + e);
            }
        });
    }

    private String gameId() {
        // Null rather than empty before init(), unlike SPMasterAPI.gameId().
        return mGameParams == null ? null : mGameParams.getGameId();
    }

    private static String encode(String s) {
        // Null becomes an empty string, so the URL never carries the word null.
        return s == null ? "" : Uri.encode(s);
    }

    public interface LogoutListener {
        void onLogout();
    }
}
