/*
 * Hosts SearchRingFragmentR in the activity's ring container.
 */
package com.app.tpdd.ringxx.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.ringxx.fragment.SearchRingFragmentR;
import com.app.tpdd.utils.BarUtils;

/**
 * 铃声搜索页，承载 SearchRingFragmentR。
 */
public class MainRingXXActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_container);
        BarUtils.setStatusBar(this);
        // The fragment is added only on a fresh start; after a restore the fragment manager
        // re-creates it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ring_container, new SearchRingFragmentR())
                    .commit();
        }
    }
}
