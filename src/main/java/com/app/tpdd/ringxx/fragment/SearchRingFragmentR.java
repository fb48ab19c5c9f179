/*
 * Runs a ringtone search screen as a fragment. The first time its view is created, it inflates the
 * layout once, fills a grid of hot keywords from a remote list, and wires up the search box. If
 * the remote list is missing or unusable, the grid falls back to the embedded hotwords JSON.
 * Typing swaps the grid for a suggestion list, and one shared Handler delays each suggestion
 * request so that only the last edit within 300 ms is sent. A tap on a suggestion, a tap on the
 * grid, the search button and the Enter key all open SearchRingActivityItem, passing the chosen
 * text under the "position" extra. The button and Enter only do this when the text is non-empty.
 * Both lists are fields that the network callbacks clear and refill in place, then announce to
 * their adapter with notifyDataSetChanged.
 */
package com.app.tpdd.ringxx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchRingActivityItem;
import com.app.tpdd.modle.RingHotModel;
import com.app.tpdd.modle.SearchWords;
import com.app.tpdd.ringxx.adapter.SearchRingAdapter;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchRingFragmentR extends Fragment implements View.OnClickListener {

    /**
     * Cached root view. onCreateView inflates and wires it only while this is null, so the same
     * view and listeners are reused when the fragment's view is created again.
     */
    View view;
    private GridView mGridView;
    private myadapter myadapter;
    private EditText mEditText;
    private boolean isKeyword;
    private String Keyword;
    private View view_gridview;
    /**
     * Suggestion rows for the RecyclerView, handed to SearchRingAdapter in iniUI. iniSeData clears
     * and refills it, then notifies that adapter after each change.
     */
    List<SearchWords.ResponseDTO.ListDTO> mwordsList=new ArrayList<>();
    /**
     * Hot keywords behind the grid, filled either from the remote keyword list or from hotwords
     * through iniMyData.
     */
    List<RingHotModel.ResponseDTO.KeywordListDTO> mKeyword = new ArrayList<>();
    int p=1;
    private RecyclerView mlistview;
    private SearchRingAdapter recycleAdapter;
    /**
     * Posts the delayed suggestion search. runnable keeps the pending task so that the next edit
     * can remove it before it runs.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Fallback payload in the same shape as the remote keyword-list response, parsed into
     * RingHotModel by iniMyData. Only response.keyword_list is read from it, 20 entries, whose
     * keyword values label the grid cells.
     */
    String hotwords="{\n" +
            "    \"nextPage\": \"\",\n" +
            "    \"response\": {\n" +
            "        \"keyword_list\": [\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"姑娘别哭泣\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"烟花与星辰\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"其实都没有\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 1,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"不问别离\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"A Sad Me In Your Eyes\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 1,\n" +
            "                \"goto_id\": \"c61b1c7c4b760f832365f29fd7a2306d\",\n" +
            "                \"keyword\": \"Free Loop\",\n" +
            "                \"goto_type\": 5\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"希望你被这个世界爱着\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"贺仙人\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"负我不负她\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"我的亲爱\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"爱财爱己\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"我的美丽\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"一句先苦后甜\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"你从未入过戏\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"周杰伦\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"我是如此相信\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"a sad me in your eyes\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"在你的身边\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"粤语\",\n" +
            "                \"goto_type\": 1\n" +
            "            },\n" +
            "            {\n" +
            "                \"is_hot\": 0,\n" +
            "                \"goto_id\": \"\",\n" +
            "                \"keyword\": \"我的美丽feat.海洋bo\",\n" +
            "                \"goto_type\": 1\n" +
            "            }\n" +
            "        ],\n" +
            "        \"special_keyword_list\": [\n" +
            "            \"周杰伦\"\n" +
            "        ]\n" +
            "    },\n" +
            "    \"resCode\": \"000000\",\n" +
            "    \"resCounter\": 20,\n" +
            "    \"resMsg\": \"操作成功\"\n" +
            "}";
    /**
     * Inflates and initialises only on the first call for this instance, then returns the cached
     * view. The interstitial ad is loaded only inside that first pass, and only when
     * TimeControlUtils.LunchNumAD allows it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_ring, container, false);
            iniUI();

            if (TimeControlUtils.LunchNumAD(getActivity())) {
                TTInsertAD.loadInsertAD(getActivity());
            }
        }
        return view;
    }


    /**
     * iniGrideView runs first because it assigns view_gridview, which the text watcher below
     * toggles. mEditText is assigned after the suggestion click listener is registered, but before
     * any click can reach that listener.
     */
    private void iniUI() {
        iniGrideView();
        view.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView searchButton = view.findViewById(R.id.tv_share) ;
        mlistview = view.findViewById(R.id.listview);
        mlistview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recycleAdapter = new SearchRingAdapter(SearchRingFragmentR.this, mwordsList);
        mlistview.setAdapter(recycleAdapter);
        recycleAdapter.setOnItemClickLitener(new SearchRingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards the lookup so that a tap arriving while the list has just been cleared
                // does not index into an empty list.
                if (!mwordsList.isEmpty()){
                    startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position",mwordsList.get(position).getHintInfo()));
                    // Writing the chosen hint into the box fires onTextChanged. Because the text
                    // is non-empty, this schedules one more suggestion request for that same text.
                    mEditText.setText(mwordsList.get(position).getHintInfo());
                }
            }
        });
        view.findViewById(R.id.clear).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
        mEditText = view.findViewById(R.id.editText);
        mEditText.setHint("搜索铃声");
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key release, so one Enter press starts one search rather than
                // two. Returning false still lets the EditText handle the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String query = mEditText.getText().toString();

                    // An empty box shows a prompt toast instead of opening the results screen.
                    if (mEditText.getText().toString()==null || mEditText.getText().toString().isEmpty())
                    {
                        Toast.makeText(getActivity(), "请输入搜索词", Toast.LENGTH_SHORT).show();
                    }else {
                        startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position", query));
                    }

                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = mEditText.getText().toString();
                if (query.isEmpty()) {
                    view_gridview.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);

                } else {
                    view_gridview.setVisibility(View.GONE);
                    mlistview.setVisibility(View.VISIBLE);

                    // 使用 Handler 避免频繁请求
                    debounceSearch(query);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
    /**
     * Removes any pending search before posting the new one, so bursts of typing send one request.
     * For example, typing a, ab and abc less than 300 ms apart cancels the first two tasks, and
     * only iniSeData("abc") runs, 300 ms after the last key.
     */
    private void debounceSearch(final String keyword) {
        if (runnable != null)
            handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // 这里执行实际的搜索逻辑

                iniSeData(keyword);
            }
        };
        handler.postDelayed(runnable, 300); // 300ms 延迟以合并连续输入
    }

    /**
     * Fetches up to 10 suggestions for the keyword and replaces mwordsList with them. When
     * TimeControlUtils.isSetWifiProxy reports true, it only shows a toast, before the progress
     * dialog is ever shown.
     */
    private void iniSeData(String keyword) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get("http://api.ring.kugou.com/ring/search/tip?amount=10", new RequestParams("key", keyword), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The dialog is hidden first, so it closes even when parsing below throws and
                    // the catch takes over.
                    MyProgressDialog.dialogHide();
                    String json = new String(responseBody);
                    // An empty body returns before the clear, so the previous suggestions stay.
                    // Every later early return leaves the list cleared, and shown so.
                    if(json.isEmpty()) {
                        return;
                    }
                    mwordsList.clear();
                    if(recycleAdapter!=null){
                        recycleAdapter.notifyDataSetChanged();
                    }
                    // A parse exception here goes to the catch after the list was already cleared
                    // and the adapter notified, so the screen shows no suggestions.
                    SearchWords searchWords = GsonUtil.buildGson().fromJson(json, SearchWords.class);
                    if(searchWords==null) {
                        return;
                    }
                    SearchWords.ResponseDTO response=searchWords.getResponse();
                    if(response==null) {
                        return;
                    }
                    List<SearchWords.ResponseDTO.ListDTO> words = response.getList();
                    if(words==null||words.isEmpty()) {
                        return;
                    }
                    // A successful response with words replaces the earlier suggestions
                    // completely, because the list was cleared above.
                    mwordsList.addAll(words);
                    if(recycleAdapter!=null){
                        recycleAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog is closed, and the earlier suggestions stay as they
                // were.
                MyProgressDialog.dialogHide();
            }
        });
    }

    /**
     * Sets up the hot-keyword grid and starts loading it right away. A tap records the keyword in
     * Keyword and isKeyword, then opens the results screen for it.
     */
    private void iniGrideView() {
        mGridView = view.findViewById(R.id.gride);
        view_gridview = view.findViewById(R.id.view_gridview);
        view_gridview.setVisibility(View.VISIBLE);
        myadapter=new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Keyword=mKeyword.get(position).getKeyword();
                isKeyword=true;
                startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position",Keyword));
            }
        });
        // The load is asynchronous, so the grid starts empty (getCount is 0) until a callback
        // fills mKeyword.
        iniGrideViewData(p);


    }

    /**
     * The dialog is shown before the proxy check, which is why that branch must hide it again
     * before returning. The p parameter is not used in the request.
     */
    private void iniGrideViewData(int p) {
        MyProgressDialog.dialogShow(getActivity());
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            MyProgressDialog.dialogHide();
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        AsyncHttpClientUtil.getInstance().get("http://api.ring.kugou.com/ring/search_keyword_list?t=2&page_size=20", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String json=new String(responseBody);
                    MyProgressDialog.dialogHide();
                   // Clearing before any validation means each fallback path below starts
                   // iniMyData on an empty list, instead of appending the defaults to entries from
                   // an earlier load.
                   mKeyword.clear();
                    if (json.isEmpty()){
                        iniMyData();
                        return;
                    }
                    // Every reject path falls back to the embedded list: an empty body, a body
                    // that is not JSON, a missing response, or an empty keyword_list. An exception
                    // thrown while parsing goes to the catch instead, and the grid stays empty.
                    if (!GsonUtil.isJsonString(json)){
                        iniMyData();
                        return;
                    }
                    RingHotModel ringHotModel = GsonUtil.buildGson().fromJson(json, RingHotModel.class);

                    RingHotModel.ResponseDTO response = ringHotModel.getResponse();
                    if (response==null){
                        iniMyData();
                        return;
                    }

                    List<RingHotModel.ResponseDTO.KeywordListDTO> keywords = response.getKeyword_list();
                    if (keywords==null||keywords.isEmpty()){
                        iniMyData();
                        return;
                    }

                    mKeyword.addAll(keywords);
                    if (myadapter!=null){
                        myadapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // A network failure also falls back to the embedded keywords. mKeyword is not cleared
            // on this path.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                iniMyData();
            }
        });
    }
    /**
     * Parses hotwords with the same model as the remote response and appends its keyword_list to
     * mKeyword without clearing it. A null response or an empty list leaves the grid unchanged.
     */
    private void iniMyData() {

        try {
            RingHotModel ringHotModel = GsonUtil.buildGson().fromJson(hotwords, RingHotModel.class);

            RingHotModel.ResponseDTO response = ringHotModel.getResponse();
            if (response==null){
                return;
            }

            List<RingHotModel.ResponseDTO.KeywordListDTO> keywords = response.getKeyword_list();
            if (keywords==null||keywords.isEmpty()){
                return;
            }

            mKeyword.addAll(keywords);
            myadapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter over mKeyword. getItem and getItemId return fixed values, so the click listener
     * reads mKeyword by position instead.
     */
    class myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mKeyword.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * convertView is ignored and a fresh cell is inflated on each call, so a cell's color is
         * drawn again whenever it is rebound. The label is the 1-based rank, three spaces, then
         * the keyword: position 0 shows "1   " followed by the first keyword.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View view=getLayoutInflater().inflate(R.layout.search_ring_tag_item,null);
                TextView title=view.findViewById(R.id.title);
                title.setText((position + 1)+"   "+mKeyword.get(position).getKeyword());
                title.setTextColor(randomColor());
            return view;
        }
    }
    /**
     * Math.random() is in [0, 1), so multiplying by 6 and truncating gives an index from 0 to 5,
     * always inside the array. For example, 0.9 gives 5.4, which becomes index 5, the last color.
     */
    public static int randomColor() {
        int[] colors = new int[]{0xFF3DDC84, 0xFFEF5353, 0xFF36ACEF, 0xFFF8C327, 0xFF405EFF, 0xFF924E7E};

        int index = (int) (Math.random() * colors.length);
        return colors[index];
    }
    /**
     * Search starts only for non-empty text. Back finishes the host activity. Clear resets
     * isKeyword and empties the box, and onTextChanged then swaps the grid back in place of the
     * suggestions.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share) {// 搜索
            if (mEditText.getText().toString()==null || mEditText.getText().toString().isEmpty())
            {
                Toast.makeText(getActivity(), "请输入搜索词", Toast.LENGTH_SHORT).show();
            }else {
                String query = mEditText.getText().toString();
                startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position", query));
            }
        } else if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.clear) {
            isKeyword=false;
            mEditText.setText("");
        }

    }
    /**
     * List-style adapter over mwordsList that shows each suggestion's hint text without a rank or
     * color. Like the grid adapter, it inflates a new row on each getView call.
     */
    class myListadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mwordsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=getLayoutInflater().inflate(R.layout.search_ring_tag_item,null);
            TextView title=view.findViewById(R.id.title);
            title.setText(mwordsList.get(position).getHintInfo());
            return view;
        }
    }
}
