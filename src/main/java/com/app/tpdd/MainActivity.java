/*
 * Main screen of the app. On creation it counts at most one launch per calendar day in shared
 * preferences, builds a FragmentTabHost tab bar, restores the saved tab by tag, and loads an
 * interstitial ad when TimeControlUtils.LunchNumAD allows it. The tab set depends on
 * SplashActivity.istime and on whether the splash model's openadbb value equals "open". getIAD
 * keeps one UnifiedInterstitialAD per ad position id, and the ad shows itself once the SDK reports
 * it has rendered. onStop destroys the ad, and Back must be pressed twice within 2000 ms to
 * finish.
 */
package com.app.tpdd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.fragment.AndroidFenleiFragment;
import com.app.tpdd.androidbizhi.fragment.AndroidHomeFragment2;
import com.app.tpdd.fragment.ArticalFragment_WZ;
import com.app.tpdd.fragment.MyADWebFragment1;
import com.app.tpdd.ringxx.fragment.RingXXBannerHomeFragment;
import com.app.tpdd.fragment.PersonalCenteFragment1;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    private FragmentTabHost mTabHost;
    public static int anInts=0;
    /**
     * Public static so other classes can read it; it is set to true in onUserLeaveHint and nothing
     * here resets it.
     */
    public static boolean ishome;
    private SplashModle splashModle;
    private UnifiedInterstitialAD iad;
    /**
     * Position id the cached iad was built with; compared against the splash model's current id to
     * decide whether iad can be reused.
     */
    private    String posId;
    private UnifiedInterstitialAD getIAD() {
        SplashModle splashModle;
        splashModle = SplashModle.getSplashModle();
        String interidQ = splashModle.getInteridQ();
        // 如果代码位ID变化 需要重新加载
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        }else {
            posId=interidQ;
        }
        // An ad built for a different id is closed and destroyed first. After this block iad is
        // null, so the creation branch below always runs when this point is reached.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("tag_i1", "value_i1");
            extraInfo.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onRenderSuccess() {
                    // Display happens here rather than in showAD: loadAD only starts loading, and
                    // the ad appears asynchronously when rendering succeeds.
                    if (iad != null) {
                        iad.show();
                    }
                    // 设置自定义下载二次确认弹窗
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {

                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onADOpened() {

                }
            }, extraInfo);
        }
        return iad;
    }
    @Override
    protected void onStop() {
/**
 * 释放广告上下文
 */

        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        // A reused or newly built ad is loaded; showing follows from the onRenderSuccess callback.
        getIAD().loadAD();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splashModle = SplashModle.getSplashModle();
        // Runs before the tabs are built, so the launch-day counter and the cancelad flag are
        // updated on every creation of this activity.
        updateLaunchDays();
        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        //此处 判断时间 来决定启动页面数据
        if (SplashActivity.istime){
            // tabone1 tests istime again, and in this branch it is false, so from here tabone1
            // always adds the tag d tab and never the tag c tab.
            tabone();
        }else {
            tabone1();
        }

        if (savedInstanceState!=null){
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        if (TimeControlUtils.LunchNumAD(this)) {
            showAD();
        }
    }



    /**
     * Tags a, b, d and e are always added; c is added only when getOpenadbb() equals "open". For
     * example, "open" gives five tabs and any other value gives four.
     */
    private void tabone() {
        mTabHost.addTab(mTabHost.newTabSpec("a").setIndicator(getView(1)),
                AndroidHomeFragment2.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("b").setIndicator(getView(3)),
                ArticalFragment_WZ.class, null);

        if (splashModle.getOpenadbb().equals("open")){
    mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(6)),
            MyADWebFragment1.class, null);
        }
        mTabHost.addTab(mTabHost.newTabSpec("d").setIndicator(getView(5)),
                RingXXBannerHomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("e").setIndicator(getView(4)),
                PersonalCenteFragment1.class, null);


    }
    /**
     * Same tag set as tabone, but tag a holds AndroidFenleiFragment. Because restoration goes by
     * tag, a saved tab name resolves in either layout.
     */
    private void tabone1() {
        mTabHost.addTab(mTabHost.newTabSpec("a").setIndicator(getView(1)),
                AndroidFenleiFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("b").setIndicator(getView(3)),
                ArticalFragment_WZ.class, null);
        if (SplashActivity.istime) {
            if (splashModle.getOpenadbb().equals("open")){
                mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(6)),
                        MyADWebFragment1.class, null);
            }
        }
        else {
            mTabHost.addTab(mTabHost.newTabSpec("d").setIndicator(getView(5)),
                    RingXXBannerHomeFragment.class, null);
        }
        mTabHost.addTab(mTabHost.newTabSpec("e").setIndicator(getView(4)),
                PersonalCenteFragment1.class, null);
    }




    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 得到tabbar
     */
    private View getView(int i) {
        // Same mapping as the fragment's version except for the labels of codes 1, 6 and 3; code 2
        // has a case but neither tab builder passes it.
        View view = getLayoutInflater().inflate(R.layout.home_tabs_layout, null);
        TextView textView = view.findViewById(R.id.tv_tabs_home);
        ImageView mImageView = view.findViewById(R.id.img);
        switch (i) {
            case 1:
                textView.setText(getString(R.string.home_tab1));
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
                textView.setText("福利");
                mImageView.setImageResource(R.drawable.bg_bbs);
                break;
            case 5:
                textView.setText("铃声");
                mImageView.setImageResource(R.drawable.bg_sp);
                break;
            case 3:
                textView.setText("语录");
                mImageView.setImageResource(R.drawable.bg_wz);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onUserLeaveHint() {
        // Android calls this when the user sends the activity to the background, such as by
        // pressing Home, but not when it is finished by Back.
        ishome=true;
        super.onUserLeaveHint();
    }

    /**
     * Time in milliseconds of the last Back press that showed the hint. It starts at 0, so the
     * first press always shows the toast.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){


            // Example: a first press at time t shows the toast and sets exitTime to t. A press at
            // t+1500 finishes the activity, while a press at t+2500 shows the toast again and
            // restarts the window.
            if((System.currentTimeMillis()-exitTime) > 2000){  //System.currentTimeMillis()无论何时调用，肯定大于2000

                Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else {
                SharedPreUtils.putBoolean("hbdialg",false);
                finish();
            }
            // Returning true consumes Back, so the first press does not close the activity through
            // the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Start of the current local day in seconds since the epoch: Calendar.getInstance uses the
     * default time zone, and the milliseconds are divided by 1000.
     */
    public static long getTimesmorning() { // 00:00
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis()/1000;
    }
    public void updateLaunchDays() {
        Date date = new Date(System.currentTimeMillis());
        // Converted to seconds so it can be compared with getTimesmorning and with the stored
        // currentTimeKey value.
        long nowTime = date.getTime()/1000;
        long todayMidnight = getTimesmorning(); // 取得当天凌晨
        if (nowTime < todayMidnight + 3600 * 24) { // 当前时间小于次日凌晨0点
            long lastCountedTime = SharedPreUtils.getLong("currentTimeKey");
            // Three cases. A stored time before today's midnight means a new day, so it is counted
            // and replaced with now. A stored time within today does nothing. A stored time at or
            // after tomorrow's midnight, such as after the clock was set back, is overwritten
            // without counting. Example: last 23:00 yesterday and now 08:00 counts; a second
            // launch at 09:00 does not.
            if (lastCountedTime < todayMidnight + 3600 * 24) {
                if (lastCountedTime < todayMidnight) {
                    countLaunchDay();
                    SharedPreUtils.putLong("currentTimeKey",nowTime);
                }
            } else {
                SharedPreUtils.putLong("currentTimeKey",nowTime);
            }
        }
    }

    /**
     * 初始化启动次数
     */
    private void countLaunchDay() {
        // The stored day count starts from 0 and increases by one per counted day; cancelad is set
        // only when the count reaches exactly 4, and later days leave it as stored.
        int launchDays = SharedPreUtils.getInt(Constants.LAUNCH_DAYS,0)+1;
        SharedPreUtils.putInt(Constants.LAUNCH_DAYS,launchDays);
        if (launchDays==4){
            SharedPreUtils.putBoolean("cancelad",true);
        }
    }
}
