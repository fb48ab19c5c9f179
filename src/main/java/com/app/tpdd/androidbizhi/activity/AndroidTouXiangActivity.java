/*
 * Shows avatars in a grid through AndroidBZListActivity: a page of 30 at start and the next on
 * pull-up. The base's default thumbnail fits these items. A tap opens TXPicActivity with the full
 * image address as "picurl".
 */
package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.tpdd.R;
import com.app.tpdd.activity.TXPicActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;

import java.util.List;

/**
 * 头像：头像网格，上拉加载下一页，点击打开 TXPicActivity。
 */
public class AndroidTouXiangActivity extends AndroidBZListActivity<AndroidBZModel.ResBean.VerticalBean> {
    String url = "http://service.picasso.adesk.com/v1/avatar/avatar?limit=30&skip=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_touxiang);
        BarUtils.setStatusBar(this);
        iniTitle("头像");
        iniList(R.id.srl_touxiang, R.id.touxiang_grid, R.layout.item_touxiang, R.id.touxiang_img);
        MoreData(0);
    }

    @Override
    protected String getUrl(int skip) {
        // The skip count is appended, so skip 60 asks for the third page.
        return url + skip;
    }

    @Override
    protected List<AndroidBZModel.ResBean.VerticalBean> getList(AndroidBZModel.ResBean res) {
        return res.getAvatar();
    }

    @Override
    protected void onItemClick(AndroidBZModel.ResBean.VerticalBean item) {
        // The cell shows the thumbnail, but the full image is what gets passed on.
        startActivity(new Intent(this, TXPicActivity.class).putExtra("picurl", item.getImg()));
    }
}
