/*
 * Supplies a shared listener that the ad SDK calls before it downloads an app: the listener shows
 * an AlertDialog naming the app, and the user's answer goes back through the SDK's callback,
 * onConfirm for 下载 and onCancel for 取消.
 */
package com.app.tpdd.videowallper.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广告下载二次确认: the ad asks the user before it downloads an app.
 */
public class DownloadConfirmHelper {
    public static final boolean USE_CUSTOM_DIALOG = true;

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, String appName, final DownloadConfirmCallBack callBack) {
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage("即将下载应用「" + appName + "」，是否继续？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every way of closing the dialog reports back once: the two buttons
                            // here and below, and back or an outside touch through the cancel
                            // listener.
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
