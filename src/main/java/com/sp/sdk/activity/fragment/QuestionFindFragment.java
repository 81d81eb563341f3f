/*
 * Resets a password with a security question through one POST to Constant.FIND_PASSWORD with
 * do=answer, carrying the username, the new password, the question and the answer. Tapping the
 * options image opens SPQuestionDialog, and the row tapped there sets both the question field and
 * the label. Submit reads the form, checks it locally and then posts. If the status is "0", the
 * account is saved, broadcast within this app's package and the activity finished, and the
 * server's message is shown in every case.
 */
package com.sp.sdk.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.channel.activity.CommonWebView;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.entity.Response;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.CSDialog;
import com.sp.sdk.view.SPQuestionDialog;

public class QuestionFindFragment extends BaseFragment {
    private EditText mEtUserName;
    private EditText mEtNewPassword;
    private TextView mTxtQuestion;
    private EditText mEtAnswer;
    private Button mBtnFindPassword;
    private ImageView mImgSelectQuestion;
    private String mUserName;
    private TextView mService;
    /**
     * Set only by picking a row in the dialog; the empty check reads this field, while the request
     * sends the label's text.
     */
    private String question;

    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(getContext(), "btn_questionfindpwd_submit")) {
            modifyPassword();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "img_questionfindpwd_questionoptions")) {
            selectQuestion();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "cs_service")) {
            // type is fixed at 3, so only case 3 runs, opening SPECIAL_KEFU_URL in CommonWebView
            // with the txt_appeal title; only case 0 would use KEFU_URL.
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

    private void selectQuestion() {
        // The listener is a CSDialog.OnDialogListener, and only its onImageClick is overridden to
        // receive the tapped row.
        new SPQuestionDialog(getActivity(),new CSDialog.OnDialogListener(){
            @Override
            public void onImageClick(View view) {
                int id = view.getId();
                int more = XResourceUtil.getId(getContext(), "img_login_more");
                // Each row id maps to one fixed question that fills both the field and the label;
                // a tap on any other view leaves both unchanged.
                if (view.getId() == XResourceUtil.getId(getContext(), "lly_question")) {
                    question = "我就读的第一所学校的名称？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question1")) {
                    question = "我最喜欢的休闲运动是什么？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question2")) {
                    question = "我最喜欢的运动员是谁？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question3")) {
                    question = "我最喜欢的物品的名称？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question4")) {
                    question = "我最喜欢的歌曲？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question5")) {
                    question = "我最喜欢的食物？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question6")) {
                    question = "我最爱的人的名字？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question7")) {
                    question = "我最爱的电影？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question8")) {
                    question = "我妈妈的生日？";
                    mTxtQuestion.setText(question);
                } else if (view.getId() == XResourceUtil.getId(getContext(), "lly_question9")) {
                    question = "我的初恋日期？";
                    mTxtQuestion.setText(question);
                }
            }
        }).show();
    }

    private void modifyPassword() {
        mUserName = mEtUserName.getText().toString().trim();
        final String newPassword = mEtNewPassword.getText().toString().trim();
        // This local shadows the question field. The field decides whether a question was picked,
        // but this trimmed label text is what gets posted.
        String question = mTxtQuestion.getText().toString().trim();
        String answer = mEtAnswer.getText().toString().trim();
        // An empty answer also produces the choose-a-question message, because both conditions
        // share one branch.
        if (TextUtils.isEmpty(this.question) || TextUtils.isEmpty(answer)) {
            CommonUtil.showMessage(getActivity(), "请选择一个问题");
            return;
        }
        // The new password is passed as both password and confirmation; a false result stops here
        // before any request is made.
        if (!CommonUtil.checkModifyPasswordFormat(getActivity(), mUserName, newPassword, newPassword)) {
            return;
        }
        OkHttpParams params = new OkHttpParams();
        params.put("do", "answer");
        params.put("username", mUserName);
        params.put("password", newPassword);
        // This endpoint takes the repeat as password1, while the phone path sends it as password2.
        params.put("password1", newPassword);
        params.put("question", question);
        params.put("answer", answer);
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
                    // setPackage limits the broadcast to receivers in this app's package.
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                    activity.finish();
                }
                // Runs for every status, so the server's message appears on both success and
                // rejection.
                CommonUtil.showMessage(activity, result.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
                // A network or parse failure shows the exception's message and leaves the form as
                // it was for another attempt.
                CommonUtil.showMessage(activity, e.getMessage());
            }
        });
    }


    @Override
    protected void findViewById() {
        mEtUserName = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_questionfindpwd_username"));
        mEtNewPassword = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_questionfindpwd_newpassword"));
        mTxtQuestion = (TextView) findViewById(XResourceUtil.getId(getContext(), "txt_questionfindpwd_question"));
        mEtAnswer = (EditText) findViewById(XResourceUtil.getId(getContext(), "et_questionfindpwd_answer"));
        mBtnFindPassword = (Button) findViewById(XResourceUtil.getId(getContext(), "btn_questionfindpwd_submit"));
        mImgSelectQuestion = (ImageView) findViewById(XResourceUtil.getId(getContext(), "img_questionfindpwd_questionoptions"));
        mService = (TextView) findViewById(XResourceUtil.getId(getContext(), "cs_service"));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(getContext(), "sp_fm_questionfind"));
    }

    @Override
    protected void processLogic() {
        // Shows whatever mUserName holds at this point, which is the "userName" argument if
        // getExtraParams has already set it; submit later overwrites it with the typed value.
        mEtUserName.setText(mUserName);
    }

    @Override
    protected void setListener() {
        mBtnFindPassword.setOnClickListener(this);
        mImgSelectQuestion.setOnClickListener(this);
        mService.setOnClickListener(this);
    }

    @Override
    protected void getExtraParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle leaves mUserName unchanged, and a missing key sets it to null, so
            // the field starts empty.
            mUserName = bundle.getString("userName");
        }
    }

}
