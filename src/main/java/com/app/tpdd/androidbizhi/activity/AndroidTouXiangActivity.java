package com.app.tpdd.androidbizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.activity.TXPicActivity;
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
 * 头像：头像网格，上拉加载下一页，点击打开 TXPicActivity。
 */
public class AndroidTouXiangActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    String url = "http://service.picasso.adesk.com/v1/avatar/avatar?limit=30&skip=";
    private SwipyRefreshLayout srlForum;
    private myAdapter mAdapter;
    /**
     * Item offset of the last page loaded, sent as skip.
     */
    int pager = 0;
    List<AndroidBZModel.ResBean.VerticalBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_touxiang);
        BarUtils.setStatusBar(this);
        iniUI();
        MoreData(0);
    }

    private void iniUI() {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("头像");
        findViewById(R.id.clear).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_touxiang);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        GridView gridView = (GridView) findViewById(R.id.touxiang_grid);
        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(AndroidTouXiangActivity.this, TXPicActivity.class)
                        .putExtra("picurl", mList.get(position).getImg()));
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
                    List<AndroidBZModel.ResBean.VerticalBean> list = t == null || t.getRes() == null ? null : t.getRes().getAvatar();
                    if (list == null || list.isEmpty()) {
                        ToastUtil.toastShow(AndroidTouXiangActivity.this, skip == 0 ? "暂无数据" : "没有更多了");
                        return;
                    }
                    pager = skip;
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidTouXiangActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(AndroidTouXiangActivity.this, "加载失败，请检查网络");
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
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_touxiang, parent, false);
            }
            ImageLoader.LoaderNetn(AndroidTouXiangActivity.this, mList.get(position).getThumb(), (ImageView) convertView.findViewById(R.id.touxiang_img));
            return convertView;
        }
    }
}
