/*
 * Login dialog that only supplies its content layout to BaseDialog; its view lookup, logic,
 * listener and click overrides are empty.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;

import com.sp.channel.utils.XResourceUtil;

/**
 * 登录界面
 */
public class LoginDialog extends BaseDialog {


	public LoginDialog(Context context) {
		super(context, 1f);
	}

	@Override
	protected void loadLayout() {
		// The layout is looked up by its name string, not by a generated resource constant.
		setContentView(XResourceUtil.getLayoutId(getContext(), "dialog_login"));
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {

	}
}
