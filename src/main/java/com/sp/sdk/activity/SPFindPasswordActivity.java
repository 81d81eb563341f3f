/*
 * Shows a forgot-credentials menu. The password icon opens FindPasswordActivity with the username
 * this screen received, the account icon opens AccountFindActivity, and the back icon closes the
 * screen. The username arrives under the extra key "username" in getExtraParams and is forwarded
 * under "userName", so each spelling must match the screen on its side.
 */
package com.sp.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.channel.activity.BaseActivity;
import com.sp.channel.utils.XResourceUtil;

public class SPFindPasswordActivity extends BaseActivity{
	
	private ImageView mImgFindPwd;
	private ImageView mImgFindAcc;
	private ImageView mImgBack;
	private TextView mTitleTextFindPw;
	private String mUserName;
	@Override
	protected void findViewById() {
		mImgFindPwd = (ImageView) findViewById(XResourceUtil.getId(SPFindPasswordActivity.this, "im_forget_password"));
		mImgFindAcc = (ImageView) findViewById(XResourceUtil.getId(SPFindPasswordActivity.this, "im_forget_name"));
		mImgBack = (ImageView) findViewById(XResourceUtil.getId(SPFindPasswordActivity.this, "img_findpwd_back"));
		mTitleTextFindPw = (TextView) findViewById(XResourceUtil.getId(SPFindPasswordActivity.this, "title_text_find_pw"));
	}

	@Override
	protected void loadViewLayout() {
		setContentView(XResourceUtil.getLayoutId(this, "sp_forgetpassword"));
	}

	@Override
	protected void processLogic() {
		// The switch value is the constant 3, so only case 3 runs and the title is always set to
		// an empty string.
		switch (3) {
		case 1:
			mTitleTextFindPw.setText(XResourceUtil.getStringId(this, "qr_game"));
			break;
		case 2:
			mTitleTextFindPw.setText("");
			break;
		case 3:
			mTitleTextFindPw.setText("");
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void setListener() {
		mImgFindAcc.setOnClickListener(this);
		mImgFindPwd.setOnClickListener(this);
		mImgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == XResourceUtil.getId(SPFindPasswordActivity.this, "im_forget_password")) {
			forgetPassword();
		} else if (v.getId() == XResourceUtil.getId(SPFindPasswordActivity.this, "im_forget_name")) {
			forgetAccount();
		} else if (v.getId() ==  XResourceUtil.getId(SPFindPasswordActivity.this, "img_findpwd_back")) {
			finish();
		}
	}
	private void forgetAccount() {
		startActivity(new Intent(SPFindPasswordActivity.this, AccountFindActivity.class));
	}
	
	private void forgetPassword() {
		Intent msgIntent = new Intent(SPFindPasswordActivity.this, FindPasswordActivity.class);
		// mUserName is null when the caller sent no username extra, and in that case a null extra
		// is forwarded.
		msgIntent.putExtra("userName", mUserName);
		msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(msgIntent);
		
	}

	@Override
	protected void getExtraParams() {
		mUserName = getIntent().getStringExtra("username");
	}

}
