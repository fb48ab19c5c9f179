/*
 * Requests one interstitial from the ad SDK, using SplashModle's csjinterid as the slot code, and
 * shows it over the calling activity once it loads; a failure is only logged.
 */
package com.app.tpdd.toutiaoad;

import android.app.Activity;
import android.util.Log;

import com.app.tpdd.modle.SplashModle;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTInterstitialAd;
import com.bytedance.sdk.openadsdk.TTInterstitialAdListener;

/**
 * 穿山甲插屏广告: requests one interstitial for SplashModle's csjinterid and shows it over the
 * activity when it arrives.
 */
public class TTInsertAD {
    public static final String TAG = "TTInsertAD";

    public static void loadInsertAD(final Activity activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SplashModle.getSplashModle().getCsjinterid())
                .build();
        TTAdManager.getInstance().loadInterstitialAd(activity, adSlot, new TTInterstitialAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logged under TAG with the SDK's code and message; AdsTest checks for exactly
                // this one line starting with onError.
                Log.e(TAG, "onError: " + code + ", " + message);
            }

            @Override
            public void onAdLoad(TTInterstitialAd ad) {
                ad.showAd(activity);
            }
        });
    }
}
