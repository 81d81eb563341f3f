/*
 * Shows the SDK's personal-center screen: the logged-in user's name plus items that open web pages
 * in CommonWebView, a password dialog, a QQ group join flow, logout and an auto-login toggle. The
 * BaseActivity hooks split the work. loadViewLayout inflates the layout, findViewById binds views
 * by resource name through XResourceUtil, processLogic fills in the name and voucher visibility,
 * and setListener routes every click to onClick. Page URLs are built by appending the SPGameSDK
 * session id and game id to Constant base URLs. The auto-login choice lives in the "autologin"
 * preference, which is read and flipped through the context field, so getExtraParams must set that
 * field before setListener runs.
 */
package com.sp.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.channel.activity.BaseActivity;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.utils.ToastUtils;
import com.sp.channel.utils.XDeviceManager;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.WindowUtils;
import com.sp.sdk.view.FloatManager;

/**
 * Every clickable view registers this activity as its listener, so onClick tells the views apart
 * by comparing the clicked id with ids looked up by name on each click.
 */
public class PersonalActivity extends BaseActivity {
    private ImageView img_return;
    private ImageView head_portrait;
    private TextView tv_username;
    private LinearLayout lly1_personal;
    private LinearLayout lly2_personal;
    private LinearLayout lly_personal_account;
    private LinearLayout lly_personal_package;
    private LinearLayout lly_personal_community;
    private LinearLayout lly_personal_server;
    /**
     * Records which part of the header is showing: false means the avatar and name, true means the
     * two item rows; only the img_return click changes it.
     */
    private boolean item_flag = false;
    private TextView pay_record;
    private TextView text_group;
    private TextView modifypwd;
    private TextView security;
    private TextView text_security;
    private Button exit;
    private CheckBox cb_login;
    /**
     * Set to this activity in getExtraParams and used only for the autologin preference reads and
     * writes.
     */
    Context context;
    private RelativeLayout rl_bind_phone;
    private RelativeLayout personal_ll;
    private ImageView close;
    private LinearLayout lly_vouchers;

