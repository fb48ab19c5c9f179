package com.app.tpdd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.tpdd.modle.SplashModle;

/**
 * Time control of the full content, the interstitial ad rhythm and the proxy check.
 */
public class TimeControlUtils {
    private static final String FIRST_LAUNCH = "firstlaunchtime";
    private static final String AD_CALLS = "adcallnum";

    /**
     * True once SplashModle's timectl milliseconds have passed since the first launch, which is
     * stored on the first call.
     */
    public static boolean getOpen() {
        long now = System.currentTimeMillis();
        long first = SharedPreUtils.getLong(FIRST_LAUNCH);
        if (first == 0) {
            first = now;
            SharedPreUtils.putLong(FIRST_LAUNCH, first);
        }
        return now - first >= Long.parseLong(SplashModle.getSplashModle().geTtimectl());
    }

    /**
     * Never while "cancelad" or "closead" is set; otherwise true on every interidnum-th call, the
     * calls being counted in the preferences.
     */
    public static boolean LunchNumAD(Context context) {
        if (SharedPreUtils.getBoolean("cancelad") || SharedPreUtils.getBoolean("closead")) {
            return false;
        }
        int calls = SharedPreUtils.getInt(AD_CALLS, 0) + 1;
        SharedPreUtils.putInt(AD_CALLS, calls);
        return calls % Integer.parseInt(SplashModle.getSplashModle().getInteridnum()) == 0;
    }

    /** True when a proxy host is set for the network. */
    public static boolean isSetWifiProxy(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }
}
