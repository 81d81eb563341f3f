/*
 * Defines the contract a channel adapter fulfils for the host game. The adapter is set up with an
 * Activity, a ConfigParams map and a callback, then offers login, pay, logout and exit, with
 * results delivered through listener objects. It also takes the host Activity's lifecycle,
 * permission and result events, which the host passes on.
 */
package com.sp.channel.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;

/**
 * 用户渠道功能接口
 */
public interface IChannelAPI {
    /**
     * Takes the host Activity and a ConfigParams key/value map; the outcome arrives through
     * ChInitCallback, since every method in this interface returns void.
     */
    void init(Activity activity, ConfigParams params, ChInitCallback callback);
    /**
     * 登录渠道用户
     */
    void login(ChLoginCallback loginListener);

    /**
     * 注销用户
     */
    void logout();

    /**
     * 注销监听
     */
    void setLogoutListener(ChLogoutCallback logoutListener);

    /**
     * 调用第三方支付接口
     * @param productName 商品名称
     * @param productDesc 商品描述
     * @param money 支付金额
     * @param extraData 附加数据
     * @param payListener 支付结果监听
     */
    void pay(String productName, String productDesc, String money, String extraData, ChPayCallback payListener);


    /**
     * 用户渠道退出接口
     */
    void exit(ChExitListener exitListener);
    /**
     * Overload of exit with no listener, so no exit result reaches the caller through a callback.
     */
    void exit();


    /**
     * 设置游戏角色信息
     */
    void setGameData(XGameData data);


    /**
     * 以下事件转发
     */
    void onStart(Activity activity);
    void onStop(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onBackPressed(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);
    /**
     * Carries the Activity's saved state bundle, which is null on a first launch.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);
    void onNewIntent(Activity activity, Intent intent);
    void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data);
    /**
     * The final modifiers on these parameters do not bind implementations, since final on an
     * abstract method's parameters has no effect outside a method body.
     */
    void onRequestPermissionsResult(Activity activity, final int requestCode, String[] permissions, final int[] grantResults);
}
