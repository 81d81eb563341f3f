/*
 * Shared helpers for app tests. launch() resets the local-broadcast singleton, starts the server
 * stub on a fixed port, grants permissions and brings MainActivity up. idleUntil pumps the main
 * looper so asynchronous results can land, and finishBackgroundWork belongs in @After. config()
 * and assets() let tests change live settings or load extra packaged assets.
 */
package com.sp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.QueuedWork;
import android.content.res.AssetManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sp.channel.entity.ConfigParams;
import com.sp.h5_game.MainActivity;
import com.sp.sdk.core.SPGameController;
import com.sp.stub.SPServerStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 测试共用：服务器桩、权限、启动 MainActivity、运行主线程消息循环 */
public final class TestSupport {

    private TestSupport() {
    }

    /** 启动服务器桩（端口即 plugin_config.properties 的 sp_server），授予权限，按宿主方式启动 MainActivity */
    public static ActivityController<MainActivity> launch() throws Exception {
        // 每个测试是新的应用: 前一测试留下 (未销毁) 的页面不再收本地广播
        Field lbm = LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
        SPServerStub.start(18325);
        grantPermissions();
        // setup() drives create, start, resume and visible in turn, so startup has begun before
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** 运行主线程消息循环（网络结果由 OkHttp 线程投递回来），直到条件成立或超时 */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of real time. The condition is checked before each pump, so a condition that
        // already holds returns at once, and a timeout returns false for the caller to assert.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass advances the main looper's clock by 100 ms, running delayed messages. It
            // then sleeps 20 ms of real time so other threads can post results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * 每个测试结束时调用: 等后台 Looper (X5 的 TbsHandlerThread 等) 做完手头的消息, 再写完挂起的 SharedPreferences.
     * Robolectric 在测试之间清空这些队列; 丢掉的写盘让 X5 线程一直持有它的下载配置锁, 下一个测试的应用启动就卡住
     */
    public static void finishBackgroundWork() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        // Blocks until preference writes queued by apply() have reached disk.
        QueuedWork.waitToFinish();
    }

    /** SPGameController 读入的 plugin_config.properties，测试用来切换 SDK_CHANNEL 等开关 */
    public static ConfigParams config() throws Exception {
        Field field = SPGameController.class.getDeclaredField("mConfigParams");
        field.setAccessible(true);
        // This is the controller's own object, so a put changes the running configuration and must
        // be undone afterwards.
        return (ConfigParams) field.get(SPGameController.getInstance());
    }

    /** 另一份打包的 assets: entries 为 {包内路径, 内容} */
    public static AssetManager assets(String name, String[][] entries) throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String[] e : entries) {
                zo.putNextEntry(new ZipEntry(e[0]));
                zo.write(e[1].getBytes());
            }
        }
        AssetManager am = new AssetManager();
        // addAssetPath returns a zero cookie when the package cannot be added.
        if (am.addAssetPath(apk.getPath()) == 0) {
            throw new IllegalStateException("cannot open " + apk);
        }
        return am;
    }
}
