/*
 * Shows one 确定/取消 confirmation at a time through a static AlertDialog: each show first hides the
 * previous one, and the buttons forward to the caller's DialogCallBack.
 */
package com.mygeneral.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认提示框：确定 / 取消
 */
public class RemindDialogUtil {

    /**
     * Holds the last shown dialog, and with it its context, until hideRemindDialog clears it.
     */
    private static AlertDialog dialog;

    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    public static void showRemindDialog(Context context, String msg, final DialogCallBack callBack) {
        hideRemindDialog();
        dialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickYes();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.clickCancel();
                    }
                })
                .create();
        dialog.show();
    }

    public static void hideRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when a button has already closed the dialog, so a later hide does nothing.
        dialog = null;
    }
}
