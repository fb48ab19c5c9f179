/*
 * Builds a two-tab FragmentTabHost whose pages live in this fragment's child fragment manager. The
 * tab host builds each page from its class when that tab is first shown. The view and its tabs are
 * set up once and reused on later onCreateView calls.
 */
package com.app.tpdd.ringxx.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.app.tpdd.R;

/**
 * 铃声首页: 分类 (FenLeiRingXXFragment) 和 搜索 (SearchRingXXFragment) 两个标签，
 * 标签页由本 fragment 的 child fragment manager 管理。
 */
public class RingXXBannerHomeFragment extends Fragment {

    private View view;
    private FragmentTabHost mTabHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.ring_banner_home_fragment, container, false);
            mTabHost = view.findViewById(android.R.id.tabhost);
            // setup must run before addTab; the child manager ties the tab pages to this
            // fragment's lifecycle rather than the activity's.
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.ring_realtabcontent);
            // The first tab added is the one shown first.
            mTabHost.addTab(mTabHost.newTabSpec("fenlei").setIndicator(getString(R.string.ring_tab_fenlei)),
                    FenLeiRingXXFragment.class, null);
            mTabHost.addTab(mTabHost.newTabSpec("search").setIndicator(getString(R.string.ring_tab_search)),
                    SearchRingXXFragment.class, null);
        }
        return view;
    }
}
