/*
 * Requests write access to shared storage only on Android versions below 10 and only while it is
 * not yet granted; the user's answer comes back to the activity's onRequestPermissionsResult with
 * request code 100.
 */
package com.app.tpdd.utils.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the storage permission that saving into public folders needs before Android 10.
 */
public class PermisstionUtil {
    private static final int REQUEST_STORAGE = 100;

    public static void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }
}
