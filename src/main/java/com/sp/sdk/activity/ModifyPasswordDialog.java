/*
 * Lets the logged-in user change their password from a dialog. processLogic looks up the stored
 * account for the SDK's current username and shows its name. The modify button calls
 * modifyPassword, which validates the two new entries, works out the old password, and posts a
 * pwd_up request with the device IMEI and session id. On status "0" the new password is saved
 * locally and the dialog closes. Every server reply's message is passed through mHandler to be
 * shown, while network failures show the exception message directly.
 */
package com.sp.sdk.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.Response;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.BaseDialog;

public class ModifyPasswordDialog extends BaseDialog {

	private TextView mTxtUserName;
	private EditText mEtNewPassword;
	private EditText mEtRepeatPassword;
	private Button mBtnModify;
	private ImageView mImgBack;

	private Account mLastLoginAccount;
	/**
	 * Recomputed on every modify attempt from the stored account before being sent as
	 * password_old.
	 */
	private String oldPassword;
	/**
	 * @param context
	 *            当前活动的组件类： Activity、Service
	 */
	public ModifyPasswordDialog(Context context) {
		super(context, true);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name at runtime, so each click compares against a lookup
		// rather than a generated constant.
		if (v.getId() == XResourceUtil.getId(getContext(), "btn_modifypwd_modify")) {
			modifyPassword();
		} else if (v.getId() == XResourceUtil.getId(getContext(), "img_modifypwd_back")) {
			this.dismiss();
		}
	}

	private void modifyPassword() {
		String newPassword = mEtNewPassword.getText().toString()
				.trim();
		String repeatPassword = mEtRepeatPassword.getText().toString()
				.trim();

		// 当前账号的密码
		String password = mLastLoginAccount != null ? mLastLoginAccount.getPassword() : null;
		String sessionId = SPGameSDK.defaultSDK().getSessionId();
		final String device_imei = XDevicesUtil.getIMEI(getContext());

		// 密码是星号占位时，用IMEI的后一半作为旧密码
		if ("*******".equals(password)) {
			// For a 15-character IMEI, length / 2 is 7, so the last 8 characters become the old
			// password.
			oldPassword = device_imei.substring(device_imei.length() / 2);
		} else {
			oldPassword = password;
		}

		// This check runs after oldPassword is assigned; if it fails, the method returns and no
		// request is sent.
		if (!CommonUtil.checkPasswordSameFormat(getContext(), newPassword,
				repeatPassword)) {
			return;
		}
		// qq登录时读取保存的qqCookie（读取后未使用）
		if (mLastLoginAccount != null
				&& mLastLoginAccount.getType().equals("qq_login")) {
			String sign = XPreferenceUtil.getPreference(getContext(),
					"qqCookie", "");
		}

		OkHttpParams params = new OkHttpParams();
		params.put("do", "pwd_up");
		params.put("device_imei", device_imei);
		params.put("password", newPassword);
		params.put("password1", repeatPassword);
		params.put("password_old", oldPassword);
		params.put("session_id", sessionId);
		OkHttp.getInstance(getContext()).post(Constant.USER_SECURITY, params,
				new OKHttpCallback<Response>() {

					@Override
					public void onSuccess(String json, Response response) {
						// Only a status of "0" counts as success and persists the username with
						// the new password.
						if (response.getStatus().equals("0")) {
							CommonUtil.saveLoginAccount(ModifyPasswordDialog.this.getContext(),
									mLastLoginAccount.getUserName(),
									newPassword);
							ModifyPasswordDialog.this.dismiss();
						}
						// Posted for every reply, so the server's message is shown on failure
						// statuses as well as on success.
						Message message = new Message();
						message.what = 1;
						message.obj = response.getMsg();
						mHandler.sendMessage(message);

					}

					@Override
					public void onFailure(Exception exception) {
						CommonUtil.showMessage(ModifyPasswordDialog.this.getContext(), exception.getMessage());
					}
				});
	}

	/**
	 * A no-argument Handler is bound to the Looper of the thread that constructs the dialog, so
	 * the message is shown on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				CommonUtil.showMessage(ModifyPasswordDialog.this.getContext(), (String) msg.obj);
			}
		}
	};

	@Override
	protected void findViewById() {
		mTxtUserName = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_modifypwd_username"));
		mEtNewPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_modifypwd_newpassword"));
		mEtRepeatPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_modifypwd_repeatpassword"));
		mBtnModify = (Button) findViewById(XResourceUtil.getId(getContext(), "btn_modifypwd_modify"));
		mImgBack = (ImageView) findViewById(XResourceUtil.getId(getContext(), "img_modifypwd_back"));
	}

	@Override
	protected void processLogic() {
		// Uses mTxtUserName, so findViewById must already have run. If no stored account is found,
		// the name stays blank and the old password sent is null.
		mLastLoginAccount = CommonUtil.getLoginAccount(SPGameSDK.defaultSDK().getUsername());
		if (mLastLoginAccount != null) {
			mTxtUserName.setText(mLastLoginAccount.getUserName());
		}
	}

	@Override
	protected void setListener() {
		mBtnModify.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	@Override
	protected void loadLayout() {
		setContentView(XResourceUtil.getLayoutId(getContext(), "sp_dialog_modifypwd"));
	}
}
