// Stand-in for the Tencent ad SDK's native express ad view (com.qq.e.ads.nativ.NativeExpressADView).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    /** No ad is served, so no download is ever confirmed. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
