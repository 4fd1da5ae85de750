package com.teltavia.wulong.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存大小与清除缓存：应用的内部缓存、外部缓存和网页缓存目录（app_cache）
 */
public class DataCleanManager {

    /**
     * 所有缓存的大小，如 "0.0"、"512.0KB"、"1.2MB"
     */
    public static String getAllCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : getCacheDirs(context, new String[0])) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存：应用自身的缓存目录，以及所给目录（如 /data/data/包名）下的缓存目录（cache、app_cache）。
     * 数据库、设置等其他数据不动
     */
    public static void cleanAllAppData(Context context, String... dirs) {
        for (File dir : getCacheDirs(context, dirs)) {
            deleteContents(dir);
        }
    }

    private static List<File> getCacheDirs(Context context, String[] dirs) {
        List<File> list = new ArrayList<>();
        list.add(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            list.add(context.getExternalCacheDir());
        }
        list.add(context.getDir("cache", Context.MODE_PRIVATE));
        if (dirs != null) {
            for (String dir : dirs) {
                list.add(new File(dir, "cache"));
                list.add(new File(dir, "app_cache"));
            }
        }
        return list;
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** 删除目录下的所有文件，目录本身保留 */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    /** 格式化大小：0 为 "0.0"，其余保留一位小数加单位 */
    private static String getFormatSize(long size) {
        if (size <= 0) {
            return "0.0";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gb = mb / 1024.0;
        return new BigDecimal(gb).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
