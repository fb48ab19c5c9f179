/*
 * Opens the system live wallpaper picker with this app's camera wallpaper preselected, then closes
 * itself. If the camera permission is already granted the picker opens at once. Otherwise the
 * permission is asked for first and the picker opens from the result callback.
 */
package com.app.tpdd.activity;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 相机壁纸：打开系统动态壁纸设置，预选本应用的相机动态壁纸
 */
public class CameraWallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 壁纸要用相机，先取得相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setWallpaper();
        } else {
            // Request code 1 is passed through, but the result callback does not check it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker opens whatever the user answered. Without the permission the wallpaper's
        // camera cannot open and it shows nothing.
        setWallpaper();
    }

    private void setWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The extra names CameraLiveWallpaperService so the picker starts on it instead of the
        // general list.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, CameraLiveWallpaperService.class));
        startActivity(intent);
        // The activity has no layout of its own, so it finishes as soon as the picker is started.
        finish();
    }
}
