/*
 * Drives a password reset by phone as a chain of POSTs to Constant.FIND_PASSWORD, each tagged
 * do=cellphone and a step number. Tapping the code button sends step 2 with the typed username. If
 * that returns status "0", it sends step 3 to deliver the code and starts a Timer that counts 60
 * seconds down through the Handler that relabels the button. Tapping submit sends step 4 with the
 * entered code and, only if that succeeds, step 6 with the new password. A successful step 6 saves
 * the account, broadcasts it within this app's package and finishes the activity; mUserName is
 * filled from the arguments, overwritten by step 2 and reused after step 6.
 */
package com.sp.sdk.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.Response;
import com.sp.sdk.utils.CommonUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MobileFindFragment extends BaseFragment {
    private EditText mEtUserName;
    private EditText mEtValidateCode;
    private EditText mEtNewPassword;
    private Button mBtnValidateCode;
    private Button mBtnSubmit;
    private Timer timer;
    /**
     * Seconds left on the countdown; the Timer's thread decrements it and the handler reads it to
     * relabel the button.
     */
    private int remain;
    private Handler handler;
    /**
     * Starts as the "userName" argument, is replaced by the typed name when a code is requested,
     * and is the name saved and broadcast after step 6.
     */
    private String mUserName;
    private TextView mService;

    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(getContext(),"btn_mobilefindpwd_validatecode")) {
            getValidateCode();
        } else if (v.getId() == XResourceUtil.getId(getContext(),"btn_mobilefindpwd_submit")) {
            submit();
        }else if (v.getId() == XResourceUtil.getId(getContext(),"cs_service")) {
            // type is fixed at 3, so only case 3 runs, opening SPECIAL_KEFU_URL in CommonWebView
            // with the txt_appeal title; cases 1 and 2 open the same URL and only case 0 uses
            // KEFU_URL.
            int type = 3;
            switch (type) {
                case 0:
                    CommonWebView.startCommonWebView(getActivity(),
                            getString(XResourceUtil.getStringId(getContext(), "txt_appeal")),
                            Constant.KEFU_URL, "SPApi");
                    break;
                case 1:
                    CommonWebView.startCommonWebView(getActivity(),
                            getString(XResourceUtil.getStringId(getContext(), "txt_appeal")),
                            Constant.SPECIAL_KEFU_URL, "SPApi");
                    break;
                case 2:
                    CommonWebView.startCommonWebView(getActivity(),
                            getString(XResourceUtil.getStringId(getContext(), "txt_appeal")),
                            Constant.SPECIAL_KEFU_URL, "SPApi");
                    break;
                case 3:
                    CommonWebView.startCommonWebView(getActivity(),
                            getString(XResourceUtil.getStringId(getContext(), "txt_appeal")),
                            Constant.SPECIAL_KEFU_URL, "SPApi");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode() {
        mUserName = mEtUserName.getText().toString().trim();
        // If isUserNameCorrect50 rejects the name, a message is shown, no request is made and the
        // button stays enabled.
        if (CommonUtil.isUserNameCorrect50(mUserName)) {
            OkHttpParams params = new OkHttpParams();
            params.put("do", "cellphone");
            params.put("step", "2");
            params.put("username", mUserName);
            params.put("return_json", "1");
            params.put("no_code", "1");
            // Disabled before posting so repeated taps cannot start parallel step 2 requests; the
            // failure paths below re-enable it at once, while on success the countdown re-enables
            // it.
            mBtnValidateCode.setEnabled(false);
            OkHttp.getInstance(getActivity()).post(Constant.FIND_PASSWORD, params, new OKHttpCallback<Response>() {

                @Override
                public void onSuccess(String response, Response result) {
                    if (result.getStatus().equals("0")) {
                        // Step 3 is posted and the countdown starts without waiting for its
                        // result, so the button stays locked for the whole countdown even if
                        // sending the code fails.
                        sendValidateCodeToPhone();
                        // 获取验证码成功时开始计时 倒数60s
                        remain = 60;
                        timer = new Timer();
                        // Delay 0 and period 1000 mean the first tick runs at once: remain goes
                        // from 60 to 59 immediately and reaches 0 on the 60th tick, about 59
                        // seconds later.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                remain--;
                                // TimerTask runs on the Timer's own thread, so the label change is
                                // posted to handler, which runs on the thread that created it in
                                // findViewById.
                                handler.sendEmptyMessage(291);
                            }
                        }, 0, 1000);
                    } else {
                        // Any status other than "0" is reported as an unbound phone and frees the
                        // button for another try.
                        CommonUtil.showMessage(getActivity(), "没有绑定手机号");
                        mBtnValidateCode.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    mBtnValidateCode.setEnabled(true);
                }
            });
        } else {
            CommonUtil.showMessage(getActivity(), "用户名4-20位字母 数字 下划线");
        }
    }


    /**
     * Sends step 3, which carries no username. onSuccess shows the sent message without checking
     * the status.
     */
    private void sendValidateCodeToPhone() {
        OkHttpParams params = new OkHttpParams();
        params.put("do", "cellphone");
        params.put("step", "3");
        params.put("return_json", "1");
        OkHttp.getInstance(getActivity()).post(Constant.FIND_PASSWORD, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String response, Response result) {
                CommonUtil.showMessage(getActivity(), "发送成功");
            }

            @Override
            public void onFailure(Exception e) {
                CommonUtil.showMessage(getActivity(), e.getMessage());
            }
        });
    }

    private void modifyPassword() {
        final String newPassword = mEtNewPassword.getText().toString().trim();
        // The password format is checked only here, after step 4 has accepted the code; on a bad
        // format no step 6 is sent, and tapping submit again repeats step 4 first.
        if (!CommonUtil.isPasswordCorrect(newPassword)) {
            CommonUtil.showMessage(getActivity(), "密码6-20位字母 数字 下划线");
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("do", "cellphone");
        params.put("step", "6");
        params.put("password", newPassword);
        // The form has one password field, so the same value goes out as both password and
        // password2.
        params.put("password2", newPassword);
        params.put("return_json", "1");
        // Captured once so the callbacks save, broadcast and finish against the same Activity.
        final Activity activity = getActivity();
        OkHttp.getInstance(getActivity()).post(Constant.FIND_PASSWORD, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String response, Response result) {
                if (result.getStatus().equals("0")) {
                    CommonUtil.saveLoginAccount(activity, mUserName, newPassword);
                    //账号密码修改成功 发送广播到登录页面 更新帐号密码
                    Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
                    intent.putExtra("userName", mUserName);
                    intent.putExtra("password", newPassword);
                    // setPackage limits delivery to receivers in this app's package.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                    activity.finish();
                }
                // Runs for every status, so on success the server message is still shown after
                // finish() is called.
                CommonUtil.showMessage(activity, " " + result.getMsg() + " ");
            }

            @Override
            public void onFailure(Exception e) {
                CommonUtil.showMessage(activity, " " + e.getMessage() + " ");
            }
        });
    }

    private void submit() {
        String validateCode = mEtValidateCode.getText().toString().trim();
        // Only emptiness is checked here; whether the code is right is left to the server's step 4
        // reply.
        if (TextUtils.isEmpty(validateCode)) {
            CommonUtil.showMessage(getActivity(), "请输入验证码");
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("do", "cellphone");
        params.put("step", "4");
        params.put("captcha", validateCode);
        params.put("return_json", "1");
        OkHttp.getInstance(getActivity()).post(Constant.FIND_PASSWORD, params, new OKHttpCallback<Response>() {
            @Override
            public void onSuccess(String response, Response result) {
                if (result.getStatus().equals("0")) {
                    // Step 6 is reached only through a successful step 4, which keeps the code
                    // check ahead of the password change.
                    modifyPassword();
                } else {
                    CommonUtil.showMessage(getActivity(), result.getMsg());
                }
            }

            @Override
            public void onFailure(Exception e) {
                CommonUtil.showMessage(getActivity(), e.getMessage());
            }
        });
    }


    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById(XResourceUtil.getId(getContext(),"et_mobilefindpwd_username"));
        mEtValidateCode = (EditText) findViewById(XResourceUtil.getId(getContext(),"et_mobilefindpwd_validatacode"));
        mBtnValidateCode = (Button) findViewById(XResourceUtil.getId(getContext(),"btn_mobilefindpwd_validatecode"));
        mBtnSubmit = (Button) findViewById(XResourceUtil.getId(getContext(),"btn_mobilefindpwd_submit"));
        mEtNewPassword = (EditText) findViewById(XResourceUtil.getId(getContext(),"et_mobilefindpwd_newpwd"));
        mService=(TextView)findViewById(XResourceUtil.getId(getContext(),"cs_service"));
        // Case 291 shows the remaining seconds, for example "59S". At 0 it cancels the timer and
        // restores the button. Case 292 restores the button without touching the timer.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 291:
                        mBtnValidateCode.setText(remain + "S");
                        if (remain == 0) {
                            timer.cancel();
                            mBtnValidateCode.setEnabled(true);
                            mBtnValidateCode.setText("获取验证码");
                        }
                        break;
                    case 292:
                        mBtnValidateCode.setEnabled(true);
                        mBtnValidateCode.setText("获取验证码");
                        break;
                }
            }
        };

    }

    @Override
    protected void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(getContext(),"sp_fm_mobilefind"));
    }

    @Override
    protected void processLogic() {
        // Shows whatever mUserName holds at this point, which is the "userName" argument if
        // getExtraParams has already set it.
        mEtUserName.setText(mUserName);
    }

    @Override
    protected void setListener() {
        mBtnSubmit.setOnClickListener(this);
        mBtnValidateCode.setOnClickListener(this);
        mService.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer stays null until the first successful step 2. Cancelling it stops further ticks
        // from posting label updates after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void getExtraParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle leaves mUserName unchanged, and a missing key sets it to null.
            mUserName = bundle.getString("userName");
        }
    }
}