    @Override
    protected void findViewById() {
        // Ids are resolved by resource name, so each name must exist in the sp_activity_personal
        // layout, and this method must run after loadViewLayout has set that layout.
        lly1_personal = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly1_personal"));
        lly2_personal = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly2_personal"));
        lly_personal_account = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly_personal_account"));
        lly_personal_package = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly_personal_package"));
        lly_personal_community = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly_personal_community"));
        personal_ll = (RelativeLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "personal_ll"));
        rl_bind_phone = (RelativeLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "rl_bind_phone"));
        lly_personal_server = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly_personal_server"));
        img_return = (ImageView) findViewById(XResourceUtil.getId(PersonalActivity.this, "img_return"));
        head_portrait = (ImageView) findViewById(XResourceUtil.getId(PersonalActivity.this, "head_portrait"));
        tv_username = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "tv_username"));
        pay_record = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "pay_record"));
        // The id name here is txt_group, not the field name, and onClick matches on that same
        // txt_group name.
        text_group = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "txt_group"));
        modifypwd = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "modifypwd"));
        security = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "cs_account_security"));
        text_security = (TextView) findViewById(XResourceUtil.getId(PersonalActivity.this, "text_security"));
        exit = (Button) findViewById(XResourceUtil.getId(PersonalActivity.this, "cs_exit"));
        cb_login = (CheckBox) findViewById(XResourceUtil.getId(PersonalActivity.this, "cb_login"));
        close = (ImageView) findViewById(XResourceUtil.getId(PersonalActivity.this, "close"));
        lly_vouchers = (LinearLayout) findViewById(XResourceUtil.getId(PersonalActivity.this, "lly_vouchers"));

    }


    @Override
    protected void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(PersonalActivity.this, "sp_activity_personal"));
    }


    @Override
    protected void processLogic() {
        // The name comes from the SDK singleton's current login state; a null or empty name leaves
        // the label blank.
        tv_username.setText(SPGameSDK.defaultSDK().getUsername());
        // The vouchers entry is hidden only when vouchersStatus is exactly 0; any other value,
        // negatives included, shows it.
        if (SPGameSDK.vouchersStatus == 0) {
            lly_vouchers.setVisibility(View.GONE);
        } else {
            lly_vouchers.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        img_return.setOnClickListener(PersonalActivity.this);
        pay_record.setOnClickListener(PersonalActivity.this);
        text_group.setOnClickListener(PersonalActivity.this);
        modifypwd.setOnClickListener(PersonalActivity.this);
        exit.setOnClickListener(PersonalActivity.this);
        cb_login.setOnClickListener(this);
        personal_ll.setOnClickListener(PersonalActivity.this);
        rl_bind_phone.setOnClickListener(PersonalActivity.this);
        lly_personal_account.setOnClickListener(PersonalActivity.this);
        lly_personal_package.setOnClickListener(PersonalActivity.this);
        lly_personal_community.setOnClickListener(PersonalActivity.this);
        lly_personal_server.setOnClickListener(PersonalActivity.this);
        lly_vouchers.setOnClickListener(PersonalActivity.this);
        close.setOnClickListener(PersonalActivity.this);
        if (!TextUtils.isEmpty(SPGameSDK.defaultSDK().getUsername())) {
            cb_login.setChecked(false);
        } else {
            cb_login.setChecked(true);
        }
        // The stored autologin flag, which is false when it has never been saved, sets the checked
        // state the box shows when the screen opens.
        if (XPreferenceUtil.getPreference(context, "autologin", false)) {
            cb_login.setChecked(true);
        } else {
            cb_login.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {
        // Starting from false, the first tap hides the avatar and name and shows both item rows,
        // and the second tap restores the avatar and name.
        if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "img_return")) {
            if (item_flag == false) {
                head_portrait.setVisibility(View.GONE);
                tv_username.setVisibility(View.GONE);
                lly1_personal.setVisibility(View.VISIBLE);
                lly2_personal.setVisibility(View.VISIBLE);
                item_flag = true;
            } else if (item_flag == true) {
                lly1_personal.setVisibility(View.GONE);
                lly2_personal.setVisibility(View.GONE);
                head_portrait.setVisibility(View.VISIBLE);
                tv_username.setVisibility(View.VISIBLE);
                item_flag = false;
            }
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "lly_personal_account")) {
            // the account item has no action
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "lly_personal_package")) {
            // The session and game ids follow the base URL with & rather than ?, so GAME_CARD_URL
            // and NO_LOGO_GAME_CARD_URL must already carry a query string.
            String sessionId = SPGameSDK.defaultSDK().getSessionId();
            String gameId = SPGameSDK.defaultSDK().getGameParams().getGameId();
            String url = Constant.GAME_CARD_URL + "&session_id=" + sessionId + "&gid=" + gameId + "&system=android";

            String cpApi = Constant.NO_LOGO_GAME_CARD_URL + "&session_id=" + sessionId + "&gid=" + gameId + "&system=android";
            CommonWebView.startCommonWebView(this, getString(XResourceUtil.getStringId(this, "title_package")), cpApi,"copyCard");
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "lly_personal_community")) {
            // The community item only shows a short toast and opens nothing.
            ToastUtils.toastShort(this, "敬请期待...");
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "lly_personal_server")) {
            // The switch value is the constant 3, so only case 3 runs and the customer-service
            // page always opens at SPECIAL_KEFU_URL.
            switch (3) {
                case 0:
                    CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "txt_appeal")), Constant.KEFU_URL,"SPApi");
                    break;
                case 1:
                    CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "txt_appeal")), Constant.SPECIAL_KEFU_URL,"SPApi");
                    break;
                case 2:
                    CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "txt_appeal")), Constant.SPECIAL_KEFU_URL,"SPApi");
                    break;
                case 3:
                    CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "txt_appeal")), Constant.SPECIAL_KEFU_URL,"SPApi");
                    break;
                default:
                    break;
            }

        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "pay_record")) {
            // The payment-history page starts its own query with ?do=pay_logs on the BROADCAST
            // base URL, and this call uses the three-argument startCommonWebView form with no
            // trailing name.
            String sessionId = SPGameSDK.defaultSDK().getSessionId();
            String gameId = SPGameSDK.defaultSDK().getGameParams().getGameId();
            String url = Constant.BROADCAST + "?do=pay_logs&session_id=" + sessionId + "&gid=" + gameId;
            String cp = Constant.BROADCAST + "?do=pay_logs&session_id=" + sessionId + "&gid=" + gameId;
            CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "title_pay_record")), cp);
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "txt_group")) {
            group();
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "modifypwd")) {
            new ModifyPasswordDialog(PersonalActivity.this).show();
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "personal_ll")) {
            // 安全问题
            String sessionId = SPGameSDK.defaultSDK().getSessionId();
            String gameId = SPGameSDK.defaultSDK().getGameParams().getGameId();
            String url = Constant.BIND_PHONE + "?type=sdk&session_id=" + sessionId + "&gid=" + gameId;

            // The security-question item and the bind-phone item load the same BIND_PHONE page and
            // differ only in the type parameter: sdk_mibao here, sdk_phone below.
            String cpApi = Constant.BIND_PHONE + "?type=sdk_mibao&session_id=" + sessionId + "&gid=" + gameId;
            CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "txt_security_question")), cpApi,"SPApi");
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "rl_bind_phone")) {
            String sessionId = SPGameSDK.defaultSDK().getSessionId();
            String gameId = SPGameSDK.defaultSDK().getGameParams().getGameId();
            String url = Constant.BIND_PHONE + "?type=sdk&session_id=" + sessionId + "&gid=" + gameId;

            String cpApi = Constant.BIND_PHONE + "?type=sdk_phone&session_id=" + sessionId + "&gid=" + gameId;
            CommonWebView.startCommonWebView(PersonalActivity.this, getString(XResourceUtil.getStringId(PersonalActivity.this, "bind_mobile")), cpApi,"SPApi");
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "close")) {
            finish();
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "cs_exit")) {
            // The logout steps run in this order: the game's listener is notified if one is
            // registered, the floating view is removed, the logout broadcast is sent, any popup
            // window is hidden, and this screen closes.
            if (SPGameSDK.defaultSDK().getLogoutListener() != null) {
                SPGameSDK.defaultSDK().getLogoutListener().onLogout();
            }
            FloatManager.getInstance(this).removeView();
            // A receiver gets this logout event only if it registered for exactly this action
            // string.
            Intent intent = new Intent("com.cs.csgamesdk.logout");
            sendBroadcast(intent);
            WindowUtils.hidePopupWindow();
            finish();
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "cb_login")) {
            // The stored flag decides the state, not the box's own toggle. The box is set to the
            // opposite of the old flag, and that opposite is saved; for example, a stored false
            // gives a checked box and saves true.
            boolean preference = XPreferenceUtil.getPreference(context, "autologin", false);
            if (preference) {
                cb_login.setChecked(false);
            } else {
                cb_login.setChecked(true);
            }
            XPreferenceUtil.savePreference(context, "autologin", !preference);
        } else if (v.getId() == XResourceUtil.getId(PersonalActivity.this, "lly_vouchers")) {
            // A null or empty server id is sent as 0, so the _server parameter is never blank.
            String _server = SPGameSDK.defaultSDK().getGameParams().get_server();
            if (TextUtils.isEmpty(_server)) {
                _server = "0";
            }
            // The session id here comes from the sessionId preference rather than from SPGameSDK.
            // The device IMEI from XDeviceManager is sent as idfa, and idfv and uuid are sent
            // empty.
            String url = Constant.VOUCHER_URL + "&session_id=" + XPreferenceUtil.getPreference(mContext, "sessionId", "")
                    + "&gid=" + SPGameSDK.defaultSDK().getGameParams().getGameId() + "&_server=" +
                    _server + "&idfa=" + XDeviceManager.getInstance().getImei(mContext, "")
                    + "&idfv=" + "" + "&uuid=" + "";
            CommonWebView.startCommonWebView(mContext, mContext.getString(XResourceUtil.getStringId(mContext, "title_vouchers")), url,"SPApi");
        }
    }

    /**
     * Asks the QQ_GROUP endpoint for the game's group key, passing the game id as the game
     * parameter, and then tries to open the QQ app on that group. An empty reply or a failed
     * request shows a message instead.
     */
    private void group() {
        OkHttpParams params = new OkHttpParams();
        params.put("game", SPGameSDK.defaultSDK().getGameParams().getGameId());
        OkHttp.getInstance(this).get(Constant.QQ_GROUP,
                params, new OKHttpCallback() {
                    @Override
                    public void onSuccess(String groupId, Object t) {
                        // An empty reply means no group exists for this game, so the user gets a
                        // message and nothing is launched.
                        if (TextUtils.isEmpty(groupId)) {
                            CommonUtil.showMessage(PersonalActivity.this, "游戏暂未创建QQ群");
                            return;
                        }
                        Intent intent = new Intent();
                        // The group key is appended to the end of a fixed QQ deep-link URI. The
                        // startActivity call is wrapped so that a device with no handler for the
                        // scheme does not crash.
                        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + groupId));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            // 未安装手Q或安装的版本不支持
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the exception's message is shown to the user as it is.
                        CommonUtil.showMessage(PersonalActivity.this, e.getMessage());
                    }
                });
    }


    @Override
    protected void getExtraParams() {
        // Stores this activity for the autologin preference calls, and it must run before
        // setListener, which reads the preference through this field.
        context = this;

    }

    public interface AccountListener {
        void onLogoutListener();
    }

}
