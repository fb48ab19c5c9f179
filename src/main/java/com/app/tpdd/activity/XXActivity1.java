/*
 * Lists announcement entries fetched as JSON and opens XXActivity with an entry's description when
 * its row is tapped. The base-class hooks are left empty; all setup runs in onCreate. That order
 * matters: iniUI creates the adapter before initData starts the request, so the response handler
 * can append to mList and call notifyDataSetChanged on an adapter that already exists. mList is
 * shared by the adapter, the item-click listener and the network callback.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.mzmodle.XiaoXiModel;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class XXActivity1 extends BaseActivity2 implements View.OnClickListener {
    private ListView mListView;
    String jsonUrl = "http://cdn.example/xiaoxi.json";
    /**
     * Backing list for the adapter. It starts empty and only grows, by appending parsed entries.
     */
    List<XiaoXiModel.ResultBean.AaBean> mList = new ArrayList<>();
    private TextView zwxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx1_activity);
        initTitleUI();
        iniUI();
        initData();
    }

    private void initData() {
        AsyncHttpClientUtil.getInstance().get(jsonUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // new String(byte[]) decodes with the platform default charset.
                String response = new String(responseBody);
                XiaoXiModel xiaoXiModel = GsonUtil.buildGson().fromJson(response, XiaoXiModel.class);
                xiaoXiModel.getMsg();
                XiaoXiModel.ResultBean result = xiaoXiModel.getResult();
                List<XiaoXiModel.ResultBean.AaBean> aa = result.getAa();
                // A missing list leaves mList unchanged. An empty list appends nothing, and the
                // notify is then harmless.
                if (aa == null) {
                    return;
                }
                // Entries are appended, not replaced, so the list holds exactly what the single
                // request in onCreate returned.
                mList.addAll(aa);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    private MyAdapter myAdapter;

    private void iniUI() {
        mListView = findViewById(R.id.listview);
        zwxx = findViewById(R.id.zwxx);
        // The list is shown and zwxx hidden only when TimeControlUtils.getOpen() is true;
        // otherwise the layout's own visibility applies.
        if (TimeControlUtils.getOpen()) {
            mListView.setVisibility(View.VISIBLE);
            zwxx.setVisibility(View.GONE);
        }
        myAdapter = new MyAdapter();
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i maps directly to mList.get(i), the same index the adapter uses in getView.
                startActivity(new Intent(XXActivity1.this, XXActivity.class).putExtra("title", mList.get(i).getDescription()));
            }
        });
    }

    @Override
    protected void initLoadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    private void initTitleUI() {
        TextView title = findViewById(R.id.tool_bar_title);
        TextView iv_back = findViewById(R.id.iv_back);
        title.setText("应用公告");
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Row count comes from mList.size(); getItem and getItemId are not used by this screen.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHodle hodle;
            // Recycles row views: a new row is inflated and its TextViews cached in a ViewHodle
            // tag, and reused rows reuse that holder.
            if (view == null) {
                hodle = new ViewHodle();
                view = XXActivity1.this.getLayoutInflater().inflate(R.layout.reaserch_item1, null);
                hodle.title = view.findViewById(R.id.title);
                hodle.newtime = view.findViewById(R.id.newtime);
                view.setTag(hodle);
            } else {
                hodle = (ViewHodle) view.getTag();
            }
            XiaoXiModel.ResultBean.AaBean aaBean = mList.get(i);
            hodle.title.setText(aaBean.getTitle());
            // The newtime field shows the entry's getVideoUrl value.
            hodle.newtime.setText(aaBean.getVideoUrl());
            return view;
        }

        class ViewHodle {
            private TextView title;
            private TextView newtime;
        }
    }
}
