/*
 * Shows a banner across the top of the screen in a separate window added through WindowManager. It
 * shows level and activity text, an optional link that opens a web page, and a button that logs
 * the user out. State lives in static fields, and isShown blocks a second show until
 * hidePopupWindow removes the view and clears the flag. setUpView builds the banner and starts a
 * three-second timer that hides its inner layout.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPGameSDK;

public class WindowUtils {
	private static WindowManager mWindowManager;
	private static Context mContext;
	private static View mView;
	public static Boolean isShown = false;

	public static void showPopupWindow(final Context context, final String levelName, final String activeName, final String url) {
		// A call made while a banner is showing is ignored, along with its new text and url.
		if (isShown) {
			return;
		}
		isShown = true;
		mContext = context.getApplicationContext();
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		
		mView = setUpView(context, levelName, activeName, url);
		
		// Not focusable and not touch-modal, so key input and touches outside the banner still
		// reach the app beneath; NO_LIMITS lets it extend past the screen bounds.
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,
	                LayoutParams.LAST_APPLICATION_WINDOW,
	                LayoutParams.FLAG_NOT_FOCUSABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL|LayoutParams.FLAG_LAYOUT_NO_LIMITS,
	                PixelFormat.TRANSLUCENT);

		params.x = 0;
		params.y = 0;
	    params.format = PixelFormat.TRANSLUCENT;  //设置图片格式，效果为背景透明

	    // These override the WRAP_CONTENT sizes given to the constructor, so the banner spans the
	    // full width at its natural height, pinned to the top.
	    params.width = WindowManager.LayoutParams.FILL_PARENT;  
	    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    params.gravity = Gravity.TOP;

		mWindowManager.addView(mView, params);
	}
	
	private static View setUpView(final Context context, String levelName, String activeName, final String url) {
		View contentView = LayoutInflater.from(context).inflate(
				XResourceUtil.getLayoutId(context, "cs_dialog_login_success"), null);
		
		final RelativeLayout rl = (RelativeLayout) contentView.findViewById(XResourceUtil.getId(context, "relativeLayout"));
		TextView tv = (TextView) contentView.findViewById(XResourceUtil.getId(context, "test"));
		TextView infoTv = (TextView) contentView.findViewById(XResourceUtil.getId(context, "login_success_name"));
		
		infoTv.setText(levelName);
		tv.setText(activeName);
		
		// "#" means no link, and the activity text then stays unclickable; url must be non-null or
		// equals throws.
		if(!url.equals("#")){
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the url in CommonWebView, titled with the "broadcast" string resource.
					CommonWebView.startCommonWebView(context, context.getString(XResourceUtil.getStringId(context, "broadcast")), url, "copyCard");
				}
			});
		}
		
		
		TextView returnAccounts = (TextView) contentView.findViewById(XResourceUtil.getId(context, "tv_return_accounts"));
		returnAccounts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				//回调登出
				if(SPGameSDK.defaultSDK().getLogoutListener() != null){
					SPGameSDK.defaultSDK().getLogoutListener().onLogout();
				}
				Intent intent = new Intent("com.cs.csgamesdk.logout");
		        context.sendBroadcast(intent);
		        hidePopupWindow();
			}
		});
		
		@SuppressWarnings("unused")
		CountDownTimer cDownTimer = new CountDownTimer(3000, 3000) {
            @Override
            //计时结束时调用
            public void onFinish() {
            	rl.setVisibility(View.GONE);
            	if (mView == rl) {// 仍是这条横幅时移除窗口
            		hidePopupWindow();
            	}
            }
            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();

		return contentView;
	}
	
	/**
	 * Removes the view only while the flag is set, so a second call, or a call before any show,
	 * does nothing.
	 */
	public static void hidePopupWindow() {
		if (isShown && null != mView) {
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}
}
