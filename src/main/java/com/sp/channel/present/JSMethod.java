/*
 * Bridges JavaScript in CommonWebView to native code. Page-close and ID-check results become local
 * broadcasts that CommonWebView receives, and copyCard writes to the clipboard on the UI thread.
 * Each instance is bound to one Activity, which supplies the package name, the broadcast manager
 * and the clipboard.
 */
package com.sp.channel.present;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.utils.ToastUtils;

/**
 * CommonWebView 页面的 JS 接口(以 "SPApi" / "copyCard" / "idcard" 注入),
 * 结果以 CommonWebView.JS_CALLBACK_ACTION 本地广播交给 CommonWebView
 */
public class JSMethod {

    private final Activity mActivity;

    public JSMethod(Activity activity) {
        this.mActivity = activity;
    }

    /** 关闭当前页面 */
    @JavascriptInterface
    public void closePage() {
        sendResult(new Intent(CommonWebView.JS_CALLBACK_ACTION).putExtra("type", "close_page"));
    }

    /** 实名认证结果, status 1 为认证成功 */
    @JavascriptInterface
    public void idcardVerify(int status, String msg) {
        sendResult(new Intent(CommonWebView.JS_CALLBACK_ACTION).putExtra("type", "idcard_verify")
                .putExtra("status", status).putExtra("msg", msg));
    }

    /** 复制礼包码到剪贴板 */
    @JavascriptInterface
    public void copyCard(final String code) {
        // JavaScript interface methods are invoked off the UI thread, so the clipboard write and
        // the toast are posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("card", code));
                ToastUtils.toastShort(mActivity, "复制成功");
            }
        });
    }

    private void sendResult(Intent intent) {
        // Limits the intent to this app's package before the in-process local broadcast.
        intent.setPackage(mActivity.getPackageName());
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
    }
}
