package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.MyUtitls;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 壁纸搜索：输入框和搜索键，结果网格，上拉加载下一页，点击打开 PicActivity。
 */
public class SearchAndroidSPBZActivityNative extends AppCompatActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    String url = "http://service.picasso.adesk.com/v1/search/vertical";
    private EditText mEditText;
    private SwipyRefreshLayout srlForum;
    private myAdapter mAdapter;
    /**
     * The word of the results shown; null before the first search.
     */
    private String word;
    int pager = 0;
    List<AndroidBZModel.ResBean.VerticalBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_android);
        BarUtils.setStatusBar(this);
        iniUI();
    }

    private void iniUI() {
        findViewById(R.id.tool_bar_title).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        ImageView iv = (ImageView) findViewById(R.id.tv_share);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setHint("搜索壁纸");
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_search);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        GridView gridView = (GridView) findViewById(R.id.search_grid);
        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PicActivity.StartActivity(SearchAndroidSPBZActivityNative.this, mList.get(position).getImg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share) {
            search();
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.clear) {
            mEditText.setText("");
        }
    }

    /**
     * A new word replaces the results shown; an empty field only gives a toast.
     */
    private void search() {
        String s = mEditText.getText().toString().trim();
        if (s.isEmpty()) {
            Toast.makeText(this, "请输入搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtitls.hideKeyboard(this);
        word = s;
        pager = 0;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        MoreData(0);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP || word == null) {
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
        final String q = word;
        RequestParams params = new RequestParams();
        params.put("q", q);
        params.put("limit", "30");
        params.put("skip", String.valueOf(skip));
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // An answer for a word that has since been replaced is dropped.
                if (!q.equals(word)) return;
                try {
                    String c = new String(responseBody);
                    AndroidBZModel t = GsonUtil.buildGson().fromJson(c, AndroidBZModel.class);
                    List<AndroidBZModel.ResBean.VerticalBean> list = t == null || t.getRes() == null ? null : t.getRes().getVertical();
                    if (list == null || list.isEmpty()) {
                        ToastUtil.toastShow(SearchAndroidSPBZActivityNative.this, skip == 0 ? "没有搜到相关壁纸" : "没有更多了");
                        return;
                    }
                    pager = skip;
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(SearchAndroidSPBZActivityNative.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(SearchAndroidSPBZActivityNative.this, "加载失败，请检查网络");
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
            ImageLoader.LoaderNetn(SearchAndroidSPBZActivityNative.this, mList.get(position).getThumb(), (ImageView) convertView.findViewById(R.id.img));
            return convertView;
        }
    }
}
