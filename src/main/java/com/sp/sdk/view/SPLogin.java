/*
 * Shows the account login dialog and turns its outcome into calls on the SPCallback set by the
 * host: success with a LoginResponse, or a failure code for back, phone-login switch or handover
 * to registration. The typed password lives in the `password` field, while the password box may
 * show only the mask "*******" for a stored account; that mask string decides whether a button
 * logs in or falls back to quick registration. `login` posts the form and device data to the login
 * endpoint. Its result and broadcast updates reach the UI through `mHandler` messages 1, 404 and
 * 101, and `loginComplete` stores the session and account before closing. A password-change
 * broadcast receiver is registered in onStart and removed in onStop.
 */
package com.sp.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.FileUtils;
import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XDeviceManager;
import com.sp.channel.utils.XDevicesUtil;
import com.sp.channel.utils.XNetworkUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.activity.SPFindPasswordActivity;
import com.sp.sdk.core.GameApplication;
import com.sp.sdk.core.SPCallback;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.core.SPSDKStatusCode;
import com.sp.sdk.entity.Account;
import com.sp.sdk.entity.GameParams;
import com.sp.sdk.entity.LoginResponse;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.SDKManager;
import com.ss.android.common.applog.TeaAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆窗口
 */
public class SPLogin extends BaseDialog {
	private EditText mEtUserName, mEtPassword;
	private TextView mBtnLogin, mTxtForgetPwd, mTxtRegister;
	private ImageView mIVCleanText;
	// 快速注册按钮
	private TextView mBtnQuickLogin;
	// 登录更多切换
	private ImageView mImgLoginMore;
	// 返回首页
	private ImageView mBackMain;
	// 中文名字
	private TextView mCnLogoName;
	// 英文名字
	private TextView mEnLogoName;
	// 手机登陆
	private TextView mMobileLogin;
	private RelativeLayout mRlayoutUserName;

	/**
	 * Read only by initAccount during processLogic, so it takes effect only if set before that
	 * runs; when null, the last saved account with a non-empty password is used instead.
	 */
	private Account mLastLoginAccount;
	/**
	 * Taken from the SDK in processLogic; login sends no request at all while this is null.
	 */
	private GameParams mGameParams;
	// 保存密码
	private String password;
	// 保存用户名
	private String username;

	/**
	 * Non-null exactly while registered, which lets the register and unregister helpers run more
	 * than once without double registration.
	 */
	private ModifyPasswordReceiver modifyPasswordReceiver;
	private SPCallback<LoginResponse> mCallback;
	/**
	 * Created in processLogic, so messages are handled on the looper of the thread that ran it;
	 * message 1 carries a broadcast Bundle, 404 an error text and 101 a LoginResponse still
	 * awaiting identity verification.
	 */
	private Handler mHandler;
	// 是否自动登录
	private boolean mIsAutoLogin;

	public SPLogin(Context context) {
		super(context, 1f);
	}

	/**
	 * 登录回调
	 * 
	 * @param callback
	 */
	public void setCallback(SPCallback<LoginResponse> callback) {
		mCallback = callback;
	}

	/**
	 * 设置是否自动登录
	 * 
	 * @param isAutoLogin
	 *            true 自动 false 非自动
	 */
	public void setIsAutoLogin(boolean isAutoLogin) {
		mIsAutoLogin = isAutoLogin;
	}

