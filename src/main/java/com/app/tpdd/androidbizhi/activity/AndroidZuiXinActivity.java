/*
 * Lists wallpapers through AndroidBZListActivity. The "key" extra picks the feed: "new" gives the
 * newest, "hot" the hottest, and anything else is used as a category id. The "title" extra, or
 * "最新壁纸" when it is missing, becomes the title. A tap opens PicActivity with the full image
 * address.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;

import java.util.List;

/**
 * 壁纸列表："key" 为 "new" 时是最新壁纸，"hot" 时是最热壁纸，否则是该分类 id 的壁纸；上拉加载下一页。
 */
public class AndroidZuiXinActivity extends AndroidBZListActivity<AndroidBZModel.ResBean.VerticalBean> {
    String newurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    String fenleiurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_zuixin);
        BarUtils.setStatusBar(this);
        key = getIntent().getStringExtra("key");
        String title = getIntent().getStringExtra("title");
        // Categories pass their name; the other feeds may pass no title and get the default.
        iniTitle(title == null ? "最新壁纸" : title);
        iniList(R.id.srl_zuixin, R.id.zuixin_grid, R.layout.layout_shouye, R.id.img);
        MoreData(0);
    }

    @Override
    protected String getUrl(int skip) {
        // equals is called on the literal, so a missing key does not throw here.
        if ("new".equals(key)) {
            return newurl + skip;
        }
        if ("hot".equals(key)) {
            // The hot feed reuses the newest address with only its order changed; skip 30 gives
            // ...order=hot&skip=30.
            return newurl.replace("order=new", "order=hot") + skip;
        }
        // For a category id X and skip 0 this gives
        // .../category/X/vertical?limit=30&adult=false&first=0&order=new&skip=0.
        return fenleiurl + key + "/vertical?limit=30&adult=false&first=0&order=new&skip=" + skip;
    }

    @Override
    protected List<AndroidBZModel.ResBean.VerticalBean> getList(AndroidBZModel.ResBean res) {
        return res.getVertical();
    }

    @Override
    protected void onItemClick(AndroidBZModel.ResBean.VerticalBean item) {
        PicActivity.StartActivity(this, item.getImg());
    }
}
