/*
 * Tests the shared InnerController end to end under Robolectric. Each test starts the SP server
 * stub and a local download server, builds a game activity on Wi-Fi or mobile data, calls init,
 * and then waits for the init callback code, a toast or a dialog. The download server answers
 * /plugin with a zip holding only res/raw/version set to 205, answers /junk with a plain non-zip
 * body, and gives 404 for anything else, so the update path a test sets picks the outcome. The
 * controller comes from getInstance(), so tearDown destroys it and clears every setting a test
 * changes. newAlert and click let tests step through dialogs: they wait for a newer showing alert
 * and drain the main looper after each button press.
 */
package com.sp.sdk.core;

import static com.sp.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.sp.TestSupport;
import com.sp.channel.activity.CommonWebView;
import com.sp.h5_game.R;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.IOUtils;
import com.sp.sdk.utils.SDKManagerUtils;
import com.sp.sdk.view.SPLogin;
import com.sp.stub.SPServerStub;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** InnerController: 插件服务 SPService 的打开、四个调用、热更新 */
@RunWith(RobolectricTestRunner.class)
public class InnerControllerTest {
    /**
     * Taken from getInstance(). tearDown resets the update path, the force flag and the logout
     * listener so the next test starts from defaults.
     */
    private final InnerController ic = InnerController.getInstance();
    private HttpServer http;
    private String base;
    /**
     * -1 means no answer yet. init() resets it before every call, so a second or third init in the
     * same test can be awaited.
     */
    private final AtomicInteger initCode = new AtomicInteger(-1);

