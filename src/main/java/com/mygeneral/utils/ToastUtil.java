/*
 * Shows a short toast and skips it when the context is null, as a detached fragment's getActivity
 * gives.
 */
package com.mygeneral.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void toastShow(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
