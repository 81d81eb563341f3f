/*
 * Tests the shell's plugin loading and storage helpers. A small Loader subclass exposes
 * BaseSdkLoader's protected readProductName and releasePlugin. assets() builds a throwaway package
 * whose shell/list maps plugin names to MD5 sums, and results are read back from files and from
 * block counts registered with ShadowStatFs.
 */
package cn.tornevia.sdk.shell;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import cn.tornevia.sdk.shell.b.BaseSdkLoader;
import cn.tornevia.sdk.shell.d.StorageUtils;

import com.sp.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/** UC 壳: BaseSdkLoader 的 readProductName / releasePlugin, StorageUtils */
@RunWith(RobolectricTestRunner.class)
public class ShellLoaderTest {
    /**
     * The plugin payload; its MD5 is listed for both plugin.jar and lost.jar, and released copies
     * are compared byte for byte against it.
     */
    private static final byte[] PLUGIN = "plugin-bytes-v1".getBytes();

    @After
    public void after() {
        TestSupport.finishBackgroundWork();
    }

    /** 只为调用受保护的方法 */
    static class Loader extends BaseSdkLoader {
        @Override
        public ISdk createSdk(Application application) {
            return null;
        }

        String product(Application app, String asset) {
            // Passes null as the third argument, then returns whatever productName the call left
            // behind.
            readProductName(app, asset, null);
            return productName;
        }

        boolean release(AssetManager assets, String dir, String out, String plugin) {
            return releasePlugin(assets, dir, out, plugin, false);
        }
    }

    /** 带 assets 的插件包: 壳读的 sdk 信息与 shell/list、shell/plugin.jar */
    private static AssetManager assets() throws Exception {
        // Lower-case hex zero-padded to 32 characters, so a digest starting with byte 0x0a renders
        // as "0a..." instead of losing the leading zero.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(PLUGIN)));
        return TestSupport.assets("shell.apk", new String[][] {{"assets/sdk_info", "product=tornevia_game\n"},
                {"assets/no_product", "other=1\n"}, {"assets/shell/list", "plugin.jar=" + md5 + "\nlost.jar=" + md5 + "\n"},
                {"assets/shell/plugin.jar", new String(PLUGIN)}});
    }

    @Test
    public void readProductNameFromAssetProperties() throws Exception {
        AssetManager am = assets();
        Application app = new Application() {
            @Override
            public AssetManager getAssets() {
                return am;
            }
        };
        Loader loader = new Loader();
        assertEquals("tornevia_game", loader.product(app, "sdk_info"));
        assertEquals("", loader.product(app, "no_product")); // 无 product 键
        // Reading sdk_info again just before the missing file shows that a failed read resets
        // productName to "" instead of keeping the earlier value.
        loader.product(app, "sdk_info");
        assertEquals("", loader.product(app, "missing")); // 文件不存在
    }

    @Test
    public void releasePluginCopiesOnlyWhenMd5Differs() throws Exception {
        AssetManager am = assets();
        Loader loader = new Loader();
        String out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "enc/plugins").getPath();
        File target = new File(out, "plugin.jar");
        // Both calls fail before any copy: nodir has no list, and other.jar is not named in
        // shell/list, so no target file appears.
        assertFalse(loader.release(am, "nodir", out, "plugin.jar")); // 没有 list
        assertFalse(loader.release(am, "shell", out, "other.jar")); // 未列出
        assertFalse(target.exists());

        assertTrue(loader.release(am, "shell", out, "plugin.jar"));
        assertArrayEquals(PLUGIN, Files.readAllBytes(target.toPath()));
        // A known timestamp lets the next call prove nothing was rewritten, since a copy would
        // change it.
        assertTrue(target.setLastModified(1000000L));
        assertTrue(loader.release(am, "shell", out, "plugin.jar"));
        assertEquals(1000000L, target.lastModified()); // md5 相同: 不再复制

        // Content whose MD5 no longer matches the list forces a fresh copy.
        Files.write(target.toPath(), "stale".getBytes());
        assertTrue(loader.release(am, "shell", out, "plugin.jar"));
        assertArrayEquals(PLUGIN, Files.readAllBytes(target.toPath()));
        assertFalse(loader.release(am, "shell", out, "lost.jar")); // 列出但 assets 里没有: 复制失败
    }

    @Test
    public void storagePathsAndFreeSpace() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        assertEquals(app.getFilesDir().getAbsolutePath(), StorageUtils.getFilesPath());
        assertEquals(app.getFilesDir().getParent(), StorageUtils.getAppParentPath());
        assertEquals(app.getCacheDir().getAbsolutePath(), StorageUtils.getCachePath());

        // 4096 字节一块: 256 块 = 1 MB
        ShadowStatFs.registerStats(app.getFilesDir(), 1024, 512, 256);
        assertEquals(1.0, StorageUtils.getFilesDirAvailableMb(), 0);
        assertEquals(1.0, StorageUtils.getFilesDirFreeMb(), 0);
        // The "above" checks are strict: 1.0 MB passes a 0 MB threshold but fails a 1 MB one.
        assertTrue(StorageUtils.hasFilesDirAvailableAbove(0));
        assertFalse(StorageUtils.hasFilesDirFreeAbove(1));
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2560, 0, 0);
        // 2560 total blocks of 4096 bytes make 10 MB.
        assertEquals(10.0, StorageUtils.getDataTotalMb(), 0);

        File sd = Environment.getExternalStorageDirectory();
        sd.mkdirs();
        // External figures: 1280 total blocks give 5 MB and 512 available blocks give 2 MB, so a 1
        // MB threshold passes and a 2 MB one fails.
        ShadowStatFs.registerStats(sd, 1280, 768, 512);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(sd.getAbsolutePath(), StorageUtils.getExternalStoragePath());
        assertEquals(5.0, StorageUtils.getExternalTotalMb(), 0);
        assertEquals(2.0, StorageUtils.getExternalAvailableMb(), 0);
        assertEquals(512L * 4096, StorageUtils.getExternalAvailableBytes());
        assertTrue(StorageUtils.hasExternalSpaceAbove(1));
        assertFalse(StorageUtils.hasExternalSpaceAbove(2));
        assertTrue(StorageUtils.hasSdcardFreeAbove(1));
        // Once the card is unmounted, the path becomes empty and every external check fails,
        // although StatFs figures are still registered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", StorageUtils.getExternalStoragePath());
        assertFalse(StorageUtils.hasExternalSpaceAbove(1));
        assertFalse(StorageUtils.hasExternalBytesAbove(1));
    }
}
