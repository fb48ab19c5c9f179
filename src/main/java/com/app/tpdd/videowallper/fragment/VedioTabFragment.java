/*
 * Shows a paged grid of video wallpapers: onCreateView builds the view once and loads the first
 * page, each pull from the bottom asks the feed for the next 30 items starting at the current list
 * size, and each parsed page is appended to mList, which myAdapter reads directly. A loading
 * dialog covers each request. Tapping a cell passes that item's video URL and name to
 * VideoPlayActivity. A pull from the top only toasts that the data is current.
 */
package com.app.tpdd.videowallper.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.videowallper.activity.VideoPlayActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态壁纸: a grid of video wallpapers from the feed, 30 a page; a pull up loads the next page, a
 * cell opens VideoPlayActivity.
 */
public class VedioTabFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Kept across onCreateView calls so a returning fragment reuses its grid and list.
     */
    private View view;
    private LayoutInflater inflater;
    private SwipyRefreshLayout srlForum;
    private myAdapter mAdapter;
    /**
     * Item offset sent as the skip parameter.
     */
    int offset = 0;
    /**
     * The skip value is appended to this URL; limit=30 sets the page size.
     */
    String url = "http://service.picasso.adesk.com/v1/videowp/videowp?limit=30&skip=";
    /**
     * Holds every page loaded so far in feed order; grid positions index straight into it.
     */
    List<AndroidBZModel.ResBean.VideowpBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Only the first creation builds the UI and loads page one; later calls return the same
        // view unchanged.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vedio_tab, container, false);
            iniUI();
            loadData(offset);
        }
        return view;
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        GridView gridView = view.findViewById(R.id.gride);
        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches mList because the adapter shows mList one item per cell, in
                // order.
                AndroidBZModel.ResBean.VideowpBean bean = mList.get(position);
                VideoPlayActivity.StartActivity(getActivity(), bean.getVideo(), bean.getName());
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
        } else {
            // The next page starts where the items shown end.
            offset = mList.size();
            // For example, after two full pages mList holds 60 items, so the request asks for
            // skip=60.
            loadData(offset);
        }
        // The swipe spinner stops at once; the loading dialog shows the request's progress
        // instead.
        srlForum.setRefreshing(false);
    }

    private void loadData(int skip) {
        // dialogShow replaces any dialog still open, so overlapping requests leave one dialog,
        // which the first response closes.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + skip, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    // The body is decoded with the platform's default charset; any parse error is
                    // caught below and only printed, leaving the grid as it was.
                    AndroidBZModel model = GsonUtil.buildGson().fromJson(new String(responseBody), AndroidBZModel.class);
                    AndroidBZModel.ResBean data = model == null ? null : model.getRes();
                    List<AndroidBZModel.ResBean.VideowpBean> list = data == null ? null : data.getVideowp();
                    // An empty or missing page adds nothing, and offset stays at the list size, so
                    // the next pull asks for the same skip again.
                    if (list == null || list.isEmpty()) {
                        ToastUtil.toastShow(getActivity(), "暂无更多数据");
                        return;
                    }
                    mList.addAll(list);
                    // loopj delivers the callback on the thread that made the request, here the
                    // main thread, so the adapter can be notified directly.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "网络错误");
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
                convertView = inflater.inflate(R.layout.item_vedio_tab, parent, false);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.name = convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AndroidBZModel.ResBean.VideowpBean bean = mList.get(position);
            ImageLoader.LoaderNetn(getActivity(), bean.getImg(), holder.img);
            holder.name.setText(bean.getName());
            return convertView;
        }

        class ViewHolder {
            private ImageView img;
            private TextView name;
        }
    }
}
