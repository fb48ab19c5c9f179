/*
 * Hosts AndroidFenleiFragment alone in fenlei_container under a status bar styled by BarUtils.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.fragment.AndroidFenleiFragment;
import com.app.tpdd.utils.BarUtils;

/**
 * 单独展示壁纸分类 AndroidFenleiFragment。
 */
public class AndroidFenleiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_fenlei);
        BarUtils.setStatusBar(this);
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fenlei_container, new AndroidFenleiFragment())
                    .commit();
        }
    }
}
