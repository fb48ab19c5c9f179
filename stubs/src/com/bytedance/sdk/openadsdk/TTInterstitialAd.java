// Stand-in for the CSJ (Pangle) ad SDK's interstitial (full-screen) ad, as delivered to the listener.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTInterstitialAd {
    /** Shows the ad over the activity; the stand-in never delivers one, so there is nothing to draw. */
    public void showAd(Activity activity) {
    }
}
