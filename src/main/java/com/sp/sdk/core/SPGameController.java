/*
 * Routes a game's SDK calls either to a platform SDK (SPGameSDK) or to a channel SDK
 * (SPChannelAPI, with SPMasterAPI kept in step). The route depends on the SDK_CHANNEL value read
 * from plugin_config.properties and, when a channel is configured, on the login system that
 * SPGameSDK reports through getLoginSys(). init, reached through onCreate, must run first: it
 * loads the config, may show a splash screen, then holds channel start-up behind runtime
 * permission requests that onRequestPermissionsResult resumes. Login, logout, payment, game data
 * and exit each branch on those same two values and wrap SDK-specific results into the game-facing
 * LoginResponse and PayOrder types, mostly delivered on the activity's UI thread. Activity
 * lifecycle methods forward to the channel, and onResume and onPause also forward to the platform
 * SDK.
 */
package com.sp.sdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.sp.channel.SPChannelAPI;
import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.activity.SplashActivity;
import com.sp.channel.callback.ChExitListener;
import com.sp.channel.callback.ChInitCallback;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChLogoutCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.master.SPMasterAPI;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.utils.SDKManagerUtils;
import com.sp.sdk.view.FloatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏接口类
 */
public class SPGameController {

    /**
     * Orientation codes a caller passes as screenOrientation; init forwards the value unchanged to
     * the splash screen and to every SDK init.
     */
    public static final int ORIENTATION_VERTICAL = 1;

    public static final int ORIENTATION_HORIZONTAL = 2;

    private static final String TAG = "SPSDK";

    /**
     * Activity given to init; every UI-thread post, dialog, float view and SDK call that needs a
     * context uses it, so it stays the activity from the latest init call.
     */
    private Activity mGameActivity;

    /**
     * Null until init runs; logout, pay, setGameData, both exit methods and the login branches
     * read it without a null check, so init must come first. SDK_CHANNEL of 0 means platform only;
     * any other value enables the channel routes.
     */
    private ConfigParams mConfigParams;

    /**
     * Kept so that the channel init result and the permission denials handled in
     * onRequestPermissionsResult can reach the game; when null, those results are dropped.
     */
    private SPInitCallback mSPInitCallback;

    /**
     * Set once the splash activity is started and never cleared, so repeated init calls on this
     * singleton launch the splash at most once per process.
     */
    private boolean isRunSplash = false;

    /**
     * Stays 0 until init stores the caller's value; initChannel reads it for each SDK init,
     * including reruns after permission grants.
     */
    private int mScreenOrientation = 0;

    /**
     * Private so that the holder below is the only source of an instance.
     */
    private SPGameController() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, lazily and
     * thread-safely on the first getInstance call.
     */
    private static class SPGameControllerHolder {
        private static final SPGameController INSTANCE = new SPGameController();
    }

    public static SPGameController getInstance() {
        return SPGameControllerHolder.INSTANCE;
    }

    /**
     * Stores the activity, callback and orientation, turns the asset file plugin_config.properties
     * into ConfigParams, requests the splash activity if SDK_SPLASH is non-zero and it has not run
     * yet, and then begins channel start-up. The splash is requested before initChannel issues any
     * permission prompt.
     */
    @Deprecated
    public void init(Activity mActivity, int screenOrientation, SPInitCallback mSPInitCallback) {
        this.mGameActivity = mActivity;
        this.mSPInitCallback = mSPInitCallback;
        this.mScreenOrientation = screenOrientation;

        Map<String, String> map = SDKManagerUtils.getAssetPropConfig(mActivity, "plugin_config.properties");
        mConfigParams = new ConfigParams(map);

        Log.i(TAG, "start sp init...");
        // Any non-zero SDK_SPLASH enables the splash; the image name and the orientation travel to
        // SplashActivity as intent extras.
        int sdk_splash = mConfigParams.getInt("SDK_SPLASH");
        if (!isRunSplash && sdk_splash != 0) {
            isRunSplash = true;
            Intent intent = new Intent();
            intent.setClass(mGameActivity, SplashActivity.class);
            intent.putExtra(SplashActivity.IMG_NAME_TAG, "sp_splash_img");
            intent.putExtra(SplashActivity.ORIENTATION_TAG, screenOrientation);
            mGameActivity.startActivity(intent);
        }
        initChannel();
    }

