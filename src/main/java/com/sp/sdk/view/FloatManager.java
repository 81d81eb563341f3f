/*
 * Owns the floating button for one Activity. It builds a FloatLayout, adds it to the WindowManager
 * and removes it, and shares one LayoutParams object that the layout mutates while it is dragged.
 * A tap on the button, delivered through NoDuplicateClickListener, inflates a left- or right-side
 * popup menu chosen by the saved side and shows it beside the button. The menu entries close the
 * popup and open the personal-info Activity or web pages. Closing the popup rearms the button's
 * auto-hide timer, and isDisplay prevents adding the window twice.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.activity.PersonalActivity;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.logic.NoDuplicateClickListener;
import com.sp.sdk.utils.ButtonUtil;
import com.sp.sdk.utils.PreferenceManager;

/**
 * 悬浮窗管理类
 */
public class FloatManager {

    /**
     * Built lazily from the first Activity passed to getInstance. Later calls return it whatever
     * their argument is, until clean() nulls it.
     */
    private static FloatManager instance;
    private WindowManager windowManager;
    private View popupView;
    private Activity context;

    private SecondFloatView secondFloatView;

    /**
     * 用于控制圆点位置
     */
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    private boolean isHide;

    private boolean isRight;

    private PopupWindow popupWindow;

    /**
     * True from createView until removeView; it keeps a second FloatLayout from being added while
     * one is shown.
     */
    private boolean isDisplay = false;
    FloatLayout floatLayout;


