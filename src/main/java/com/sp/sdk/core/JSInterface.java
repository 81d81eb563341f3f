/*
 * Bridges a web page in a WebView to the game SDK: methods marked @JavascriptInterface can be
 * called from page script, and they forward to SPGameController or SPGameSDK or read saved
 * preferences. Login takes two steps. login(String) records the page's callback name, then login()
 * checks it, reports the start through the SPCallback and runs SPGameController.login on the UI
 * thread. The result status comes back as onFailure or onSuccess. Role data arrives as strings,
 * and number turns its numeric fields into values, giving 0 on bad input.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.tencent.smtt.sdk.WebView;

public class JSInterface {
    private Activity mActivity;
    private WebView mWebView;
    private SPCallback mJSCallback;
    private String username = "";
    private String token;
    private String sessionId = "";
    private String timestamp;
    /**
     * Callback name from the page, set by login(String); login() will not start while it is null
     * or empty.
     */
    private String mMethodName;

    public JSInterface(Activity mainActivity, WebView web, SPCallback callback) {
        this.mActivity = mainActivity;
        this.mJSCallback = callback;
    }

    public void login() {

        // Without a callback name the page cannot be answered, so a short toast is shown and no
        // login is started.
        if (TextUtils.isEmpty(mMethodName)) {
            ToastUtils.toastShort(mActivity, "没有初始化回调函数");

            return;
        }
        if (mJSCallback != null) {
            // The start is reported with LOGINING and the callback name before the SDK login runs.
            mJSCallback.onStartLogin(SPSDKStatusCode.LOGINING, mMethodName);
        }
        // Calls from page script do not arrive on the UI thread, so the SDK login is posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPGameController.getInstance().login(new SPLoginCallback() {
                    @Override
                    public void onResult(LoginResponse loginResponse) {
                        int code = loginResponse.getStatus();
                        // Only FAIL and SUCCESS reach mJSCallback; any other status is dropped
                        // with no callback.
                        switch (code) {
                            case SPSDKStatusCode.FAIL:
                                if (mJSCallback != null) {
                                    mJSCallback.onFailure(SPSDKStatusCode.FAIL);
                                }
                                break;
                            case SPSDKStatusCode.SUCCESS:
                                if (mJSCallback != null) {
                                    mJSCallback.onSuccess(SPSDKStatusCode.SUCCESS, loginResponse);
                                }
                                break;
                        }
                    }
                });
            }
        });

    }

    @JavascriptInterface
    public void login(String methodName) {
        // The name is stored first, so the check in login() passes for any non-empty name.
        mMethodName = methodName;
        login();
    }

    @JavascriptInterface
    public String getLoginInfo() {
        // Reads the saved "loginInfo" preference, with "" passed as the default.
        return XPreferenceUtil.getPreference(mActivity, "loginInfo", "");
    }

    @JavascriptInterface
    public String getUserName() {
        return SPGameSDK.defaultSDK().getUsername();
    }

    @JavascriptInterface
    public String getSessionID() {
        // Each read reloads the field from preferences, so the page gets the latest saved value.
        sessionId = XPreferenceUtil.getPreference(mActivity, "sessionId", "");
        return sessionId;
    }

    @JavascriptInterface
    public String getToken() {
        token = XPreferenceUtil.getPreference(mActivity, "token", "");
        return token;
    }

    @JavascriptInterface
    public String getTimestamp() {
        timestamp = XPreferenceUtil.getPreference(mActivity, "timestamp", "");
        return timestamp;
    }

    public void setUsername(String name) {
        this.username = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JavascriptInterface
    public void setServerId(String server) {
        SPGameSDK.defaultSDK().setServerID(server);
        // The server ID is set before enterdata runs, so that call already sees it.
        SPGameSDK.defaultSDK().enterdata(mActivity);
    }

    @JavascriptInterface
    public String getGameId() {
        return SPGameSDK.defaultSDK().getGameParams().getGameId();
    }

    @JavascriptInterface
    public String getGameAlias() {
        return SPGameSDK.defaultSDK().getGameParams().getGame_alias();
    }

    @JavascriptInterface
    public String getGameName() {
        return SPGameSDK.defaultSDK().getGameParams().getGame();
    }

    @JavascriptInterface
    public String getSpChannel() {
        return SPGameSDK.defaultSDK().getGameParams().getReferer();
    }

    @JavascriptInterface
    public void pay(String spcode, String url, String params) {
        // spcode fills two argument positions of the controller's pay.
        SPGameController.getInstance().pay(url, params, spcode, spcode, new SPPayCallback() {
            @Override
            public void onResult(PayOrder payOrder) {

            }
        });
    }

    @JavascriptInterface
    public void SiPuPay(String spcode, String item, String params) {
        SPGameSDK.defaultSDK().pay(mActivity, item, params);
    }

    public void setJSCallback(SPCallback callback) {
        this.mJSCallback = callback;
    }

    @JavascriptInterface
    public void setGameData(String dataType, String serverid, String serverName,
                            String roleId, String roleName, String level, String partyName, String gameName,
                            String roleType, String vip, String gamemoney, String roleCTime) {
        GameData data = new GameData();
        data.setServerid(serverid);
        data.setServerName(serverName);
        data.setRoleId(roleId);
        data.setRoleName(roleName);
        data.setLevel(level);
        data.setPartyName(partyName);
        data.setGameName(gameName);
        data.setRoleType(roleType);
        data.setVip(vip);
        data.setGamemoney(gamemoney);
        // For roleCTime "12" gives 12, " 7 " gives 7 after trim, and "abc" or null gives 0.
        data.setRoleCTime(number(roleCTime));
        // dataType is parsed as a long and cast to int, so values outside int range wrap.
        data.setDataType((int) number(dataType));
        // dataType goes into the GameData and is also passed as a separate argument.
        SPGameController.getInstance().setGameData(data, (int) number
                (dataType));
    }

    /** 页面传来的数字, 空或非数字时为 0 */
    private static long number(String value) {
        // RuntimeException covers NumberFormatException for non-numeric text and
        // NullPointerException from trim on null, so both give 0.
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
