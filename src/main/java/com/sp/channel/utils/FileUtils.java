/*
 * File helpers rooted at a fixed directory on external storage: whole-file UTF-8 read, overwrite,
 * existence check and delete. IO errors are printed and reported through the return value (null or
 * false) instead of being thrown.
 */
package com.sp.channel.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** 外部存储下的 SDK 目录 */
    public static final String BASE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sp_sdk";
    /** 账号截图目录 */
    public static final String IMG_FILE_PATH = BASE_FILE_PATH + "/img";

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** 读取文本文件, 失败返回 null */
    public static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Copies 1 KB chunks into memory until read returns -1, so the whole file is held in
            // memory at once; an empty file yields "".
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 写入文本文件(覆盖), 父目录不存在时创建 */
    public static boolean writeFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be created, opening the
            // stream throws and the method returns false.
            parent.mkdirs();
        }
        // false means the file is truncated and replaced, not appended to.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        // File.delete returns false for a missing file or a non-empty directory.
        return new File(path).delete();
    }
}
