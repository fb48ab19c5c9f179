package com.app.tpdd.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * Downloads a file with the system DownloadManager into a public folder.
 */
public class DownloadManagerUtil {

    /**
     * @param dirType a public folder such as Environment.DIRECTORY_PICTURES
     * @param suffix  the file's extension, without the dot
     */
    public static void DownloadManager(Context context, String dirType, String url, String suffix) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        String name = System.currentTimeMillis() + "." + suffix;
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(dirType, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
