/*
 * Talks to the platform server for the channel layer. active() stores the context and config and
 * reports the device, and splogin() exchanges a channel sid for a platform username. spPay()
 * creates an order, while splogout() and setGameData() report using that username. The singleton
 * keeps state across calls: mContext and mConfigParams come from active(), mUsername from a
 * successful splogin() or setUsername(), and the last order from spPay(). active() should run
 * first, because before it gameId() is empty and http() falls back to the application context.
 * Server replies arrive through OKHttpCallback and are mapped to SPSDKStatusCode values for the
 * callbacks.
 */
package com.sp.channel.master;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sp.channel.ChannelApplication;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.utils.FileUtils;
import com.sp.channel.utils.XDeviceManager;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.SPSDKStatusCode;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道与SP平台服务器的交互: 设备激活, 渠道登录校验, 下单, 角色上报
 */
public class SPMasterAPI {
    private static final SPMasterAPI INSTANCE = new SPMasterAPI();
    private Context mContext;
    private ConfigParams mConfigParams;
    private CPParams mCpParams;
    /**
     * Device user names sent to the server as a comma-joined list at login; never null, because
     * setUserMap swaps null for an empty map.
     */
    private Map<String, String> mUserMap = new HashMap<>();
    private String mUsername;
    private XPayOrder mXPayOrder;

    private SPMasterAPI() {
    }

    public static SPMasterAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the context saved by active() when present, otherwise the application instance, so
     * calls made before active() still get a client.
     */
    private OkHttp http() {
        return OkHttp.getInstance(mContext != null ? mContext : ChannelApplication.getInstance());
    }

    /**
     * Empty string, not null, until active() has stored the config, so request parameters and the
     * login_sys file name can still be built.
     */
    private String gameId() {
        return mConfigParams == null ? "" : mConfigParams.getString("game_id");
    }

