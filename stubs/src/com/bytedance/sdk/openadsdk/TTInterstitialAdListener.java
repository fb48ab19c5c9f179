// Stand-in for the CSJ (Pangle) ad SDK's interstitial listener: an ad arrived, or an error code (no fill).
package com.bytedance.sdk.openadsdk;

public interface TTInterstitialAdListener {
    void onError(int code, String message);

    void onAdLoad(TTInterstitialAd ad);
}
