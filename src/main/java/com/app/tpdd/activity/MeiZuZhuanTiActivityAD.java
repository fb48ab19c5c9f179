package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 专题列表，上拉加载下一页；点击打开 MeizuZhuanTiDetailActivity（"id"）。
 */
public class MeiZuZhuanTiActivityAD extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    String url = "http://service.picasso.adesk.com/v1/wallpaper/album?limit=30&skip=";
    private SwipyRefreshLayout srlForum;
    private myAdapter mAdapter;
    /**
     * Item offset of the last page loaded, sent as skip.
     */
    int pager = 0;
    List<AndroidBZModel.ResBean.AlbumBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meizu_zhuanti);
        BarUtils.setStatusBar(this);
        iniUI();
        MoreData(0);
    }

    private void iniUI() {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("精选专题");
        findViewById(R.id.clear).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_zhuanti);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.zhuanti_list);
        mAdapter = new myAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MeiZuZhuanTiActivityAD.this, MeizuZhuanTiDetailActivity.class)
                        .putExtra("id", mList.get(position).getId()));
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
        } else {
            MoreData(pager + 30);
        }
        srlForum.setRefreshing(false);
    }

    private void MoreData(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    String c = new String(responseBody);
                    AndroidBZModel t = GsonUtil.buildGson().fromJson(c, AndroidBZModel.class);
                    List<AndroidBZModel.ResBean.AlbumBean> list = t == null || t.getRes() == null ? null : t.getRes().getAlbum();
                    if (list == null || list.isEmpty()) {
                        ToastUtil.toastShow(MeiZuZhuanTiActivityAD.this, skip == 0 ? "暂无数据" : "没有更多了");
                        return;
                    }
                    pager = skip;
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(MeiZuZhuanTiActivityAD.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(MeiZuZhuanTiActivityAD.this, "加载失败，请检查网络");
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_zhuanti, parent, false);
                holder.img = (ImageView) convertView.findViewById(R.id.zhuanti_cover);
                holder.name = (TextView) convertView.findViewById(R.id.zhuanti_name);
                holder.desc = (TextView) convertView.findViewById(R.id.zhuanti_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AndroidBZModel.ResBean.AlbumBean bean = mList.get(position);
            holder.name.setText(bean.getName());
            holder.desc.setText(bean.getDesc());
            ImageLoader.LoaderNetn(MeiZuZhuanTiActivityAD.this, bean.getCover(), holder.img);
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView img;
        TextView name;
        TextView desc;
    }
}
