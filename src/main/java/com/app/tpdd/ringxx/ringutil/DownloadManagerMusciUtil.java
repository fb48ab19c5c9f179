/*
 * Queues a single file download with the system DownloadManager and tells the user by toast that
 * it has started.
 */
package com.app.tpdd.ringxx.ringutil;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

/**
 * 用系统 DownloadManager 把铃声下载到公共目录 (如 Environment.DIRECTORY_MUSIC)，文件名为 标题.扩展名。
 */
public class DownloadManagerMusciUtil {

    public static void DownloadManager(Context context, String dirType, String title, String url, String suffix) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Example: the title Rain with the suffix mp3 saves Rain.mp3 in the directory named by
        // dirType.
        request.setDestinationInExternalPublicDir(dirType, title + "." + suffix);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns once the request is queued, so the toast marks the start of the
        // download; the system notification reports when it completes.
        manager.enqueue(request);
        Toast.makeText(context, "开始下载: " + title, Toast.LENGTH_SHORT).show();
    }
}
