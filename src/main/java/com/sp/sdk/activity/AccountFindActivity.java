/*
 * Shows the accounts that have logged in on this device in a list, with a back button and a
 * customer-service button. processLogic fills the list from CommonUtil.getAllEffectiveAccount
 * through LoginAccountAdapter and then sets the title and hint text. onClick handles both buttons,
 * which setListener registers with this activity as their listener. View ids and the layout are
 * looked up by name through XResourceUtil, so each named resource must exist in sp_fm_accountfind.
 */
package com.sp.sdk.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.channel.activity.BaseActivity;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.Account;
import com.sp.sdk.logic.LoginAccountAdapter;
import com.sp.sdk.utils.CommonUtil;

import java.util.List;

/**
 * 找回账号界面
 */
public class AccountFindActivity extends BaseActivity
{
	private ListView mLvLoginAccount;
	private ImageView mImgBack;
	private TextView mService;
	private TextView mTitleTextFindAcc;
	private TextView mCsTextview;
	/**
	 * Stays null when no account was found, and processLogic relies on that to choose the final
	 * hint text.
	 */
	private LoginAccountAdapter mAdapter;

	@Override
	public void onClick(View v)

	{
		// 返回
		if (v.getId() == XResourceUtil.getId(this, "img_findpwd_back"))
		{
			finish();
		}
		// 客服按钮
		else if (v.getId() == XResourceUtil.getId(this, "cs_server"))
		{
			// The selector is the constant 3, so the case 3 branch is taken. It opens the appeal
			// page at Constant.SPECIAL_KEFU_URL, with "SPApi" as the last argument.
			switch (3)
			{
			case 0:
				CommonWebView.startCommonWebView( this, getString( XResourceUtil.getStringId(this, "txt_appeal")), Constant.KEFU_URL, "SPApi");
				break;
			case 1:
				CommonWebView.startCommonWebView( this, getString( XResourceUtil.getStringId(this, "txt_appeal")), Constant.SPECIAL_KEFU_URL, "SPApi");
				break;
			case 2:
				CommonWebView.startCommonWebView( this, getString( XResourceUtil.getStringId(this, "txt_appeal")), Constant.SPECIAL_KEFU_URL, "SPApi");
				break;
			case 3:
				CommonWebView.startCommonWebView( this, getString( XResourceUtil.getStringId(this, "txt_appeal")), Constant.SPECIAL_KEFU_URL, "SPApi");
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void findViewById()
	{
		mLvLoginAccount = (ListView) findViewById(XResourceUtil.getId(this, "lv_accountfind_account"));
		mImgBack = (ImageView) findViewById(XResourceUtil.getId(this, "img_findpwd_back"));
		mService = (TextView) findViewById(XResourceUtil.getId(this, "cs_server"));
		mTitleTextFindAcc = (TextView) findViewById(XResourceUtil.getId(this, "title_text_find_acc"));
		mCsTextview = (TextView) findViewById(XResourceUtil.getId(this, "cs_textview"));
	}

	@Override
	protected void loadViewLayout()
	{
		setContentView(XResourceUtil.getLayoutId(this, "sp_fm_accountfind"));
	}

	@Override
	protected void processLogic()
	{
		List<Account> accountList = CommonUtil.getAllEffectiveAccount();
		// A null or empty list leaves mAdapter null and the list view without an adapter, and the
		// hint then says no account has logged in on this phone.
		if (accountList != null && accountList.size() > 0)
		{
			mAdapter = new LoginAccountAdapter(this, accountList);
			mLvLoginAccount.setAdapter(mAdapter);
		}
		else
		{
			mCsTextview.setText(XResourceUtil.getStringId(this, "you_not_login_in_this_phone"));
		}

		// With the selector fixed at 3, the title becomes the account-retrieval text and the hint
		// becomes the last-account text, even when the list is empty. The null check below
		// therefore has to run after this switch.
		switch (3)
		{
		case 0:
			break;
		case 1:
			mTitleTextFindAcc.setText(XResourceUtil.getStringId(this, "qr_game"));
			mCsTextview.setText(XResourceUtil.getStringId(this, "txt_accountfind_qr"));
			break;
		case 2:
			mTitleTextFindAcc.setText(XResourceUtil.getStringId(this, "acount_getback"));
			mCsTextview.setText(XResourceUtil.getStringId(this, "you_last_account"));
			break;
		case 3:
			mTitleTextFindAcc.setText(XResourceUtil.getStringId(this, "acount_getback"));
			mCsTextview.setText(XResourceUtil.getStringId(this, "you_last_account"));
			break;
		default:
			break;
		}
		// 本机没有登录过的账号时, 提示不被上面的文字覆盖
		if (mAdapter == null)
		{
			mCsTextview.setText(XResourceUtil.getStringId(this, "you_not_login_in_this_phone"));
		}
	}

	/**
	 * Nothing is read from the launching intent.
	 */
	@Override
	protected void getExtraParams()
	{

	}

	@Override
	protected void setListener()
	{
		mImgBack.setOnClickListener(this);
		mService.setOnClickListener(this);

	}
}