    @Before
    public void setUp() throws Exception {
        // Login, pay, reports and accounts in these tests go to this stub. callsAfterInitReachSdk
        // reads its REPORTS list.
        SPServerStub.start(18325);
        TestSupport.grantPermissions();
        // 下载服务: /plugin 为版本 205 的插件, /junk 不是插件, 其余 404
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            // Every path except /plugin gets the "junk" bytes. That includes paths answered with
            // 404, so /missing still sends a body, just with an error status.
            byte[] body = p.equals("/plugin") ? pluginZip("205") : "junk".getBytes();
            // The exact body length is passed, so the response carries a Content-Length instead of
            // chunked encoding.
            ex.sendResponseHeaders(p.equals("/plugin") || p.equals("/junk") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Unbinds first, so that resetting the settings afterwards cannot affect a live service.
        ic.destroy();
        ic.setUpdatePath(null);
        ic.setForce(0);
        ic.setLogoutListener(null);
        http.stop(0);
        TestSupport.finishBackgroundWork();
    }

    /**
     * Closing the ZipOutputStream in try-with-resources writes the central directory. Reading bo
     * before the close would give a truncated archive. Checked exceptions are wrapped so the HTTP
     * handler lambda can call this.
     */
    static byte[] pluginZip(String version) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zo = new ZipOutputStream(bo)) {
                zo.putNextEntry(new ZipEntry("res/raw/version"));
                zo.write(version.getBytes());
            }
            return bo.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * setup() drives the activity to the resumed state. The active network is then set to
     * connected Wi-Fi or connected mobile, and offWifiPromptsFirst shows that mobile leads to a
     * prompt before any download.
     */
    private Activity game(boolean wifi) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        return a;
    }

    /**
     * Each call replaces the callback, so only the latest init writes initCode.
     */
    private void init(Activity a, int orientation) {
        initCode.set(-1);
        ic.init(a, orientation, new SPInitCallback() {
            @Override
            public void onResult(int code, String msg) {
                initCode.set(code);
            }
        });
    }

    /**
     * Comparing with prev matters because the latest alert stays recorded after it closes. Without
     * that check the second prompt in offWifiPromptsFirst would return the first one. If no new
     * showing alert appears, the assertion fails.
     */
    private static AlertDialog newAlert(Dialog prev) throws Exception {
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != prev && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        // The existing comment covers the reason, so nothing is added here.
        shadowOf(Looper.getMainLooper()).idle(); // 按钮回调经主线程消息
    }

    /** 无更新地址时从 assets 复制插件, 打开 SPService, doInit 带配置与屏幕方向, 回答 1 */
    @Test
    public void initCopiesPluginAndAnswers1() throws Exception {
        Activity a = game(true);
        assertEquals(100, SDKManagerUtils.getSDKVersion(a)); // 未安装
        init(a, InnerController.ORIENTATION_HORIZONTAL);
        // idleUntil keeps running looper work until the copy and the bind finish and the callback
        // sets 1.
        assertTrue(idleUntil(() -> initCode.get() == 1));
        assertTrue(new File(IOUtils.getDestPath(a)).exists());
        assertEquals(101, SDKManagerUtils.getAssetsVersion(a));
        // After the copy, the installed version equals the assets version, 101.
        assertEquals(101, SDKManagerUtils.getSDKVersion(a));
        assertEquals("1001", SPGameSDK.defaultSDK().getGameParams().getGameId());
        assertEquals("mhxx", SPGameSDK.defaultSDK().getGameParams().getGame_alias());
        // ORIENTATION_HORIZONTAL was passed in, and the stored game params report 2.
        assertEquals(2, SPGameSDK.defaultSDK().getGameParams().getScreenOrientation());
        try (FileOutputStream fo = new FileOutputStream(IOUtils.getDestPath(a))) {
            // This overwrites the installed plugin directly. Reading 102 back from "102\n" shows
            // that the version reader tolerates the trailing newline.
            fo.write(pluginZip("102\n")); // 版本文件以换行结尾
        }
        assertEquals(102, SDKManagerUtils.getSDKVersion(a));
    }

    /** init 之后登录、支付、角色上报、注销经 ISPService 到达 SDK 并回答 */
    @Test
    public void callsAfterInitReachSdk() throws Exception {
        Activity a = game(true);
        init(a, InnerController.ORIENTATION_VERTICAL);
        assertTrue(idleUntil(() -> initCode.get() == 1));
        // nanoTime modulo 1000000 gives at most six digits, for example "ic482913". This keeps
        // accounts on the stub distinct between runs.
        String user = "ic" + System.nanoTime() % 1000000;
        SPServerStub.addAccount(user, "pw1234", null, null, null);

        AtomicReference<LoginResponse> login = new AtomicReference<>();
        ic.doLogin(new SPLoginCallback() {
            @Override
            public void onResult(LoginResponse r) {
                login.set(r);
            }
        });
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SPLogin));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) d.findViewById(R.id.et_login_password)).setText("pw1234");
        // This goes through the real login dialog, so the session used by pay, report and logout
        // below comes from the stub.
        d.findViewById(R.id.btn_login_login).performClick();
        assertTrue(idleUntil(() -> login.get() != null));
        assertEquals(1, login.get().getStatus());
        assertEquals(user, login.get().getUsername());
        assertFalse(login.get().getSession_id().isEmpty());

        AtomicReference<PayOrder> pay = new AtomicReference<>();
        ic.doPay("6", "60元宝", new SPPayCallback() {
            @Override
            public void onResult(PayOrder o) {
                pay.set(o);
            }
        });
        assertTrue(idleUntil(() -> pay.get() != null));
        // A pay that opens the web page is expected to answer with status 7.
        assertEquals(7, pay.get().getStatus());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra(CommonWebView.URL_TAG);
        // The session id must come from the login above, and item=6 from the first argument of
        // doPay. The url is the assertion message so a failure shows it.
        assertTrue(url, url.contains("page/pay?session_id=" + login.get().getSession_id()) && url.contains("item=6"));

        GameData gd = new GameData();
        gd.setRoleId("r" + user);
        gd.setServerid("s1");
        ic.doGameData(gd, 3);
        // The username in the report comes from the logged-in session, not from GameData. The 3
        // passed to doGameData appears as data_type=3.
        assertTrue(idleUntil(() -> SPServerStub.REPORTS.stream().anyMatch(r -> r.startsWith("game/role")
                && r.contains("role_id=r" + user) && r.contains("data_type=3") && r.contains("username=" + user))));

        AtomicReference<String> out = new AtomicReference<>();
        ic.setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int code, String message) {
                out.set(code + message);
            }
        });
        ic.doLogout();
        assertTrue(idleUntil(() -> out.get() != null));
        // The code and the message are joined, so 1 plus the message gives this string.
        assertEquals("1注销成功", out.get());
        // Logout also clears the SDK session id.
        assertNull(SPGameSDK.defaultSDK().getSessionId());
    }

    /** destroy 解绑后 (及 init 之前) 四个调用都不做事 */
    @Test
    public void destroyUnbindsAndLaterCallsDoNothing() throws Exception {
        Activity a = game(true);
        init(a, InnerController.ORIENTATION_VERTICAL);
        assertTrue(idleUntil(() -> initCode.get() == 1));
        // Destroys right after a successful init, so every call below happens while unbound.
        ic.destroy();
        AtomicReference<Object> answer = new AtomicReference<>();
        ic.setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int code, String message) {
                answer.set(message);
            }
        });
        ic.doLogin(new SPLoginCallback() {
            @Override
            public void onResult(LoginResponse r) {
                answer.set(r);
            }
        });
        ic.doPay("6", "x", new SPPayCallback() {
            @Override
            public void onResult(PayOrder o) {
                answer.set(o);
            }
        });
        ic.doLogout();
        GameData gd = new GameData();
        // The role id is unique, so a report left over from another test cannot satisfy or break
        // the final check.
        gd.setRoleId("gone" + System.nanoTime());
        ic.doGameData(gd, 1);
        // There is no callback to wait for. Instead, looper time moves 200 ms and real time 100
        // ms, five times over, which is 1 s and 0.5 s in total. Any answer would have been posted
        // by then.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertNull(answer.get());
        assertFalse(ShadowDialog.getLatestDialog() instanceof SPLogin);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(SPServerStub.REPORTS.stream().anyMatch(r -> r.contains(gd.getRoleId())));
    }

    /** Wi-Fi 下直接下载, 进度框, 经临时文件替换, 更新完成, 打开新插件 */
    @Test
    public void wifiHotUpdateInstallsNewPlugin() throws Exception {
        // Set before init, so init downloads from this URL instead of copying the assets plugin.
        ic.setUpdatePath(base + "/plugin");
        Activity a = game(true);
        init(a, InnerController.ORIENTATION_VERTICAL);
        assertTrue(idleUntil(() -> initCode.get() == 1));
        assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
        assertEquals(205, SDKManagerUtils.getSDKVersion(a));
        // The download goes through a temp file, which must be gone once it replaces the plugin.
        assertFalse(new File(IOUtils.getTempPath(a)).exists());
        // The progress dialog was shown at some point and is dismissed by the end.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
    }

    /** 下载出错: 错误框, 不安装, 确定退出; 下载到的不是插件: 打开失败, init 回答 0 */
    @Test
    public void downloadErrorShowsErrorDialog() throws Exception {
        // /missing gets 404, so the download fails.
        ic.setUpdatePath(base + "/missing");
        Activity a = game(true);
        init(a, InnerController.ORIENTATION_VERTICAL);
        AlertDialog err = newAlert(null);
        assertEquals("下载出错，请退出重试！", shadowOf(err).getMessage().toString());
        // While the error dialog is open, init has not answered at all.
        assertEquals(-1, initCode.get());
        // A failed download leaves the plugin uninstalled, at the same 100 as before init.
        assertEquals(100, SDKManagerUtils.getSDKVersion(a));
        click(err, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());

        // /junk returns 200 with a non-zip body. The download succeeds, opening the plugin fails,
        // and init answers 0.
        ic.setUpdatePath(base + "/junk");
        init(game(true), InnerController.ORIENTATION_VERTICAL);
        assertTrue(idleUntil(() -> initCode.get() == 0));
    }

    /** 非 Wi-Fi: 热更提示; 强制时取消退出, 非强制时取消打开现有插件, 更新则下载 */
    @Test
    public void offWifiPromptsFirst() throws Exception {
        ic.setUpdatePath(base + "/plugin");
        // Force is set to 1, so cancelling the prompt must end the game instead of falling back.
        ic.setForce(1);
        Activity a = game(false);
        init(a, InnerController.ORIENTATION_VERTICAL);
        AlertDialog prompt = newAlert(null);
        assertEquals("热更提示", shadowOf(prompt).getTitle().toString());
        click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
        // One second of looper time is allowed so that any late init answer would show up. None
        // does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(-1, initCode.get());
        assertEquals(100, SDKManagerUtils.getSDKVersion(a));

        // Not forced, so cancelling should open the plugin already installed.
        ic.setForce(0);
        a = game(false);
        try (FileOutputStream fo = new FileOutputStream(IOUtils.getDestPath(a))) {
            // Pre-installs version 150, so the later check can tell this plugin apart from both
            // the assets plugin (101) and the download (205).
            fo.write(pluginZip("150"));
        }
        init(a, InnerController.ORIENTATION_VERTICAL);
        // The earlier prompt is passed in so that only a new alert is returned.
        prompt = newAlert(prompt);
        click(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(idleUntil(() -> initCode.get() == 1));
        assertFalse(a.isFinishing());
        assertEquals(150, SDKManagerUtils.getSDKVersion(a)); // 现有插件, 不下载也不覆盖

        // Unbinds before the third init, just as tearDown does.
        ic.destroy();
        init(game(false), InnerController.ORIENTATION_VERTICAL);
        // Accepting the prompt starts the download from /plugin.
        click(newAlert(prompt), AlertDialog.BUTTON_POSITIVE);
        assertTrue(idleUntil(() -> initCode.get() == 1));
        assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
        // Checked through activity a from the second step. The installed plugin is now the
        // downloaded 205, which replaced 150.
        assertEquals(205, SDKManagerUtils.getSDKVersion(a));
    }
}
