/*
 * Locates and writes the SDK plugin file in the app's private files directory, with a sibling path
 * ending in ".tmp" for an unfinished copy. copyCore seeds the installed file from the bundled
 * asset, and writeToFile moves a finished file over it. Both stream through in2out and close their
 * streams with closeCloseable.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDK 插件文件的路径与读写
 */
public class IOUtils {

    /** 已安装的插件文件 */
    public static String getDestPath(Context context) {
        return new File(context.getFilesDir(), SDKManagerUtils.CORE_NAME).getPath();
    }

    /** 下载中的插件文件 */
    public static String getTempPath(Context context) {
        return getDestPath(context) + ".tmp";
    }

    /** 把 assets 里的插件复制为已安装的插件文件 */
    public static void copyCore(Context context) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(SDKManagerUtils.CORE_NAME);
            out = new FileOutputStream(getDestPath(context));
            in2out(in, out);
        } catch (IOException e) {
            Log.e("IOUtils", "copy " + SDKManagerUtils.CORE_NAME + " failed", e);
            // A failed copy deletes the destination so no partly written file stays at the
            // installed path; the error is only logged.
            new File(getDestPath(context)).delete();
        } finally {
            closeCloseable(in);
            closeCloseable(out);
        }
    }

    /** 用 from 文件替换 to 文件，然后删掉 from */
    public static void writeToFile(String from, String to) throws IOException {
        // Opened outside the try, so a missing source throws before there is anything to close.
        InputStream in = new FileInputStream(from);
        OutputStream out = null;
        try {
            out = new FileOutputStream(to);
            in2out(in, out);
        } finally {
            closeCloseable(in);
            closeCloseable(out);
        }
        // Reached only after a full copy, since an IOException skips it and leaves the source file
        // in place.
        new File(from).delete();
    }

    public static void in2out(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    public static void closeCloseable(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
