package com.app.tpdd.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.MainActivity;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.TimeControlUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The start screen: decides the two display modes, then opens MainActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    /** True once the time control has opened the full content. */
    public static boolean istime;
    /** True when this SDK level or brand is listed in SplashModle's version setting. */
    public static boolean isverson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        istime = TimeControlUtils.getOpen();
        List<String> versions = Arrays.asList(SplashModle.getSplashModle().getVersion().split(","));
        isverson = versions.contains(String.valueOf(Build.VERSION.SDK_INT))
                || versions.contains(getDeviceBrand().toLowerCase());
        MainActivity.start(this);
        finish();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
