/*
 * Drives MainActivity end to end against the local server stub. Each test launches the activity
 * and waits for the game WebView to get a URL. It then acts through the page's SiPuSDKApi
 * JavaScript interface, dialogs and views found by resource name, and checks URLs, visibility,
 * started intents and the reports the stub recorded. Helpers reach the shadow of the wrapped
 * platform WebView, log in with a freshly registered account and trap System.exit.
 */
package com.sp.h5_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sp.TestSupport;
import com.sp.channel.activity.CommonWebView;
import com.sp.channel.activity.SplashActivity;
import com.sp.channel.master.Constant;
import com.sp.sdk.core.JSInterface;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.SPGameSDK;
import com.sp.sdk.view.FloatLayout;
import com.sp.stub.SPServerStub;
import com.tencent.smtt.sdk.WebView;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;

/** MainActivity: 启动、H5 游戏页与 SiPuSDKApi JS 接口 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String BUILT_IN_URL = "https://cdn.game.example/index.html";
    /**
     * Incremented on each platformLogin so every login registers a name the stub has not seen,
     * such as t4user1 then t4user2.
     */
    private static int users;
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // The configuration object outlives the activity, so the channel switch made in
            // setGameDataReportsRole is undone before the next test.
            TestSupport.config().put("SDK_CHANNEL", "0");
            controller.pause().stop().destroy();
        }
        TestSupport.finishBackgroundWork();
    }

    /** 启动并等到游戏页加载 */
    private void start() throws Exception {
        controller = TestSupport.launch();
        a = controller.get();
        // The page counts as loaded once the WebView has any URL; still null at the timeout fails
        // the test here.
        assertTrue(TestSupport.idleUntil(() -> web().getUrl() != null));
    }

    private WebView web() {
        return a.findViewById(R.id.wb_dream_web);
    }

    private ShadowWebView sys() {
        // The game WebView wraps a platform WebView, whose shadow exposes the registered clients,
        // the JavaScript interfaces and the last loaded URL.
        return shadowOf((android.webkit.WebView) web().getView());
    }

    /** 页面加载完成, 如 WebView 所报 */
    private void finishLoad() {
        android.webkit.WebView v = (android.webkit.WebView) web().getView();
        // Progress 100 is sent before onPageFinished for the current URL, so handlers of both
        // end-of-load events run.
        sys().getWebChromeClient().onProgressChanged(v, 100);
        sys().getWebViewClient().onPageFinished(v, web().getUrl());
    }

    private JSInterface js() {
        return (JSInterface) sys().getJavascriptInterface("SiPuSDKApi");
    }

    private View view(String name) {
        // Ids are looked up by name at run time, so views from library layouts are found without
        // their R constants; an unknown name gives id 0.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static View view(Dialog d, String name) {
        return d.findViewById(d.getContext().getResources().getIdentifier(name, "id", d.getContext().getPackageName()));
    }

    /** 平台登录: 页面调用 login(cb), 在 SPLogin 框中输入服务器上的账号 */
    private String platformLogin() throws Exception {
        // The account is registered on the stub before the dialog opens, so the server accepts
        // these credentials.
        String user = "t4user" + (++users);
        SPServerStub.addAccount(user, "pass123", null, null, null);
        js().login("cb");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) view(d, "et_login_username")).setText(user);
        ((EditText) view(d, "et_login_password")).setText("pass123");
        view(d, "btn_login_login").performClick();
        // Login counts as finished when the activity hides its logo.
        assertTrue(TestSupport.idleUntil(() -> view("img_logo").getVisibility() == View.GONE));
        return user;
    }

    /** 服务器桩收到的上报中有以 prefix 开头且含全部参数的一条 */
    private static boolean reported(String prefix, String... params) throws Exception {
        return TestSupport.idleUntil(() -> {
            // Holds the list's lock while iterating, because the stub may add reports meanwhile.
            synchronized (SPServerStub.REPORTS) {
                for (String r : SPServerStub.REPORTS) {
                    // A report is read as a path, a space, then the query. Wrapping the query in &
                    // makes each param match whole pairs only: "game_id=1001" matches
                    // "&game_id=1001&x=2&" but not game_id=10011.
                    String q = "&" + r.substring(r.indexOf(' ') + 1) + "&";
                    boolean all = r.startsWith(prefix);
                    for (String p : params) {
                        // Every param must be in one and the same report; pairs spread over
                        // several reports do not count.
                        all &= q.contains("&" + p + "&");
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private boolean floatShown() {
        // The ball counts as shown only while a FloatLayout is among the views added to the window
        // manager.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof FloatLayout) {
                return true;
            }
        }
        return false;
    }

    /** 运行 r, 拦下 System.exit, 返回退出码 (没有退出为 -1) */
    private static int exitCode(Runnable r) {
        int[] code = {-1};
        SecurityManager old = System.getSecurityManager();
        // Every check is allowed except exit, which records its status and throws, so the JVM
        // keeps running the test.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                code[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            r.run();
        } catch (SecurityException expected) {
            // System.exit 被拦下
        } finally {
            // The previous manager is restored even when r throws something else.
            System.setSecurityManager(old);
        }
        return code[0];
    }

    // 启动: 闪屏、激活上报、两秒后启动图、动态 URL 载入、注册 SiPuSDKApi、进度条跟随加载
    @Test
    public void startUpLoadsDynamicGameUrlWithBridge() throws Exception {
        Field splash = SPGameController.class.getDeclaredField("isRunSplash");
        splash.setAccessible(true);
        // The controller singleton keeps this flag across tests; clearing it lets this test expect
        // SplashActivity to launch again.
        splash.set(SPGameController.getInstance(), false);
        // Old reports are cleared so reported() below can only match the activation sent by this
        // launch.
        SPServerStub.REPORTS.clear();
        controller = TestSupport.launch();
        a = controller.get();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sp_splash_img", intent.getStringExtra("splashImgName"));
        ImageView logo = (ImageView) view("img_logo");
        assertEquals(View.VISIBLE, logo.getVisibility());
        // After 1.5 s of looper time the logo keeps its first scale type and no game URL has
        // loaded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, logo.getScaleType());
        assertNull(web().getUrl());
        assertTrue(TestSupport.idleUntil(() -> web().getUrl() != null));
        assertEquals(ImageView.ScaleType.CENTER_CROP, logo.getScaleType());
        // The address served by the stub replaces the built-in one;
        // dynamicUrlFailureKeepsBuiltInUrl covers the fallback.
        assertEquals(Constant.SERVER + "game/index.html", web().getUrl());
        assertTrue(reported("device/active", "game_id=1001"));
        Field f = MainActivity.class.getDeclaredField("mJsInterface");
        f.setAccessible(true);
        // The activity's field and the object registered as SiPuSDKApi must be the same instance.
        assertSame(f.get(a), js());
        // 进度: 加载中两条进度条显示, 100 时隐藏
        sys().getWebChromeClient().onProgressChanged((android.webkit.WebView) web().getView(), 40);
        ProgressBar bar = (ProgressBar) view("progress_bar");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, view("circleProgresBar").getVisibility());
        finishLoad();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, view("circleProgresBar").getVisibility());
        assertEquals(View.GONE, view("refresh_game").getVisibility());
    }

    // 权限: 拒绝读取手机状态 -> 404 错误框, 按钮关闭应用; 授权则继续申请存储权限并完成初始化
    @Test
    public void permissionRefusalShowsInitErrorAndGrantGoesOn() throws Exception {
        SPServerStub.start(18325);
        // Built without TestSupport.launch, so no permission is pre-granted and the activity first
        // asks for phone state under request code 107.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        assertEquals(107, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(phone[0], shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(107, phone, new int[] {PackageManager.PERMISSION_DENIED});
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.sp.sdk.view.PayErrorDialog && d.isShowing());
        assertEquals("无法初始化SDK,请在设置里启用读取手机权限", ((TextView) view(d, "tip_text")).getText().toString());
        // The confirm button calls System.exit(0), which exitCode catches so the dialog and
        // activity can still be checked.
        assertEquals(0, exitCode(() -> view(d, "sure").performClick()));
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        controller.destroy();
        // 授权: 107 -> 102 -> 初始化成功, 游戏页加载
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // The permission is granted in the shadow before the result is reported, so any recheck
        // sees it granted.
        shadowOf(a.getApplication()).grantPermissions(phone);
        a.onRequestPermissionsResult(107, phone, new int[] {PackageManager.PERMISSION_GRANTED});
        // With phone state granted, the activity moves on to the storage request under code 102.
        assertEquals(102, shadowOf(a).getLastRequestedPermission().requestCode);
        TestSupport.grantPermissions();
        a.onRequestPermissionsResult(102, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(TestSupport.idleUntil(() -> web().getUrl() != null));
    }

    // 取动态 URL 失败时仍用内置地址
    @Test
    public void dynamicUrlFailureKeepsBuiltInUrl() throws Exception {
        controller = TestSupport.launch();
        a = controller.get();
        // Stopping the stub right after launch makes the dynamic URL request fail, so the page
        // keeps the built-in address.
        SPServerStub.stop();
        try {
            assertTrue(TestSupport.idleUntil(() -> web().getUrl() != null));
            assertEquals(BUILT_IN_URL, web().getUrl());
            assertNotNull(js());
        } finally {
            // Restarted even on failure, so later tests still have a server.
            SPServerStub.start(18325);
        }
    }

    // 调试地址栏: 随包 is_debug=0 时隐藏; 输入的地址在 tv_put_in 上载入
    @Test
    public void debugUrlBar() throws Exception {
        start();
        assertEquals(View.GONE, view("ll_url_enter").getVisibility());
        ((EditText) view("et_url")).setText(" http://127.0.0.1:18325/page/kefu ");
        view("tv_put_in").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Spaces around the typed address are trimmed before loading.
        assertEquals("http://127.0.0.1:18325/page/kefu", web().getUrl());
    }

    // 刷新: 无网络加载完成后显示刷新按钮, 无网络点按提示, 有网络则重新载入游戏
    @Test
    public void refreshWithoutAndWithNetwork() throws Exception {
        start();
        String game = web().getUrl();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network when the load ends, the refresh button appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        finishLoad();
        View refresh = view("refresh_game");
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(net);
        // A blank page is loaded first so the URL check below proves that the refresh reloaded the
        // game.
        web().loadUrl("about:blank");
        refresh.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(game, web().getUrl());
        assertEquals(View.VISIBLE, view("img_logo").getVisibility());
    }

    // 页面登录: 无回调名提示; 取消则显示开始按钮, 点按再登录; 成功执行 javascript:cb(); 并隐藏 logo
    @Test
    public void loginFromPage() throws Exception {
        start();
        // An empty callback name is rejected with a toast before any dialog opens.
        js().login("");
        assertEquals("没有初始化回调函数", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        js().login("cb");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View startGame = view("start_game");
        // Backing out of the login dialog cancels it and shows the start button; tapping that
        // button opens a new login dialog.
        d.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, startGame.getVisibility());
        startGame.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().isShowing());
        // Closes the leftover dialog before platformLogin opens its own.
        ShadowDialog.getLatestDialog().dismiss();
        platformLogin();
        assertEquals(View.GONE, startGame.getVisibility());
        // On success the page's callback runs through a javascript: URL built from the given name.
        assertEquals("javascript:cb();", sys().getLastLoadedUrl());
    }

    // 页面取值: 上次登录保存的信息与初始化参数
    @Test
    public void pageGetters() throws Exception {
        start();
        String user = platformLogin();
        JSInterface js = js();
        JSONObject info = new JSONObject(js.getLoginInfo());
        assertEquals(user, info.getString("username"));
        assertEquals(user, js.getUserName());
        // The session id is checked against both the SDK and the saved login info, so the two must
        // agree.
        assertEquals(SPGameSDK.defaultSDK().getSessionId(), js.getSessionID());
        assertEquals(info.getString("session_id"), js.getSessionID());
        assertEquals(info.getString("token"), js.getToken());
        // The login info stores the timestamp as a number, while the interface returns it as a
        // string.
        assertEquals(String.valueOf(info.getLong("timestamp")), js.getTimestamp());
        assertEquals("1001", js.getGameId());
        assertEquals("mhxx", js.getGameAlias());
        assertEquals("梦幻仙侠", js.getGameName());
        assertEquals("sp", js.getSpChannel());
    }

    // setServerId: 上报进入游戏服
    @Test
    public void setServerIdReportsEnter() throws Exception {
        start();
        platformLogin();
        js().setServerId("s9");
        assertTrue(reported("game/enter", "server_id=s9", "game_id=1001",
                "session_id=" + SPGameSDK.defaultSDK().getSessionId()));
    }

    // setGameData: 平台上报角色; 渠道模式下还交给 UC 与 SPMasterAPI
    @Test
    public void setGameDataReportsRole() throws Exception {
        start();
        String user = platformLogin();
        Object before = UCGameSdk.defaultSdk().getRoleData();
        // The first argument shows up as data_type and the last as role_ctime, for example "2" and
        // "1700000000".
        js().setGameData("2", "s1", "一区", "r1", "侠客", "10", "帮", "梦幻仙侠", "1", "3", "100", "1700000000");
        assertTrue(reported("game/role", "role_id=r1", "role_name=侠客", "role_level=10", "server_id=s1",
                "username=" + user, "role_ctime=1700000000", "data_type=2"));
        js().setGameData("1", "s1", "一区", "r0", "新角色", "1", "", "梦幻仙侠", "1", "0", "0", ""); // 页面未给创建时间
        // An empty creation time is reported as role_ctime=0.
        assertTrue(reported("game/role", "role_id=r0", "role_ctime=0", "data_type=1"));
        // With SDK_CHANNEL at "0" the UCGameSdk role data object is left untouched.
        assertSame(before, UCGameSdk.defaultSdk().getRoleData());
        // Switches the live config to channel mode; tearDown sets it back to "0".
        TestSupport.config().put("SDK_CHANNEL", "1");
        js().setGameData("3", "s2", "二区", "r2", "剑客", "11", "", "梦幻仙侠", "1", "0", "0", "1700000001");
        assertEquals("r2", UCGameSdk.defaultSdk().getRoleData().get("roleId"));
        assertEquals("s2", UCGameSdk.defaultSdk().getRoleData().get("zoneId"));
        assertTrue(reported("game/role", "role_id=r2", "data_type=3"));
    }

    // pay / SiPuPay: 打开 CommonWebView 支付页
    @Test
    public void payOpensPayPage() throws Exception {
        start();
        platformLogin();
        String sid = SPGameSDK.defaultSDK().getSessionId();
        js().pay("6", "gold60", "60元宝");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), i.getComponent().getClassName());
        String url = i.getStringExtra(CommonWebView.URL_TAG);
        // The URL doubles as the assertion message so a mismatch prints it; only the part up to
        // the item is fixed.
        assertTrue(url, url.startsWith(Constant.SERVER + "page/pay?session_id=" + sid + "&game_id=1001&item=gold60"));
        js().SiPuPay("6", "gold30", "30");
        url = shadowOf(a).getNextStartedActivity().getStringExtra(CommonWebView.URL_TAG);
        // SiPuPay's third argument ends up as product_name.
        assertTrue(url, url.contains("&item=gold30&product_name=30"));
    }

    // 注销: 监听重新载入游戏页, 隐藏开始按钮, 显示 logo, 悬浮球移除
    @Test
    public void logoutReloadsGame() throws Exception {
        start();
        String game = web().getUrl();
        platformLogin();
        assertTrue(floatShown());
        js().login("cb");
        // Cancelling a repeat login while logged in shows the start button with the logo hidden,
        // the state that logout has to reverse.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view("start_game").getVisibility());
        assertEquals(View.GONE, view("img_logo").getVisibility());
        SPGameController.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SPGameSDK.defaultSDK().getSessionId());
        assertEquals(game, sys().getLastLoadedUrl());
        assertEquals(View.GONE, view("start_game").getVisibility());
        assertEquals(View.VISIBLE, view("img_logo").getVisibility());
        assertFalse(floatShown());
    }

    // 返回键: 继续游玩留在游戏, 休息一下结束并退出
    @Test
    public void backKeyExitDialog() throws Exception {
        start();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        // The exit dialog is the com.sp.channel.activity class, not the com.sp.sdk.view one used
        // for the permission error.
        assertTrue(d instanceof com.sp.channel.activity.PayErrorDialog && d.isShowing());
        assertEquals("继续游玩", ((TextView) view(d, "other")).getText().toString());
        view(d, "other").performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertEquals("休息一下", ((TextView) view(d2, "sure")).getText().toString());
        // The confirm button both finishes the activity and calls System.exit(0).
        assertEquals(0, exitCode(() -> view(d2, "sure").performClick()));
        assertTrue(a.isFinishing());
    }

    // 生命周期: 平台登录后悬浮球在 onPause 隐藏, onResume 重新显示
    @Test
    public void floatBallFollowsPauseResume() throws Exception {
        start();
        assertFalse(floatShown());
        platformLogin();
        // An extra idle lets any posted work that attaches the ball run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floatShown());
        // pause() and resume() alone, without idling, are expected to remove and re-add the ball.
        controller.pause();
        assertFalse(floatShown());
        controller.resume();
        assertTrue(floatShown());
    }

    // 页面里的链接: 游戏与平台的页面在游戏 WebView 里打开, 其他站点交给浏览器
    @Test
    public void foreignLinkOpensOutsideGameWebView() throws Exception {
        start();
        // Drains every queued intent so that only intents from link handling are seen below.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // 清掉启动时的闪屏
        }
        android.webkit.WebView v = (android.webkit.WebView) web().getView();
        // Constant.KEFU_URL loads in the game WebView and starts no activity; its return value is
        // not checked.
        sys().getWebViewClient().shouldOverrideUrlLoading(v, Constant.KEFU_URL);
        assertEquals(Constant.KEFU_URL, web().getUrl());
        assertNull(shadowOf(a).getNextStartedActivity());
        String other = "https://news.example.org/a.html";
        // For a foreign site the client reports the URL as handled, leaves the WebView on its page
        // and starts an ACTION_VIEW intent instead.
        assertTrue(sys().getWebViewClient().shouldOverrideUrlLoading(v, other));
        assertEquals(Constant.KEFU_URL, web().getUrl());
        Intent i = shadowOf(a).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion checks both.
        assertEquals(Intent.ACTION_VIEW + " " + other, i.getAction() + " " + i.getDataString());
    }
}
