/*
 * Measures and clears the app's cache folders by handing the context's directories to
 * GetFileSizeUtil and FileUtils; each clean empties a folder's contents but keeps the folder
 * itself.
 */
package com.app.tpdd.utils.fielutil;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存的大小统计与清除
 */
public class DataCleanManager {

    /**
     * 内部缓存与外部缓存的总大小，格式化为文字
     */
    public static String getFileSize(Context context) throws Exception {
        long size = GetFileSizeUtil.getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when shared storage is unavailable; getFolderSize
        // counts null as 0, so the total is then the internal cache alone.
        size += GetFileSizeUtil.getFolderSize(context.getExternalCacheDir());
        return GetFileSizeUtil.formatSize(size);
    }

    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     */
    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    /**
     * 清除外部缓存(/sdcard/Android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getExternalCacheDir());
    }

    /**
     * 清除/data/data/包名/files下的内容
     */
    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void cleanCustomCache(String filePath) {
        FileUtils.delFilesFromPath(new File(filePath));
    }
}
