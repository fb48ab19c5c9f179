/*
 * Shows the CMS entries in a ListView backed by mList, and each page that loadData fetches is
 * appended to it. onCreateView builds the view once and reuses it, so the first page is requested
 * only when the view is first built. page is shared by onRefresh, which advances it before a
 * request, and by the response handlers, which move it back when the server has nothing more or
 * the request fails, so the next pull asks for that page again. mList is only ever appended to,
 * and both the adapter and the tap handler index it by position.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.PinglunActivity;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.MyProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 语录: the entries of the CMS, 20 a page; a pull up loads the next page, a tap opens the
 * entry's comments in PinglunActivity.
 */
public class ArticalFragment_WZ extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private View view;
    /**
     * Kept from onCreateView so that the adapter's getView can inflate rows after that call has
     * returned.
     */
    private LayoutInflater inflater;
    private SwipyRefreshLayout srlForum;
    private myAdapter myAdapter;
    /**
     * Page number of the CMS list, from 1.
     */
    int page = 1;
    /**
     * Grows by whole pages in the order they arrive; rows and taps read it by position.
     */
    List<WZModle.ListBean> mList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // A second onCreateView, for example on return from the back stack, returns the cached
        // view, so no duplicate first page is appended.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artical_wz, container, false);
            iniUI();
            loadData(page);
        }
        return view;
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        ListView listView = view.findViewById(R.id.listview);
        myAdapter = new myAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works because the list has no header rows, so a row position is also the index
                // into mList.
                WZModle.ListBean bean = mList.get(position);
                Intent intent = new Intent(getActivity(), PinglunActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("classid", bean.getClassid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads nothing, since entries are only ever appended.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
        } else {
            // Example: with page 1 shown, a pull up sets page to 2 and requests it; if the reply
            // has no list, the handler sets page back to 1, so the next pull asks for 2 again.
            page = page + 1;
            loadData(page);
        }
        // The spinner stops at once rather than when the request ends; the progress dialog covers
        // the wait.
        srlForum.setRefreshing(false);
    }

    /**
     * requestedPage is captured so that the handlers roll back relative to the page this request
     * asked for, even if page has moved on since.
     */
    private void loadData(final int requestedPage) {
        // Both handlers hide the dialog, so each show is matched by one hide.
        MyProgressDialog.dialogShow(getActivity());
        RequestParams params = new RequestParams();
        params.put("enews", "GetNewsList");
        params.put("page", requestedPage);
        AsyncHttpClientUtil.getInstance().get(Constants.plurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyProgressDialog.dialogHide();
                try {
                    // new String uses the platform default charset to decode the body.
                    WZModle modle = GsonUtil.buildGson().fromJson(new String(responseBody), WZModle.class);
                    // A zt of 1 with a null list also goes to the else branch, so a null list is
                    // never passed to addAll.
                    if (modle.getZt() == 1 && modle.getList() != null) {
                        mList.addAll(modle.getList());
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // Past the end: the next pull asks for the same page again.
                        page = requestedPage - 1;
                        ToastUtil.toastShow(getActivity(), modle.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // Example: a failed request for page 3 sets page to 2, while a failed first page
                // leaves it at 1.
                if (requestedPage > 1) {
                    page = requestedPage - 1;
                }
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
            // Rows are recycled: the holder is built once per inflated row and taken back from the
            // tag afterwards.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_artical_wz, parent, false);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.smalltext = convertView.findViewById(R.id.smalltext);
                holder.time = convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            WZModle.ListBean bean = mList.get(position);
            holder.title.setText(bean.getTitle());
            holder.smalltext.setText(bean.getSmalltext());
            holder.time.setText(bean.getNewstime());
            return convertView;
        }

        class ViewHolder {
            private TextView title;
            private TextView smalltext;
            private TextView time;
        }
    }

    /**
     * The CMS answer: {"zt":1,"text":"","list":[{"id","classid","title","smalltext","newstime"}]}.
     */
    static class WZModle {
        /**
         * 1 means the list holds entries; any other value is treated as the end of the data, and
         * text is shown as a toast.
         */
        private int zt;
        private String text;
        private List<ListBean> list;

        public int getZt() {
            return zt;
        }

        public String getText() {
            return text;
        }

        public List<ListBean> getList() {
            return list;
        }

        static class ListBean {
            private String id;
            private String classid;
            private String title;
            private String smalltext;
            private String newstime;

            public String getId() {
                return id;
            }

            public String getClassid() {
                return classid;
            }

            public String getTitle() {
                return title;
            }

            public String getSmalltext() {
                return smalltext;
            }

            public String getNewstime() {
                return newstime;
            }
        }
    }
}
