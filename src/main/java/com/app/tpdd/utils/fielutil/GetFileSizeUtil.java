/*
 * Sums file sizes through a folder tree and turns a byte count into text with two decimals in B,
 * KB, MB or GB.
 */
package com.app.tpdd.utils.fielutil;

import java.io.File;
import java.text.DecimalFormat;

public class GetFileSizeUtil {

    /**
     * 目录(含子目录)中文件的总字节数
     */
    public static long getFolderSize(File file) {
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

    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024: 1536 bytes gives 1.50KB, while 1023 gives 1023B without
        // decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Every size from 1GB up stays in GB, however large.
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 清空缓存目录
     */
    public static void deleteCache(File cacheDir) {
        FileUtils.delFilesFromPath(cacheDir);
    }
}