	@Override
	public void onClick(View v) {
		// View ids are looked up by resource name on each click, so these names must match the ids
		// in the sp_dialog_login layout.
		if (v.getId() == XResourceUtil.getId(getContext(), "btn_login_login")) {
			// When `password` still equals the mask, the box shows a placeholder rather than a
			// password the user typed, so this button goes to quick registration instead of
			// sending the mask as a password.
			if ("*******".equals(password)) {
				quickRegister();
			} else {
				login();
			}

		} else if (v.getId() == XResourceUtil.getId(getContext(), "txt_register")) {
			accessRegister();

		} else if (v.getId() == XResourceUtil.getId(getContext(), "img_login_more")) {
			multiAccountShow();

		} else if (v.getId() == XResourceUtil.getId(getContext(), "txt_login_forget_password")) {
			accessForgetPassword();

		} else if (v.getId() == XResourceUtil.getId(getContext(), "txt_login_phone")) {
			changeLogin();

		} else if (v.getId() == XResourceUtil.getId(getContext(), "quick_register")) {
			// 一键注册，当手动输入用户名和密码时改变按钮动作为登录
			//如果用户名和密码不为空则执行登录操作
			if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim()) && !TextUtils.isEmpty(password) && !("*******").equals(password)) {
				// Logs in only when a name is present and the password is real text, not empty and
				// not the mask; otherwise this button opens quick registration.
				login();
			} else {
				quickRegister();
			}

		} else if (v.getId() == XResourceUtil.getId(getContext(), "clean_text")) {
			mEtUserName.setText("");

		} else if (v.getId() == XResourceUtil.getId(getContext(), "back_main")) {
			onBackPressed();
		}
	}

	/**
	 * 手机登录
	 */
	private void changeLogin() {
		// For game id 123 the path is BASE_FILE_PATH + "/sp_123_login_sys.json"; the file always
		// ends up with status 0, keeping any other keys it already had.
		String path = FileUtils.BASE_FILE_PATH + "/sp_" + mGameParams.getGameId() + "_login_sys.json";
		JSONObject loginSys = null;
		try {
			if (FileUtils.exists(path)) {
				String json = FileUtils.readFile(path);
				// The old file is deleted before parsing; if the JSON does not parse, the
				// exception skips the rewrite and the file stays removed.
				FileUtils.deleteFile(path);
				loginSys = new JSONObject(json);
				loginSys.put("status", 0);
			} else {
				loginSys = new JSONObject();
				loginSys.put("status", 0);
				loginSys.put("game_id", mGameParams.getGameId());
			}
			FileUtils.writeFile(path, loginSys.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Switching to phone login is reported through onFailure with CHANGE_LOGIN, so the host
		// can tell it apart from a real failure by the code.
		if (mCallback != null) {
			mCallback.onFailure(SPSDKStatusCode.CHANGE_LOGIN);
		}
		dismiss();
	}

	/**
	 * 多账号显示
	 */
	private void multiAccountShow() {
		// Flips the arrow icon while the popup is open; the dismiss listener below sets the down
		// arrow again.
		mImgLoginMore.setImageResource(XResourceUtil.getMipmapId(getContext(), "sp_login_moreup"));
		// The popup is made as wide as the user-name row it drops down from.
		MultiAccountPopupWindow multiAccountPopupWindow = new MultiAccountPopupWindow(
				getContext(), mRlayoutUserName.getWidth());
		multiAccountPopupWindow.setOnItemClickListener(new MultiAccountPopupWindow.OnItemClickListener() {
			@Override
			public void onItemClick(Account account) {
				if (account != null) {
					// An account with status 0 clears both boxes instead of filling them.
					if (account.getStatus() == 0) {
						mEtUserName.setText("");
						mEtPassword.setText("");
					} else {
						mEtUserName.setText(account.getUserName());
						if (!TextUtils.isEmpty(account.getUserName())) {
							mEtUserName.setSelection(account.getUserName().length());
						}
						// The mask is set first and the real password is assigned after it,
						// because the password box's watcher overwrites `password` with the box
						// text on every change.
						mEtPassword.setText("*******");
						password = account.getPassword();
					}
				}
			}
		});
		multiAccountPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mImgLoginMore.setImageResource(XResourceUtil.getMipmapId(getContext(), "cs_login_moredown"));
			}
		});
		multiAccountPopupWindow.showAsDropDown(mRlayoutUserName);
	}

	/**
	 * 设置上一次登陆账号
	 * 
	 * @param lastLoginAccount
	 *            上一次登 录账户信息
	 */
	public void setLastLoginAccount(Account lastLoginAccount) {
		mLastLoginAccount = lastLoginAccount;
	}

	/**
	 * 打开忘记密码界面
	 */
	private void accessForgetPassword() {
		String userName = mEtUserName.getText().toString().trim();

		Intent intent = new Intent();
		intent.setClass(getContext(), SPFindPasswordActivity.class);
		// The trimmed user name is passed under "username" so the find-password screen can start
		// with it; this dialog stays open.
		intent.putExtra("username", userName);
		getContext().startActivity(intent);
	}

	/**
	 * 打开注册界面
	 */
	private void accessRegister() {
		// This dialog closes before registration opens, and the same callback is handed on so the
		// host still receives the final result.
		dismiss();
		SPRegister register = new SPRegister(getContext());
		register.setCallback(mCallback);
		register.show();
	}

	/**
	 * 快速注册
	 */
	private void quickRegister() {
		dismiss();
		// Passes 1 to the register dialog's constructor; that argument is the only difference from
		// accessRegister.
		SPRegister register = new SPRegister(getContext(), 1);
		register.setCallback(mCallback);
		register.show();
	}

	/**
	 * Checks the inputs, then posts the credentials with device, channel and game data; the reply
	 * is handled asynchronously by the callback below.
	 */
	private void login() {
		final Context context = getContext();

		String usernameStr = mEtUserName.getText().toString().trim();

		String passwordStr = password;

		if (TextUtils.isEmpty(usernameStr)) {
			ToastUtils.toastShort(context, "请输入您的账号");
			return;
		}

		// `password` is checked instead of the box text, because the box may show only the mask.
		if (TextUtils.isEmpty(passwordStr)) {
			ToastUtils.toastShort(context, "您还没输入密码");
			return;
		}

		String imei = XDeviceManager.getInstance().getImei(context);
		String model = android.os.Build.MODEL;
		String os = "Android " + android.os.Build.VERSION.RELEASE;
		String network = XNetworkUtil.getNetworkType(context);
		String referer = SPGameSDK.defaultSDK().getGameParams().getReferer();
		String ad_param = SPGameSDK.defaultSDK().getGameParams().getAd_param();
		// app_id is read from the app manifest meta-data under that key.
		String app_id = SDKManager.getMetaValues(context, "app_id");

		OkHttpParams params = new OkHttpParams();
		params.put("do", "login");
		params.put("username", usernameStr);
		params.put("password", passwordStr);
		params.put("return_json", "1");
		params.put("platform", 3);
		params.put("device_imei", imei);
		params.put("device_model", model);
		params.put("device_os", os);
		params.put("device_network", network);
		params.put("device_resolution", XDevicesUtil.getScreenResolution(context));
		params.put("device_carrier", XDevicesUtil.getCarrierType(context));
		params.put("referer_ex", referer);
		// "server" starts as "1" and is replaced only by a non-empty developer server; otherwise
		// "_server" is sent as "", whether the value was null or empty.
		params.put("server", "1");
		params.put("ad_param", ad_param);
		params.put("app_id", app_id);
		params.put("client", "android");
		// With no game params the method returns here silently, with no request and no message.
		if (mGameParams != null) {
			params.put("union", mGameParams.getUnion());
			if (!TextUtils.isEmpty(mGameParams.getDeveloperServer())) {
				params.put("server", mGameParams.getDeveloperServer());

			} else {
				params.put("_server", mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
			}
			params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
			params.put("gid", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
			OkHttp.getInstance(getContext()).post(Constant.LOGIN, params, new OKHttpCallback<LoginResponse>() {
				@Override
				public void onSuccess(String response, final LoginResponse loginResponse) {
					// Status "0" means success; any other status sends the server message to the
					// handler as a 404 message.
					if (loginResponse.getStatus().equals("0")) {

						//判断是否需要身份核查的流程
						String idVerify = GameApplication.getInstance().getAssetPropConfig().get("SDK_IDCARD_VERIFY");
						Account account = CommonUtil.getLoginAccount(loginResponse.getData().getUsername());
						// When the SDK_IDCARD_VERIFY asset setting is "1", a user whose saved
						// account is missing or whose type is not "1" must pass identity
						// verification (message 101) before login completes.
						if ("1".equals(idVerify)) {
							if (account == null || !"1".equals(account.getType())) {
								Message msg = new Message();
								msg.what = 101;
								msg.obj = loginResponse;
								mHandler.sendMessage(msg);
							} else {
								loginComplete(loginResponse);
							}
						} else {
							loginComplete(loginResponse);
						}
					} else {
						Message msg = new Message();
						msg.what = 404;
						msg.obj = loginResponse.getMsg();
						mHandler.sendMessage(msg);
					}
				}

				@Override
				public void onFailure(Exception e) {
					Message msg = new Message();
					msg.what = 404;
					msg.obj = e.getMessage();
					mHandler.sendMessage(msg);
					// Called with an empty name, so on failure eventUpload sets no user id.
					eventUpload("");
				}
			});
		}
	}

	/**
	 * Publishes the session to the SDK and preferences, reports success, saves the account for
	 * later logins, then closes the dialog.
	 */
	private void loginComplete(LoginResponse loginResponse) {
		Context context = getContext();
		// Session, token and login info are saved only when a callback is set; the account is
		// saved below in either case.
		if (mCallback != null) {

			String sessionId = loginResponse.getSession_id();
			String token = loginResponse.getToken();
			long timestamp = loginResponse.getTimestamp();

			loginResponse.setSession_id(sessionId);
			loginResponse.setUsername(loginResponse.getData().getUsername());
			SPGameSDK.defaultSDK().setUsername(loginResponse.getData().getUsername());
			SPGameSDK.defaultSDK().setSessionId(sessionId);

			// The timestamp is stored as a decimal string, for example 1700000000 becomes
			// "1700000000".
			XPreferenceUtil.savePreference(context, "sessionId", sessionId);
			XPreferenceUtil.savePreference(context, "token", token);
			XPreferenceUtil.savePreference(context, "timestamp", timestamp + "");
			XPreferenceUtil.savePreference(context, "loginInfo", new Gson().toJson(loginResponse));

			mCallback.onSuccess(SPSDKStatusCode.SUCCESS, loginResponse);
		}

		// A saved account with a non-zero status keeps that status when it is saved again; a new
		// account or one with status 0 uses the overload without a status.
		Account loginAccount = CommonUtil.getLoginAccount(loginResponse.getData().getUsername());
		if (loginAccount != null && loginAccount.getStatus() != 0) {
			CommonUtil.saveLoginAccount(context, loginResponse.getData().getUsername(), password, loginAccount.getStatus());
		} else {
			CommonUtil.saveLoginAccount(context, loginResponse.getData().getUsername(), password);
		}

		// The dialog closes only after the callback has run, and scrolling text starts after it
		// closes.
		dismiss();
		SPGameSDK.defaultSDK().startScrollText();

		eventUpload(loginResponse.getData().getUsername());
	}

	private void eventUpload(String username) {
		// The user id goes to TeaAgent only when getJrttType() is 1 and the name is non-empty.
		if (GameApplication.getInstance().getJrttType() == 1) {
			if (!TextUtils.isEmpty(username)) {
				TeaAgent.setUserUniqueID(username);
			}
		}
	}

	@Override
	protected void findViewById() {
		mEtUserName = (EditText) this.findViewById(XResourceUtil.getId(getContext(), "et_login_username"));
		mEtPassword = (EditText) this.findViewById(XResourceUtil.getId(getContext(), "et_login_password"));
		mBtnLogin = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "btn_login_login"));
		mBtnQuickLogin = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "quick_register"));
		mTxtForgetPwd = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "txt_login_forget_password"));
		mTxtRegister = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "txt_register"));
		mImgLoginMore = (ImageView) this.findViewById(XResourceUtil.getId(getContext(), "img_login_more"));
		mBackMain = (ImageView) this.findViewById(XResourceUtil.getId(getContext(), "back_main"));

		mMobileLogin = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "txt_login_phone"));
		mCnLogoName = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "cn_logo_name"));
		mEnLogoName = (TextView) this.findViewById(XResourceUtil.getId(getContext(), "en_logo_name"));
		mRlayoutUserName = (RelativeLayout) this.findViewById(XResourceUtil.getId(getContext(), "login_rlayout_username"));
		mIVCleanText = (ImageView) this.findViewById(XResourceUtil.getId(getContext(), "clean_text"));
	}

	@Override
	protected void processLogic() {
		// Must run before login, changeLogin and the handler, which all read mGameParams.
		mGameParams = SPGameSDK.defaultSDK().getGameParams();
		/**
		 * 手机登陆状态
		 */
		String mobile = GameApplication.getInstance().getAssetPropConfig().get("SDK_QUICK_LOGIN");
		// The phone-login link shows unless the config value is "NONE" or the SDK's obtained
		// status is 1; a value "X" gives the label "X登陆".
		if (!"NONE".equals(mobile) && SPGameSDK.defaultSDK().getObtainedStatus() != 1) {
			mMobileLogin.setText(mobile + "登陆");
			mMobileLogin.setVisibility(View.VISIBLE);
		} else {
			mMobileLogin.setVisibility(View.GONE);
		}
		initAccount(mLastLoginAccount);

		// The selector is the constant 3, so only case 3 runs and both logo names are cleared.
		switch (3) {
			case 1:
				mCnLogoName.setText(XResourceUtil.getStringId(getContext(), "qr_game"));
				mEnLogoName.setText("Qr1024 Games");
				break;
			case 2:
				mCnLogoName.setText("");
				mEnLogoName.setText("");
				break;
			case 3:
				mCnLogoName.setText("");
				mEnLogoName.setText("");
				break;
			default:
				break;
		}

		// The anonymous handler holds the pending LoginResponse in its own field, so the
		// verification page can finish that login later.
		mHandler = new Handler() {

			LoginResponse loginResponse;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 1:
						Bundle bundle = (Bundle) msg.obj;
						String name = bundle.getString("userName");
						String pass = bundle.getString("password");
						// A broadcast password is filled in only when its user name equals the
						// current trimmed name; filling the box also updates `password` through
						// its watcher.
						if (mEtUserName.getText().toString().trim().equals(name)) {
							mEtPassword.setText(pass);
						}
						break;

					case 404:
						String error = (String) msg.obj;
						CommonUtil.showMessage(getContext(), error);
						break;

					// 未实名则先跳转实名制
					case 101:
						// Opens the ID_CARD_VERIFY web page; result code 1 completes the held
						// login, and any other code only shows the returned message.
						loginResponse = (LoginResponse) msg.obj;
						CommonWebView.startCommonWebView(getContext(), "实名认证", Constant.ID_CARD_VERIFY, "idcard", new CommonWebView.WebViewListener() {
							@Override
							public void onFinish(int resultCode, String msg) {
								if (resultCode == 1) {
									loginComplete(loginResponse);
								} else {
									Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
								}
							}
						});
						break;
				}
			}
		};
	}

	/**
	 * 初始化账户信息并回填
	 * 1 当为前一次页面传递过来的
	 * 2如果没有传过来则读取上一次登录信息进行初始化然后回填账号密码
	 * 3如果前面两者都为空则为空，显示手动登录界面
	 */
	private void initAccount(Account loginAccount) {
		// A passed account always fills the boxes; a saved last account is used only when it has a
		// non-empty password, and recursing with it reaches this first branch.
		if (loginAccount != null) {
			String userName = loginAccount.getUserName();
			String passWord = loginAccount.getPassword();
			password = passWord;
			mEtUserName.setText(userName);
			if (!TextUtils.isEmpty(userName)) {
				mEtUserName.setSelection(userName.length());
			}
			// The real password stays out of the box, which shows only the mask.
			mEtPassword.setText("*******");
		} else {
			Account lastAccount = CommonUtil.getLastLoginAccount();
			if (lastAccount != null && !TextUtils.isEmpty(lastAccount.getPassword())) {
				initAccount(lastAccount);

			}
		}
	}

	@Override
	protected void setListener() {
		mBtnLogin.setOnClickListener(this);
		mBtnQuickLogin.setOnClickListener(this);
		mTxtRegister.setOnClickListener(this);
		mImgLoginMore.setOnClickListener(this);
		mBackMain.setOnClickListener(this);
		mTxtForgetPwd.setOnClickListener(this);
		mMobileLogin.setOnClickListener(this);
		mEtPassword.setOnClickListener(this);
		mIVCleanText.setOnClickListener(this);

		// Toggles the clear icon with the text length and empties the password box whenever the
		// name changes, so a filled or masked password never stays with a different user.
		mEtUserName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (after > 0) {
					mIVCleanText.setVisibility(View.VISIBLE);
				} else {
					mIVCleanText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				String password = mEtPassword.getText().toString();
				if (s.length() > 0) {
					mIVCleanText.setVisibility(View.VISIBLE);
				} else {
					mIVCleanText.setVisibility(View.GONE);
				}
				//快速登录改变用户名时密码为空
				if (!TextUtils.isEmpty(password)) {
					// Clearing the box also sets `password` to an empty string through the
					// password watcher.
					mEtPassword.setText("");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mEtPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps `password` equal to whatever the box shows, including the mask after a
				// programmatic fill.
				password = s.toString();
			}
		});

		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// With auto-login on, showing the dialog at once logs in or opens quick
				// registration, using the same test as the quick_register button.
				if (mIsAutoLogin) {
					if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim()) && !TextUtils.isEmpty(password) && !("*******").equals(password)) {
						login();
					} else {
						quickRegister();
					}
				}
			}
		});

		mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Send, Done or an Enter key-down on the password box starts the same
				// login-or-register choice.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
					if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim()) && !TextUtils.isEmpty(password) && !("*******").equals(password)) {
						login();
					} else {
						quickRegister();
					}
				}
				// Returning true consumes every editor action, including ones that start nothing.
				return true;
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView(XResourceUtil.getLayoutId(getContext(), "sp_dialog_login"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		registerModifyPasswordReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterModifyPasswordReceiver();
	}

	private void registerModifyPasswordReceiver() {
		// The receiver lives from onStart to onStop, so password-change broadcasts only reach the
		// dialog while it is started.
		if (modifyPasswordReceiver == null) {
			modifyPasswordReceiver = new ModifyPasswordReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.cs.csgamesdk.modifypasswordreceiver");
			getContext().registerReceiver(modifyPasswordReceiver, intentFilter);
		}
	}

	private void unregisterModifyPasswordReceiver() {
		if (modifyPasswordReceiver != null) {
			getContext().unregisterReceiver(modifyPasswordReceiver);
			modifyPasswordReceiver = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is reported as LOGINBACK through onFailure before the dialog closes.
		if (mCallback != null) {
			mCallback.onFailure(SPSDKStatusCode.LOGINBACK);
		}
		super.onBackPressed();
	}

	class ModifyPasswordReceiver extends BroadcastReceiver {
		public static final String TAG = "BindPhoneReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			// Only this action is handled; its extras Bundle is forwarded as message 1, with keys
			// "userName" and "password".
			if (action.equals("com.cs.csgamesdk.modifypasswordreceiver")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Message msg = new Message();
					msg.obj = bundle;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

}
