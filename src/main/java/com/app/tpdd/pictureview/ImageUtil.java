/*
 * Writes a Bitmap into the shared Pictures directory as a JPEG, registers it with the media
 * scanner and reports the outcome by toast.
 */
package com.app.tpdd.pictureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a shown picture into the public Pictures folder.
 */
public class ImageUtil {

    /**
     * Writes bitmap as a jpg named after the last part of url, so saving the same picture again
     * replaces the file, and adds it to the gallery.
     */
    public static void saveImage(Context context, String url, Bitmap bitmap) {
        // A null bitmap means the picture has not finished loading, so the method returns before
        // touching storage.
        if (bitmap == null) {
            Toast.makeText(context, "资源正在加载中 请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a url ending in a/b/pic.png?x=1 gives the segment pic.png, which the dot check
        // below cuts to pic, so the file is pic.jpg.
        String name = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // The fallback for a url that is null or has no path segment is the current time in
            // milliseconds, which gives a new file on each save.
            name = String.valueOf(System.currentTimeMillis());
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as .x, whole; a name without a dot is
        // used as it is.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked; if the folder is missing, opening the stream throws
        // and the failure toast is shown.
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 writes the JPEG at maximum quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The scan makes the new file appear in gallery apps without waiting for the system to
            // find it.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            Toast.makeText(context, "图片已保存至" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            // The stream is closed in finally, so the file handle is released on both success and
            // failure.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
