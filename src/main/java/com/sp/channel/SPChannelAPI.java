/*
 * Connects the app's channel interface to UCGameSdk through a single shared instance. init
 * registers one event receiver, and its handlers turn SDK events into calls on the callbacks saved
 * by login, pay, setLogoutListener and exit. Login and pay both go through SPMasterAPI. The sid
 * from a login event goes to splogin, whose result supplies the accountId that pay later sends.
 * spPay must answer PAYING before the SDK pay screen opens. init is expected first, because it
 * sets the receiver, ucGameSdk, gameId and the config that later calls read.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.tornevia.sdk.shell.even.SDKEventReceiver;
import cn.tornevia.sdk.shell.even.Subscribe;
import cn.tornevia.sdk.shell.exception.AliLackActivityException;
import cn.tornevia.sdk.shell.exception.AliNotInitException;
import cn.tornevia.sdk.shell.open.OrderInfo;
import cn.tornevia.sdk.shell.open.ParamInfo;
import cn.tornevia.sdk.shell.open.UCOrientation;
import cn.tornevia.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.sp.channel.callback.ChExitListener;
import com.sp.channel.callback.ChInitCallback;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChLogoutCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.callback.IChannelAPI;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.XCommUtil;
import com.sp.sdk.core.SPSDKStatusCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all channel state in instance fields of one object, so every caller and every event
 * handler sees the same values.
 */
public class SPChannelAPI implements IChannelAPI {
    public static final int ORIENTATION_HORIZONTAL = 2;
    public static final int ORIENTATION_VERTICAL = 1;
    private boolean isRunSplash = false;
    /**
     * Set by init when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, which makes
     * most lifecycle hooks return early; onDestroy clears it again.
     */
    private boolean mRepeatCreate;

    /**
     * Each of these holds only the latest listener passed to login, pay, setLogoutListener or
     * exit; the receiver handlers read them when an event fires and skip a null one, except in the
     * exit path.
     */
    private ChLoginCallback mChLoginCallback;
    private ChPayCallback mChPayCallback;
    private ChLogoutCallback mChLogoutCallback;
    private ChExitListener mChExitListener;
    /**
     * Comes from init, or is loaded by onResume from plugin_config.properties when still null; it
     * supplies CP_NAME and sp_channel.
     */
    private ConfigParams mConfigParams;
    private XGameData mXGameData;
    /**
     * Set by init and used only to register and unregister the receiver; the other SDK calls go
     * through UCGameSdk.defaultSdk() directly.
     */
    private UCGameSdk ucGameSdk;
    /**
     * Filled from the accountId key of the splogin result, or "" when the key is absent
     * (optString); it stays null until a login result arrives and is sent with every pay request.
     */
    private String accountId;
    /**
     * Read from channel.properties in assets by init and sent to the SDK init, splogin and spPay.
     */
    private String gameId;

    /**
     * Private so that the only instance is the one the holder class creates.
     */
    private SPChannelAPI() {

    }

    /**
     * Holder idiom: INSTANCE is built the first time this runs, and JVM class initialization makes
     * that creation happen once even across threads.
     */
    public static SPChannelAPI getInstance() {
        return SPChannelAPIHolder.INSTANCE;
    }

    /**
     * Overwritten by init and by every lifecycle hook, so SDK calls always receive the most
     * recently reported activity.
     */
    private Activity mGameActivity;

