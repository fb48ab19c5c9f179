/*
 * Lists the featured albums from the album feed through AndroidBZListActivity: a page of 30 is
 * loaded at start, and pulling up loads the next. Each cell shows the album's cover with its name
 * and description. A tap opens MeizuZhuanTiDetailActivity with the album's id as "id".
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.AndroidBZListActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;

import java.util.List;

/**
 * 专题列表，上拉加载下一页；点击打开 MeizuZhuanTiDetailActivity（"id"）。
 */
public class MeiZuZhuanTiActivityAD extends AndroidBZListActivity<AndroidBZModel.ResBean.AlbumBean> {
    /**
     * getUrl appends the skip count, so skip 30 gives ...limit=30&skip=30, the second page.
     */
    String url = "http://service.picasso.adesk.com/v1/wallpaper/album?limit=30&skip=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizu_zhuanti);
        BarUtils.setStatusBar(this);
        iniTitle("精选专题");
        // Runs after setContentView because iniList looks up these ids in the content view.
        iniList(R.id.srl_zhuanti, R.id.zhuanti_list, R.layout.item_zhuanti, R.id.zhuanti_cover);
        // Loads the first page; later pages come from pulling up in the base class.
        MoreData(0);
    }

    @Override
    protected String getUrl(int skip) {
        return url + skip;
    }

    @Override
    protected List<AndroidBZModel.ResBean.AlbumBean> getList(AndroidBZModel.ResBean res) {
        return res.getAlbum();
    }

    @Override
    protected String getThumb(AndroidBZModel.ResBean.AlbumBean item) {
        return item.getCover();
    }

    @Override
    protected void bindItem(View cell, AndroidBZModel.ResBean.AlbumBean item) {
        ((TextView) cell.findViewById(R.id.zhuanti_name)).setText(item.getName());
        ((TextView) cell.findViewById(R.id.zhuanti_desc)).setText(item.getDesc());
    }

    @Override
    protected void onItemClick(AndroidBZModel.ResBean.AlbumBean item) {
        startActivity(new Intent(this, MeizuZhuanTiDetailActivity.class).putExtra("id", item.getId()));
    }
}
