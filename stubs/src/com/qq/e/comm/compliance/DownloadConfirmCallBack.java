// Stand-in for the Tencent ad SDK's answer to a download confirmation: go on with the download or drop it.
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
