/*
 * Measures, formats and clears the app's caches and reports storage figures. getTotalCacheSize
 * adds the Glide disk cache size to the byte count of the cache directory's volley folder and
 * formats the sum with formatSize. The Glide size is reached through the wrapper's private
 * getDiskCache method by reflection. clearAllCache empties the Glide disk cache and then the
 * Volley request queue's cache. The remaining helpers stand alone: M/G/T formatting, cookie
 * clearing through the smtt SDK, external storage totals from StatFs and file deletion.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.api.RequestManager;

public class CacheUtils {

    /**
     * 清除文件
     *
     * @param path 文件目录
     */
    public static void clearDirectory(String path) {
        File directory = new File(path);
        deleteFilesIn(directory);
    }

    /**
     * Deletes only the direct children of dir and ignores each result; File.delete fails on a
     * non-empty directory, so subdirectories that hold files stay. Missing paths and plain files
     * are ignored.
     */
    private static void deleteFilesIn(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory() && dir.listFiles() != null) {
            File[] filelist = dir.listFiles();
            for (File file : filelist) {
                file.delete();
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     */
    public static long getFolderSize(File file) throws Exception {
        // Sums file lengths recursively: a 10-byte file plus a subfolder holding a 5-byte file
        // gives 15. If listFiles returns null, as for a missing path, the loop throws, the catch
        // logs it and 0 is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 将字节数格式化为M/G/T字符串，保留两位小数
     *
     * @param size 字节数
     * @return 格式化后的大小
     */
    public static String formatSize(long size) {
        String formatedString;
        if (size <= 0) {
            formatedString = "0M";
        } else {
            // size / 1024 is integer division, so bytes past the last whole KiB are dropped.
            // Example: 1,572,864 bytes gives 1536 / 1024.0 = 1.5, printed 1.50M; from 1024 MiB on,
            // the G branch applies, so 1536 MiB prints 1.50G.
            final double megaByte = size / 1024 / 1024.0;
            final double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                // Rounding the Double.toString form keeps 2.675 at 2.675, so half-up gives 2.68.
                final BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
                formatedString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "M";
            } else {
                final double teraBytes = gigaByte / 1024;
                if (teraBytes < 1) {
                    final BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                    formatedString = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "G";
                } else {
                    // Here the BigDecimal holds the double's exact binary value, so half-up can
                    // round lower than the string-based M and G branches do for the same digits.
                    final BigDecimal result3 = new BigDecimal(teraBytes);
                    formatedString = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "T";
                }
            }
        }
        return formatedString;
    }

    /**
     * Same as formatSize but with one decimal place, and 0.0M for non-positive sizes; 1.25 MiB
     * prints 1.3M.
     */
    public static String formatSizeOneDecimal(long size) {
        String formatedString;
        if (size <= 0) {
            formatedString = "0.0M";
        } else {
            final double megaByte = size / 1024 / 1024.0;
            final double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                final BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
                formatedString = result1.setScale(1, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "M";
            } else {
                final double teraBytes = gigaByte / 1024;
                if (teraBytes < 1) {
                    final BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                    formatedString = result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "G";
                } else {
                    final BigDecimal result3 = new BigDecimal(teraBytes);
                    formatedString = result3.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "T";
                }
            }
        }
        return formatedString;
    }

    /**
     * Whole megabytes, but one decimal for G and T: 1.5 MiB prints 2M and 1.5 GiB prints 1.5G.
     */
    public static String formatSizeNoDecimal(long size) {
        String formatedString;
        if (size <= 0) {
            formatedString = "0M";
        } else {
            final double megaByte = size / 1024 / 1024.0;
            final double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                final BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
                formatedString = result1.setScale(0, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "M";
            } else {
                final double teraBytes = gigaByte / 1024;
                if (teraBytes < 1) {
                    final BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                    formatedString = result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "G";
                } else {
                    final BigDecimal result3 = new BigDecimal(teraBytes);
                    formatedString = result3.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .toPlainString() + "T";
                }
            }
        }
        return formatedString;
    }

    /**
     * Rounds to one decimal, half-up, and then drops a zero fraction: 2.04 MiB prints 2M and 2.46
     * MiB prints 2.5M.
     */
    public static String formatSizeRounded(long size) {
        String formatedString;
        if (size <= 0) {
            formatedString = "0M";
        } else {
            final double megaByte = size / 1024 / 1024.0;
            final double gigaByte = megaByte / 1024;
            if (gigaByte < 1) {
                final BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
                formatedString = trimTrailingZeros(result1.setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue()) + "M";
            } else {
                final double teraBytes = gigaByte / 1024;
                if (teraBytes < 1) {
                    final BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                    formatedString = trimTrailingZeros(result2.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .doubleValue()) + "G";
                } else {
                    final BigDecimal result3 = new BigDecimal(teraBytes);
                    formatedString = trimTrailingZeros(result3.setScale(1, BigDecimal.ROUND_HALF_UP)
                            .doubleValue()) + "T";
                }
            }
        }
        return formatedString;
    }

    private static String trimTrailingZeros(double d) {
        // Math.round avoids the .0 that String.valueOf(double) adds: 3.0 gives 3, while 3.5 stays
        // 3.5.
        return (d % 1 == 0) ? String.valueOf(Math.round(d)) : String.valueOf(d);
    }

    /**
     * 清除应用所有缓存
     */
    public static void clearAllCache() {
        // glide缓存
        clearGlideCache();
        // volley缓存
        clearVolleyCache();
    }

    public static String getTotalCacheSize() {
        // Each helper swallows its own failure and returns 0, so one unreadable cache doesn't hide
        // the other's size.
        long cacheSize = getGlideDiskCacheSize() + getVolleyCacheSize();
        String cacheSizeStr;
        try {
            cacheSizeStr = formatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            cacheSizeStr = "0M";
        }
        return cacheSizeStr;
    }

    /**
     * 清除glide磁盘缓存
     */
    public static void clearGlideCache() {
        // Glide's clearDiskCache throws on the main thread, and nothing here catches that. So this
        // method, and clearAllCache, which calls it before the Volley clear, must run on a
        // background thread.
        Glide.get(MilalioApp.getApplication().getApplicationContext()).clearDiskCache();
    }

    /**
     * 通过反射获取glide磁盘缓存大小，bytesize使用250M
     */
    private static long getGlideDiskCacheSize() {
        Context context = MilalioApp.getApplication().getApplicationContext();
        // bytesize is only the maximum handed to the wrapper. The returned value is the cache's
        // current size, or 0 after any logged failure.
        int bytesize = 1024 * 1024 * 250;//250M
        File imageFile = new File(context.getCacheDir(), "image_manager_disk_cache");
        DiskLruCacheWrapper diskLruCacheWrapper = (DiskLruCacheWrapper) DiskLruCacheWrapper.get(imageFile, bytesize);
        try {
            // getDiskCache is private, so it is fetched by reflection and made accessible; it
            // opens the DiskLruCache if it isn't open yet.
            Method getDiskCacheMethod = DiskLruCacheWrapper.class.getDeclaredMethod("getDiskCache");
            getDiskCacheMethod.setAccessible(true);
            DiskLruCache diskLruCache = (DiskLruCache) getDiskCacheMethod.invoke(diskLruCacheWrapper);
            return diskLruCache.size();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 清除volley cache
     */
    public static void clearVolleyCache() {
        try {
            RequestManager.getInstance().getRequestQueue().getCache().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除Cookies
     */
    public static void clearCookies() {
        // 清除Cookies
        CookieSyncManager.createInstance(MilalioApp.getApplication());
        // The createInstance call above has to come before CookieSyncManager.getInstance; sync
        // then asks the manager to persist the removal.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private static long getVolleyCacheSize() {
        long folderSize = 0;
        try {
            // A missing volley folder yields 0 because getFolderSize catches the failed listing.
            folderSize = getFolderSize(new File(MilalioApp.getApplication().getCacheDir(), "volley"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    /**
     * @方法说明：计算总存储空间大小
     */
    public static long getTotalStorageSize() {
        StatFs statFs_sdcard = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block size and block count are widened to long before they are multiplied. So 4096-byte
        // blocks times 2,000,000 blocks gives 8,192,000,000 bytes without int overflow. This is
        // the external storage volume, not internal storage.
        long block_size_sdcard = statFs_sdcard.getBlockSize();
        long total_blocks_sdcard = statFs_sdcard.getBlockCount();
        return block_size_sdcard * total_blocks_sdcard;
    }

    /**
     * @方法说明：计算可用存储空间大小
     */
    public static long getAvailableStorageSize() {
        StatFs statFs_sdcard = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long block_size_sdcard = statFs_sdcard.getBlockSize();
        // Counts only the blocks available to the app, multiplied in long as in
        // getTotalStorageSize.
        long free_blocks_sdcard = statFs_sdcard.getAvailableBlocks();
        return block_size_sdcard * free_blocks_sdcard;
    }

    /**
     * @方法说明：删除指定文件
     */
    public static void deleteFile(String path) {
        // Null or empty paths return early; a missing file or a failed delete is not reported.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
