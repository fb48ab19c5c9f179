/*
 * Three parallel static arrays drive the grid: index i gives a tile's label, its image, and the
 * link passed to MyADWebActivity under "web", with the label passed under "title". onCreate does
 * the setup: layout, container lookup, title bar and grid, then at most one native express ad
 * request. That request is made only when the "cancelad" preference is false and
 * SplashActivity.istime is true. The ad SDK calls back into this activity, and onADLoaded puts the
 * returned view into container.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.modle.Constant;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.videowallper.util.DownloadConfirmHelper;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Grid of four mini-game tiles that open MyADWebActivity. The activity also listens for native
 * express ad events.
 */
public class XiaoYouXiActivity extends BaseActivity2 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * getCount uses url.length, so title and img need at least as many entries, or getView and the
     * click handler would index past their ends.
     */
    public static String url[] = new String[]{"http://app.dict.baidu.com/dictapp/game/game5", "http://app.dict.baidu.com/dictapp/game/game3", "http://app.dict.baidu.com/dictapp/game/game4", "https://graph.baidu.com/view/idiomgame?promotion_name=alafrom_36642_youxi#index"};
    public static String title[] = new String[]{"成语消消乐", "挑战古诗词", "成语接龙大挑战", "看图猜成语"};
    public static int img[] = new int[]{R.drawable.cyxxl, R.drawable.tzgsc, R.drawable.cyjl, R.drawable.ktccy};

    @Override
    protected void initLoadData() {

    }

    @Override
    protected void initVariables() {

    }

    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;

    public void initNativeAd() {
        // Requests one ad at a fixed size, with this activity as the listener for every callback.
        ADSize adSize = new ADSize(800, 400);
        nativeExpressAD = new NativeExpressAD(this, adSize, Constant.NativeExpressPosID3, this);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxi_activity);
        // Looked up before any ad request, because onADLoaded writes into container.
        container = findViewById(R.id.container);
        initTitleUI();
        boolean cancelad = SharedPreUtils.getBoolean("cancelad");
        if (!cancelad) {
            boolean istime = SplashActivity.istime;
            if (istime) {
                initNativeAd();
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private ViewGroup container;

    @Override
    protected void onDestroy() {
        // Releases the last ad view placed by onADLoaded, if there is one.
        if (this.nativeExpressADView != null) {
            this.nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    private void initTitleUI() {
        TextView tvTitle = findViewById(R.id.tool_bar_title);
        TextView tvBack = findViewById(R.id.iv_back);
        tvTitle.setText("小游戏");
        tvBack.setOnClickListener(this);
        // The grid is set up here, inside the title-bar setup.
        final GridView gridView = findViewById(R.id.gride);
        MyAdapter myAdapter = new MyAdapter();
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(XiaoYouXiActivity.this, MyADWebActivity.class);
                // Position i indexes url and title directly, matching the order the adapter draws
                // tiles in.
                intent.putExtra("web", url[i]);
                intent.putExtra("title", title[i]);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return url.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call instead of recycling the given view.
            view = XiaoYouXiActivity.this.getLayoutInflater().inflate(R.layout.layout_mzfl, null);
            TextView text = view.findViewById(R.id.text);
            ImageView imageView = view.findViewById(R.id.img);
            text.setText(title[i]);
            imageView.setImageResource(img[i]);
            return view;
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Only logs the error code and message; the container keeps its layout state.
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(final List<NativeExpressADView> list) {
        Log.i("原生广告", "原生广告");
        // The previous ad view is destroyed before it is replaced, so only one is alive at a time.
        if (this.nativeExpressADView != null) {
            this.nativeExpressADView.destroy();
        }

        // The container is made visible and emptied, then holds just the new ad.
        if (this.container.getVisibility() != View.VISIBLE) {
            this.container.setVisibility(View.VISIBLE);
        }
        if (this.container.getChildCount() > 0) {
            this.container.removeAllViews();
        }

        // loadAD(1) asks for one ad, and only the first element of the list is used.
        NativeExpressADView nativeExpressADView = list.get(0);
        this.nativeExpressADView = nativeExpressADView;
        container.addView(nativeExpressADView);
        // The render outcome goes to onRenderSuccess or onRenderFail, both of which are empty
        // here.
        nativeExpressADView.render();

        // The custom download-confirm listener is attached only when
        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            this.nativeExpressADView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView view) {

    }

    @Override
    public void onADClicked(NativeExpressADView view) {

    }

    @Override
    public void onADExposure(NativeExpressADView view) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }
}