    /**
     * Success or failure is reported through callback from the receiver's handlers once the SDK
     * raises its events, not when this method returns.
     */
    @Override
    public void init(final Activity activity, final ConfigParams configParams, final ChInitCallback callback) {
        this.mGameActivity = activity;
        this.mConfigParams = configParams;
        this.ucGameSdk = UCGameSdk.defaultSdk();

        //UC的Receiver
        sdkEventReceiver = new SDKEventReceiver() {
            @Subscribe(event = {1})
            private void onInitSucc() {
                callback.onResult(SPSDKStatusCode.SUCCESS, "初始化成功");

            }

            @Subscribe(event = {2})
            private void onInitFailed(String data) {
                // The failure data string is ignored; the callback only gets FAIL and a fixed
                // message.
                callback.onResult(SPSDKStatusCode.FAIL, "初始化失败");
            }

            @Subscribe(event = {4})
            private void onLoginSucc(String sid) {
                // Sends the SDK's sid together with gameId to SPMasterAPI.splogin, using the
                // CP_NAME entry from the config.
                CPParams params = new CPParams(mConfigParams.getString("CP_NAME"));
                params.put("sid",sid);
                params.put("gameId",gameId);
                SPMasterAPI.getInstance().splogin(params, new ChLoginCallback() {
                    @Override
                    public void onResult(XLoginResponse xLoginResponse) {
                        // Any failure parsing resultStr as JSON turns the response into FAIL with
                        // the exception text, but it is still forwarded below; accountId then
                        // keeps its previous value.
                        try {
                            JSONObject result = new JSONObject(xLoginResponse.getResultStr());
                            accountId = result.optString("accountId");
                        }catch (Exception e){
                            e.printStackTrace();
                            xLoginResponse.setStatus(SPSDKStatusCode.FAIL);
                            xLoginResponse.setMsg(e.getMessage());
                        }
                        // The response is dropped when login() has not stored a callback.
                        if (mChLoginCallback != null) {
                            mChLoginCallback.onResult(xLoginResponse);
                        }
                    }
                });
            }

            @Subscribe(event = {5})
            private void onLoginFailed(String data) {
                // The SDK's failure data becomes the message of a FAIL response.
                if (mChLoginCallback != null) {
                    XLoginResponse xLoginResponse = new XLoginResponse();
                    xLoginResponse.setMsg(data);
                    xLoginResponse.setStatus(SPSDKStatusCode.FAIL);
                    mChLoginCallback.onResult(xLoginResponse);
                }
            }
            @Subscribe(event = {13})
            private void onLogoutSucc() {//注销成功
                // Logout results only reach a listener set earlier through setLogoutListener.
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult(SPSDKStatusCode.SUCCESS, "登出成功");
                }
            }
            @Subscribe(event = {14})
            private void onLogoutFailed() {
                if (mChLogoutCallback != null) {
                    mChLogoutCallback.onResult(SPSDKStatusCode.FAIL, "登出失败");
                }
            }
            @Subscribe(event = {7})
            private void onCreateOrderSucc(OrderInfo orderInfo) {
                // Order creation is only logged here; no callback is called for this event.
                if (orderInfo != null) {
                    Log.i("", "此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + new StringBuilder()
                            .append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                            .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                            .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                            .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName())));
                }
            }
            // 支付界面退出事件
            @Subscribe(event = {8})
            private void onPayUserExit(OrderInfo orderInfo) {
                // Reports on the XPayOrder held by SPMasterAPI: a non-null orderInfo yields
                // SUCCESS and a null one yields FAIL, and neither is reported when no pay callback
                // is stored.
                XPayOrder xpayOrder = SPMasterAPI.getInstance().getXPayOrder();
                if (orderInfo != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()))
                            .append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()))
                            .append(String.format("'payWay':'%s'", orderInfo.getPayWay()))
                            .append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                    if (mChPayCallback != null) {
                        xpayOrder.setStatus(SPSDKStatusCode.SUCCESS);
                        xpayOrder.setMsg("支付成功");
                        mChPayCallback.onResult(xpayOrder);
                    }
                    Log.i("", "支付界面关闭: callback orderInfo = " + sb);
                }else {
                    if (mChPayCallback != null) {
                        xpayOrder.setStatus(SPSDKStatusCode.FAIL);
                        xpayOrder.setMsg("支付失败");
                        mChPayCallback.onResult(xpayOrder);
                    }
                }
            }
            //退出游戏
            @Subscribe(event = {15})
            private void onExitSucc() {
                // The exit handlers report SUCCESS when exit is confirmed and FAIL when it is
                // cancelled, both with an empty message.
                if(mChExitListener != null){
                    mChExitListener.onExit(SPSDKStatusCode.SUCCESS, "");
                }
            }
            @Subscribe(event = {16})
            private void onExitCanceled() {
                if(mChExitListener != null){
                    mChExitListener.onExit(SPSDKStatusCode.FAIL, "");
                }
            }
        };
        //注册SDK事件监听
        ucGameSdk.registerSDKEventReceiver(sdkEventReceiver);

        // Takes the intent's data URI string, falling back to the "data" extra when that is null
        // or empty.
        Intent intent = activity.getIntent();
        String data = intent.getDataString();

        if (TextUtils.isEmpty(data)) {
            data = intent.getStringExtra("data");
        }
        gameId = XCommUtil.getAssetPropConfig(activity,"channel.properties").get("gameId");
        //请准备好相关的参数
        ParamInfo paramInfo = new ParamInfo();//初始化SDK的参数
        // For example "123456" becomes 123456; a missing key or non-digit text makes parseInt
        // throw NumberFormatException, which init does not catch.
        paramInfo.setGameId(Integer.parseInt(gameId)); //游戏ID
        // The orientation is fixed to portrait here; the class's orientation constants are not
        // consulted.
        paramInfo.setOrientation(UCOrientation.PORTRAIT);//设置横竖屏方向

        SDKParams sdkParams = new SDKParams();
        // The SDK reads the game settings from SDKParams under the "gameParams" key.
        sdkParams.put("gameParams", paramInfo);

        try {
            // Only AliLackActivityException is caught and printed; the init outcome itself arrives
            // later through the receiver.
            ucGameSdk.initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        /**
         * 以FLAG_ACTIVITY_BROUGHT_TO_FRONT启动时视为重复创建，结束该activity
         */
        int flags = activity.getIntent().getFlags();
        // Bitwise test: for flags such as FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_BROUGHT_TO_FRONT
        // the AND is non-zero, so the activity is marked as a repeat and finished. This check runs
        // after initSdk, and the receiver stays registered until onDestroy.
        if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i("", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            this.mRepeatCreate = true;
            activity.finish();
            return;
        }
    }

    @Override
    public void login(ChLoginCallback callback) {
        // The callback is stored before the SDK call so that the receiver's login events can reach
        // it; the synchronous exceptions below go straight to the same callback as FAIL.
        this.mChLoginCallback = callback;
        try {
            UCGameSdk.defaultSdk().login(mGameActivity, sdkParams);
        } catch (AliNotInitException | AliLackActivityException e) {
            XLoginResponse xLoginResponse = new XLoginResponse();
            xLoginResponse.setMsg(e.getMessage());
            xLoginResponse.setStatus(SPSDKStatusCode.FAIL);
            callback.onResult(xLoginResponse);
        }
    }
    private SDKParams sdkParams;
    /**
     * Created in init, registered right away and unregistered in onDestroy.
     */
    private SDKEventReceiver sdkEventReceiver;

    /**
     * The no-argument exit has an empty body; exit(ChExitListener) is the one that calls the SDK.
     */
    @Override
    public void exit() {

    }

    @Override
    public void logout() {
        // The logout result arrives later through the receiver; only the SDK's synchronous
        // exceptions are reported here, and only when a logout listener is set.
        try {
            UCGameSdk.defaultSdk().logout(mGameActivity, null);
        } catch (AliNotInitException e) {
            if (mChLogoutCallback != null) {
                mChLogoutCallback.onResult(SPSDKStatusCode.FAIL, e.getMessage());
            }

        } catch (AliLackActivityException e) {
            if (mChLogoutCallback != null) {
                mChLogoutCallback.onResult(SPSDKStatusCode.FAIL, e.getMessage());
            }
        }
    }

    /**
     * @param productName 商品名
     * @param productDesc 商品描述
     * @param money       金额
     * @param extraData   附加数据
     * @param callBack    支付回调
     */
    @Override
    public void pay(String productName, String productDesc, String money, String extraData, final ChPayCallback callBack) {
        // Also stored in mChPayCallback so the pay-screen close event reaches the same callback.
        this.mChPayCallback = callBack;
        final CPParams params = new CPParams(mConfigParams.getString("CP_NAME"));
        // The same millisecond timestamp, for example "1700000000000", goes as callbackInfo into
        // both the master request and the SDK pay parameters.
        final String currTime = String.valueOf(System.currentTimeMillis());
        params.put("callbackInfo",currTime);
        params.put("notifyUrl","");
        // Sends the accountId from the latest login result, which is null if no login result has
        // arrived.
        params.put("accountId",accountId);
        params.put("gameId",gameId);
        SPMasterAPI.getInstance().spPay(productName, productDesc, money, extraData, params, new ChPayCallback() {
            @Override
            public void onResult(XPayOrder xPayOrder) {
                // Only a PAYING answer from spPay opens the SDK pay screen; any other status is
                // forwarded unchanged.
                if (xPayOrder.getStatus() == SPSDKStatusCode.PAYING) {
                    xPayOrder.toString();
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("callbackInfo",currTime);
                    sdkParams.put("notifyUrl","");
                    sdkParams.put("amount",xPayOrder.getMoney());
                    // Amount and cpOrderId come from the order that SPMasterAPI returned, not from
                    // the money argument.
                    sdkParams.put("cpOrderId",xPayOrder.getOrderid());
                    sdkParams.put("accountId",accountId);
                    sdkParams.put("signType","MD5");
                    String sign = "";
                    try {
                        // sign is read from the order's result JSON and stays "" when the key is
                        // absent; a parse failure marks the order FAIL, but the SDK pay call below
                        // still runs with an empty sign.
                        JSONObject jsonObject = new JSONObject(xPayOrder.getResult());
                        sign = jsonObject.optString("sign");
                    }catch (JSONException e){
                        e.printStackTrace();
                        xPayOrder.setStatus(SPSDKStatusCode.FAIL);
                        xPayOrder.setMsg(e.getMessage());
                    }

                    sdkParams.put("sign",sign);
                    Log.e("SPSDK","SDK PP:  "+sdkParams.toString());
                    try {
                        // Each synchronous SDK exception maps to FAIL with a fixed message.
                        UCGameSdk.defaultSdk().pay(mGameActivity, sdkParams);
                    } catch (IllegalArgumentException e) {
                        xPayOrder.setStatus(SPSDKStatusCode.FAIL);
                        xPayOrder.setMsg("传入参数错误");
                    } catch (AliNotInitException e) {
                        xPayOrder.setStatus(SPSDKStatusCode.FAIL);
                        xPayOrder.setMsg("未初始化或正在初始化时异常");
                    } catch (AliLackActivityException e) {
                        xPayOrder.setStatus(SPSDKStatusCode.FAIL);
                        xPayOrder.setMsg("Activity为空");
                    }
                    // Called as soon as pay() returns, still PAYING if nothing threw; the same
                    // callback can be called again from the pay-screen close handler.
                    if (callBack != null) {
                        callBack.onResult(xPayOrder);
                    }
                } else if (callBack != null) {
                    callBack.onResult(xPayOrder);
                }
            }
        });
    }

    @Override
    public void setLogoutListener(ChLogoutCallback callback) {
        // Only stores the listener; the receiver's logout handlers and logout() call it.
        this.mChLogoutCallback = callback;
    }

    @Override
    public void setGameData(XGameData xGameData) {
        this.mXGameData = xGameData;
        // Maps the role and server fields onto the SDK's role-data keys.
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", xGameData.getRoleId()); //角色Id
        sdkParams.put("roleName",xGameData.getRoleName());//角色名称
        sdkParams.put("roleLevel",xGameData.getLevel());  //角色等级
        sdkParams.put("roleCTime",xGameData.getRoleCTime()); //角色创建时间
        sdkParams.put("zoneId", xGameData.getServerid()); //游戏区服Id
        sdkParams.put("zoneName",xGameData.getServerName()); //游戏区服名称
        try {
            // All three exceptions are caught and ignored, so the caller gets no signal when
            // submission fails.
            UCGameSdk.defaultSdk().submitRoleData(mGameActivity, sdkParams);
        }catch (IllegalArgumentException e){
        }catch (AliNotInitException notInit){
        }catch (AliLackActivityException lafe){
        }
    }

    @Override
    public void exit(ChExitListener exitListener){
        // exitListener must be non-null, because the catch branches call it directly; on a normal
        // call the outcome comes through the receiver's exit handlers.
        this.mChExitListener = exitListener;
        try {
            UCGameSdk.defaultSdk().exit(mGameActivity, null);
        } catch (AliNotInitException e) {
            mChExitListener.onExit(SPSDKStatusCode.FAIL, "");
        } catch (AliLackActivityException e) {
            mChExitListener.onExit(SPSDKStatusCode.FAIL, "");
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Only records the activity; the SDK setup happens in init.
        this.mGameActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mGameActivity = activity;
        // The repeat-launch guard returns early, and nothing else runs after it in this hook.
        if (this.mRepeatCreate) {
            return;
        }

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only records the activity.
        this.mGameActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        this.mGameActivity = activity;
        // Returns early for a repeat launch, as in the other hooks.
        if (this.mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onResume(Activity activity) {
        this.mGameActivity = activity;
        // Loads the config from plugin_config.properties when init has not set it yet.
        if (this.mConfigParams == null) {
            this.mConfigParams = new ConfigParams(XCommUtil.getAssetPropConfig(activity,"plugin_config.properties"));
        }
        // Logs and returns when the activity was flagged as a repeat launch.
        if (this.mRepeatCreate) {
            Log.i("onResume", "is repeat activity!");
            return;
        }
    }

    @Override
    public void onPause(Activity activity) {
        this.mGameActivity = activity;
        // mConfigParams must already be set by init or onResume, otherwise reading sp_channel
        // throws NullPointerException.
        String sp_channel = this.mConfigParams.getString("sp_channel");
        sp_channel.contains("gdt");
        if (this.mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onStop(Activity activity) {
        this.mGameActivity = activity;
        // Returns early for a repeat launch.
        if (this.mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onRestart(Activity activity) {
        this.mGameActivity = activity;
        // Returns early for a repeat launch.
        if (this.mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        this.mGameActivity = activity;
        // Returns early for a repeat launch.
        if (this.mRepeatCreate) {
            return;
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        // Only records the activity.
        this.mGameActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        this.mGameActivity = activity;
        // Both branches unregister the receiver, and ucGameSdk must have been set by init first;
        // the repeat branch also clears the flag.
        if (this.mRepeatCreate) {
            this.mRepeatCreate = false;
            ucGameSdk.unregisterSDKEventReceiver(sdkEventReceiver);
            return;
        }
        /**反注册**/
        ucGameSdk.unregisterSDKEventReceiver(sdkEventReceiver);
    }

    /**
     * Nested holder class, so INSTANCE is built only when getInstance first touches it.
     */
    private static class SPChannelAPIHolder {
        private static final SPChannelAPI INSTANCE = new SPChannelAPI();
    }

}