    /**
     * Runs SDK start-up only once both permission gates pass. Each check requests a missing
     * permission and returns false, so this method exits early and is re-entered from
     * onRequestPermissionsResult with code 107 or 102 after a grant. Example: with neither
     * permission granted, the first call stops at 107, the call after that grant stops at 102, and
     * the call after the second grant reaches the SDK inits.
     */
    private void initChannel() {
        Log.i(TAG, "start sp initChannel...");
        if (!PermissionUtils.checkPermissionAndRequest(mGameActivity, Manifest.permission.READ_PHONE_STATE,
                107)) {
            return;
        }
        // READ_EXTERNAL_STORAGE exists as a permission only from API 16 (JELLY_BEAN), so older
        // devices request write access alone.
        if (!PermissionUtils.checkMorePermissionAndRequest(
                mGameActivity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE } : new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                102)) {
            return;
        }
        // Only these four config keys go to SPGameSDK.init; SPMasterAPI and the channel receive
        // the whole ConfigParams.
        String game_id = mConfigParams.getString("game_id");
        String game_name = mConfigParams.getString("game_name");
        String game_alias = mConfigParams.getString("game_alias");
        String sp_channel = mConfigParams.getString("sp_channel");
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", game_id);
        params.put("game_name", game_name);
        params.put("game_alias", game_alias);
        params.put("sp_channel", sp_channel);