    private PreferenceManager mPreferenceManager;
    private int postDelayedTime = 20;
    private boolean isOneClick = true;
    private String cText;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }
    };

    public FloatManager(Activity context) {
        this.context = context;
        mPreferenceManager = new PreferenceManager(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads from both constructing one.
     */
    public static FloatManager getInstance(Activity context) {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * clean instance
     */
    public void clean() {
        instance = null;

    }


    /**
     * Call only after createView, because floatLayout is used directly. It marks new content and
     * re-applies the shared layout params.
     */
    public void upUIView() {
        floatLayout.setLeftRightResource();
        windowManager.updateViewLayout(floatLayout, windowParams);

    }


    private String serverid;
    private String roleid;
    private String sdkuid;
    private String type;

    /**
     * create view
     *
     * @param serverid
     * @param roleid
     * @param sdkuid
     */
    public void createView(String serverid, String roleid, String sdkuid) {
        // While a button is shown, the call returns early, so the server, role and user ids and
        // type "1" are not replaced.
        if (isDisplay) {
            return;
        }
        floatLayout = new FloatLayout(context, windowParams, windowManager);
        floatLayout.setNoDuplicateClickListener(floatViewClick);
        windowManager.addView(floatLayout, windowParams);
        isDisplay = true;
        this.serverid = serverid;
        this.roleid = roleid;
        this.sdkuid = sdkuid;
        type = "1";

    }

    /**
     * create view with default params
     */
    public void createView() {
        if (isDisplay) {
            return;
        }

        floatLayout = new FloatLayout(context, windowParams, windowManager);
        floatLayout.setNoDuplicateClickListener(floatViewClick);
        windowManager.addView(floatLayout, windowParams);
        isDisplay = true;
        serverid = "0";
        roleid = "0";
        sdkuid = "0";
        type = "0";

    }


    /**
     * remove view
     */
    public void removeView() {
        // The persisted "isnew" flag is cleared even when no button is shown.
        XPreferenceUtil.setParam(context, "isnew", false);
        if (!isDisplay) {
            return;
        }
        if (floatLayout != null) {
            // dismissPopupWindow restarts the hide timer, so cancelTimerCount must come after it,
            // before the window is removed.
            dismissPopupWindow();
            floatLayout.cancelTimerCount();
            windowManager.removeView(floatLayout);
        }
        isDisplay = false;
    }

    /**
     * Closes the popup if one is open and rearms the button's auto-hide, which stopped when the
     * tap began on ACTION_DOWN.
     */
    private void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (floatLayout != null) {
            floatLayout.startTimerCount();
        }
    }

    public void cancelTimerCount() {
        if (floatLayout != null) {
            floatLayout.cancelTimerCount();
        }

    }

    /**
     * handle view click event
     */
    private NoDuplicateClickListener floatViewClick = new NoDuplicateClickListener() {
        @Override
        public void onNoDuplicateClick(View v) {

            floatLayout.setHideNewPoint();
            // The side saved on the last drag release picks both the menu layout and the gravity,
            // so the popup appears on the same edge as the button.
            isRight = mPreferenceManager.isDisplayRight();
            if (isRight) {
                popupView = View.inflate(context, XResourceUtil.getLayoutId(context, "sp_float_popup_window_right"), null);

            } else {
                popupView = View.inflate(context, XResourceUtil.getLayoutId(context, "sp_float_popup_window_left"), null);
            }
            initView();
            // An open popup is dismissed directly rather than through dismissPopupWindow, so the
            // auto-hide timer stays stopped while the new menu is shown.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            // With clipping disabled, the popup may extend beyond the screen bounds instead of
            // being pushed inside them.
            popupWindow.setClippingEnabled(false);
            if (isRight) {
                popupWindow.setAnimationStyle(XResourceUtil.getStyleId(context, "sp_popupWindowRightAnimation"));
                popupWindow.showAtLocation(floatLayout, Gravity.RIGHT, 0, 0);
            } else {
                popupWindow.setAnimationStyle(XResourceUtil.getStyleId(context, "sp_popupWindowAnimation"));
                popupWindow.showAtLocation(floatLayout, Gravity.LEFT, 0, 0);
            }
        }
    };

    /**
     * init view and handler click event
     */
    private void initView() {
        // 账号
        RelativeLayout llAccount = popupView.findViewById(XResourceUtil.getId(context, "ll_float_account"));
        // 礼包
        LinearLayout llPackage = popupView.findViewById(XResourceUtil.getId(context, "ll_float_package"));
        // 分享
        LinearLayout llShare = popupView.findViewById(XResourceUtil.getId(context, "ll_float_share"));
        // 申诉
        LinearLayout llSetting = popupView.findViewById(XResourceUtil.getId(context, "ll_float_setting"));
        // 主按钮
        LinearLayout llMain = popupView.findViewById(XResourceUtil.getId(context, "ll_float_main_btn"));
        LinearLayout llApp = popupView.findViewById(XResourceUtil.getId(context, "ll_float_app"));


        // 分享
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share entry only closes the popup, subject to the fast-repeat check.
                dismissOnSingleClick(v);
            }
        });
        // 主按钮
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        // 账号
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If dismissOnSingleClick ignores a fast repeat, only the dismissal is skipped;
                // the personal-info Activity still starts.
                dismissOnSingleClick(v);
                // 调用个人信息 actiivty
                Intent intent = new Intent(context, PersonalActivity.class);
                context.startActivity(intent);

            }
        });
        llApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 礼包
        llPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gift-pack page URL appends the current session id, the game id and
                // system=android to Constant.NO_LOGO_GAME_CARD_URL.
                String gid = SPGameSDK.defaultSDK().getGameParams().getGameId();
                dismissOnSingleClick(v);

                String finalUrl = Constant.NO_LOGO_GAME_CARD_URL + "&session_id=" + SPGameSDK.defaultSDK().getSessionId() + "&gid=" + gid + "&system=android";
                CommonWebView.startCommonWebView(context, context.getString(XResourceUtil.getStringId(context, "title_package")), finalUrl, "copyCard");

            }
        });

        // 客服设置
        llSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOnSingleClick(v);
                // As with the gift-pack entry, the page opens even when the popup's dismissal is
                // skipped as a fast repeat.
                CommonWebView.startCommonWebView(context, context.getString(XResourceUtil.getStringId(context, "txt_appeal")), Constant.SPECIAL_KEFU_URL, "SPApi");

            }
        });
    }

    public void dismissOnSingleClick(View view) {
        // The clicked view's id is the key for ButtonUtil's fast-double-click check. A repeat
        // returns early; otherwise the popup closes and the hide timer rearms.
        if (ButtonUtil.isFastDoubleClick(view.getId())) {
            return;
        }

        dismissPopupWindow();
    }


    public void imlogin(String serverId, String roleId, String sdkUid) {

    }

    public boolean isOneClick() {
        return isOneClick;
    }

    public void setOneClick(boolean oneClick) {
        isOneClick = oneClick;
    }
}
