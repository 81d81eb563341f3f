/*
 * A base for dialogs whose subclasses build their content through four hooks, which onCreate runs
 * in the order layout, view lookup, logic, listeners, right after dropping the title bar. onCreate
 * then sizes the window from the constructor settings and applies the chosen gravity. The window
 * is either the screen's width and height metrics, or a size picked from screen-size tiers and
 * scaled by mScale. Layouts and views can also be found by resource name.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.utils.CommonUtil;

public abstract class BaseDialog extends Dialog implements OnClickListener {
	private float mScale;
	private int gravity_direction = Gravity.CENTER;
	private boolean mMatchParent;

	public BaseDialog(Context context, float scale) {
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		mScale = scale;
	}

	public BaseDialog(Context context, float scale, int direction) {
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		mScale = scale;
		gravity_direction = direction;
	}

	public BaseDialog(Context context, float scale, String theme) {
		// The theme string must hold a numeric style id, or parseInt throws NumberFormatException.
		super(context, Integer.parseInt(theme));
		mScale = scale;
	}

	public BaseDialog(Context context, boolean matchParent) {
		// mScale is left unset here; it is only read when mMatchParent is false.
		super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
		mMatchParent = matchParent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and initView, since Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initView();
		
		Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		if (mMatchParent) {
			lp.width = CommonUtil.getWidthMetrics(getContext());
			lp.height = CommonUtil.getHeightMetrics(getContext());
		} else if (CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_PORTRAIT){
			int screenWidth = CommonUtil.getScreenWidth(getContext());
			if (screenWidth >= 720) {
				lp.width = CommonUtil.dip2px(getContext(), 420 * mScale);
			} else if (screenWidth >= 480) {
				lp.width = CommonUtil.dip2px(getContext(), 380 * mScale);
			} else {
				lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 10;
			}
			lp.height = (int) (lp.width * 1.0666667f * mScale);
		} else {
			int screenHeight = CommonUtil.getScreenHeight(getContext());
			if (screenHeight >= 720) {
				lp.height = CommonUtil.dip2px(getContext(), 420 * mScale);
			} else if (screenHeight >= 480) {
				lp.height = CommonUtil.dip2px(getContext(), 380 * mScale);
			} else {
				lp.height = (int) (CommonUtil.getHeightMetrics(getContext()) * 0.88f * mScale);
			}
			// Landscape width is 9/16 of the width metric, e.g. 1920 gives 1080.
			lp.width = CommonUtil.getWidthMetrics(getContext()) * 9 / 16;
		}
		lp.gravity = gravity_direction;
		window.setAttributes(lp);

		setCanceledOnTouchOutside(false);
	}

	protected abstract void setListener();

	protected abstract void loadLayout();

	protected abstract void findViewById();

	protected abstract void processLogic();

	private void initView() {
		// 加载布局文件(初始化布局 )
		loadLayout();
		// 初始化界面控件
		findViewById();
		// 处理逻辑问题
		processLogic();
		// 设置监听器
		setListener();
	}

	public void setContentView(String layoutName) {
		super.setContentView(XResourceUtil.getLayoutId(getContext(), layoutName));
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public View findViewById(String id) {
		return super.findViewById(XResourceUtil.getId(getContext(), id));
	}
}
