// Stand-in for the Tencent ad SDK's interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): it has no fill and answers "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {
    /** Code the service gives when it has no ad for the request. */
    public static final int NO_FILL = 5004;

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, ?> extraInfo) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Starts a request. No ad is ever served, so the listener hears onNoAD on the main thread,
     * unless the ad was destroyed meanwhile.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onNoAD(new AdError(NO_FILL, "没有广告 " + posId));
                }
            }
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }

    /** No ad is served, so no download is ever confirmed. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
