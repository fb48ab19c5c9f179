/*
 * Hosts a bottom tab bar inside a fragment, with FragmentTabHost switching child fragments in the
 * realtabcontent container of the inflated activity_main layout. onCreateView inflates and sets up
 * the host once and caches the view, tabone1 registers the tabs, and getView builds each tab's
 * indicator from an integer code. Which tabs exist depends on the static SplashActivity.istime
 * flag. Tabs are identified by string tags, which is how a previously selected tab is restored.
 */
package com.app.tpdd;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment2;
import com.app.tpdd.fragment.PersonalCenteFragment1;
import com.app.tpdd.fragment.MyADWebFragment1;
import com.app.tpdd.fragment.XiaoYouXiFragment;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.ringxx.fragment.RingXXBannerHomeFragment;
import com.app.tpdd.videowallper.fragment.VedioTabFragment;

public class Home_Tab_Fragment extends Fragment {

    private FragmentTabHost mTabHost;
    private View view;
    LayoutInflater inflater;
    private SplashModle splashModle;
    public static int anInts;
    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // Inflation, setup and tab registration happen only while view is null; later calls return
        // the same view, so tabs are never added twice and the current selection is kept.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_main, container, false);
            splashModle = SplashModle.getSplashModle();
            mTabHost = view.findViewById(android.R.id.tabhost);
            // setup must run before any addTab; the child fragment manager makes the tab fragments
            // children of this fragment rather than of the activity.
            mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
            tabone1();
            if (savedInstanceState!=null){
                mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
            }
        }
        return view;
    }

    private void tabone1() {
        mTabHost.addTab(mTabHost.newTabSpec("a").setIndicator(getView(1)),
                AndroidHomeFragment2.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("b").setIndicator(getView(3)),
                VedioTabFragment.class, null);
        // With istime true the tags are a, b, c, f, e (five tabs, indicator codes 1, 3, 6, 9, 4);
        // otherwise they are a, b, d, e (four tabs, codes 1, 3, 5, 4).
        if (SplashActivity.istime) {
            mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(6)),
                    MyADWebFragment1.class, null);
            mTabHost.addTab(mTabHost.newTabSpec("f").setIndicator(getView(9)),
                    XiaoYouXiFragment.class, null);
        } else {
            mTabHost.addTab(mTabHost.newTabSpec("d").setIndicator(getView(5)),
                    RingXXBannerHomeFragment.class, null);
        }
        mTabHost.addTab(mTabHost.newTabSpec("e").setIndicator(getView(4)),
                PersonalCenteFragment1.class, null);
    }
    /**
     * Registers three tabs with tags simple, c and custom; tag c here holds the video fragment,
     * whereas tabone1 puts the web fragment under c.
     */
    private void tabTwo2() {
        mTabHost.addTab(mTabHost.newTabSpec("simple").setIndicator(getView(1)),
                AndroidHomeFragment2.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(6)),
                VedioTabFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("custom").setIndicator(getView(4)),
                PersonalCenteFragment1.class, null);
    }
    /** Opens MainActivity, the activity that shows this tab bar; a fragment cannot be started. */
    public static void start(Context context) {
        MainActivity.start(context);
    }

    /**
     * 得到tabbar
     */
    private View getView(int i) {
        // Each call inflates a new indicator with no parent, because one view can back only one
        // tab. Codes 1 to 6 and 9 set a label and icon; any other code falls to default and keeps
        // the layout's own text and image.
        View view = getLayoutInflater().inflate(R.layout.home_tabs_layout, null);
        TextView textView = view.findViewById(R.id.tv_tabs_home);
        ImageView mImageView = view.findViewById(R.id.img);
        switch (i) {
            case 1:
                textView.setText("壁纸");
                mImageView.setImageResource(R.drawable.bg_home);
                break;
            case 2:
                textView.setText(getString(R.string.home_tab2));
                mImageView.setImageResource(R.drawable.bg_ss);
                break;
            case 4:
                textView.setText(getString(R.string.home_tab5));
                mImageView.setImageResource(R.drawable.bg_person);
                break;
            case 6:
                textView.setText("资源");
                mImageView.setImageResource(R.drawable.bg_bbs);
                break;
            case 5:
                textView.setText("铃声");
                mImageView.setImageResource(R.drawable.bg_sp);
                break;
            case 9:
                textView.setText("娱乐");
                // Code 9 shares the icon of code 5 and differs only in its label.
                mImageView.setImageResource(R.drawable.bg_sp);
                break;
            case 3:
                textView.setText("动态");
                mImageView.setImageResource(R.drawable.bg_wz);
                break;
            default:
                break;
        }
        return view;
    }

}
