/*
 * Resolves app-private and external storage paths and reports free and total space through StatFs,
 * in bytes or in MB (bytes divided by 1048576). The has... checks compare those figures strictly
 * against a threshold, so an equal amount counts as not enough. App-private paths come from
 * AppContextHolder.getContext(), which must hold a context before those methods run. External
 * checks require the storage to be mounted and its root writable.
 */
package cn.tornevia.sdk.shell.d;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import cn.tornevia.sdk.shell.AppContextHolder;

import java.io.File;

/**
 * 存储路径以及存储空间
 *
 */
@SuppressWarnings("deprecation")
public class StorageUtils {

    /**
     * 存储类型标识 1
     */
    public static final int STORAGE_TYPE_1 = 1;

    /**
     * 存储类型标识 2
     */
    public static final int STORAGE_TYPE_2 = 2;

    /**
     * 判断外置存储是否可用
     */
    public static boolean isExternalStorageAvailable() {
        // Both conditions must hold; if the state is not MEDIA_MOUNTED the writability check is
        // skipped.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();

    }

    /**
     * 获取外置存储路径, 如果无法被访问，将返回空字符串
     *
     * @return 外置存储路径
     */
    public static String getExternalStoragePath() {
        if (isExternalStorageAvailable()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }

    /**
     * Parent of the files directory, the app's own data directory.
     */
    public static String getAppParentPath() {
        return AppContextHolder.getContext().getFilesDir().getParent();
    }

    /**
     * 获得cache目录
     *
     * @return cache目录的绝对路径
     */
    public static String getCachePath() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * 获取外置存储可用空间
     *
     * @return 按照M(1024*1024)为单位
     */
    public static double getExternalAvailableMb() {
        // Unlike getExternalFreeMb, this queries StatFs without checking availability first.
        return getAvailableMb(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static double getExternalTotalMb() {
        return getTotalMb(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public static double getDataTotalMb() {
        return getTotalMb(Environment.getDataDirectory().getAbsolutePath());
    }

    public static long getExternalAvailableBytes() {

        return getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /**
     * 获取软件买发包内置存储可用空间
     *
     * @return true 表示大于过参数， false表示小于等于
     */
    public static boolean hasFilesDirAvailableAbove(int standardMb) {
        // E.g. 100.5 MB available with standardMb 100 gives true; exactly 100.0 gives false.
        return getFilesDirAvailableMb() > standardMb;
    }

    public static double getFilesDirAvailableMb() {
        return getAvailableMb(getFilesPath());
    }

    /**
     * 获取软件买发包内置存储可用空间
     *
     * @return true 表示大于过参数， false表示小于等于
     */
    public static boolean hasFilesDirFreeAbove(int standardMb) {
        return getFilesDirFreeMb() > standardMb;
    }

    /**
     * 获取外置存储可用空间，并判断是否大于输入值
     *
     * @return true 表示大于过参数， false表示小于等于
     */
    public static boolean hasExternalSpaceAbove(int standardMb) {
        // If external storage is unusable the result is false without querying StatFs.
        return isExternalStorageAvailable() && standardMb < getExternalAvailableMb();
    }

    public static boolean hasExternalBytesAbove(long standardByte) {
        return (isExternalStorageAvailable() && standardByte < getExternalAvailableBytes());
    }

    /**
     * Repeats the mounted and writable checks inline; getExternalFreeMb then checks availability
     * again.
     */
    public static boolean hasSdcardFreeAbove(int standardMb) {
        File sdCardDir = Environment.getExternalStorageDirectory();
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && sdCardDir.canWrite()
                && standardMb < getExternalFreeMb());
    }

    /**
     * Gives the same figure as getFilesDirAvailableMb, through a different helper.
     */
    public static double getFilesDirFreeMb() {
        return getAvailableMbForPath(getFilesPath());
    }


    /**
     * 获取外置存储可用空间
     *
     * @return 按照M(1024*1024)为单位
     */
    public static double getExternalFreeMb() {
        String path = getExternalStoragePath();
        // An empty path means storage is unusable, so 0 is returned instead of calling StatFs.
        return path.isEmpty() ? 0 : getAvailableMbForPath(path);
    }

    private static double getAvailableMbForPath(String path) {
        return getAvailableBytes(path) / (1024 * 1024d);
    }

    /**
     * 获取程序内置存储路径
     */
    public static String getFilesPath() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }


    public static double getAvailableMb(String path) {
        return getAvailableBytes(path) / 1024d / 1024d;
    }

    public static double getTotalMb(String path) {
        return getTotalBytes(path) / 1024d / 1024d;
    }

    @SuppressLint("NewApi")
    public static long getAvailableBytes(String path) {
        long availableBlocks, blockSize;
        StatFs statFs = new StatFs(path);
        // API levels below 18 have only the int getters; their values are widened into the long
        // locals, so the product is computed in long.
        if (Build.VERSION.SDK_INT < 18) {
            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
        } else {
            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
        }
        // E.g. block size 4096 and 250000 available blocks give 1,024,000,000 bytes, about 976.56
        // MB.
        return blockSize * availableBlocks;
    }

    private static long getTotalBytes(String path) {
        long blockCount, blockSize;
        StatFs statFs = new StatFs(path);
        if (Build.VERSION.SDK_INT < 18) {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        } else {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        }
        // Counts every block, used or free, unlike getAvailableBytes.
        return blockSize * blockCount;
    }
}
