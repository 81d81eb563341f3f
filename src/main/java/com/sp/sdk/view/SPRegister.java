/*
 * Registration dialog: it takes a typed or generated username and password, masks listed
 * substrings in the username, posts the registration request and, on success, stores the account
 * locally and returns the login result through mCallback. Network results reach the UI through
 * mHandler. showToast turns text into toasts there, and an ID_VERIFY message opens an
 * ID-verification web page before registration is completed. processLogic must run before
 * register, because it creates mHandler and sets mGameParams. When intoType is 1, processLogic
 * fills credentials itself and registers at once. registerComplete and backLogin both dismiss this
 * dialog, and backLogin opens the login dialog in its place.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.sp.channel.utils.XNetworkUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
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
import com.ss.android.common.lib.EventUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 注册页面
 */

public class SPRegister extends BaseDialog{
    private EditText mEtUserName;
    private EditText mEtPassword;
    private TextView mBtnRegister;
    private TextView mTxtBackLogin;
    private TextView mBack;
    private TextView mAgreement;
    private GameParams mGameParams;
    /**
     * Registration mode. 1 means auto-register: credentials are generated, registration starts by
     * itself, and the real password is not stored. Any other value means the user types the
     * credentials.
     */
    private int mIntoType = 0;
    private SPCallback<LoginResponse> mCallback;
    private CheckBox mCbxJQProtocol;
    /**
     * Filled in registerComplete with the stored account after it has been marked as type "1".
     */
    private Account mLastRegisterAccount;
    private CheckBox check_box;
    /**
     * Mirrors whether the password is shown as plain text. It starts true to match the plain-text
     * transformation and checked box set in processLogic.
     */
    private boolean isChecked = true;
    private TextView mCnLogoName;
    private TextView mEnLogoName;
    /**
     * Set only by the two-argument constructor when intoType is 1. It makes processLogic prefill
     * the username and password fields.
     */
    private boolean autoGenerateAcc;

    /**
     * Leaves mIntoType at 0, so the user enters credentials and registration waits for a click or
     * keyboard action.
     */
    public SPRegister(Context context) {
        super(context, 1.0F);
    }

    public SPRegister(Context context, int intoType) {
        super(context, 1.0F);
        // With intoType 1 this dialog registers as soon as processLogic runs, without user input.
        mIntoType = intoType;
        if (intoType == 1) {
            autoGenerateAcc = true;
        }
    }

    public void setCallback(SPCallback<LoginResponse> callback) {
        // May stay null. registerComplete checks for null before using it, and backLogin passes it
        // on to the login dialog.
        mCallback = callback;
    }

    @Override
    protected void findViewById() {
        // Views are resolved by resource name at runtime. onClick compares clicks against the same
        // names, so a renamed id must be changed in both places.
        mEtUserName = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_register_username"));
        mEtPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_register_password"));
        mBtnRegister = (TextView) findViewById(XResourceUtil.getId(getContext(), "btn_register_register"));
        mTxtBackLogin = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_login_phone"));
        mBack = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_register_back_login"));
        mAgreement = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_user_agreement"));
        check_box = (CheckBox) findViewById(XResourceUtil.getId(getContext(), "check_box"));
        mCnLogoName = (TextView) findViewById(XResourceUtil.getId(getContext(), "cn_logo_name"));
        mEnLogoName = (TextView) findViewById(XResourceUtil.getId(getContext(), "en_logo_name"));
    }

