package com.app.tpdd.androidbizhi.activity;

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
import com.app.tpdd.activity.PicActivity;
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
 * 壁纸列表："key" 为 "new" 时是最新壁纸，否则是该分类 id 的壁纸；上拉加载下一页。
 */
public class AndroidZuiXinActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    String newurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    String fenleiurl = "http://service.picasso.adesk.com/v1/vertical/category/";
    private String key;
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
        setContentView(R.layout.activity_android_zuixin);
        BarUtils.setStatusBar(this);
        key = getIntent().getStringExtra("key");
        String title = getIntent().getStringExtra("title");
        iniUI(title == null ? "最新壁纸" : title);
        MoreData(0);
    }

    private void iniUI(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tool_bar_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        findViewById(R.id.clear).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_zuixin);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        GridView gridView = (GridView) findViewById(R.id.zuixin_grid);
        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicActivity.StartActivity(AndroidZuiXinActivity.this, mList.get(position).getImg());
            }
        });
    }

    private String getUrl(int skip) {
        if ("new".equals(key)) {
            return newurl + skip;
        }
        return fenleiurl + key + "/vertical?limit=30&adult=false&first=0&order=new&skip=" + skip;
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
        AsyncHttpClientUtil.getInstance().get(getUrl(skip), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    String c = new String(responseBody);
                    AndroidBZModel t = GsonUtil.buildGson().fromJson(c, AndroidBZModel.class);
                    List<AndroidBZModel.ResBean.VerticalBean> list = t == null || t.getRes() == null ? null : t.getRes().getVertical();
                    if (list == null || list.isEmpty()) {
                        // Past the end the offset stays, so the next pull asks for the same page.
                        ToastUtil.toastShow(AndroidZuiXinActivity.this, skip == 0 ? "暂无数据" : "没有更多了");
                        return;
                    }
                    pager = skip;
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidZuiXinActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(AndroidZuiXinActivity.this, "加载失败，请检查网络");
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
                convertView = getLayoutInflater().inflate(R.layout.layout_shouye, parent, false);
            }
            ImageLoader.LoaderNetn(AndroidZuiXinActivity.this, mList.get(position).getThumb(), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
