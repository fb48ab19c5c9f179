package com.app.tpdd.androidbizhi.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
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
 * AndroidBZModel 的分页列表：MoreData(skip) 加载一页（每页 30 条）追加到 mList；
 * iniList 的网格/列表每格显示一张缩略图，上拉加载下一页。
 */
public abstract class AndroidBZListActivity<T> extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {
    private SwipyRefreshLayout srlForum;
    private BaseAdapter mAdapter;
    private int itemLayout;
    private int itemImg;
    /**
     * Item offset of the last page loaded, sent as skip; nomore is set once a page comes back empty.
     */
    protected int offset = 0;
    protected boolean nomore;
    protected List<T> mList = new ArrayList<>();

    /**
     * The address of the page that starts at item offset skip.
     */
    protected abstract String getUrl(int skip);

    /**
     * The items of this screen in a page of the feed.
     */
    protected abstract List<T> getList(AndroidBZModel.ResBean res);

    /**
     * The query of the page at skip when the address does not hold it.
     */
    protected RequestParams getParams(int skip) {
        return null;
    }

    /**
     * The word the pages are searched for; an answer for a word that has since been replaced is dropped.
     */
    protected String getWord() {
        return null;
    }

    /**
     * The toast of an empty first page.
     */
    protected String getEmptyText() {
        return "暂无数据";
    }

    /**
     * The thumbnail of a cell.
     */
    protected String getThumb(T item) {
        return ((AndroidBZModel.ResBean.VerticalBean) item).getThumb();
    }

    /**
     * Fills the rest of a cell besides its thumbnail.
     */
    protected void bindItem(View cell, T item) {
    }

    /**
     * Opens what a cell shows.
     */
    protected void onItemClick(T item) {
    }

    /**
     * Shows mList again after it has changed.
     */
    protected void onListChanged() {
        mAdapter.notifyDataSetChanged();
    }

    protected void iniTitle(String title) {
        TextView tvTitle = findViewById(R.id.tool_bar_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The pull-up layout srlId and the grid/list listId, whose cells are itemLayout with the thumbnail in itemImg.
     */
    protected void iniList(int srlId, int listId, int itemLayout, int itemImg) {
        this.itemLayout = itemLayout;
        this.itemImg = itemImg;
        srlForum = findViewById(srlId);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        AbsListView listView = findViewById(listId);
        mAdapter = new myAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AndroidBZListActivity.this.onItemClick(mList.get(position));
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this, "已是最新数据~");
        } else {
            MoreData(offset + 30);
        }
        srlForum.setRefreshing(false);
    }

    protected void MoreData(final int skip) {
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        final String word = getWord();
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(getUrl(skip), getParams(skip), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                // An answer for a word that has since been replaced is dropped.
                if (!TextUtils.equals(word, getWord())) return;
                try {
                    String response = new String(responseBody);
                    AndroidBZModel model = GsonUtil.buildGson().fromJson(response, AndroidBZModel.class);
                    List<T> list = model == null || model.getRes() == null ? null : getList(model.getRes());
                    if (list == null || list.isEmpty()) {
                        // Past the end the offset stays, so the next pull asks for the same page.
                        nomore = true;
                        ToastUtil.toastShow(AndroidBZListActivity.this, skip == 0 ? getEmptyText() : "没有更多了");
                        return;
                    }
                    offset = skip;
                    mList.addAll(list);
                    onListChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(AndroidBZListActivity.this, "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(AndroidBZListActivity.this, "加载失败，请检查网络");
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
                convertView = getLayoutInflater().inflate(itemLayout, parent, false);
            }
            T item = mList.get(position);
            bindItem(convertView, item);
            ImageLoader.LoaderNetn(AndroidBZListActivity.this, getThumb(item), (ImageView) convertView.findViewById(itemImg));
            return convertView;
        }
    }
}
