/*
 * Initialises SharedPreUtils with the application context once per process, before any activity is
 * created.
 */
package com.app.tpdd;

import android.app.Application;

import com.app.tpdd.utils.SharedPreUtils;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreUtils.init(this);
    }
}
