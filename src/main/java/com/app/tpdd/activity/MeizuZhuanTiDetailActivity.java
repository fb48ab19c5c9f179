package com.app.tpdd.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.pictureview.ImageDetailFragment;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 专题详情："id" 专题的图片，一页一张 ImageDetailFragment；翻到最后一张时加载下一页。
 */
public class MeizuZhuanTiDetailActivity extends AppCompatActivity {
    String url = "http://service.picasso.adesk.com/v1/wallpaper/album/";
    private String id;
    private ImagePagerAdapter mAdapter;
    /**
     * Item offset of the last page loaded, sent as skip; nomore is set once a page comes back empty.
     */
    int pager = 0;
    boolean nomore;
    List<AndroidBZModel.ResBean.VerticalBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti_detail);
        BarUtils.setStatusBar(this);
        id = getIntent().getStringExtra("id");
        // Both are read by every page when its view loads.
        ImageDetailFragment.mImageLoading = R.mipmap.wp_loading;
        ImageDetailFragment.mNeedDownload = true;
        ViewPager pager = (ViewPager) findViewById(R.id.zhuanti_pager);
        mAdapter = new ImagePagerAdapter();
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == mList.size() - 1 && !nomore) {
                    MoreData(MeizuZhuanTiDetailActivity.this.pager + 30);
                }
            }
        });
        MoreData(0);
    }

    private void MoreData(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url + id + "/wallpaper?limit=30&skip=" + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    String c = new String(responseBody);
                    AndroidBZModel t = GsonUtil.buildGson().fromJson(c, AndroidBZModel.class);
                    List<AndroidBZModel.ResBean.VerticalBean> list = t == null || t.getRes() == null ? null : t.getRes().getWallpaper();
                    if (list == null || list.isEmpty()) {
                        nomore = true;
                        ToastUtil.toastShow(MeizuZhuanTiDetailActivity.this, skip == 0 ? "暂无数据" : "没有更多了");
                        return;
                    }
                    pager = skip;
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(MeizuZhuanTiDetailActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(MeizuZhuanTiDetailActivity.this, "加载失败，请检查网络");
            }
        });
    }

    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        ImagePagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(mList.get(position).getImg());
        }
    }
}
