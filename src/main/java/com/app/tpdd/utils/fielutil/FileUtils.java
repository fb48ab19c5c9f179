/*
 * Deletes the contents of a folder tree, depth first.
 */
package com.app.tpdd.utils.fielutil;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的全部文件和子目录，目录本身保留
     */
    public static void delFilesFromPath(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first because File.delete removes only empty directories.
                delFilesFromPath(file);
            }
            file.delete();
        }
    }
}