    // 判断是否为整数
    public static boolean isNumeric(String str) {
        // The pattern allows zero or more digits, and matches() needs the whole string to fit. So
        // "123" gives true, "12a" gives false, and "" gives true.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    protected void processLogic() {
        // The Handler is built without an explicit Looper, so it runs on the thread that calls
        // processLogic. Its three fields keep the values from the last ID_VERIFY message so the
        // web view listener can read them later.
        mHandler = new Handler(){
            private LoginResponse loginResponse;
            private String password;
            private String username;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // obj carries the server's LoginResponse. The Bundle carries the username as
                    // typed, before masking, and the trimmed password.
                    case ID_VERIFY:
                        loginResponse = (LoginResponse) msg.obj;
                        password = msg.getData().getString("password");
                        username = msg.getData().getString("username");
                        // 实名认证
                        CommonWebView.startCommonWebView(getContext(),"实名认证", Constant.ID_CARD_VERIFY,"idcard" ,new CommonWebView.WebViewListener() {
                            @Override
                            public void onFinish(int result, String msg) {
                                if (result == 1) {
                                    registerComplete(loginResponse,password,username);
                                } else {
                                    Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT).show();
                                    // Auto mode stores a seven-asterisk placeholder instead of the
                                    // password and keeps this dialog open. Manual mode stores the
                                    // real password, saves the screenshot and goes back to login.
                                    if (mIntoType == 1) {
                                        CommonUtil.saveLoginAccount(getContext(), loginResponse.getData().getUsername(), "*******");
                                    } else {
                                        CommonUtil.saveLoginAccount(getContext(), loginResponse.getData().getUsername(), password);
                                        saveAccountPic(username);
                                        backLogin(false, null);
                                    }
                                }
                            }
                        });
                        break;
                    // Text posted by showToast.
                    case error :
                        ToastUtils.toastLong(getContext(), (String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        if (autoGenerateAcc) {
            // 自动生成注册账号和6位数的注册密码
            String imei = XDeviceManager.getInstance().getImei(getContext(), "");
            if (TextUtils.isEmpty(imei)) {
                // 账号(随机) 密码(随机)
                double uidRandom = Math.random();
                // Math.random is in [0,1), so uid is in [0, 999999999]. For example 0.123456789
                // gives 123456789, while 0.000001 gives just 1000, so the length can vary.
                int uid = (int) (uidRandom * 1000000000);
                mEtUserName.setText(uid + "");

                double pwdRandom = Math.random();
                // (r*9+1) is in [1,10), so the result is in [100000, 999999] and always has six
                // digits. r=0 gives 100000 and r=0.5 gives 550000.
                int upwd = (int) ((pwdRandom * 9 + 1) * 100000);
                mEtPassword.setText(upwd + "");
            } else {
                // 账号(imei码) 密码(截取imei码的后半部分)
                mEtUserName.setText(imei);
                // Takes the second half, from index length/2. A 15-character value starts at index
                // 7 and keeps 8 characters; a 16-character value keeps the last 8.
                String tmpImei = imei.substring(imei.length() / 2);
                mEtPassword.setText(tmpImei);
            }
        }
        // register reads this, so it must be set before the auto-register call below.
        mGameParams = SPGameSDK.defaultSDK().getGameParams();
        // 默认设置为明文显示密码
        mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        // Matches the initial isChecked=true, which means the password is shown.
        check_box.setChecked(true);

        // "自动注册账号"方式(mIntoType=1)直接发起注册
        if (mIntoType == 1) {
            // This runs only after mHandler and mGameParams exist, because register depends on
            // both.
            register();
        }

        // The selector is the constant 3, so the logo texts are cleared and the agreement text
        // uses the eula_user string.
        switch (3) {
            case 1:
                mCnLogoName.setText((XResourceUtil.getStringId(getContext(),"qr_game")));
                mEnLogoName.setText(XResourceUtil.getStringId(getContext(), "qr1024_games"));
                mAgreement.setText(XResourceUtil.getStringId(getContext(),"eula_qr"));
                break;

            case 2:
                mCnLogoName.setText("");
                mEnLogoName.setText("");
                mAgreement.setText(XResourceUtil.getStringId(getContext(),"eula_user"));
                break;

            case 3:
                mCnLogoName.setText("");
                mEnLogoName.setText("");
                mAgreement.setText(XResourceUtil.getStringId(getContext(),"eula_user"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        // Every click is handled in this dialog's onClick.
        mBtnRegister.setOnClickListener(this);
        mTxtBackLogin.setOnClickListener(this);
        check_box.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // 监听虚拟软键盘"确定"事件，触发注册
        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done, or an Enter key-down starts registration. Returning false leaves the
                // event unconsumed, so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    register();
                }
                return false;
            }
        });
    }

    @Override
    protected void loadLayout() {
        // The layout is looked up by name, and findViewById needs it to contain every id resolved
        // there.
        setContentView(XResourceUtil.getLayoutId(getContext(), "sp_register"));
    }

    @Override
    public void onClick(View view) {
        // Each branch resolves the resource id by name again and compares it to the clicked view's
        // id.
        if (view.getId() == XResourceUtil.getId(getContext(), "btn_register_register")) {
            register();
        } else if (view.getId() == XResourceUtil.getId(getContext(), "txt_login_phone")) {
            // 无操作
        } else if (view.getId() == XResourceUtil.getId(getContext(), "txt_register_back_login")) {
            backLogin(false, null);
        } else if (view.getId() == XResourceUtil.getId(getContext(), "txt_user_agreement")) {
            showNoticeDialog();
        } else if (view.getId() == XResourceUtil.getId(getContext(), "check_box")) {
            // Showing the password happens at once. Hiding it first asks for confirmation, because
            // saveAccountPic draws this dialog's view, so a hidden password would appear masked in
            // the saved image.
            if (!isChecked) {
                // 设置为明文
                mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                isChecked = true;
            } else if (isChecked) {
                final PayErrorDialog dialog = new PayErrorDialog(getContext());
                dialog.setConfirmText("确定");
                dialog.setCancelText("取消");
                dialog.setTipText("隐藏密码将会无法保存您的账户信息到图片中,是否继续?");
                dialog.setOnCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The click has already toggled the CheckBox off before this listener
                        // runs, so cancel checks it again to match the password, which stays
                        // visible.
                        check_box.setChecked(true);
                    }
                });

                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // 设置为密文(隐藏密码)
                        mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                        // The box stays unchecked, which now matches the hidden password. The next
                        // click takes the first branch.
                        isChecked = false;
                    }
                });

                dialog.show();
            }
        }
    }

    private void showNoticeDialog() {
        // The selector is the constant 3, so the default branch opens the agreement page.
        switch (3) {
            case 0:
                CommonWebView.startCommonWebView(getContext(), getContext().getString(XResourceUtil.getStringId(getContext(),"txt_agreement")), "http://m.agreement-host.example/html/usersProtocol.html");
                break;
            case 1:
                CommonWebView.startCommonWebView(getContext(), getContext().getString(XResourceUtil.getStringId(getContext(),"txt_agreement")), "http://m.agreement-host.example/html/usersProtocol_qr.html");
                break;
            default:
                CommonWebView.startCommonWebView(getContext(), getContext().getString(XResourceUtil.getStringId(getContext(),"txt_agreement")), "http://m.agreement-host.example/html/usersProtocol_other.html");
                break;
        }
    }

    // 返回登录
    private void backLogin(boolean isAutoLogin, Account account) {
        // This dialog is dismissed first. A new login dialog reuses mCallback so the caller still
        // gets the final login result. Every call shown here passes false and null.
        dismiss();
        SPLogin dialog = new SPLogin(getContext());
        dialog.setIsAutoLogin(isAutoLogin);
        dialog.setCallback(mCallback);
        dialog.setLastLoginAccount(account);
        dialog.show();
    }

    private void register() {
        // The unmasked, trimmed name is used later for the screenshot file name and the
        // ID-verification data. Only the masked name is sent to the server.
        final String userName = mEtUserName.getText().toString().trim();
        // Literal, case-sensitive replacements run in this order, and each one changes every
        // occurrence, so earlier ones can change what later ones match. Replacement lengths can
        // differ from the matched text, so the name can get longer. For example "mario" contains
        // "ri" and becomes "ma**o", and a two-letter match may become four asterisks.
        String filteredUserName = userName.replace("fuck", "****")
                .replace("AIDS", "****")
                .replace("aids", "****")
                .replace("Aids", "****")
                .replace("DICK", "****")
                .replace("dick", "****")
                .replace("Dick", "****")
                .replace("penis", "****")
                .replace("sex", "***")
                .replace("SM", "**")
                .replace("urban", "*****")
                .replace("cao", "***")
                .replace("TMD", "***")
                .replace("urban-rivals", "****")
                .replace("rivals", "****")
                .replace("UR", "**")
                .replace("ur", "**")
                .replace("bt", "**")
                .replace("butthead", "****")
                .replace("butthole", "****")
                .replace("cctv", "****")
                .replace("CCTV", "****")
                .replace("@sshole", "****")
                .replace("a$$hole", "****")
                .replace("a$shole", "****")
                .replace("Admin", "****")
                .replace("as$hole", "****")
                .replace("ASS", "**")
                .replace("asshole", "****")
                .replace("bastard", "****")
                .replace("bbscity", "****")
                .replace("beijingspring", "****")
                .replace("bignews", "****")
                .replace("bitch", "****")
                .replace("Bitch", "****")
                .replace("bjzc", "****")
                .replace("boxun", "****")
                .replace("chengmingmag", "****")
                .replace("chinesenewsweek", "****")
                .replace("cunt", "****")
                .replace("dajiyuan", "****")
                .replace("damm", "****")
                .replace("damn", "****")
                .replace("dick", "****")
                .replace("Dick", "****")
                .replace("DICK", "****")
                .replace("epochtimes", "****")
                .replace("F.L.G", "***")
                .replace("falun", "****")
                .replace("fawanghuihui", "****")
                .replace("fgmtv", "****")
                .replace("flg", "***")
                .replace("FLG", "***")
                .replace("fofg", "****")
                .replace("fosaon", "****")
                .replace("fu(", "***")
                .replace("fuc", "***")
                .replace("Fuck", "****")
                .replace("FUCK", "****")
                .replace("FUCKYOU", "****")
                .replace("fuckyou", "****")
                .replace("fuk", "***")
                .replace(",fv(", "**")
                .replace("fvc", "***")
                .replace("gamemaster", "****")
                .replace("GAMEMASTER", "****")
                .replace("gameMASTER", "****")
                .replace("GAMEmaster", "****")
                .replace("ＧＡＭＥ　ｍａｓｔｅｒ", "****")
                .replace("ｇａｍｅ　ＭＡＳＴＥＲ", "****")
                .replace("ＧＡＭＥ　ＭＡＳＴＥＲ", "****")
                .replace("ｇａｍｅ　ｍａｓｔｅｒ", "****")
                .replace("GameMaste", "****")
                .replace("GameMaster", "****")
                .replace("GAMEMASTER", "****")
                .replace("gc365", "****")
                .replace("globalrescue", "****")
                .replace("Gm", "**")
                .replace("gM", "**")
                .replace("gm", "**")
                .replace("minghui", "****")
                .replace("mingpaonews", "****")
                .replace("minhui", "****")
                .replace("NMD", "**")
                .replace("NND", "***")
                .replace("nnd", "***")
                .replace("on9", "***")
                .replace("ON9", "***")
                .replace("orgasmus", "****")
                .replace("T.M.D", "****")
                .replace("JB", "**")
                .replace("jb", "**")
                .replace("peacehall", "****")
                .replace("penis", "****")
                .replace("phuc", "****")
                .replace("piss", "****")
                .replace("PUSSY", "****")
                .replace("pussy", "****")
                .replace("renminbao", "****")
                .replace("ri", "**")
                .replace("SB", "**")
                .replace("sb", "**")
                .replace("screw", "****")
                .replace("secretchina", "****")
                .replace("sega", "****")
                .replace("sex", "****")
                .replace("sf", "****")
                .replace("sh!t", "****")
                .replace("shengda", "****")
                .replace("SHIT", "****")
                .replace("shit", "****")
                .replace("shyt", "****")
                .replace("SM", "**")
                .replace("snatch", "****")
                .replace("soundofhope", "****")
                .replace("SUCK", "****")
                .replace("suck", "****")
                .replace("Suck", "****")
                .replace("TMD", "****")
                .replace("tmd", "***")
                .replace("TNND", "****")
                .replace("tnnd", "****")
                .replace("WG", "**")
                .replace("wg", "**")
                .replace("WG", "**")
                .replace("Wg", "**")
                .replace("wG", "**")
                .replace("wg", "**")
                .replace("xinguangming", "****")
                .replace("xinsheng", "****")
                .replace("yuanming", "****")
                .replace("zhengjian", "****")
                .replace("zhengqing", "****")
                .replace("zhengwunet", "****")
                .replace("zhongguohun", "****")
                .replace("j8", "**")
                .replace("NPC", "***");

        System.out.println(filteredUserName);
        // Writes the masked name back so the field shows what is actually submitted.
        mEtUserName.setText(filteredUserName);
        final String password = mEtPassword.getText().toString().trim();

        // Uses the one-argument getImei, unlike the prefill step, which passes an empty string.
        String imei = XDeviceManager.getInstance().getImei(getContext());
        String model = Build.MODEL;
        String os_version = "Android " + Build.VERSION.RELEASE;
        String network = XNetworkUtil.getNetworkType(getContext());
        String refer = SPGameSDK.defaultSDK().getGameParams().getReferer();
        String adParam = SPGameSDK.defaultSDK().getGameParams().getAd_param();
        String appId = SDKManager.getMetaValues(getContext(), "app_id");

        // Nothing is sent unless the masked name and the password pass checkFormat.
        if (CommonUtil.checkFormat(getContext(), filteredUserName, password)) {
            OkHttpParams params = new OkHttpParams();
            params.put("username", filteredUserName);
            params.put("password", password);
            params.put("game_id", SPGameSDK.defaultSDK().getGameParams().getGameId());
            // Defaults that may be overwritten below when mGameParams exists: server "1", referer
            // "sp" and the game_id read above. platform is always 3.
            params.put("return_json", "1");
            params.put("referer", "sp");
            params.put("server", "1");
            params.put("platform", 3);
            params.put("device_imei", imei);
            params.put("device_model", model);
            params.put("device_os", os_version);
            params.put("device_network", network);
            params.put("referer_ex", refer);
            params.put("ad_param", adParam);
            params.put("app_id", appId);

            if (mGameParams != null) {
                params.put("union", mGameParams.getUnion());
                //将游戏服设置到接口中
                if (!TextUtils.isEmpty(mGameParams.getDeveloperServer())) {
                    params.put("server", mGameParams.getDeveloperServer());
                } else {
                    params.put("_server", mGameParams.getDeveloperServer() == null ? "" : mGameParams.getDeveloperServer());
                }
                //将referer设置到接口中
                params.put("referer", mGameParams.getReferer() == null ? "" : mGameParams.getReferer());
                //将游戏ID设置到接口中
                params.put("game_id", mGameParams.getGameId() == null ? "" : mGameParams.getGameId());
            }

            OkHttp.getInstance(getContext()).post(Constant.REGISTER, params, new OKHttpCallback<LoginResponse>() {
                @Override
                public void onSuccess(String info, final LoginResponse loginResponse) {
                    boolean isSucc = false;
                    // Status "0" is success. isSucc feeds only the event report below.
                    if (loginResponse.getStatus().equals("0")) {
                        isSucc = true;
                        /*实名认证 后台配置业务逻辑*/
                        String idCardVerify = GameApplication.getInstance().getAssetPropConfig().get("SDK_IDCARD_VERIFY");
                        Account lastAccount = CommonUtil.getLoginAccount(loginResponse.getData().getUsername());
                        if ("1".equals(idCardVerify)) {
                            if (lastAccount != null && "1".equals(lastAccount.getType())) {
                                registerComplete(loginResponse,password,userName);
                            } else {
                                // Verification is routed through mHandler, so the web view starts
                                // on the handler's thread and not on the callback's thread.
                                Message msg = new Message();
                                msg.what = ID_VERIFY;
                                msg.obj = loginResponse;

                                // 将password和username传到handleMessage中
                                Bundle data = new Bundle();
                                data.putString("username", userName);
                                data.putString("password", password);
                                msg.setData(data);
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            registerComplete(loginResponse,password,userName);
                        }
                    } else {
                        /*没有通过*/
                        showToast(loginResponse.getMsg());
                    }
                    //事件上报
                    String uid = "";
                    if (loginResponse != null && loginResponse.getData() != null) {
                        uid = loginResponse.getData().getUsername();
                    }
                    eventUpload(uid, "mobile", isSucc);
                }

                @Override
                public void onFailure(Exception ex) {
                    // Shown through the handler like other messages, then reported as a failed
                    // registration with an empty id.
                    showToast(ex.getMessage());
                    //事件上报
                    eventUpload("", "mobile", false);
                }
            });
        }
    }

    /**
     * Stores the account, marks it as registered, saves session data and calls back, then
     * dismisses the dialog. It is reached from a successful response, either directly or after
     * verification returns 1.
     */
    private void registerComplete(LoginResponse loginResponse, String password, final String userName) {
        // 账号注册成功后，请及时将用户名和密码保存到本地
        if (mIntoType == 1) {
            // 自动注册方式(mIntoType=1)，保留已缓存的密码，否则缓存掩码
            Account lastAccount = CommonUtil.getLoginAccount(loginResponse.getData().getUsername());
            // Auto mode keeps a non-empty password already stored for this username. Otherwise it
            // stores the seven-asterisk placeholder, and no screenshot is taken.
            if (lastAccount != null && !TextUtils.isEmpty(lastAccount.getPassword())) {
                CommonUtil.saveLoginAccount(getContext(), loginResponse.getData().getUsername(), lastAccount.getPassword());
            } else {
                CommonUtil.saveLoginAccount(getContext(), loginResponse.getData().getUsername(), "*******");
            }
        } else {
            // Manual mode stores the real password, then saves a picture of the dialog named after
            // the unmasked username.
            CommonUtil.saveLoginAccount(getContext(), loginResponse.getData().getUsername(), password);

            // 保存账户信息截图到相册
            saveAccountPic(userName);
        }

        // 注册信息入库
        mLastRegisterAccount = CommonUtil.getLoginAccount(loginResponse.getData().getUsername());
        if (mLastRegisterAccount != null) {
            mLastRegisterAccount.setType("1");
            CommonUtil.saveLoginAccount(mLastRegisterAccount);
        }
        if (mCallback != null) {
            String sessionId = loginResponse.getSession_id();
            String token = loginResponse.getToken();
            long timestamp = loginResponse.getTimestamp();
            loginResponse.setSession_id(sessionId);
            SPGameSDK.defaultSDK().setUsername(loginResponse.getData().getUsername());
            SPGameSDK.defaultSDK().setSessionId(sessionId);
            loginResponse.setUsername(loginResponse.getData().getUsername());

            // The session id, the token, the timestamp as a string and the whole response as JSON
            // are saved to preferences before the callback runs.
            XPreferenceUtil.savePreference(getContext(), "sessionId", sessionId);
            XPreferenceUtil.savePreference(getContext(), "token", token);
            XPreferenceUtil.savePreference(getContext(), "timestamp", timestamp + "");
            XPreferenceUtil.savePreference(getContext(), "loginInfo", new Gson().toJson(loginResponse));
            mCallback.onSuccess(SPSDKStatusCode.SUCCESS, loginResponse);
        }
        // Runs whether or not a callback was set. The dialog closes either way.
        SPGameSDK.defaultSDK().startScrollText();
        dismiss();
    }

    /**
     * Reports only when getJrttType() returns 1. It records the registration way and result, and
     * sets the analytics user id only when one is known.
     */
    private void eventUpload(String userId, String way, boolean result) {
        //判断是否为今日头条;
        if (GameApplication.getInstance().getJrttType() == 1) {
            EventUtils.setRegister(way, result);
            if (!TextUtils.isEmpty(userId)) {
                TeaAgent.setUserUniqueID(userId);
            }
        }
    }

    /**
     * 保存账户信息到图库
     * @param account
     */
    private void saveAccountPic(String account) {

        //先获取设备的尺寸
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Uses the full default display size in pixels, so the bitmap is screen-sized even if the
        // drawn view is smaller.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        Bitmap bitmap = null;
        //设置截图名字
        String picPath = null;
        // Builds a file name of the form sp_<account>_<14-digit timestamp>.png, so repeated saves
        // for one account do not overwrite each other except within the same second.
        SimpleDateFormat fileDate = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date(System.currentTimeMillis());
        String nowFileDate = fileDate.format(now);

        File folder = new File(FileUtils.IMG_FILE_PATH);
        // The result of mkdirs is not used; exists() is checked again below to choose the folder.
        if(!folder.exists()) {
             folder.mkdirs(); //如果文件夹不存在，则创建新的文件夹
        }

        // Falls back to the root of external storage when the folder still does not exist.
        if (folder.exists()) {
            picPath = FileUtils.IMG_FILE_PATH  + "/sp_" + account+ "_" + nowFileDate + ".png";
        } else {//文件夹创建失败,保存到外部存储根目录
            picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sp_" + account + "_" + nowFileDate + ".png";
        }

        //获取bitmap
        View v = findViewById(XResourceUtil.getId(getContext(), "register_root"));
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);

        File file = new File(picPath);
        FileOutputStream fos = null;
        try {
            // If the file cannot be opened, it shows a message and returns without writing
            // anything.
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("注册失败！无法找到该路径,请确认手机中是否有插入SD卡!");
            return;
        }

        // PNG is lossless, so the quality value 100 does not change the output. A failed close
        // also counts as not saved.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            fos.close();
        } catch (IOException e) {
            saved = false;
        }
        if (saved) {
            showToast("注册成功！帐号信息截图已保存到相册中，帐号丢失可以查看截图找回，请妥善保管!");
        } else {
            showToast("保存失败！请在设置里面检查是否允许本游戏获取存储权限!");
        }
    }

    /**
     * Message codes for mHandler. Their only requirement is to be different from each other.
     */
    private final int error = 404;
    private final int ID_VERIFY = 101;
    private Handler mHandler;
    /**
     * Posts the text to mHandler, so it is safe to call from network callbacks, but only after
     * processLogic has created the handler.
     */
    private void showToast(String msg) {
        Message message = new Message();
        message.obj = msg;
        message.what = error;
        mHandler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Opens the login dialog, which already dismisses this one, before the default back
        // handling runs.
        backLogin(false, null);
        super.onBackPressed();
    }
}
