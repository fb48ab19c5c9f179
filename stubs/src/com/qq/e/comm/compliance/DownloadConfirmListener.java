// Stand-in for the Tencent ad SDK's download-confirm listener: asked before an ad starts downloading an app.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    /**
     * Called before the ad downloads appName; the download goes on only after callBack.onConfirm().
     */
    void onDownloadConfirm(Activity activity, String appName, DownloadConfirmCallBack callBack);
}