    /**
     * 设备激活上报
     */
    public void active(Activity activity, int orientation, ConfigParams configParams) {
        // Keeps the application context rather than the Activity, so the singleton does not hold
        // on to the screen.
        mContext = activity.getApplicationContext();
        mConfigParams = configParams;
        OkHttpParams params = new OkHttpParams();
        params.put("imei", XDeviceManager.getInstance().getImei(mContext, ""));
        params.put("game_id", gameId());
        params.put("referer", configParams.getString("sp_channel"));
        params.put("orientation", orientation);
        // Failures are ignored, and vouchersStatus then keeps its previous value (0 by default).
        http().post(Constant.ACTIVE, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String body, Object o) {
                // A non-JSON body lands in the catch and leaves vouchersStatus unchanged; a body
                // without the key gives 0.
                try {
                    // 服务器答复本游戏是否有代金券 (个人中心的代金券入口)
                    SPGameSDK.vouchersStatus = new JSONObject(body).optInt("vouchers", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 渠道登录: 把渠道 sid 交给服务器校验, 换取平台账号
     */
    public void splogin(CPParams cpParams, final ChLoginCallback callback) {
        mCpParams = cpParams;
        OkHttpParams params = new OkHttpParams();
        params.put("sid", cpParams.get("sid"));
        params.put("game_id", cpParams.get("gameId"));
        params.put("cp_name", cpParams.getCpName());
        // Only the keys are sent: keys "a" and "b" give "a,b", and an empty map gives an empty
        // string.
        params.put("users", TextUtils.join(",", mUserMap.keySet()));
        http().post(Constant.CHANNEL_LOGIN, params, new OKHttpCallback<XLoginResponse>() {
            @Override
            public void onSuccess(String body, XLoginResponse response) {
                response.setResultStr(body);
                // SUCCESS stores the username used by later pay, logout and role reports.
                // CHANGE_LOGIN is passed through unchanged after the login-system file is written.
                // Any other status is flattened to FAIL.
                if (response.getStatus() == SPSDKStatusCode.SUCCESS) {
                    mUsername = response.getUsername();
                } else if (response.getStatus() == SPSDKStatusCode.CHANGE_LOGIN) {
                    // 服务器把本设备切换为平台登录: 记下登录体系 (SPLogin.changeLogin 读写的同一文件)
                    FileUtils.writeFile(FileUtils.BASE_FILE_PATH + "/sp_" + gameId() + "_login_sys.json",
                            "{\"status\":1,\"game_id\":\"" + gameId() + "\"}");
                } else {
                    response.setStatus(SPSDKStatusCode.FAIL);
                }
                // The raw body is attached first, so the callback sees the server reply whatever
                // the status.
                callback.onResult(response);
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure gets a fresh FAIL response with an empty JSON result, so
                // callers can parse getResultStr() on both paths.
                XLoginResponse response = new XLoginResponse();
                response.setStatus(SPSDKStatusCode.FAIL);
                response.setMsg(e.getMessage());
                response.setResultStr("{}");
                callback.onResult(response);
            }
        });
    }

    /**
     * The server is told only when a username is held; the request has no callback, so its outcome
     * is not seen.
     */
    public void splogout() {
        if (mUsername != null) {
            OkHttpParams params = new OkHttpParams();
            params.put("username", mUsername);
            http().post(Constant.CHANNEL_LOGOUT, params, null);
        }
        // Cleared whether or not a request was sent, so later pay or role reports go without a
        // username.
        mUsername = null;
    }

    /**
     * 向服务器下单, 成功时 status 7, result 含签名 sign
     */
    public void spPay(String productName, String productDesc, String money, String extraData, CPParams cpParams, final ChPayCallback callback) {
        // The same order object is filled from the response and handed to the callback. It is
        // stored before the request, so getXPayOrder() returns it while the order is still
        // pending.
        final XPayOrder order = new XPayOrder();
        order.setProductname(productName);
        order.setProductdesc(productDesc);
        order.setMoney(money);
        order.setExtendInfo(extraData);
        // May be null when splogin() has not succeeded.
        order.setAccountname(mUsername);
        mXPayOrder = order;
        OkHttpParams params = new OkHttpParams();
        params.put("money", money);
        params.put("product", productName);
        params.put("product_desc", productDesc);
        params.put("extra", extraData);
        params.put("username", mUsername);
        params.put("game_id", cpParams.get("gameId"));
        params.put("account_id", cpParams.get("accountId"));
        params.put("callback_info", cpParams.get("callbackInfo"));
        http().post(Constant.CREATE_ORDER, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String body, Object o) {
                try {
                    JSONObject json = new JSONObject(body);
                    // optString turns a numeric 7 into "7", so both forms match. Anything else,
                    // including a missing status, is a failure carrying the server msg.
                    if ("7".equals(json.optString("status"))) {
                        order.setStatus(SPSDKStatusCode.PAYING);
                        // Money is overwritten with the server's figure, and the callback sees
                        // that figure rather than the requested amount.
                        order.setMoney(json.optString("money"));
                        order.setOrderid(json.optString("order_id"));
                        order.setResult(json.optString("result"));
                    } else {
                        order.setStatus(SPSDKStatusCode.FAIL);
                        order.setMsg(json.optString("msg"));
                    }
                } catch (Exception e) {
                    // An unparsable body is reported as FAIL with the parse error message, and the
                    // callback still runs.
                    order.setStatus(SPSDKStatusCode.FAIL);
                    order.setMsg(e.getMessage());
                }
                callback.onResult(order);
            }

            @Override
            public void onFailure(Exception e) {
                order.setStatus(SPSDKStatusCode.FAIL);
                order.setMsg(e.getMessage());
                callback.onResult(order);
            }
        });
    }

    public XPayOrder getXPayOrder() {
        return mXPayOrder;
    }

    /**
     * 角色信息上报
     */
    public void setGameData(XGameData data) {
        // Uses the username from splogin() and the game id from active(); there is no callback, so
        // failures go unseen.
        http().post(Constant.ROLE_DATA, roleParams(mUsername, gameId(), data), null);
    }

    /**
     * 角色上报参数 (平台 SDK 的上报也用它)
     */
    public static OkHttpParams roleParams(String username, String gameId, XGameData data) {
        // Shared by both SDK layers, so their role reports send the same keys. The two times are
        // sent in decimal string form, e.g. 0 becomes "0".
        OkHttpParams params = new OkHttpParams();
        params.put("username", username);
        params.put("game_id", gameId);
        params.put("server_id", data.getServerid());
        params.put("server_name", data.getServerName());
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", data.getLevel());
        params.put("party_name", data.getPartyName());
        params.put("game_name", data.getGameName());
        params.put("role_type", data.getRoleType());
        params.put("vip", data.getVip());
        params.put("game_money", data.getGamemoney());
        params.put("role_ctime", String.valueOf(data.getRoleCTime()));
        params.put("role_change_time", String.valueOf(data.getRolechangeTime()));
        params.put("data_type", data.getDataType());
        return params;
    }

    public void setUserMap(Map<String, String> userMap) {
        // Null is replaced by an empty map so splogin() can always read keySet().
        mUserMap = userMap == null ? new HashMap<String, String>() : userMap;
    }

    public void setCpParams(CPParams cpParams) {
        mCpParams = cpParams;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
