/*
 * Base for the SDK's screens: onCreate hides the title bar, registers the activity with
 * XDevicesUtil, and then runs five subclass hooks in a fixed order: read extras, set the layout,
 * look up views, attach listeners, then run the logic. onDestroy removes the activity from
 * XDevicesUtil again. The String overloads resolve layouts and view ids by resource name through
 * XResourceUtil.
 */
package com.sp.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XResourceUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set, and the hooks below
		// call setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		XDevicesUtil.addActivity(this);
		// Assigned before initView because findViewById(String) and the subclass hooks read
		// mContext.
		mContext = this;
		initView();
	}
	
	private void initView(){
		// The order matters: views can only be looked up after loadViewLayout has set the layout,
		// and listeners need those views.
		getExtraParams();
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	public void setContentView(String layoutName) {
		int id = XResourceUtil.getLayoutId(this, layoutName);
		super.setContentView(id);
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	public View findViewById(String idStr) {
		int id = XResourceUtil.getId(mContext, idStr);
		return super.findViewById(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XDevicesUtil.removeActivity(this);
	}

	/**
	 * 获取从上一个页面传递过来的参数
	 */
	protected abstract void getExtraParams();

	/**
	 * 加载布局文件
	 */
	protected abstract void loadViewLayout();

	/**
	 * 初始化控件
	 */
	protected abstract void findViewById();

	/**
	 * 设置控件事件
	 */
	protected abstract void setListener();

	/**
	 * 处理业务逻辑，状态恢复等操作
	 */
	protected abstract void processLogic();

	
}