        // SPGameSDK is initialized before the others; login treats a null getGameParams() as
        // start-up that never completed.
        SPGameSDK.defaultSDK().init(mGameActivity, params, this.mScreenOrientation, true);
        SPMasterAPI.getInstance().active(mGameActivity, this.mScreenOrientation, mConfigParams);
        // Only the channel's init result reaches the game's init callback, and it is posted to the
        // UI thread; SPGameSDK and SPMasterAPI report nothing here.
        SPChannelAPI.getInstance().init(mGameActivity, mConfigParams, new ChInitCallback() {

            public void onResult(final int result, final String msg) {
                if (mSPInitCallback != null) {
                    mGameActivity.runOnUiThread(new Runnable() {

                        public void run() {
                            mSPInitCallback.onResult(result, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fails at once with FAIL if SPGameSDK has no game params. With SDK_CHANNEL 0 it goes straight
     * to platform login; otherwise it gives SPMasterAPI a username-to-password map of every stored
     * account and picks the route from getLoginSys(): 0 or any unlisted value uses channel login,
     * 1 and 2 use platform login.
     */
    public void login(final SPLoginCallback callBack) {
        Log.i(TAG, "start sp doLogin...");
        // This failure is reported synchronously on the caller's thread, unlike channel results,
        // which are posted to the UI thread.
        if (SPGameSDK.defaultSDK().getGameParams() == null) {
            if (callBack != null) {
                LoginResponse response = new LoginResponse();
                response.setMsg("SDK未能正常初始化,请重启游戏");
                response.setStatus(SPSDKStatusCode.FAIL);
                callBack.onResult(response);
            }
        } else {
            boolean platformLogin = mConfigParams.getInt("SDK_CHANNEL") == 0;
            if (platformLogin) {// 平台登陆
                ppLogin(callBack);
            } else {
                final List<Account> accounts = CommonUtil.getAllAccount();
                Map<String, String> map = new HashMap<String, String>();
                // Built from CommonUtil.getAllAccount(); when usernames repeat, the later
                // account's password replaces the earlier one in the map.
                for (Account account : accounts) {
                    map.put(account.getUserName(), account.getPassword());
                }
                SPMasterAPI.getInstance().setUserMap(map);

                // Shared by both channel-login cases below; the same logic is repeated inside
                // ppLogin's CHANGE_LOGIN branch, so a change to one copy must be made in the other
                // too.
                ChLoginCallback loginCallback = new ChLoginCallback() {

                    public void onResult(final XLoginResponse response) {
                        /* 设置登陆用户名至 SDK */
                        SPGameSDK.defaultSDK().setUsername(response.getUsername());
                        // The username is pushed into SPGameSDK even when the game passed no
                        // callback, but the account saving below runs only when a callback exists,
                        // because it sits inside this block.
                        if (callBack != null) {
                            mGameActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    // On CHANGE_LOGIN, loginSys() is called on SPGameSDK, this
                                    // game's stored accounts have any empty password filled with a
                                    // fixed value and are written back in one transaction, and
                                    // ppLogin takes over with the same callback, so the game never
                                    // receives the CHANGE_LOGIN status itself.
                                    if (response.getStatus() == SPSDKStatusCode.CHANGE_LOGIN) { // 切换成平台登陆
                                        SPGameSDK.defaultSDK().loginSys();
                                        List<Account> accounts = CommonUtil.getGameAllAccount(mConfigParams
                                                .getInt("game_id"));
                                        for (Account account : accounts) {
                                            if (TextUtils.isEmpty(account.getPassword())) {
                                                account.setPassword("12345678");
                                            }
                                        }
                                        CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);
                                        ppLogin(callBack);
                                    } else {
                                        // Any other status, success or failure, is copied field by
                                        // field from the XLoginResponse into the game's
                                        // LoginResponse.
                                        LoginResponse loginResponse = new LoginResponse();
                                        loginResponse.setUsername(response.getUsername());
                                        loginResponse.setSession_id(response.getSession_id());
                                        loginResponse.setToken(response.getToken());
                                        loginResponse.setMoney(response.getMoney());
                                        loginResponse.setTimestamp(response.getTimestamp());
                                        loginResponse.setMsg(response.getMsg());
                                        loginResponse.setStatus(response.getStatus());
                                        callBack.onResult(loginResponse);
                                    }
                                    // Checked separately from the branch above, so only a SUCCESS
                                    // result records the login: an existing account keeps its
                                    // stored password, and a new one is saved with an empty
                                    // password under this game's id.
                                    if (response.getStatus() == SPSDKStatusCode.SUCCESS) {
                                        Account loginAccount = CommonUtil.getLoginAccount(response.getUsername());
                                        if (loginAccount == null) {
                                            CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), "",
                                                    mConfigParams.getInt("game_id"));
                                        } else {
                                            CommonUtil.saveLoginAccount(
                                                    mGameActivity,
                                                    response.getUsername(),
                                                    loginAccount.getPassword(),
                                                    mConfigParams.getInt("game_id"));
                                        }
                                    }
                                }
                            });
                        }
                    }
                };

                // The same getLoginSys() value steers pay, logout and exit, but those methods
                // group the values differently: pay sends 2 to the channel, while logout and exit
                // send every non-zero value to the platform.
                int gameLoginSys = SPGameSDK.defaultSDK().getLoginSys();
                switch (gameLoginSys) {
                case 0:
                    SPChannelAPI.getInstance().login(loginCallback);
                    break;
                case 1:
                    ppLogin(callBack);
                    break;
                case 2:
                    ppLogin(callBack);
                    break;
                default:
                    SPChannelAPI.getInstance().login(loginCallback);
                    break;
                }
            }
        }
    }

    /**
     * Sets SPMasterAPI's CP params from CP_NAME and then starts SPGameSDK login. On success it
     * records the username in both SPGameSDK and SPMasterAPI, reports SUCCESS with money 0 and
     * creates the floating view. On CHANGE_LOGIN it hands over to channel login; any other failure
     * reports FAIL.
     */
    private void ppLogin(final SPLoginCallback callBack) {
        SPMasterAPI.getInstance().setCpParams(new CPParams(mConfigParams.getString("CP_NAME")));
        SPGameSDK.defaultSDK().login(this.mGameActivity, new SPCallback<com.sp.sdk.entity.LoginResponse>() {

            // Nothing is reported to the game when login starts.
            public void onStartLogin(int result, String msg) {
            }

            public void onSuccess(int result, com.sp.sdk.entity.LoginResponse response) {
                SPGameSDK.defaultSDK().setUsername(response.getUsername());
                SPMasterAPI.getInstance().setUsername(response.getUsername());
                // The float view is created only when a callback was supplied, because that step
                // sits inside this check.
                if (callBack != null) {
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.setStatus(SPSDKStatusCode.SUCCESS);
                    loginResponse.setMsg("登陆成功");
                    loginResponse.setMoney(0);
                    loginResponse.setSession_id(response.getSession_id());
                    loginResponse.setTimestamp(response.getTimestamp());
                    loginResponse.setToken(response.getToken());
                    loginResponse.setUsername(response.getUsername());
                    // Delivered on whatever thread SPGameSDK calls onSuccess from, not posted to
                    // the UI thread; only the float view creation is posted.
                    callBack.onResult(loginResponse);
                    mGameActivity.runOnUiThread(new Runnable() {

                        public void run() {
                            FloatManager.getInstance(mGameActivity).createView();
                        }
                    });
                }
            }

            public void onFailure(int result) {
                // The reverse handover: the float view is removed, SPMasterAPI gets a fresh
                // username-to-password map, and channel login starts with the same handling as in
                // login. Each CHANGE_LOGIN calls loginSys() and re-enters the other path, so
                // control can pass between the two paths repeatedly.
                if (result == SPSDKStatusCode.CHANGE_LOGIN) {// 判断是否切换账号
                    SPGameSDK.defaultSDK().loginSys();
                    FloatManager.getInstance(mGameActivity).removeView();
                    final List<Account> accounts = CommonUtil.getAllAccount();
                    Map<String, String> map = new HashMap<String, String>();
                    for (Account account : accounts) {
                        map.put(account.getUserName(), account.getPassword());
                    }
                    SPMasterAPI.getInstance().setUserMap(map);
                    ChLoginCallback loginCallback = new ChLoginCallback() {

                        public void onResult(final XLoginResponse response) {
                            /* 设置登陆用户名至 SDK */
                            SPGameSDK.defaultSDK().setUsername(response.getUsername());
                            if (callBack != null) {
                                mGameActivity.runOnUiThread(new Runnable() {

                                    public void run() {
                                        if (response.getStatus() == SPSDKStatusCode.CHANGE_LOGIN) { // 切换成平台登陆
                                            SPGameSDK.defaultSDK().loginSys();
                                            List<Account> accounts = CommonUtil.getGameAllAccount(mConfigParams
                                                    .getInt("game_id"));
                                            for (Account account : accounts) {
                                                if (TextUtils.isEmpty(account.getPassword())) {
                                                    account.setPassword("12345678");
                                                }
                                            }
                                            CommonUtil.getDaoSession().getAccountDao().insertOrReplaceInTx(accounts);
                                            ppLogin(callBack);
                                        } else {
                                            LoginResponse loginResponse = new LoginResponse();
                                            loginResponse.setUsername(response.getUsername());
                                            loginResponse.setSession_id(response.getSession_id());
                                            loginResponse.setToken(response.getToken());
                                            loginResponse.setMoney(response.getMoney());
                                            loginResponse.setTimestamp(response.getTimestamp());
                                            loginResponse.setMsg(response.getMsg());
                                            loginResponse.setStatus(response.getStatus());
                                            callBack.onResult(loginResponse);
                                        }
                                        if (response.getStatus() == SPSDKStatusCode.SUCCESS) {
                                            Account loginAccount = CommonUtil.getLoginAccount(response.getUsername());
                                            if (loginAccount == null) {
                                                CommonUtil.saveLoginAccount(mGameActivity, response.getUsername(), "",
                                                        mConfigParams.getInt("game_id"));
                                            } else {
                                                CommonUtil.saveLoginAccount(
                                                        mGameActivity,
                                                        response.getUsername(),
                                                        loginAccount.getPassword(),
                                                        mConfigParams.getInt("game_id"));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    };
                    SPChannelAPI.getInstance().login(loginCallback);
                } else {
                    if (callBack != null) {
                        LoginResponse response = new LoginResponse();
                        response.setStatus(SPSDKStatusCode.FAIL);
                        // Example: result LOGINBACK gives the cancel message; every other
                        // non-CHANGE_LOGIN code gives the not-initialized message.
                        response.setMsg(result == SPSDKStatusCode.LOGINBACK ? "用户取消登陆" : "登陆失败--SDK未初始化");
                        callBack.onResult(response);
                    }
                }
            }
        });
    }

    /**
     * Uses the same routing as login: SDK_CHANNEL 0, or a non-zero getLoginSys(), logs out through
     * SPGameSDK, while getLoginSys() 0 logs out both SPMasterAPI and the channel. Nothing is
     * reported from here; setLogoutListener registers the listeners that the SDKs call.
     */
    public void logout() {
        Log.i(TAG, "start sp doLogout...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {// 注销平台
            SPGameSDK.defaultSDK().logout();
        } else {
            if (SPGameSDK.defaultSDK().getLoginSys() == 0) {// 走的是注销渠道
                SPMasterAPI.getInstance().splogout();
                SPChannelAPI.getInstance().logout();
            } else {// 走的是注销平台
                SPGameSDK.defaultSDK().logout();
            }
        }
    }

    /**
     * Registers one game listener with both SDKs. A platform logout always removes the float view,
     * even without a listener, and reports SUCCESS; a channel logout passes its own status and
     * message through. Both results are posted to the UI thread.
     */
    public void setLogoutListener(final SPLogoutCallback logoutListener) {
        SPGameSDK.defaultSDK().setOnLogoutListener(new SPGameSDK.LogoutListener() {

            public void onLogout() {
                FloatManager.getInstance(mGameActivity).removeView();
                if (logoutListener != null) {
                    mGameActivity.runOnUiThread(new Runnable() {

                        public void run() {
                            logoutListener.onResult(SPSDKStatusCode.SUCCESS, "注销成功");
                        }
                    });
                }
            }
        });
        SPChannelAPI.getInstance().setLogoutListener(new ChLogoutCallback() {

            public void onResult(final int status, final String msg) {
                if (logoutListener != null) {
                    mGameActivity.runOnUiThread(new Runnable() {

                        public void run() {
                            logoutListener.onResult(status, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * With SDK_CHANNEL 0, or with getLoginSys() 1, SPGameSDK pay starts and the callback at once
     * gets a PayOrder whose only field set is status PAYING. Every other route calls channel pay
     * with the price and the role id and copies the resulting XPayOrder into a PayOrder on the UI
     * thread.
     */
    public void pay(String productId, String productName, String productPrice, String roleId, final SPPayCallback callBack) {
        Log.i(TAG, "start sp doPay...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {
            // productPrice and roleId are not passed to SPGameSDK.pay; only the channel path uses
            // them.
            SPGameSDK.defaultSDK().pay(mGameActivity, productId, productName);
            PayOrder response = new PayOrder();
            response.setStatus(SPSDKStatusCode.PAYING);
            if (callBack != null) {
                callBack.onResult(response);
            }
        } else {
            int gameLoginSys = SPGameSDK.defaultSDK().getLoginSys();
            switch (gameLoginSys) {
            case 0:
                // Cases 0, 2 and default hold identical channel-pay code; a change to the field
                // copy must be made in all three.
                SPChannelAPI.getInstance().pay(productId, productName, productPrice, roleId, new ChPayCallback() {

                    public void onResult(final XPayOrder order) {
                        if (callBack != null) {
                            mGameActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    PayOrder response = new PayOrder();
                                    response.setMoney(order.getMoney());
                                    response.setExtendInfo(order.getExtendInfo());
                                    response.setAccount(order.getAccount());
                                    response.setAccountname(order.getAccountname());
                                    response.setOrderid(order.getOrderid());
                                    response.setProcessing(order.isProcessing());
                                    response.setProductid(order.getProductid());
                                    response.setProductname(order.getProductname());
                                    response.setProductdesc(order.getProductdesc());
                                    response.setStatus(order.getStatus());
                                    response.setMsg(order.getMsg());
                                    callBack.onResult(response);
                                }
                            });
                        }
                    }
                });
                break;
            case 1:
                SPGameSDK.defaultSDK().pay(mGameActivity, productId, productName);
                // A synchronous PAYING result on the caller's thread, as in the SDK_CHANNEL 0
                // branch.
                PayOrder response = new PayOrder();
                response.setStatus(SPSDKStatusCode.PAYING);
                if (callBack != null) {
                    callBack.onResult(response);
                }
                break;
            case 2:
                SPChannelAPI.getInstance().pay(productId, productName, productPrice, roleId, new ChPayCallback() {

                    public void onResult(final XPayOrder order) {
                        if (callBack != null) {
                            mGameActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    PayOrder response = new PayOrder();
                                    response.setMoney(order.getMoney());
                                    response.setExtendInfo(order.getExtendInfo());
                                    response.setAccount(order.getAccount());
                                    response.setAccountname(order.getAccountname());
                                    response.setOrderid(order.getOrderid());
                                    response.setProcessing(order.isProcessing());
                                    response.setProductid(order.getProductid());
                                    response.setProductname(order.getProductname());
                                    response.setProductdesc(order.getProductdesc());
                                    response.setStatus(order.getStatus());
                                    response.setMsg(order.getMsg());
                                    callBack.onResult(response);
                                }
                            });
                        }
                    }
                });
                break;
            default:
                SPChannelAPI.getInstance().pay(productId, productName, productPrice, roleId, new ChPayCallback() {

                    public void onResult(final XPayOrder order) {
                        if (callBack != null) {
                            mGameActivity.runOnUiThread(new Runnable() {

                                public void run() {
                                    PayOrder response = new PayOrder();
                                    response.setMoney(order.getMoney());
                                    response.setExtendInfo(order.getExtendInfo());
                                    response.setAccount(order.getAccount());
                                    response.setAccountname(order.getAccountname());
                                    response.setOrderid(order.getOrderid());
                                    response.setProcessing(order.isProcessing());
                                    response.setProductid(order.getProductid());
                                    response.setProductname(order.getProductname());
                                    response.setProductdesc(order.getProductdesc());
                                    response.setStatus(order.getStatus());
                                    response.setMsg(order.getMsg());
                                    callBack.onResult(response);
                                }
                            });
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Converts the game's GameData into SPGameSDK's entity and always sends it there. When a
     * channel is configured it also builds one XGameData carrying the type argument and passes
     * that same instance to both the channel and SPMasterAPI; type reaches only that path.
     */
    public void setGameData(GameData data, int type) {
        Log.i(TAG, "start sp set data...");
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
        if (mConfigParams.getInt("SDK_CHANNEL") != 0) {
            // Constructor argument order matters: server id and name, role id and name, level,
            // party, game name, role type, vip, money, role creation and change times, then type.
            XGameData gameData = new XGameData(data.getServerid(), data.getServerName(), data.getRoleId(),
                    data.getRoleName(), data.getLevel(), data.getPartyName(), data.getGameName(), data.getRoleType(),
                    data.getVip(), data.getGamemoney(), data.getRoleCTime(), data.getRolechangeTime(), type);
            SPChannelAPI.getInstance().setGameData(gameData);
            SPMasterAPI.getInstance().setGameData(gameData);
        }
    }

    /**
     * Only forwards to the channel and does not call init, so a game using this overload must call
     * init itself before any other method.
     */
    @Deprecated
    public void onCreate(Activity mActivity, Bundle savedInstanceState) {
        SPChannelAPI.getInstance().onCreate(mActivity, savedInstanceState);
    }

    /**
     * init runs before the channel's onCreate, so the config is loaded and the permission requests
     * are issued before the channel sees the activity being created.
     */
    public void onCreate(Activity mActivity, Bundle savedInstanceState, int screenOrientation,
            SPInitCallback mSPInitCallback) {
        Log.i(TAG, "start sp onCreate");
        init(mActivity, screenOrientation, mSPInitCallback);
        SPChannelAPI.getInstance().onCreate(mActivity, savedInstanceState);
    }

    /**
     * Forwards only to the channel; SPGameSDK receives no activity results from here.
     */
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "start sp onActivityResult");
        SPChannelAPI.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    /**
     * The channel sees the result first. Codes 102 (storage) and 107 (phone state) are the ones
     * initChannel requests; a grant, judged from the first grantResults entry, re-runs
     * initChannel, which checks both gates again. A denial reports FAIL to the init callback
     * directly, not posted to the UI thread. Other codes are ignored here.
     */
    public void onRequestPermissionsResult(Activity mActivity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "start sp onRequestPermissionsResult");
        SPChannelAPI.getInstance().onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
        switch (requestCode) {
        case 102:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.initChannel();
            } else {
                if (mSPInitCallback != null) {
                    mSPInitCallback.onResult(SPSDKStatusCode.FAIL, "无法自动登陆,若要自动登陆请在设置中开启读写权限");
                }
            }
            break;
        case 107:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.initChannel();
            } else {
                if (mSPInitCallback != null) {
                    mSPInitCallback.onResult(SPSDKStatusCode.FAIL, "无法初始化SDK,请在设置里启用读取手机权限");
                }
            }
            break;
        }
    }

    public void onStart(Activity mActivity) {
        Log.i(TAG, "start sp onStart");
        SPChannelAPI.getInstance().onStart(mActivity);
    }

    /**
     * The channel resumes before SPGameSDK; onPause keeps the same order.
     */
    public void onResume(Activity mActivity) {
        Log.i(TAG, "start sp onResume");
        SPChannelAPI.getInstance().onResume(mActivity);

        SPGameSDK.defaultSDK().onResume(mActivity);
    }

    public void onPause(Activity mActivity) {
        Log.i(TAG, "start sp onPause");
        SPChannelAPI.getInstance().onPause(mActivity);

        SPGameSDK.defaultSDK().onPause(mActivity);
    }

    public void onStop(Activity mActivity) {
        Log.i(TAG, "start sp onStop");
        SPChannelAPI.getInstance().onStop(mActivity);
    }

    public void onRestart(Activity mActivity) {
        Log.i(TAG, "start sp onRestart");
        SPChannelAPI.getInstance().onRestart(mActivity);
    }

    public void onNewIntent(Activity mActivity, Intent data) {
        Log.i(TAG, "start sp onNewIntent");
        SPChannelAPI.getInstance().onNewIntent(mActivity, data);
    }

    public void onBackPressed(Activity mActivity) {
        Log.i(TAG, "start sp onBackPressed");
        SPChannelAPI.getInstance().onBackPressed(mActivity);
    }

    /**
     * After the channel's onDestroy, the deprecated exit() shuts down the SDK chosen by the same
     * routing as logout, with no dialog.
     */
    public void onDestroy(Activity mActivity) {
        Log.i(TAG, "start sp onDestroy");
        SPChannelAPI.getInstance().onDestroy(mActivity);
        exit();
    }

    /**
     * Exits without asking: SDK_CHANNEL 0 or a non-zero getLoginSys() calls SPGameSDK exit, while
     * getLoginSys() 0 calls the channel exit. It reads mConfigParams, so init must have run.
     */
    @Deprecated
    public void exit() {
        Log.i(TAG, "start sp destory...");
        if (mConfigParams.getInt("SDK_CHANNEL") == 0) {// 调用的是平台
            SPGameSDK.defaultSDK().exit();
        } else {
            if (SPGameSDK.defaultSDK().getLoginSys() == 0) {// 走的是渠道
                SPChannelAPI.getInstance().exit();
            } else {// 走的是平台
                SPGameSDK.defaultSDK().exit();
            }
        }
    }

    /**
     * With SDK_CHANNEL 0 a local dialog asks the player. Otherwise the channel runs its own exit
     * flow; if it returns status 1, the SDK picked by getLoginSys() is exited, and the listener
     * then receives the channel's status and message.
     */
    public void exit(final ExitListener exitListener) {
        Log.i(TAG, "start sp destory...");
        int sdk_channel = mConfigParams.getInt("SDK_CHANNEL");
        if (sdk_channel == 0) {
            // The cancel and other buttons carry the same text, and both report 404 with a cancel
            // message; the confirm button reports 1 before calling SPGameSDK exit, so the game
            // hears of the exit before it happens.
            final PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
            dialog.setCancelIsGone(true);
            dialog.setTipText("大侠,您累了么,是否要退出游戏休息一下?");
            dialog.setCancelText("继续游玩");
            dialog.setOtherText("继续游玩");
            dialog.setConfirmText("休息一下");
            dialog.setOnCancelListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onExit(404, "取消退出");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnOtherListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onExit(404, "取消退出");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (exitListener != null) {
                        exitListener.onExit(1, "退出游戏");
                    }
                    SPGameSDK.defaultSDK().exit();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        } else {
            SPChannelAPI.getInstance().exit(new ChExitListener() {

                public void onExit(int status, String msg) {
                    // Only status 1 exits; any other status is passed to the listener without
                    // exiting.
                    if (status == 1) {
                        if (SPGameSDK.defaultSDK().getLoginSys() == 0) { // 走的是渠道
                            SPChannelAPI.getInstance().exit();
                        } else {// 走的是平台
                            SPGameSDK.defaultSDK().exit();
                        }
                    }
                    if (exitListener != null) {
                        exitListener.onExit(status, msg);
                    }
                }
            });
        }
    }
}
