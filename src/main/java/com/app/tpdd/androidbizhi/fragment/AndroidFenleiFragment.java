/*
 * Loads all wallpaper categories in one request and shows each category's cover and name in a
 * grid. A tap opens AndroidZuiXinActivity with the category id as "key" and its name as "title",
 * so that screen builds the category address. The fragment keeps its inflated view and its list,
 * so the grid is built and the data fetched only once per fragment instance. It works both inside
 * AndroidFenleiActivity and in other hosts, and hides the back button in the latter.
 */
package com.app.tpdd.androidbizhi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 壁纸分类：分类网格，点击打开该分类的壁纸列表。
 */
public class AndroidFenleiFragment extends Fragment {
    String url = "http://service.picasso.adesk.com/v1/vertical/category";
    /**
     * Kept across onCreateView calls so the setup and the request run only once per instance.
     */
    private View view;
    /**
     * Saved for the adapter, which inflates cells outside onCreateView.
     */
    private LayoutInflater inflater;
    private myAdapter mAdapter;
    /**
     * Filled once by iniData; the adapter and the click handler both index into it by grid
     * position.
     */
    List<AndroidBZModel.ResBean.CategoryBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // On a later onCreateView the saved view is returned as it is. Running iniData again would
        // append the same categories a second time, since the list is never cleared.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android_fenlei, container, false);
            iniUI();
            iniData();
        }
        return view;
    }

    private void iniUI() {
        TextView title = view.findViewById(R.id.tool_bar_title);
        title.setVisibility(View.VISIBLE);
        title.setText("壁纸分类");
        View back = view.findViewById(R.id.iv_back);
        // 作为首页标签时没有可返回的页面
        if (getActivity() instanceof AndroidFenleiActivity) {
            // Only AndroidFenleiActivity gets a working back button, and it closes that activity.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
        GridView gridView = view.findViewById(R.id.fenlei_grid);
        mAdapter = new myAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is the index into mList because the adapter draws cells in list order.
                AndroidBZModel.ResBean.CategoryBean bean = mList.get(position);
                startActivity(new Intent(getActivity(), AndroidZuiXinActivity.class)
                        .putExtra("key", bean.getId()).putExtra("title", bean.getName()));
            }
        });
    }

    private void iniData() {
        // The same proxy check the list screens make before loading: when it fails, no request is
        // sent and a toast is shown.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request; each of the two callbacks hides it, so it closes on success
        // and on failure.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    String response = new String(responseBody);
                    AndroidBZModel model = GsonUtil.buildGson().fromJson(response, AndroidBZModel.class);
                    // A missing body object or a null res gives null here, which the check below
                    // treats as an empty result.
                    List<AndroidBZModel.ResBean.CategoryBean> list = model == null || model.getRes() == null ? null : model.getRes().getCategory();
                    // An empty or missing list only gives a toast and leaves the grid as it was.
                    if (list == null || list.isEmpty()) {
                        ToastUtil.toastShow(getActivity(), "暂无数据");
                        return;
                    }
                    mList.addAll(list);
                    // The adapter reads mList directly, so it is notified once after all
                    // categories are added.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Network or HTTP errors show a failure toast, and the grid stays empty.
                ToastUtil.toastShow(getActivity(), "加载失败，请检查网络");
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
            // Cells have no stable ids, so the position stands in for one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated only when none can be recycled, and its holder is stored on
            // it as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_android_fenlei, parent, false);
                holder.img = convertView.findViewById(R.id.fenlei_img);
                holder.name = convertView.findViewById(R.id.fenlei_name);
                convertView.setTag(holder);
            } else {
                // A recycled cell reuses its stored holder, so no findViewById is needed.
                holder = (ViewHolder) convertView.getTag();
            }
            AndroidBZModel.ResBean.CategoryBean bean = mList.get(position);
            holder.name.setText(bean.getName());
            // A recycled cell gets the new name and cover here, replacing the old ones.
            ImageLoader.LoaderNetn(getActivity(), bean.getCover(), holder.img);
            return convertView;
        }
    }

    /**
     * Holds one cell's image and name views so they are looked up only once per inflated cell.
     */
    static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
