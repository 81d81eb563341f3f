/*
 * Keeps one open ZipFile per plugin path so repeated opens share one handle; open validates and
 * caches, and clearApk closes every cached handle and empties the map, so the next open reads the
 * file again.
 */
package com.sp.sdk.plugin.manager;

import com.sp.sdk.utils.IOUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * 已打开的插件文件（按路径缓存）。插件更新后 clearApk，下次重新打开新文件。
 */
public class LApkManager {
    private static final Map<String, ZipFile> APKS = new HashMap<>();

    /** 打开插件文件：须是含 res/raw/version 的压缩包 */
    public static synchronized ZipFile open(String apkPath) throws IOException {
        ZipFile apk = APKS.get(apkPath);
        if (apk == null) {
            apk = new ZipFile(apkPath);
            // A zip without res/raw/version is closed before the throw, so a rejected file never
            // stays open or enters the cache.
            if (apk.getEntry("res/raw/version") == null) {
                apk.close();
                throw new IOException("not an SDK plugin: " + apkPath);
            }
            APKS.put(apkPath, apk);
        }
        return apk;
    }

    public static synchronized void clearApk() {
        for (ZipFile apk : APKS.values()) {
            IOUtils.closeCloseable(apk);
        }
        APKS.clear();
    }
}
