/*
 * Each binder method wraps its work in a Call and posts it through onMain(). Each then translates
 * between the binder's types and the SDK's entity types: GameParams into the init map, the SDK
 * login result into the service-side LoginResponse, and GameData field by field. All state lives
 * in the SPGameSDK singleton, so doInit should come first for the game id and login system to be
 * set.
 */
package com.sp.sdk.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sp.sdk.core.InnerController;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.SPSDKStatusCode;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 插件服务：由 LPluginOpener 在本进程内打开，把 ISPService 的调用交给 SPGameSDK。
 * 工作都在主线程上做（SDK 的界面需要），对象为 InnerController 的游戏主 Activity；
 * 回调总是稍后在主线程上回答，与远程服务一样不在调用内同步返回。
 */
public class SPService extends Service {
    private static final String TAG = "SPService";

    /**
     * Lets posted work throw checked exceptions, such as those from binder callbacks, which onMain
     * then catches.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Creates a new main-looper Handler per call. An exception is logged and dropped, and the
     * caller's callback is then never invoked.
     */
    private static void onMain(final Call call) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (Exception e) {
                    Log.e(TAG, "service call failed", e);
                }
            }
        });
    }

    private static Activity activity() {
        // Read on each call, so work targets whichever activity InnerController reports at that
        // moment.
        return InnerController.getInstance().getGameMainActivity();
    }

    private final ISPService.Stub mBinder = new ISPService.Stub() {
        @Override
        public void doInit(final GameParams gp, final ISPInitCallback callback) {
            onMain(new Call() {
                @Override
                public void run() throws Exception {
                    // Keys match what SPGameSDK.init reads; game_alias and sp_channel come from
                    // the alias and referer fields.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("game_id", gp.getGameId());
                    params.put("game_name", gp.getGame());
                    params.put("game_alias", gp.getGame_alias());
                    params.put("sp_channel", gp.getReferer());
                    SPGameSDK.defaultSDK().init(activity(), params, gp.getScreenOrientation(), true);
                    // Reported only after init returns; if init throws, onMain logs it and no
                    // result is sent.
                    callback.onResult(SPSDKStatusCode.SUCCESS);
                }
            });
        }

        @Override
        public void doLogin(final ISPLoginCallback callback) {
            onMain(new Call() {
                @Override
                public void run() throws Exception {
                    SPGameSDK.defaultSDK().login(activity(), new SPCallback<com.sp.sdk.entity.LoginResponse>() {
                        @Override
                        public void onStartLogin(int code, String methodName) {
                        }

                        @Override
                        public void onSuccess(int code, com.sp.sdk.entity.LoginResponse r) {
                            // The username is stored on the SDK before replying, so banners and
                            // role reports can use it.
                            SPGameSDK.defaultSDK().setUsername(r.getUsername());
                            final LoginResponse res = new LoginResponse();
                            res.setStatus(SPSDKStatusCode.SUCCESS);
                            res.setMsg("登陆成功");
                            res.setUsername(r.getUsername());
                            res.setSession_id(r.getSession_id());
                            res.setToken(r.getToken());
                            res.setTimestamp(r.getTimestamp());
                            // Posted again, so the reply reaches the callback in a later
                            // main-thread turn rather than inside the dialog's callback.
                            onMain(new Call() {
                                @Override
                                public void run() throws Exception {
                                    callback.onResult(res);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code) {
                            final LoginResponse res = new LoginResponse();
                            res.setStatus(SPSDKStatusCode.FAIL);
                            // LOGINBACK is shown as a user cancel; every other failure code,
                            // including the switch-to-channel case, becomes a generic failure.
                            res.setMsg(code == SPSDKStatusCode.LOGINBACK ? "用户取消登陆" : "登陆失败");
                            onMain(new Call() {
                                @Override
                                public void run() throws Exception {
                                    callback.onResult(res);
                                }
                            });
                        }
                    });
                }
            });
        }

        @Override
        public void doLogout(final ISPLogoutCallback callback) {
            onMain(new Call() {
                @Override
                public void run() throws Exception {
                    // An empty session means nobody is logged in, so code 0 is returned and
                    // logout() is not run.
                    if (TextUtils.isEmpty(SPGameSDK.defaultSDK().getSessionId())) {
                        callback.onResult(0, "当前未登录");
                        return;
                    }
                    SPGameSDK.defaultSDK().logout();
                    callback.onResult(SPSDKStatusCode.SUCCESS, "注销成功");
                }
            });
        }

        @Override
        public void doPay(final PayOrder order, final ISPPayCallback callback) {
            onMain(new Call() {
                @Override
                public void run() throws Exception {
                    SPGameSDK.defaultSDK().pay(activity(), order.getMoney(), order.getExtendInfo());
                    // Set right after the page opens, so the caller hears PAYING, not the final
                    // outcome.
                    order.setStatus(SPSDKStatusCode.PAYING); // 支付中，结果以服务端为准
                    callback.onResult(order);
                }
            });
        }

        @Override
        public void doGameData(final GameData data) {
            onMain(new Call() {
                @Override
                public void run() throws Exception {
                    // Copied field by field into the SDK entity type, which extends the channel
                    // role data that roleParams reads.
                    com.sp.sdk.entity.GameData cpGameData = new com.sp.sdk.entity.GameData();
                    cpGameData.setDataType(data.getDataType());
                    cpGameData.setGamemoney(data.getGamemoney());
                    cpGameData.setGameName(data.getGameName());
                    cpGameData.setLevel(data.getLevel());
                    cpGameData.setPartyName(data.getPartyName());
                    cpGameData.setRolechangeTime(data.getRolechangeTime());
                    cpGameData.setRoleCTime(data.getRoleCTime());
                    cpGameData.setRoleId(data.getRoleId());
                    cpGameData.setRoleName(data.getRoleName());
                    cpGameData.setRoleType(data.getRoleType());
                    cpGameData.setServerid(data.getServerid());
                    cpGameData.setServerName(data.getServerName());
                    cpGameData.setVip(data.getVip());
                    SPGameSDK.defaultSDK().setGameData(cpGameData);
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives this same binder.
        return mBinder;
    }
}
