/*
 * Shows the wallpapers of one album, passed as the "id" extra, one full-screen ImageDetailFragment
 * per page of a ViewPager. It uses AndroidBZListActivity only for loading: MoreData appends each
 * page of 30 to mList, and onListChanged tells the pager adapter. Selecting the last loaded image
 * asks for the next page, until an empty page sets nomore.
 */
package com.app.tpdd.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.AndroidBZListActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.pictureview.ImageDetailFragment;
import com.app.tpdd.utils.BarUtils;

import java.util.List;

/**
 * 专题详情："id" 专题的图片，一页一张 ImageDetailFragment；翻到最后一张时加载下一页。
 */
public class MeizuZhuanTiDetailActivity extends AndroidBZListActivity<AndroidBZModel.ResBean.VerticalBean> {
    String url = "http://service.picasso.adesk.com/v1/wallpaper/album/";
    private String id;
    private ImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuanti_detail);
        BarUtils.setStatusBar(this);
        // Must be set before the first MoreData, because getUrl puts it into every address.
        id = getIntent().getStringExtra("id");
        // Every page reads both: the loading image when its view loads, the flag on a long press.
        ImageDetailFragment.mImageLoading = R.mipmap.wp_loading;
        ImageDetailFragment.mNeedDownload = true;
        ViewPager pager = findViewById(R.id.zhuanti_pager);
        mAdapter = new ImagePagerAdapter();
        pager.setAdapter(mAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with 30 images loaded and offset 0, selecting position 29 requests skip
                // 30. If that page comes back empty, nomore stops further requests from this
                // listener.
                if (position == mList.size() - 1 && !nomore) {
                    MoreData(offset + 30);
                }
            }
        });
        MoreData(0);
    }

    @Override
    protected String getUrl(int skip) {
        return url + id + "/wallpaper?limit=30&skip=" + skip;
    }

    @Override
    protected List<AndroidBZModel.ResBean.VerticalBean> getList(AndroidBZModel.ResBean res) {
        return res.getWallpaper();
    }

    @Override
    protected void onListChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * FragmentStatePagerAdapter keeps only the fragments near the current page and rebuilds the
     * others from mList when they come back.
     */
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
            // Each page is built from the image address of the item at that position.
            return ImageDetailFragment.newInstance(mList.get(position).getImg());
        }
    }
}
