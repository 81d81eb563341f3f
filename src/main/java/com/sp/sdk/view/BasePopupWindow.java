/*
 * Base class for popups. Its constructor makes the popup focusable and dismissable by outside
 * touches, then calls four subclass hooks in a fixed order: load layout, find views, process data,
 * set listeners. Content can be set by resource id, by a layout name resolved through
 * XResourceUtil, or as a ready View. mContentView keeps that content for the view lookups.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sp.channel.utils.XResourceUtil;

public abstract class BasePopupWindow extends PopupWindow implements OnClickListener {

	protected Context mContext;
	protected int mDirection;
	protected View mContentView;

	/**
	 * 初始化弹出窗口
	 */
	public BasePopupWindow(Context context, int direction, int width) {
		super(context);
		mDirection = direction;
		// mDirection is set before init so the hooks that init calls can read it; the two-argument
		// constructor leaves it 0.
		init(context, width);
	}

	public BasePopupWindow(Context context, int width) {
		super(context);
		init(context, width);
	}

	/**
	 * Order matters: loadViewLayout must call a setContentView overload before findViewById runs,
	 * or mContentView is null and the lookups throw.
	 */
	private void init(Context context, int width) {
		// Must be set before loadViewLayout, because setContentView inflates with it.
		mContext = context;
		// 设置可以获得焦点
		setFocusable(true);
		// 设置弹窗内可点击
		setTouchable(true);
		// 设置弹窗外可点击
		setOutsideTouchable(true);
		// 设置弹窗背图
		setBackgroundDrawable(new ColorDrawable());

		// 加载布局
		loadViewLayout();
		// 设置宽、高
		setWidth(width);
		// Height follows the content; width is the caller's value, applied after the layout loads.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 查找控件
		findViewById();
		// 处理数据
		processLogic();
		// 设置监听事件
		setListener();
	}

	/**
	 * Subclasses set their content here through one of the setContentView overloads.
	 */
	public abstract void loadViewLayout();

	public abstract void findViewById();

	public abstract void processLogic();

	public abstract void setListener();

	public void setContentView(int viewId) {
		mContentView = LayoutInflater.from(mContext).inflate(viewId, null);
		super.setContentView(mContentView);
	}

	public void setContentView(String viewName) {
		mContentView = LayoutInflater.from(mContext).inflate(
				XResourceUtil.getLayoutId(mContext, viewName), null);
		super.setContentView(mContentView);
	}

	@Override
	public void setContentView(View contentView) {
		mContentView = contentView;
		super.setContentView(mContentView);
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	public View findViewById(int resId) {
		// Searches the kept content view directly, so it works before the popup is shown.
		return mContentView.findViewById(resId);
	}

	public View findViewById(String resName) {
		return mContentView.findViewById(XResourceUtil.getId(mContext, resName));
	}

	/**
	 * Calls PopupWindow.dismiss directly, bypassing any dismiss override a subclass adds.
	 */
	public void dismissAnimation() {
		super.dismiss();
	}

}
