/*
 * Robolectric tests for the password-recovery screens, the personal centre, CommonWebView and
 * Security, run against SPServerStub. A test either starts the host activity through
 * AccountScreensTest.start or only starts the stub, then opens each next screen from the intent
 * the previous one launched. It drives views by resource name and checks toasts, dialogs, stub
 * state and saved accounts. after() clears the static values the tests change (vouchersStatus,
 * VOUCHERS and QQ_GROUPS for game 1001), destroys the host activity if one was started, and
 * finishes background work so the next test starts clean.
 */
package com.sp.sdk.activity;

import static android.content.Context.CLIPBOARD_SERVICE;
import static com.sp.sdk.view.AccountScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sp.TestSupport;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.master.Constant;
import com.sp.channel.present.JSMethod;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.h5_game.MainActivity;
import com.sp.sdk.activity.fragment.MobileFindFragment;
import com.sp.sdk.activity.fragment.QuestionFindFragment;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.Security;
import com.sp.sdk.view.AccountScreensTest;
import com.sp.stub.SPServerStub;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** 找回密码、个人中心、CommonWebView、Security */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordAndPersonalTest {
    /**
     * Application context, used to build intents and to save login accounts locally.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by tests that start the host activity; the other tests leave it null, which after()
     * checks.
     */
    private ActivityController<MainActivity> main;
    /**
     * Collects the results of the login dialog opened with openLogin; a test waits until the list
     * is non-empty before reading it.
     */
    private final List<LoginResponse> results = new ArrayList<>();

    @After
    public void after() {
        // vouchersStatus is static on SPGameSDK, so the 1 set by
        // vouchersEntryFollowsActivationAnswer would otherwise carry into later tests.
        SPGameSDK.vouchersStatus = 0;
        SPServerStub.VOUCHERS.remove("1001");
        SPServerStub.QQ_GROUPS.remove("1001");
        // Null in the question-find, CommonWebView and Security tests, which never start the host
        // activity.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // Comes after destroy, so work queued during the teardown steps is covered as well.
        TestSupport.finishBackgroundWork();
    }

    /**
     * Returns the root view of the first attached fragment that is an instance of type. If none is
     * attached it throws an AssertionError naming the class, so the test fails at the lookup
     * rather than with a null view later.
     */
    private static View page(FindPasswordActivity f, Class<?> type) {
        for (Fragment fr : f.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fr)) {
                return fr.getView();
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Builds the activity from the given intent and runs it through setup before returning it.
     * With a null intent, as used for PersonalActivity and AccountFindActivity, Robolectric
     * supplies a plain intent for the class.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent i) {
        return Robolectric.buildActivity(type, i).setup().get();
    }

    // ---- 找回密码: 手机 ----
    @Test
    public void mobileFindChangesPasswordAndRefillsLogin() throws Exception {
        main = AccountScreensTest.start();
        // The account has phone 13800005555 but no security question, so only the phone route can
        // recover it.
        SPServerStub.addAccount("t5_fp", "oldpw1", "13800005555", null, null);
        CommonUtil.saveLoginAccount(app, "t5_fp", "oldpw1");
        Dialog login = openLogin(results);
        click(login, "txt_login_forget_password");
        // Robolectric only records startActivity calls, so the recorded intent is turned into the
        // real activity here.
        SPFindPasswordActivity choose = open(SPFindPasswordActivity.class, started());
        click(choose, "im_forget_password");
        Intent i = started();
        assertEquals("t5_fp", i.getStringExtra("userName"));
        FindPasswordActivity f = open(FindPasswordActivity.class, i);
        View m = page(f, MobileFindFragment.class);
        assertEquals("t5_fp", text(m, "et_mobilefindpwd_username"));
        // "ab" is rejected locally with USER_MSG before any request is sent, so toast() is read at
        // once with no wait.
        fill(m, "et_mobilefindpwd_username", "ab");
        click(m, "btn_mobilefindpwd_validatecode");
        assertEquals(USER_MSG, toast());
        fill(m, "et_mobilefindpwd_username", "t5_fp");
        click(m, "btn_mobilefindpwd_validatecode");
        waitToast("发送成功");
        // The pattern accepts only 50S to 59S, so the countdown has started and already changed at
        // least once.
        assertTrue(text(m, "btn_mobilefindpwd_validatecode").matches("5\\dS")); // 60 秒倒计时
        // The code button stays disabled during the countdown, so a second request cannot be sent.
        assertFalse(v(m, "btn_mobilefindpwd_validatecode").isEnabled());
        click(m, "btn_mobilefindpwd_submit");
        assertEquals("请输入验证码", toast());
        // A wrong code is checked by the server, and that answer arrives asynchronously, hence
        // waitToast.
        fill(m, "et_mobilefindpwd_validatacode", "abc");
        click(m, "btn_mobilefindpwd_submit");
        waitToast("验证码错误");
        // The correct code together with the too-short password "12" tests that the password rule
        // still rejects the request.
        fill(m, "et_mobilefindpwd_validatacode", SPServerStub.SMS.get("13800005555"), "et_mobilefindpwd_newpwd", "12");
        click(m, "btn_mobilefindpwd_submit");
        waitToast(PWD_MSG);
        fill(m, "et_mobilefindpwd_newpwd", "newpw1");
        click(m, "btn_mobilefindpwd_submit");
        // The expected text includes its surrounding spaces and must match exactly.
        waitToast(" 密码修改成功 ");
        assertTrue(f.isFinishing());
        assertEquals("newpw1", SPServerStub.password("t5_fp"));
        assertEquals("newpw1", CommonUtil.getLoginAccount("t5_fp").getPassword());
        // 打开着的登录框收到广播, 回填新密码并可登录
        until(() -> "newpw1".equals(text(login, "et_login_password")));
        // Logging in with the refilled password must succeed, proving that the dialog's field and
        // the server agree.
        click(login, "btn_login_login");
        until(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getStatus());
    }

    // ---- 找回密码: 密保问题; 找回账号; 客服 ----
    @Test
    public void questionFindAccountFindAndServiceLinks() throws Exception {
        // Only the stub is started here, so main stays null.
        SPServerStub.start(18325);
        // The account has a question with answer "me" and no phone.
        SPServerStub.addAccount("t5_qf", "oldpw1", null, "我最喜欢的运动员是谁？", "me");
        // The screen is opened directly with the userName extra, skipping the chooser screen.
        FindPasswordActivity f = open(FindPasswordActivity.class,
                new Intent(app, FindPasswordActivity.class).putExtra("userName", "t5_qf"));
        v(f, "cs_findpwd_questionfindpwd").performClick();
        View q = page(f, QuestionFindFragment.class);
        assertEquals("t5_qf", text(q, "et_questionfindpwd_username"));
        // Submitting with no question chosen is rejected locally, so the toast is read at once.
        click(q, "btn_questionfindpwd_submit");
        assertEquals("请选择一个问题", toast());
        click(q, "img_questionfindpwd_questionoptions");
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask, "lly_question2");
        assertFalse(ask.isShowing());
        assertEquals("我最喜欢的运动员是谁？", text(q, "txt_questionfindpwd_question"));
        // The answer "you" is wrong, so the server refuses the request.
        fill(q, "et_questionfindpwd_answer", "you", "et_questionfindpwd_newpassword", "newpw2");
        click(q, "btn_questionfindpwd_submit");
        waitToast("密保问题或答案错误");
        click(q, "cs_service");
        assertEquals(Constant.SPECIAL_KEFU_URL, url(started()));
        fill(q, "et_questionfindpwd_answer", "me");
        click(q, "btn_questionfindpwd_submit");
        waitToast("密码修改成功");
        assertTrue(f.isFinishing());
        assertEquals("newpw2", SPServerStub.password("t5_qf"));
        assertEquals("newpw2", CommonUtil.getLoginAccount("t5_qf").getPassword());

        // This screen lists accounts saved on this device; the successful recovery above saved
        // t5_qf, so row 0 shows it.
        AccountFindActivity acc = open(AccountFindActivity.class, null);
        ListView list = (ListView) v(acc, "lv_accountfind_account");
        // Row 0 is built through the adapter directly rather than read from the list's children.
        assertEquals("t5_qf", text(list.getAdapter().getView(0, null, list), "txt_accountfind_username"));
        assertEquals("您在本机登录过的账号：", text(acc, "cs_textview"));
        click(acc, "cs_server");
        assertEquals(Constant.SPECIAL_KEFU_URL, url(started()));
        // With the account deleted, the reopened screen sets no adapter and shows the empty-state
        // text.
        CommonUtil.deleteLoginAccount("t5_qf");
        acc = open(AccountFindActivity.class, null);
        assertNull(((ListView) v(acc, "lv_accountfind_account")).getAdapter());
        assertEquals("您还没有在本机登录过账号", text(acc, "cs_textview"));
    }

    // ---- 个人中心 ----
    @Test
    public void personalCentreLinksSettingsAndLogout() throws Exception {
        main = AccountScreensTest.start();
        // The session id is kept to build the expected URLs below.
        String sid = login("t5_pc", "pass123").getSession_id();
        // Waits until exactly one login-success window and one floating-button window are present.
        until(() -> windows("login_success_name").size() == 1 && windows("ll_float_main_btn").size() == 1);
        PersonalActivity p = open(PersonalActivity.class, null);
        assertEquals("t5_pc", text(p, "tv_username"));
        // The vouchers entry stays hidden because after() removes any VOUCHERS value for 1001 set
        // by an earlier test.
        assertEquals(View.GONE, v(p, "lly_vouchers").getVisibility());
        // img_return switches to the lly1_personal panel and hides the username.
        click(p, "img_return");
        assertEquals(View.VISIBLE, v(p, "lly1_personal").getVisibility());
        assertEquals(View.GONE, v(p, "tv_username").getVisibility());
        click(p, "pay_record");
        Intent i = started();
        // For example, with session id "abc" the expected URL is BROADCAST +
        // "?do=pay_logs&session_id=abc&gid=1001".
        assertEquals(Constant.BROADCAST + "?do=pay_logs&session_id=" + sid + "&gid=1001", url(i));
        assertEquals("充值记录", i.getStringExtra(CommonWebView.TITLE_TEXT_TAG));
        click(p, "txt_group");
        waitToast("游戏暂未创建QQ群");
        // With a group set, the second click launches a QQ intent asynchronously. The array slot
        // lets the lambda store it, because a lambda cannot assign a local variable.
        SPServerStub.QQ_GROUPS.put("1001", "5550123");
        click(p, "txt_group");
        Intent[] qq = new Intent[1];
        until(() -> (qq[0] = started()) != null);
        // The data string must start with the QQ scheme and end with the group number in
        // URL-encoded form.
        assertTrue(qq[0].getDataString().startsWith("mqqopensdkapi://") && qq[0].getDataString().endsWith("k%3D5550123"));
        click(p, "personal_ll");
        assertEquals(Constant.BIND_PHONE + "?type=sdk_mibao&session_id=" + sid + "&gid=1001", url(started()));
        click(p, "rl_bind_phone");
        // The two binding links differ only in their type parameter.
        assertEquals(Constant.BIND_PHONE + "?type=sdk_phone&session_id=" + sid + "&gid=1001", url(started()));
        // Each click flips the autologin preference.
        click(p, "cb_login");
        assertTrue(XPreferenceUtil.getPreference(p, "autologin", false));
        click(p, "cb_login");
        assertFalse(XPreferenceUtil.getPreference(p, "autologin", false));

        // Logging out here finishes the page, clears the session id and removes both floating
        // windows.
        click(p, "cs_exit");
        assertTrue(p.isFinishing());
        assertNull(SPGameSDK.defaultSDK().getSessionId());
        until(() -> windows("ll_float_main_btn").isEmpty() && windows("login_success_name").isEmpty());
    }

    // ---- 个人中心: 代金券入口随启动时设备激活的答复 (vouchers) 显示 ----
    @Test
    public void vouchersEntryFollowsActivationAnswer() throws Exception {
        // Set before the host starts, so the activation answer received at start carries 1.
        SPServerStub.VOUCHERS.put("1001", 1);
        main = AccountScreensTest.start();
        String sid = login("t5_vc", "pass123").getSession_id();
        // vouchersStatus is filled from that answer asynchronously, so the test waits for it.
        until(() -> SPGameSDK.vouchersStatus == 1);
        PersonalActivity p = open(PersonalActivity.class, null);
        assertEquals(View.VISIBLE, v(p, "lly_vouchers").getVisibility());
        click(p, "lly_vouchers");
        Intent i = started();
        // startsWith is used because parameters may follow gid.
        assertTrue(url(i).startsWith(Constant.VOUCHER_URL + "&session_id=" + sid + "&gid=1001"));
        assertEquals("代金券", i.getStringExtra(CommonWebView.TITLE_TEXT_TAG));
        click(p, "close");
        assertTrue(p.isFinishing());

        // Restarting with 0 must bring vouchersStatus back to 0 and hide the entry again.
        main.pause().stop().destroy();
        SPServerStub.VOUCHERS.put("1001", 0);
        main = AccountScreensTest.start();
        until(() -> SPGameSDK.vouchersStatus == 0);
        assertEquals(View.GONE, v(open(PersonalActivity.class, null), "lly_vouchers").getVisibility());
    }

    // ---- 个人中心: 修改密码 ----
    @Test
    public void modifyPasswordChecksAndSavesNewPassword() throws Exception {
        main = AccountScreensTest.start();
        String sid = login("t5_mp", "pass123").getSession_id();
        click(open(PersonalActivity.class, null), "modifypwd");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("t5_mp", text(d, "txt_modifypwd_username"));
        // A mismatch is caught locally first, so the toast is read at once.
        fill(d, "et_modifypwd_newpassword", "newpw3", "et_modifypwd_repeatpassword", "newpw4");
        click(d, "btn_modifypwd_modify");
        assertEquals("两次输入的密码不一致", toast());
        // The passwords match, but the too-short "12" still fails the password rule.
        fill(d, "et_modifypwd_newpassword", "12", "et_modifypwd_repeatpassword", "12");
        click(d, "btn_modifypwd_modify");
        assertEquals(PWD_MSG, toast());
        fill(d, "et_modifypwd_newpassword", "newpw3", "et_modifypwd_repeatpassword", "newpw3");
        // An invalid session makes the server refuse the change; the dialog stays open so the user
        // can retry with a valid session.
        SPGameSDK.defaultSDK().setSessionId("expired");
        click(d, "btn_modifypwd_modify");
        waitToast("登录已失效, 请重新登录");
        assertTrue(d.isShowing());
        SPGameSDK.defaultSDK().setSessionId(sid);
        click(d, "btn_modifypwd_modify");
        waitToast("密码修改成功");
        assertFalse(d.isShowing());
        assertEquals("newpw3", SPServerStub.password("t5_mp"));
        assertEquals("newpw3", CommonUtil.getLoginAccount("t5_mp").getPassword());
    }

    @Test
    public void modifyPasswordWithoutSavedAccountAsksServer() throws Exception {
        main = AccountScreensTest.start();
        login("t5_mpn", "pass123");
        // No account is saved locally under this name. The dialog still sends the request and
        // shows the server's old-password refusal while staying open.
        SPGameSDK.defaultSDK().setUsername("t5_unsaved"); // 本机没有保存该账号
        click(open(PersonalActivity.class, null), "modifypwd");
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, "et_modifypwd_newpassword", "newpw5", "et_modifypwd_repeatpassword", "newpw5");
        click(d, "btn_modifypwd_modify");
        waitToast("原密码错误");
        assertTrue(d.isShowing());
    }

    // ---- CommonWebView ----
    private CommonWebView web(String title, String url, String js) {
        // Opens CommonWebView with the given title, URL and JS interface name, and a fixed Referer
        // value; title may be null, as in the card case.
        return open(CommonWebView.class, new Intent(app, CommonWebView.class).putExtra(CommonWebView.TITLE_TEXT_TAG, title)
                .putExtra(CommonWebView.URL_TAG, url).putExtra(CommonWebView.WX_REFERER, "http://127.0.0.1/ref")
                .putExtra(CommonWebView.JAVASCRIPT_INTERFACE_TAG, js));
    }

    @Test
    public void commonWebViewLoadsPageBridgesJsAndHandsPayLinksOver() throws Exception {
        String payUrl = Constant.PAY_URL + "?item=1";
        CommonWebView w = web("支付", payUrl, "SPApi");
        WebView web = (WebView) v(w, "game_server_webview");
        // The X5 WebView's getView() is a system WebView here, and its shadow exposes the
        // registered JS interfaces and the last extra headers.
        ShadowWebView sys = shadowOf((android.webkit.WebView) web.getView());
        assertEquals(payUrl, web.getUrl());
        assertEquals("支付", text(w, "title_text"));
        assertTrue(sys.getJavascriptInterface("SPApi") instanceof JSMethod);
        // true means the client loads the page itself, with the WX_REFERER extra sent as the
        // Referer header.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, payUrl + "&step=2")); // 支付页带 Referer
        assertEquals("http://127.0.0.1/ref", sys.getLastAdditionalHttpHeaders().get("Referer"));
        web.getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?x=1");
        assertEquals("alipays://platformapi/startapp?x=1", started().getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1");
        assertEquals("weixin://wap/pay?x=1", started().getDataString());
        // With this setting Robolectric throws on a startActivity call that no activity can
        // handle, which makes the page show its tip dialog instead.
        shadowOf(app).checkActivities(true); // 没有应用能打开
        web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=2");
        Dialog none = ShadowDialog.getLatestDialog();
        assertEquals("未能打开支付应用，请先安装微信或支付宝", text(none, "tip_text"));
        click(none, "sure");
        assertTrue(w.isFinishing());

        // 无标题时用页面标题; JS: 复制礼包码、关闭页面
        CommonWebView card = web(null, Constant.NO_LOGO_GAME_CARD_URL, "copyCard");
        WebView cardWeb = (WebView) v(card, "game_server_webview");
        // Calls the chrome client directly to simulate a page title; because no title extra was
        // given, the page title is shown.
        cardWeb.getWebChromeClient().onReceivedTitle(cardWeb, "礼包页");
        assertEquals("礼包页", text(card, "title_text"));
        JSMethod js = (JSMethod) shadowOf((android.webkit.WebView) cardWeb.getView()).getJavascriptInterface("copyCard");
        // copyCard puts the code on the clipboard and shows a toast.
        js.copyCard("CODE123");
        waitToast("复制成功");
        assertEquals("CODE123", ((ClipboardManager) card.getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // closePage finishes the page asynchronously, hence the wait.
        js.closePage();
        until(card::isFinishing);

        // 返回键向监听报告 404
        int[] got = {0};
        // The array slot lets the listener lambda record the status; a back press must report 404
        // to it.
        CommonWebView.startCommonWebView(card, "实名认证", Constant.ID_CARD_VERIFY, "", (status, msg) -> got[0] = status);
        open(CommonWebView.class, started()).onBackPressed();
        assertEquals(404, got[0]);
    }

    // ---- Security ----
    @Test
    public void securityEncryptDecryptRoundTrip() {
        // The ciphertext must not contain the plaintext. Decrypting with the same key restores the
        // text, and decrypting with a different key returns null.
        String secret = Security.encrypt("name=t5&pwd=密码", "sp_key_123456789");
        assertFalse(secret.contains("t5"));
        assertEquals("name=t5&pwd=密码", Security.decrypt(secret, "sp_key_123456789"));
        assertNull(Security.decrypt(secret, "another_key_1234"));
    }
}
