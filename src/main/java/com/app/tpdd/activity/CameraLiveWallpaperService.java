/*
 * Shows the live preview of the camera opened by Camera.open as the device wallpaper. Each
 * CameraEngine holds at most one Camera in its camera field. startPreview opens it when the
 * surface is created or the wallpaper becomes visible. stopPreview releases it when the wallpaper
 * is hidden, the surface is destroyed or the engine is destroyed, so the camera is held only while
 * the wallpaper is on screen.
 */
package com.app.tpdd.activity;

import android.hardware.Camera;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * 相机动态壁纸：把后置相机的预览画到壁纸上
 */
public class CameraLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CameraEngine();
    }

    class CameraEngine extends Engine {
        /**
         * Null whenever no camera is open; both methods below read it to decide whether to act.
         */
        private Camera camera;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            startPreview(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                startPreview(getSurfaceHolder());
            } else {
                stopPreview();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The camera stops drawing into the holder before super lets the surface go.
            stopPreview();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            stopPreview();
            super.onDestroy();
        }

        private void startPreview(SurfaceHolder holder) {
            // onSurfaceCreated and onVisibilityChanged(true) can both arrive for one showing, so a
            // second call returns here instead of opening the camera twice.
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open();
                // Turns the drawn preview 90 degrees clockwise.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
                // 相机被占用或没有权限时壁纸保持空白
                e.printStackTrace();
                stopPreview();
            }
        }

        private void stopPreview() {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                // Cleared so a later startPreview can open the camera again.
                camera = null;
            }
        }
    }
}
