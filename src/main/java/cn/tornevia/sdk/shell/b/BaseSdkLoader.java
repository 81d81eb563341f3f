/*
 * Extracts plugin files packaged in the app's assets into a private directory on disk, and reads a
 * product name from a properties asset. readProductName stores the logger that releasePlugin later
 * uses, so calling it first gives release failures a logger. releasePlugin reads an asset "list"
 * of plugin-to-MD5 entries. It reuses an on-disk plugin whose digest matches its entry; otherwise
 * it copies the asset directly, or it copies the asset to a staging file and passes that file's
 * bytes to FileUtils2 for decryption. Subclasses supply the ISdk through createSdk.
 */
package cn.tornevia.sdk.shell.b;

import android.app.Application;
import android.content.res.AssetManager;

import cn.tornevia.sdk.shell.ILogRecorder;
import cn.tornevia.sdk.shell.ISdk;
import cn.tornevia.sdk.shell.c.FileUtils2;
import cn.tornevia.sdk.shell.d.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

public abstract class BaseSdkLoader {

    /**
     * Name of the properties asset inside assetDir whose keys are plugin names and whose values
     * are the expected lowercase hex MD5 of each released plugin file.
     */
    private static final String LIST_FILE = "list";
    protected ILogRecorder logger;
    private static final String TAG = "a";

    protected BaseSdkLoader() {
    }

    /**
     * Filled by readProductName; it keeps the empty default when the asset cannot be opened or has
     * no usable "product" entry.
     */
    protected String productName;

    private static final String PRODUCT_KEY = "product";

