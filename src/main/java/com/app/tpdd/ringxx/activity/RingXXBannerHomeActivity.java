/*
 * Hosts RingXXBannerHomeFragment in the activity's ring container.
 */
package com.app.tpdd.ringxx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.ringxx.fragment.RingXXBannerHomeFragment;
import com.app.tpdd.utils.BarUtils;

/**
 * 单独展示铃声首页 RingXXBannerHomeFragment。
 */
public class RingXXBannerHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_container);
        BarUtils.setStatusBar(this);
        // The fragment is added only on a fresh start; on restore the fragment manager brings it
        // back, so adding it again would give two overlapping copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ring_container, new RingXXBannerHomeFragment())
                    .commit();
        }
    }
}
