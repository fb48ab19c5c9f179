// Stand-in for the CSJ (Pangle) ad SDK's ad manager: it takes interstitial requests and, having no fill, answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Code the service gives when it has no ad for the request. */
    public static final int NO_FILL = 20001;

    private static TTAdManager instance;

    public static TTAdManager getInstance() {
        if (instance == null) {
            instance = new TTAdManager();
        }
        return instance;
    }

    /**
     * Requests an interstitial for the slot. No ad is ever served, so the listener hears onError
     * on the main thread.
     */
    public void loadInterstitialAd(Context context, final AdSlot adSlot, final TTInterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL, "没有广告 " + adSlot.getCodeId());
            }
        });
    }
}
