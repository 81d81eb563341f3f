/*
 * Robolectric UI tests for the SP account screens, driven through the host MainActivity: login,
 * register, quick register, ID-card gating, the saved multi-account list and the floating ball.
 * The public static helpers are shared with other test classes. start launches the host, openLogin
 * triggers the game's login and returns the latest dialog, and v, fill, click and text find
 * widgets by resource name, so the same code works on dialogs, activities and popup window roots.
 * started drains the recorded activity starts, so each call sees only those since the previous
 * call. windows scans every window root for popup windows such as the ball, the menu, the banner
 * and the dropdown. after deletes SYS and tears down the host so popups do not leak into the next
 * test.
 */
package com.sp.sdk.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.*;
import android.widget.*;

import com.sp.TestSupport;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.master.Constant;
import com.sp.channel.present.JSMethod;
import com.sp.channel.utils.FileUtils;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.sp.h5_game.MainActivity;
import com.sp.h5_game.R;
import com.sp.sdk.activity.PersonalActivity;
import com.sp.sdk.core.*;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.PreferenceManager;
import com.sp.stub.SPServerStub;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** SP 平台账号界面 (SDK_CHANNEL 0): 登录、注册、实名、多账号、渠道登录入口、悬浮球 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Deleted after every test, so no test sees one left by another.
     */
    static final File SYS = new File(FileUtils.BASE_FILE_PATH, "sp_1001_login_sys.json");
    /**
     * These are the toast texts for failed checks. They are public so other test classes can
     * compare against them.
     */
    public static final String USER_MSG = "用户名4-20位字母 数字 下划线", PWD_MSG = "密码6-20位字母 数字 下划线";
    /**
     * Stays null in tests that never call start(), and after() checks for that.
     */
    private ActivityController<MainActivity> main;
    /**
     * Collects login callbacks in arrival order, and tests read them by index.
     */
    private final List<LoginResponse> results = new ArrayList<>();

    @After
    public void after() {
        SYS.delete();
        if (main != null) {
            main.pause().stop().destroy(); // 移除悬浮球与横幅
        }
        TestSupport.finishBackgroundWork();
    }

    // ---- 共用 (FindPasswordAndPersonalTest 也用) ----

    /** 宿主方式启动并等游戏页加载完 */
    public static ActivityController<MainActivity> start() throws Exception {
        // Each launch starts with no SDK session id left over from an earlier test.
        SPGameSDK.defaultSDK().setSessionId(null);
        ActivityController<MainActivity> c = TestSupport.launch();
        WebView web = c.get().findViewById(R.id.wb_dream_web);
        until(() -> web.getUrl() != null);
        // Drains the activity starts made during launch, so a test's first started() returns only
        // what the test itself triggered.
        started();
        return c;
    }

    /** 游戏调用登录, 返回弹出的对话框 */
    public static Dialog openLogin(List<LoginResponse> out) {
        SPGameController.getInstance().login(new SPLoginCallback() {
            @Override
            public void onResult(LoginResponse r) {
                out.add(r);
            }
        });
        // The dialog is read without idling the looper, so this relies on login showing its dialog
        // during the call.
        return ShadowDialog.getLatestDialog();
    }

    /** 经登录框登录服务器上的一个账号 */
    public static LoginResponse login(String name, String pwd) throws Exception {
        // The account is added to the stub first, so the credentials are accepted.
        SPServerStub.addAccount(name, pwd, null, null, null);
        List<LoginResponse> out = new ArrayList<>();
        Dialog d = openLogin(out);
        fill(d, "et_login_username", name, "et_login_password", pwd);
        click(d, "btn_login_login");
        until(() -> !out.isEmpty());
        return out.get(0);
    }

    public static View v(Object owner, String name) {
        // The name is resolved to an id at runtime. Any owner that is not a Dialog or an Activity
        // is cast to View, so other types throw ClassCastException.
        int id = XResourceUtil.getId(RuntimeEnvironment.getApplication(), name);
        return owner instanceof Dialog ? ((Dialog) owner).findViewById(id)
                : owner instanceof Activity ? ((Activity) owner).findViewById(id) : ((View) owner).findViewById(id);
    }

    /** 依次输入 (控件名, 文字) */
    public static void fill(Object owner, String... pairs) {
        // Arguments come in (name, text) pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            ((EditText) v(owner, pairs[i])).setText(pairs[i + 1]);
        }
    }

    public static void click(Object owner, String name) {
        // performClick returns false when the view has no click listener, and the widget name is
        // the failure message.
        assertTrue(name, v(owner, name).performClick());
    }

    public static String text(Object owner, String name) {
        return ((TextView) v(owner, name)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void until(BooleanSupplier c) throws Exception {
        // Fails the test if the condition does not hold before TestSupport.idleUntil gives up.
        assertTrue(TestSupport.idleUntil(c));
    }

    public static void waitToast(String msg) throws Exception {
        until(() -> msg.equals(toast()));
    }

    /** 最后启动的 Activity (并清空记录) */
    public static Intent started() {
        Intent last = null;
        // getNextStartedActivity removes from the queue, so the loop empties it and keeps the last
        // intent. It returns null when nothing was started.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    public static String url(Intent i) {
        return i.getStringExtra(CommonWebView.URL_TAG);
    }

    /** 含该 id 的顶层窗口 (悬浮球、菜单、横幅、下拉列表) */
    public static List<View> windows(String name) {
        List<View> found = new ArrayList<>();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String n : g.getViewRootNames()) {
            View root = g.getRootView(n);
            // A root counts when it, or any view under it, has the id. Roots that are gone are
            // skipped.
            if (root != null && v(root, name) != null) {
                found.add(root);
            }
        }
        return found;
    }

    // ---- 登录 ----
    @Test
    public void loginChecksFormRefusesWrongPasswordAndSavesSession() throws Exception {
        main = start();
        MainActivity a = main.get();
        SPServerStub.addAccount("t5_login", "pass123", null, null, null);
        Dialog d = openLogin(results);
        // With an empty form the dialog checks the account field first, then the password.
        click(d, "btn_login_login");
        assertEquals("请输入您的账号", toast());
        fill(d, "et_login_username", "t5_login");
        click(d, "btn_login_login");
        assertEquals("您还没输入密码", toast());
        fill(d, "et_login_password", "wrong12");
        click(d, "btn_login_login");
        // The wrong password is refused by the server asynchronously, so the test waits for the
        // toast. The dialog stays open with no callback.
        waitToast("用户名或密码错误");
        assertTrue(d.isShowing() && results.isEmpty());

        fill(d, "et_login_password", "pass123");
        click(d, "btn_login_login");
        until(() -> !results.isEmpty());
        LoginResponse r = results.get(0);
        assertEquals(1, r.getStatus());
        assertEquals("t5_login", r.getUsername());
        assertFalse(d.isShowing());
        // On success the session id, the token and the login info are saved to preferences. The
        // password goes to the local account store.
        assertEquals(r.getSession_id(), XPreferenceUtil.getPreference(a, "sessionId", ""));
        assertEquals(r.getToken(), XPreferenceUtil.getPreference(a, "token", ""));
        assertEquals("t5_login", new JSONObject(XPreferenceUtil.getPreference(a, "loginInfo", "")).getString("username"));
        assertEquals("pass123", CommonUtil.getLoginAccount("t5_login").getPassword());
        // 悬浮球, 带平台公告的登录横幅
        until(() -> windows("login_success_name").size() == 1);
        View banner = windows("login_success_name").get(0);
        assertEquals("欢迎回来, t5_login", text(banner, "login_success_name"));
        // The banner's second text starts with a platform notice.
        assertTrue(text(banner, "test").startsWith("欢迎来到游戏"));
        assertEquals(1, windows("ll_float_main_btn").size());
    }

    @Test
    public void loginRefillsLastAccountAutoLogsInAndBackCancels() throws Exception {
        main = start();
        SPServerStub.addAccount("t5_auto", "pass123", null, null, null);
        // Saved locally, so the login dialog opens prefilled with this account.
        CommonUtil.saveLoginAccount(main.get(), "t5_auto", "pass123");
        Dialog d = openLogin(results);
        assertEquals("t5_auto", text(d, "et_login_username"));
        // The prefilled password is a fixed mask. pw_a1 in the multi-account test is 5 characters
        // long and still shows seven asterisks.
        assertEquals("*******", text(d, "et_login_password"));
        // Back cancels at once: the callback receives the cancel message and the dialog closes.
        d.onBackPressed();
        assertEquals("用户取消登陆", results.get(0).getMsg()); // 202
        assertFalse(d.isShowing());

        // With autologin on, the next openLogin logs in the saved account without any input.
        XPreferenceUtil.savePreference(main.get(), "autologin", true);
        openLogin(results);
        until(() -> results.size() == 2);
        assertEquals("t5_auto", results.get(1).getUsername());
    }

    // ---- 注册 ----
    @Test
    public void registerFiltersChecksAndSavesAccount() throws Exception {
        main = start();
        Dialog login = openLogin(results);
        click(login, "txt_register");
        Dialog reg = ShadowDialog.getLatestDialog();
        assertTrue(reg instanceof SPRegister && !login.isShowing());
        fill(reg, "et_register_username", "sexy_t5", "et_register_password", "pass123");
        click(reg, "btn_register_register");
        // The filter rewrites the username during the click. The masked name then fails the format
        // check, which gives USER_MSG.
        assertEquals("***y_t5", text(reg, "et_register_username")); // 敏感词过滤
        assertEquals(USER_MSG, toast());
        // A valid name with a 5-character password fails only the password check.
        fill(reg, "et_register_username", "t5_reg", "et_register_password", "12345");
        click(reg, "btn_register_register");
        assertEquals(PWD_MSG, toast());
        SPServerStub.addAccount("t5_taken", "pass123", null, null, null);
        fill(reg, "et_register_username", "t5_taken", "et_register_password", "pass123");
        click(reg, "btn_register_register");
        waitToast("该用户名已被注册");

        // Only the username changes. The password field still holds pass123 from the fill above.
        fill(reg, "et_register_username", "t5_reg");
        click(reg, "btn_register_register");
        until(() -> !results.isEmpty());
        assertEquals("t5_reg", results.get(0).getUsername());
        Account acc = CommonUtil.getLoginAccount("t5_reg");
        assertEquals("1", acc.getType());
        assertEquals("pass123", acc.getPassword());
        assertEquals(results.get(0).getSession_id(), XPreferenceUtil.getPreference(reg.getContext(), "sessionId", ""));
        // Registering writes exactly one image file whose name starts with sp_t5_reg_.
        assertEquals(1, new File(FileUtils.IMG_FILE_PATH).list((dir, n) -> n.startsWith("sp_t5_reg_")).length);
        assertFalse(reg.isShowing());
    }

    @Test
    public void quickRegisterAgreementHidePasswordAndBack() throws Exception {
        main = start();
        click(openLogin(results), "quick_register");
        until(() -> !results.isEmpty());
        String name = results.get(0).getUsername();
        // A quick-registered name is at least 4 digits, and its stub password is 6 digits. Locally
        // only the mask is stored.
        assertTrue(name, name.matches("\\d{4,}"));
        assertTrue(SPServerStub.password(name).matches("\\d{6}"));
        assertEquals("*******", CommonUtil.getLoginAccount(name).getPassword());

        click(openLogin(results), "txt_register");
        Dialog reg = ShadowDialog.getLatestDialog();
        // The agreement link opens a CommonWebView with the title and the page the next lines
        // check.
        click(reg, "txt_user_agreement");
        Intent page = started();
        assertTrue(url(page).endsWith("usersProtocol_other.html"));
        assertEquals("用户协议", page.getStringExtra(CommonWebView.TITLE_TEXT_TAG));
        // Ticking the box asks first. After "sure", the password field switches to masked input.
        click(reg, "check_box");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("隐藏密码将会无法保存您的账户信息到图片中,是否继续?", text(ask, "tip_text"));
        click(ask, "sure");
        assertTrue(((EditText) v(reg, "et_register_password")).getTransformationMethod() instanceof PasswordTransformationMethod);
        click(reg, "txt_register_back_login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SPLogin && !reg.isShowing());
    }

    @Test
    public void registerSendsPasswordInBodyNotUrl() throws Exception {
        main = start();
        List<String> queries = new ArrayList<>();
        // Reflection reaches the stub's private static server and its handle method. A more
        // specific /user/register context is added in front of the stub's own routing to record
        // each query, and the request is then passed on unchanged.
        Field f = SPServerStub.class.getDeclaredField("server");
        Method handle = SPServerStub.class.getDeclaredMethod("handle", HttpExchange.class);
        f.setAccessible(true);
        handle.setAccessible(true);
        HttpServer server = (HttpServer) f.get(null);
        server.createContext("/user/register", ex -> {
            // getRawQuery returns null when there is no query, and String.valueOf turns that into
            // "null".
            queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
            try {
                handle.invoke(null, ex);
            } catch (ReflectiveOperationException e) {
                // The handler may only throw IOException, so reflection failures are wrapped in
                // one.
                throw new IOException(e);
            }
        });
        try {
            click(openLogin(results), "txt_register");
            Dialog reg = ShadowDialog.getLatestDialog();
            fill(reg, "et_register_username", "t5_body", "et_register_password", "pass123");
            click(reg, "btn_register_register");
            until(() -> !results.isEmpty());
        } finally {
            // Runs in finally, so later tests get the stub's own routing even when the steps above
            // fail.
            server.removeContext("/user/register");
        }
        assertEquals("pass123", SPServerStub.password("t5_body"));
        assertFalse(queries.get(0), queries.get(0).contains("pass123"));
    }

    // ---- 实名认证 ----
    @Test
    public void idCardCheckGatesLoginAndRegister() throws Exception {
        main = start();
        // With SDK_IDCARD_VERIFY set to "1", login and register open the ID-card page before
        // answering, as idCard() expects.
        GameApplication.getInstance().getAssetPropConfig().put("SDK_IDCARD_VERIFY", "1");
        SPServerStub.addAccount("t5_idc", "pass123", null, null, null);
        Dialog d = openLogin(results);
        fill(d, "et_login_username", "t5_idc", "et_login_password", "pass123");
        click(d, "btn_login_login");
        // A failed report (404) keeps the login dialog open with no result, and pressing login
        // again reopens the page.
        idCard(404, "请填写正确的姓名和身份证号");
        assertEquals("请填写正确的姓名和身份证号", toast());
        assertTrue(results.isEmpty() && d.isShowing());
        click(d, "btn_login_login");
        idCard(1, "认证成功");
        assertEquals("t5_idc", results.get(0).getUsername());

        click(openLogin(results), "txt_register");
        Dialog reg = ShadowDialog.getLatestDialog();
        fill(reg, "et_register_username", "t5_idreg", "et_register_password", "pass123");
        click(reg, "btn_register_register");
        idCard(1, "认证成功");
        assertEquals("t5_idreg", results.get(1).getUsername());
        // 已认证 (注册) 的账号登录不再核查
        Dialog again = openLogin(results);
        fill(again, "et_login_username", "t5_idreg", "et_login_password", "pass123");
        click(again, "btn_login_login");
        until(() -> results.size() == 3);
        // null means no ID-card page was started for this login.
        assertNull(started());
    }

    /** 实名页打开后, 页面经 JSMethod 报告结果 */
    private static void idCard(int status, String msg) throws Exception {
        // An array is used so the lambda can store the intent it found.
        Intent[] i = new Intent[1];
        // Polls until some activity start is recorded. started() also drains the queue for the
        // next check.
        until(() -> (i[0] = started()) != null);
        assertEquals(Constant.ID_CARD_VERIFY, url(i[0]));
        assertEquals("idcard", i[0].getStringExtra(CommonWebView.JAVASCRIPT_INTERFACE_TAG));
        ActivityController<CommonWebView> web = Robolectric.buildActivity(CommonWebView.class, i[0]).setup();
        // Simulates the page's script calling the idcard bridge with the result.
        new JSMethod(web.get()).idcardVerify(status, msg);
        // The web page closes itself after the report.
        until(web.get()::isFinishing);
        web.pause().stop().destroy();
    }

    // ---- 多账号 ----
    @Test
    public void savedAccountsListThisGameAndDeleteFallsBack() throws Exception {
        main = start();
        // Rows for game 1001 have times 1000 and 3000, plus a status-0 row at 4000. The fourth row
        // belongs to game 2002.
        CommonUtil.saveLoginAccount(new Account("t5_a1", "pw_a1", 1, null, 1001, 1000));
        CommonUtil.saveLoginAccount(new Account("t5_a2", "pw_a2", 1, null, 1001, 3000));
        CommonUtil.saveLoginAccount(new Account("t5_gone", "pw_g", 0, null, 1001, 4000));
        CommonUtil.saveLoginAccount(new Account("t5_other", "pw_o", 1, null, 2002, 2000));
        Dialog d = openLogin(results);
        // The latest effective row for game 1001 is prefilled. The status-0 row is ignored even
        // though it is newer.
        assertEquals("t5_a2", text(d, "et_login_username"));
        click(d, "img_login_more");
        ListView list = (ListView) v(windows("cs_lv_miltiaccount").get(0), "cs_lv_miltiaccount");
        // Only t5_a1 and t5_a2 are listed. The deleted row and the other game's row are excluded.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is t5_a1, one step below the newest, t5_a2.
        list.performItemClick(null, 1, 1);
        assertEquals("t5_a1", text(d, "et_login_username"));
        assertEquals("*******", text(d, "et_login_password"));
        // Picking an entry closes the dropdown window.
        assertTrue(windows("cs_lv_miltiaccount").isEmpty());

        click(d, "img_login_more");
        list = (ListView) v(windows("cs_lv_miltiaccount").get(0), "cs_lv_miltiaccount");
        // getView builds row 1 and clicks its delete icon. Status drops to 0 while the row stays.
        click(list.getAdapter().getView(1, null, list), "img_multiaccount_delete"); // 删除 t5_a1
        assertEquals(0, CommonUtil.getLoginAccount("t5_a1").getStatus());
        // After the delete, the username field falls back to the remaining newest account.
        assertEquals("t5_a2", text(d, "et_login_username"));
        SPServerStub.addAccount("t5_a2", "pw_a2", null, null, null);
        click(d, "btn_login_login"); // 回填的是 t5_a2 的密码
        until(() -> !results.isEmpty());
        assertEquals("t5_a2", results.get(0).getUsername());
    }

    // ---- 悬浮球 ----
    @Test
    public void floatBallDragsSnapsAndOpensMenu() throws Exception {
        main = start();
        login("t5_ball", "pass123");
        until(() -> windows("ll_float_main_btn").size() == 1);
        FloatLayout ball = (FloatLayout) windows("ll_float_main_btn").get(0);
        // Drag: down at (10,10), move to (100,50), up at (300,50). After it, the side is saved as
        // right and y as 40.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 100, 50);
        touch(ball, MotionEvent.ACTION_UP, 300, 50);
        PreferenceManager pm = new PreferenceManager(ball.getContext());
        assertTrue(pm.isDisplayRight());
        assertEquals(40f, pm.getFloatY(), 0.1);
        int width = ball.getResources().getDisplayMetrics().widthPixels;
        // The snap to the edge is animated, so the test waits until x reaches the screen width.
        until(() -> ((WindowManager.LayoutParams) ball.getLayoutParams()).x >= width); // 贴右边

        tap(ball);
        tap(ball); // 连点被忽略
        assertEquals(1, windows("ll_float_account").size());
        View mainBtn = v(windows("ll_float_account").get(0), "ll_float_main_btn");
        ViewGroup row = (ViewGroup) mainBtn.getParent();
        // Being the last child in its row puts the main button on the right, matching
        // isDisplayRight.
        assertEquals(row.getChildCount() - 1, row.indexOfChild(mainBtn)); // 右侧菜单
        // Clicking the main button closes the menu again.
        mainBtn.performClick();
        assertTrue(windows("ll_float_account").isEmpty());

        menu(ball, "ll_float_account");
        assertEquals(PersonalActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(windows("ll_float_account").isEmpty());
        menu(ball, "ll_float_package");
        Intent i = started();
        // The card page URL carries the current session id, and the page gets the copyCard bridge.
        assertTrue(url(i).startsWith(Constant.NO_LOGO_GAME_CARD_URL + "&session_id=" + SPGameSDK.defaultSDK().getSessionId()));
        assertEquals("copyCard", i.getStringExtra(CommonWebView.JAVASCRIPT_INTERFACE_TAG));
        menu(ball, "ll_float_setting");
        assertEquals(Constant.SPECIAL_KEFU_URL, url(started()));
    }

    @Test
    public void floatBallShowsAgainAfterHidingAndPauseStopsSnap() throws Exception {
        main = start();
        // This FloatView stands alone, shown before any login, to test hiding after idle time.
        FloatView view = new FloatView(main.get(), new WindowManager.LayoutParams(), main.get().getWindowManager());
        until(view::isHide); // 未触摸一段时间后半隐藏
        tap(view);
        assertFalse(view.isHide());

        login("t5_snap", "pass123");
        until(() -> windows("ll_float_main_btn").size() == 1);
        FloatLayout ball = (FloatLayout) windows("ll_float_main_btn").get(0);
        until(ball::isHide);
        touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        // A touch down alone brings a half-hidden ball back.
        assertFalse(ball.isHide());
        touch(ball, MotionEvent.ACTION_MOVE, 100, 50);
        touch(ball, MotionEvent.ACTION_UP, 300, 50);
        main.pause(); // 贴边动画未完时游戏退到后台, 悬浮球移除
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(windows("ll_float_main_btn").isEmpty());
        // Resuming adds the ball window again.
        main.resume();
        assertEquals(1, windows("ll_float_main_btn").size());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and metaState is 0.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(View ball) {
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 5, 5);
        // Runs the work the ball posted after the touch, such as opening the menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 过了防连点间隔再点悬浮球, 点菜单项 */
    private static void menu(View ball, String item) throws Exception {
        // Each menu() call waits one second of real time before tapping.
        Thread.sleep(1000);
        tap(ball);
        click(windows("ll_float_account").get(0), item);
    }
}
