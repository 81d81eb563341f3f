/*
 * Robolectric tests for channel (UC) mode driven through SPGameController: login with a server
 * check, switching the login system through sp_1001_login_sys.json, logout, pay, role data, exit,
 * and jrtt reporting. start() launches the host through TestSupport and sets SDK_CHANNEL, "1" for
 * UC and "0" for platform. Results arrive asynchronously into lists and are awaited with
 * TestSupport.idleUntil; stub requests are counted with reports(). Shared state is the login_sys
 * file, SPServerStub.channelRefusal, the UC test switches and UCGameSdk's inited flag. clean() and
 * reset() restore these around every test.
 */
package com.sp.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sp.TestSupport;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.utils.FileUtils;
import com.sp.channel.utils.XResourceUtil;
import com.sp.h5_game.MainActivity;
import com.sp.h5_game.R;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.entity.Account;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.view.SPLogin;
import com.sp.sdk.view.SPRegister;
import com.sp.stub.SPServerStub;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.EventUtils;
import com.tencent.smtt.sdk.WebView;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 渠道 (UC) 流程: 经 SPGameController 登录/服务器校验、登录体系切换、注销、支付、角色上报、退出、头条统计 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFlowTest {
    /**
     * Its status field chooses the login system. Deleting it before each test matters because
     * loginSysFileSwitchesAndHolds expects 0 when no file exists.
     */
    private static final File SYS_FILE = new File(FileUtils.BASE_FILE_PATH, "sp_1001_login_sys.json");
    /**
     * Null until start() runs; start() overwrites it when a test restarts the host.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void clean() {
        SYS_FILE.delete();
    }

    @After
    public void reset() throws Exception {
        // Each static switch a test may flip is restored. inited is set back to true because
        // ucNotInitialisedPayAndExitReport404 sets it to false.
        SPServerStub.channelRefusal = null;
        UCGameSdk.setExitCancelForTest(false);
        ucInited(true);
        SYS_FILE.delete();
        if (controller != null) {
            controller.pause().stop().destroy(); // 反注册 UC 事件接收器
        }
        TestSupport.finishBackgroundWork();
    }

    /** 宿主方式启动, 设 SDK_CHANNEL, 等游戏页加载完 (MainActivity 已设好自己的监听) */
    private MainActivity start(String channel) throws Exception {
        // SDK_CHANNEL is set after launch and read when the controller acts;
        // logoutChannelThenPlatform switches it in the middle of a test.
        controller = TestSupport.launch();
        TestSupport.config().put("SDK_CHANNEL", channel);
        WebView web = controller.get().findViewById(R.id.wb_dream_web);
        // A URL on the game WebView means the page has loaded; idleUntil returns false on timeout,
        // which fails the test.
        assertTrue(TestSupport.idleUntil(() -> web.getUrl() != null));
        return controller.get();
    }

    /**
     * Login results in arrival order; tests compare its size to detect a new result.
     */
    private final List<LoginResponse> logins = new ArrayList<>();

    /**
     * Returns at once, for flows where a dialog must be operated before any result arrives.
     */
    private void loginAsync() {
        SPGameController.getInstance().login(new SPLoginCallback() {
            @Override
            public void onResult(LoginResponse r) {
                logins.add(r);
            }
        });
    }

    /**
     * Records the size before calling, so the result of this call is at index n even if earlier
     * ones exist. For example, after one login n is 1, it waits for size 2 and returns index 1.
     */
    private LoginResponse login() throws Exception {
        int n = logins.size();
        loginAsync();
        assertTrue(TestSupport.idleUntil(() -> logins.size() > n));
        return logins.get(n);
    }

    /**
     * The returned list fills later and may receive two results, the server order (status 7) then
     * the final status, so callers wait on its size.
     */
    private static List<PayOrder> pay(String item, String money) {
        List<PayOrder> got = new ArrayList<>();
        SPGameController.getInstance().pay(item, "元宝", money, "role1", new SPPayCallback() {
            @Override
            public void onResult(PayOrder o) {
                got.add(o);
            }
        });
        return got;
    }

    /**
     * Waits until the latest dialog is of the given type and showing, then returns it.
     */
    private static Dialog shownDialog(Class<?> type) throws Exception {
        assertTrue(TestSupport.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the id from its resource name in the dialog's context.
     */
    private static View view(Dialog d, String id) {
        return d.findViewById(XResourceUtil.getId(d.getContext(), id));
    }

    /** 主线程与 OkHttp 线程各跑一会儿 (用于断言"没有发生") */
    private static void settle() throws InterruptedException {
        // Five rounds of 100 ms of main-looper time plus 60 ms of real sleep: about 500 ms
        // simulated and 300 ms real for other threads.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(60);
        }
    }

    /**
     * Sets the private inited field on the default UCGameSdk instance; false makes UC behave as
     * not initialised.
     */
    private static void ucInited(boolean inited) throws Exception {
        Field f = UCGameSdk.class.getDeclaredField("inited");
        f.setAccessible(true);
        f.set(UCGameSdk.defaultSdk(), inited);
    }

    /**
     * Counts recorded requests that contain every part. A part starting with "!" requires that its
     * remaining text is absent: reports("game/role", "!session_id") counts entries that have
     * "game/role" and lack "session_id".
     */
    private static long reports(String... parts) {
        synchronized (SPServerStub.REPORTS) {
            return SPServerStub.REPORTS.stream().filter(r -> {
                for (String p : parts) {
                    if (p.startsWith("!") ? r.contains(p.substring(1)) : !r.contains(p)) {
                        return false;
                    }
                }
                return true;
            }).count();
        }
    }

    // UC 登录的 sid 交服务器校验, 状态 1 带账号回到游戏并保存
    @Test
    public void channelLoginChecksSidWithServerAndSavesAccount() throws Exception {
        start("1");
        LoginResponse r = login();
        assertEquals(1, r.getStatus());
        // A UC user name is "uc_" followed by 16 lowercase hex digits.
        assertTrue(r.getUsername(), r.getUsername().matches("uc_[0-9a-f]{16}"));
        assertFalse(r.getSession_id().isEmpty());
        assertFalse(r.getToken().isEmpty());
        assertTrue(r.getTimestamp() > 0);
        assertEquals(r.getUsername(), SPGameSDK.defaultSDK().getUsername());
        Account saved = CommonUtil.getLoginAccount(r.getUsername());
        assertEquals(1001, saved.getGameId());
        // Exactly one callback, so the login does not report twice.
        assertEquals(1, logins.size());
    }

    // 服务器拒绝校验 -> 404 带服务器的消息, 不保存账号
    @Test
    public void refusedServerCheckReports404WithMessage() throws Exception {
        start("1");
        // Set after start, so only the login check is refused; reset() clears it.
        SPServerStub.channelRefusal = "渠道校验失败";
        LoginResponse r = login();
        assertEquals(404, r.getStatus());
        assertEquals("渠道校验失败", r.getMsg());
        // A refused check leaves no saved account.
        assertTrue(CommonUtil.getAllAccount().isEmpty());
    }

    // 设备上有平台账号, 服务器答 8 -> 切到平台登录框, 用平台账号登录成功, 记下平台登录体系
    @Test
    public void serverAnswer8SwitchesToPlatformLogin() throws Exception {
        // nanoTime modulo 1000000 makes the name unique per run, so it does not collide with names
        // used in earlier runs.
        String name = "t6p" + System.nanoTime() % 1000000;
        SPServerStub.addAccount(name, "pass123", null, null, null);
        MainActivity activity = start("1");
        // The platform account is saved on the device with game id 1001 before logging in.
        CommonUtil.saveLoginAccount(activity, name, "pass123", 1001);
        loginAsync();
        Dialog login = shownDialog(SPLogin.class);
        // No result exists until the dialog is used.
        assertTrue(logins.isEmpty());
        ((TextView) view(login, "et_login_username")).setText(name);
        ((TextView) view(login, "et_login_password")).setText("pass123");
        view(login, "btn_login_login").performClick();
        assertTrue(TestSupport.idleUntil(() -> !logins.isEmpty()));
        assertEquals(1, logins.get(0).getStatus());
        assertEquals(name, logins.get(0).getUsername());
        assertEquals(1, SPGameSDK.defaultSDK().getLoginSys());
    }

    // 平台登录框的渠道入口写 login_sys 文件并以 8 切到 UC; 文件里的登录体系决定下次登录
    @Test
    public void loginSysFileSwitchesAndHolds() throws Exception {
        start("0");
        assertEquals(0, SPGameSDK.defaultSDK().getLoginSys()); // 没有文件: 0
        // SDK_QUICK_LOGIN "UC" makes the dialog show the txt_login_phone link as the UC entry.
        GameApplication.getInstance().getAssetPropConfig().put("SDK_QUICK_LOGIN", "UC");
        loginAsync();
        Dialog first = shownDialog(SPLogin.class);
        View link = view(first, "txt_login_phone");
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals("UC登陆", ((TextView) link).getText().toString());
        link.performClick();
        // Clicking the entry closes the dialog and completes a UC login with a uc_ name.
        assertFalse(first.isShowing());
        assertTrue(TestSupport.idleUntil(() -> !logins.isEmpty()));
        assertEquals(1, logins.get(0).getStatus());
        assertTrue(logins.get(0).getUsername().startsWith("uc_"));
        JSONObject sys = new JSONObject(FileUtils.readFile(SYS_FILE.getPath()));
        assertEquals(0, sys.getInt("status"));
        assertEquals("1001", sys.getString("game_id"));
        // The file records status 0, and this session's login system stays 0.
        assertEquals(0, SPGameSDK.defaultSDK().getLoginSys());
        // The host is destroyed before the restart below reassigns controller.
        controller.pause().stop().destroy();

        // 文件指定平台 (2): 下次启动渠道模式的登录打开平台登录框, 且不再给渠道入口
        FileUtils.writeFile(SYS_FILE.getPath(), "{\"status\":2,\"game_id\":\"1001\"}");
        // The file is written before start, so status 2 is read at start.
        start("1");
        assertEquals(2, SPGameSDK.defaultSDK().getLoginSys());
        loginAsync();
        Dialog second = shownDialog(SPLogin.class);
        assertNotSame(first, second);
        assertEquals(View.GONE, view(second, "txt_login_phone").getVisibility());
        // The earlier result is the only one, because this dialog has not been used.
        assertEquals(1, logins.size());
        second.dismiss();
    }

    // 渠道注销 -> splogout 上报服务器, UC 事件 13 -> 监听 (1, 登出成功); 平台模式 -> SPGameSDK.logout
    @Test
    public void logoutChannelThenPlatform() throws Exception {
        start("1");
        String name = login().getUsername();
        List<String> got = new ArrayList<>();
        SPGameController.getInstance().setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int code, String msg) {
                got.add(code + " " + msg);
            }
        });
        SPGameController.getInstance().logout();
        // Waits for both the listener call and exactly one logout report carrying the user name.
        assertTrue(TestSupport.idleUntil(() -> !got.isEmpty() && reports("channel/logout username=" + name) == 1));
        assertEquals("[1 登出成功]", got.toString());

        // Switches to platform mode mid-test; here the callback is synchronous, so it is asserted
        // without waiting.
        TestSupport.config().put("SDK_CHANNEL", "0");
        SPGameSDK.defaultSDK().setSessionId("s1");
        got.clear();
        SPGameController.getInstance().logout();
        assertEquals("[1 注销成功]", got.toString());
        assertNull(SPGameSDK.defaultSDK().getSessionId());
    }

    // 渠道支付向服务器下单 (状态 7, 带 accountId), UC 计费未支付 -> 404 支付失败, 支付成功 -> 1
    @Test
    public void payChannelOrderUnpaidThenPaid() throws Exception {
        MainActivity activity = start("1");
        String name = login().getUsername();
        List<PayOrder> got = pay("p1", "6");
        assertTrue(TestSupport.idleUntil(() -> got.size() == 2));
        PayOrder order = got.get(0);
        assertEquals(7, order.getStatus());
        assertEquals("6", order.getMoney());
        // account_id is the name without "uc_"; "uc_0123456789abcdef" gives "0123456789abcdef".
        // The trailing "&" pins where each value ends, so a longer value cannot match.
        assertEquals(1, reports("channel/order order_id=" + order.getOrderid() + "&",
                "account_id=" + name.substring(3) + "&", "username=" + name));
        assertEquals(404, got.get(1).getStatus());
        assertEquals("支付失败", got.get(1).getMsg());

        // 只有测试自己的调用才让计费桩支付成功: 订单 7 之后报 1 支付成功
        UCGameSdk.setPaidForTest(true);
        try {
            List<PayOrder> paid = pay("p2", "8");
            assertTrue(TestSupport.idleUntil(() -> paid.size() == 2));
            assertEquals(7, paid.get(0).getStatus());
            assertEquals(1, paid.get(1).getStatus());
            assertEquals("支付成功", paid.get(1).getMsg());
        } finally {
            // Reset in finally so later calls see an unpaid result again.
            UCGameSdk.setPaidForTest(false);
        }

        // 服务器不接受的订单 (金额 0): 404 带服务器的消息
        List<PayOrder> refused = pay("p4", "0");
        assertTrue(TestSupport.idleUntil(() -> !refused.isEmpty()));
        assertEquals(404, refused.get(0).getStatus());
        assertEquals("金额错误", refused.get(0).getMsg());
    }

    // UC 未初始化 -> 支付 404 带原因, 退出 404 (游戏继续), 登录 404
    @Test
    public void ucNotInitialisedPayAndExitReport404() throws Exception {
        MainActivity activity = start("1");
        login();
        // Cleared after login, so the login itself succeeded; pay, back press and a new login are
        // then all affected.
        ucInited(false); // 如 initSdk 未完成时
        List<PayOrder> got = pay("p3", "6");
        assertTrue(TestSupport.idleUntil(() -> !got.isEmpty()));
        assertEquals(404, got.get(0).getStatus());
        assertEquals("未初始化或正在初始化时异常", got.get(0).getMsg());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(404, login().getStatus());
        assertEquals(0, new ConfigParams().getInt("SDK_SPLASH")); // 配置缺少的整数项读作 0
    }

    // 渠道模式角色数据交给 UC 并经 SPMasterAPI 上报
    @Test
    public void roleDataGoesToUcAndServer() throws Exception {
        start("1");
        String name = login().getUsername();
        // A unique role id, so the report counts include only this test's requests.
        String role = "r" + System.nanoTime();
        GameData data = new GameData();
        data.setRoleId(role);
        data.setRoleName("侠客");
        data.setLevel("12");
        data.setServerid("s1");
        data.setServerName("一区");
        data.setRoleCTime(1500000000L);
        SPGameController.getInstance().setGameData(data, 2);
        // UC receives the role id, with the server id as zoneId.
        assertEquals(role, UCGameSdk.defaultSdk().getRoleData().get("roleId"));
        assertEquals("s1", UCGameSdk.defaultSdk().getRoleData().get("zoneId"));
        // Exactly two requests carry the role id; exactly one of them is game/role with data_type
        // 2, the user name and no session_id.
        assertTrue(TestSupport.idleUntil(() -> reports("role_id=" + role) == 2));
        assertEquals(1, reports("game/role", "role_id=" + role, "data_type=2", "username=" + name, "!session_id"));

    }

    // 返回键 -> UC 退出 15 -> MainActivity 收到 1 结束游戏; 取消 16 -> 游戏继续
    @Test
    public void exitInChannelMode() throws Exception {
        MainActivity activity = start("1");
        // With cancel set, a back press must leave the activity running after settle().
        UCGameSdk.setExitCancelForTest(true);
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());

        UCGameSdk.setExitCancelForTest(false);
        SecurityManager old = System.getSecurityManager();
        // Permits everything except System.exit, which becomes a SecurityException carrying the
        // status, so the exit can be observed without stopping the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            activity.onBackPressed();
            TestSupport.idleUntil(() -> activity.isFinishing());
        } catch (RuntimeException e) {
            // The exception may arrive wrapped, so the cause chain is walked and the message of
            // the last SecurityException found is kept.
            for (Throwable t = e; t != null; t = t.getCause()) {
                exit = t instanceof SecurityException ? t.getMessage() : exit;
            }
        } finally {
            // The previous manager is restored even if the wait throws.
            System.setSecurityManager(old);
        }
        assertEquals("exit 0", exit);
        assertTrue(activity.isFinishing());
    }

    // sp_channel 含 jrtt 时 (出厂为 sp, 这里置 GameApplication 的开关) 注册上报事件和用户, 登录上报用户
    @Test
    public void jrttReportsRegisterAndLogin() throws Exception {
        start("0");
        // Turns on the private jrttStatus switch on the running GameApplication.
        Field jrtt = GameApplication.class.getDeclaredField("jrttStatus");
        jrtt.setAccessible(true);
        jrtt.set(GameApplication.getInstance(), 1);
        String name = "t6r" + System.nanoTime() % 1000000;
        // Baseline count, so only this test's events are compared through the subList below.
        int events = EventUtils.getRegisterEvents().size();
        loginAsync();
        view(shownDialog(SPLogin.class), "txt_register").performClick();
        Dialog register = shownDialog(SPRegister.class);
        ((TextView) view(register, "et_register_username")).setText(name);
        ((TextView) view(register, "et_register_password")).setText("pass123");
        view(register, "btn_register_register").performClick();
        assertTrue(TestSupport.idleUntil(() -> !logins.isEmpty()));
        assertEquals(name, logins.get(0).getUsername());
        // Registering yields exactly one register event, "mobile:true".
        assertEquals("[mobile:true]", EventUtils.getRegisterEvents().subList(events, EventUtils.getRegisterEvents().size()).toString());
        assertEquals(name, TeaAgent.getUserUniqueID());

        String other = name + "x";
        SPServerStub.addAccount(other, "pass456", null, null, null);
        loginAsync();
        Dialog login = shownDialog(SPLogin.class);
        ((TextView) view(login, "et_login_username")).setText(other);
        ((TextView) view(login, "et_login_password")).setText("pass456");
        view(login, "btn_login_login").performClick();
        assertTrue(TestSupport.idleUntil(() -> logins.size() == 2));
        // A later login with another account switches TeaAgent's user id to that account.
        assertEquals(other, TeaAgent.getUserUniqueID());

        // sp_channel 含 jrtt 的包: GameApplication 按 teaagent_channel / teaagent_appid 启动 TeaAgent
        final AssetManager jrttAssets = TestSupport.assets("jrtt.apk", new String[][] {{"assets/plugin_config.properties",
                "sp_channel=sp_jrtt\nteaagent_channel=jrtt_test\nteaagent_appid=4321\n"}});
        // Supplies the jrtt asset set. The GameApplication subclass returns this context, so its
        // onCreate reads that plugin_config.properties.
        final Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return jrttAssets;
            }
        };
        GameApplication app = new GameApplication() {
            @Override
            public Context getApplicationContext() {
                return context;
            }
        };
        app.onCreate();
        assertEquals(1, app.getJrttType());
        assertEquals("jrtt_test", TeaAgent.getConfig().getChannel());
        // The channel and aid come from teaagent_channel and teaagent_appid, and the jrtt type is
        // 1.
        assertEquals(4321, TeaAgent.getConfig().getAid());
    }
}
