/*
 * Builds the tpdd/cache folder path on shared external storage and creates it with any missing
 * parent folders.
 */
package com.app.tpdd.utils.htpp;

import android.os.Environment;

import java.io.File;

/**
 * 应用在存储卡上的缓存目录
 */
public class PathInfo {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpdd/cache/";
    }

    public static void createAllPath() {
        new File(getRootPath()).mkdirs();
    }
}