    /**
     * Loads the asset as Properties and keeps the "product" value only if it is non-null and
     * non-empty. Any exception is printed and logged instead of thrown, and the field is assigned
     * after the finally block, so it is set on every path.
     */
    protected void readProductName(Application application, String metaAssetName, ILogRecorder logRecorder) {
        this.logger = logRecorder;

        //读取product name
        InputStream inputStream = null;
        Properties properties = new Properties();
        String productName = "";
        try {
            inputStream = application.getAssets().open(metaAssetName);
            if (inputStream != null) {
                properties.load(inputStream);
                String property = properties.getProperty(PRODUCT_KEY);
                if (property != null && !property.isEmpty()) {
                    productName = property;
                } else {
                    if (logger != null) {
                        logger.d(TAG, "initPath", "can not read product name from " + metaAssetName);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (logger != null) {
                logger.e(TAG, "intiPath", "failed to read sdk_info", ex, 2);
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        this.productName = productName;

    }

    /**
     * 拷贝子dex到deviceEncryptedFilesDir目录
     *
     * @param assetDir            插件资源保存路径
     * @param plugin              插件名称
     * @param encodedFileInAssets 是否需要解密
     */
    protected final boolean releasePlugin(AssetManager assets, String assetDir, String deviceEncryptedFilesDir, String plugin, boolean encodedFileInAssets) {

        InputStream stream = null;
        Properties props = new Properties();
        String targetPluginPath = null;
        FileOutputStream wrapperOutputStream = null;
        String wrapperInputPath = null;
        StringBuilder sb = new StringBuilder();
        // With assetDir "plugins" this builds "plugins/list" (the separator is "/" on Android).
        sb.append(assetDir).append(File.separator).append(LIST_FILE);
        String preList = sb.toString();
        try {
            //读取list文件
            stream = assets.open(preList);
            props.load(stream);
        } catch (IOException e) {
            if (logger != null) {
                logger.e(TAG, "release", "list\u6587\u4ef6\u8bfb\u53d6\u5931\u8d25", e, 2);
            }
            // Without the list no digest is known, so nothing is released and the caller gets
            // false.
            return false;
        } finally {
            closeQuietly(stream);
        }

        //比对插件md5是否一致，如果一致直接返回不需要重新插件
        String plainNameSha = props.getProperty(plugin);
        String plainName = plugin;

        // A plugin with no entry, or an empty one, in the list falls through to the final else and
        // returns false without touching disk.
        if (plainNameSha != null && !"".equals(plainNameSha)) {
            sb = new StringBuilder();
            sb.append(deviceEncryptedFilesDir).append(File.separator).append(plainName);
            targetPluginPath = sb.toString();
            File pluginFile = new File(targetPluginPath);
            //存在需要比较是否一样
            if (pluginFile.exists()) {
                String md5 = computeMd5(pluginFile);
                // Reuse needs an exact string match; computeMd5 produces lowercase hex, so an
                // uppercase list value never matches and forces a fresh release every time.
                if (md5 != null && md5.equals(plainNameSha)) {
                    return true;
                } else {
                    //删除不一致插件
                    pluginFile.delete();
                }
            }
            //检查目录是否存在
            File dirPath = new File(deviceEncryptedFilesDir);
            // Creates missing parent directories so opening the output streams below does not
            // fail.
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            // Plain branch: the asset is copied verbatim into the target path, truncating any
            // existing file because append is false.
            if (!encodedFileInAssets) {
                //处理插件
                InputStream pluginInputStream = null;
                FileOutputStream pluginOutputStream = null;
                try {
                    sb = new StringBuilder();
                    sb.append(assetDir).append(File.separator).append(plainName);
                    wrapperInputPath = sb.toString();
                    pluginInputStream = assets.open(wrapperInputPath);
                    //建立插件文件，如果已经存在，会重新生成
                    pluginOutputStream = new FileOutputStream(targetPluginPath, false);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = pluginInputStream.read(buffer)) > 0) {
                        pluginOutputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    if (logger != null) {
                        logger.e(TAG, "release", "\u91ca\u653eassets\u63d2\u4ef6\u5931\u8d25", e, 2);
                    }
                    return false;
                } finally {
                    // Output is closed before input; both calls tolerate null, so a failure in
                    // assets.open still reaches this cleanup.
                    closeQuietly(pluginOutputStream);
                    closeQuietly(pluginInputStream);
                }
                return true;

            } else {
                //处理加壳插件
                InputStream wrapperInputStream = null;
                sb = new StringBuilder();
                sb.append(assetDir).append(File.separator).append(plainName);
                wrapperInputPath = sb.toString();

                sb = new StringBuilder();
                // Staging file beside the target, e.g. dir "/data/x" and plugin "core.dex" give
                // "/data/x/wrapper_core.dex".
                sb.append(deviceEncryptedFilesDir).append(File.separator).append("wrapper_").append(plainName);
                String wrapperOutputPath = sb.toString();
                try {
                    wrapperInputStream = assets.open(wrapperInputPath);

                    wrapperOutputStream = new FileOutputStream(wrapperOutputPath, false);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = wrapperInputStream.read(buffer)) > 0) {
                        wrapperOutputStream.write(buffer, 0, bytesRead);
                    }
                } catch (IOException e) {
                    if (logger != null) {
                        logger.e(TAG, "release", "\u91ca\u653eassets\u52a0\u58f3\u63d2\u4ef6\u5931\u8d25", e, 2);
                    }
                    return false;
                } finally {
                    closeQuietly(wrapperOutputStream);
                    closeQuietly(wrapperInputStream);
                }

                //解密插件操作
                BufferedInputStream inputStream = null;
                try {
                    // The staging file is read back fully into memory, so the plugin size is
                    // bounded by available heap.
                    inputStream = new BufferedInputStream(new FileInputStream(wrapperOutputPath));
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

                    byte[] buffer = new byte[1024];
                    int count = -1;
                    while ((count = inputStream.read(buffer)) != -1) {
                        byteStream.write(buffer, 0, count);
                    }

                    //解密
                    byte[] originByte = byteStream.toByteArray();
                    // The whole byte array and the target file go to FileUtils2.decryptToFile; any
                    // exception from reading or from this call returns false without logging.
                    FileUtils2.decryptToFile(originByte, new File(targetPluginPath));

                } catch (Exception e) {
                    return false;
                } finally {
                    closeQuietly(inputStream);
                }
            }
        } else {
            return false;
        }
        // Reached only when the encoded branch completes without an exception.
        return true;
    }


    /**
     * Close failures are printed, not thrown, so cleanup inside finally blocks never replaces the
     * method's return value or exception.
     */
    private final void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public abstract ISdk createSdk(Application application);

    /**
     * Returns null for anything that is not a regular file or on any failure, otherwise the digest
     * of the full content read in 1024-byte chunks.
     */
    private final String computeMd5(File file) {
        if (!file.isFile()) {
            return null;
        }

        InputStream inputStream = null;
        byte[] buffer = new byte[1024];
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(file);

            int len;
            while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return toHex(digest.digest());
    }

    private final String toHex(byte[] data) {
        final char[] alphabets = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};
        int len = data.length;
        char[] res = new char[len * 2];
        for (int i = 0, j = 0; i < len; i++) {
            byte item = data[i];
            // The byte is sign-extended to int before the shift, so the mask is what keeps only
            // the high nibble; e.g. byte 0xA3 (-93) gives 'a' then '3'.
            res[j++] = alphabets[(item >>> 4) & 0x0F];
            res[j++] = alphabets[item & 0x0F];
        }
        return new String(res);
    }
}
