/*
 * Runs a ringtone search screen: a grid of hot keywords, a list of live search suggestions, and a
 * text box that launches SearchRingActivityItem with the chosen text. The hot keyword grid loads
 * once when the view is first built, and falls back to the built-in hotwords JSON when the request
 * fails or returns nothing usable. Each edit to the box toggles between grid and list and fires a
 * suggestion request. Replies whose key no longer matches the box are dropped. mKeyword and
 * mwordsList are the shared backing lists for the two adapters, and every change to them is
 * followed by notifyDataSetChanged.
 */
package com.app.tpdd.ringxx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchRingActivityItem;
import com.app.tpdd.modle.RingHotModel;
import com.app.tpdd.modle.SearchWords;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchRingFragment2 extends Fragment implements View.OnClickListener
{
    /**
     * The fragment's root view. It is kept after the first inflate so later onCreateView calls
     * reuse it without wiring the widgets again.
     */
    View view; private GridView mGridView;  private ListView mlistview;private EditText mEditText;
    /**
     * Suggestions for the current text, filled in iniSeData and read by position in myListadapter
     * and the list click handler.
     */
    List<SearchWords.ResponseDTO.ListDTO>mwordsList=new ArrayList<>();
    /**
     * Hot keywords for the grid, filled from the server or from hotwords, and read by position in
     * myadapter and the grid click handler.
     */
    List<RingHotModel.ResponseDTO.KeywordListDTO>mKeyword=new ArrayList<>();private myadapter myadapter;
    int p=1;
    private String Keyword;
    private boolean isKeyword;
    private View view_gridview;
    private myListadapter myListadapter;
    /**
     * When view is already set, it is returned at once, so iniUI and the hot keyword request run
     * only on the first call.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        if(view==null)
            view=inflater.inflate(R.layout.activity_search_ring2,container,false);
        else
            return view;
        iniUI();
        return view;
    }

    private void iniUI()
    {
        // This must run before the text watcher is added, because onTextChanged dereferences
        // view_gridview.
        iniGrideView();
        view.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView searchButton=view.findViewById(R.id.tv_share);
        mlistview=view.findViewById(R.id.listview);
        myListadapter =new myListadapter();
        mlistview.setAdapter(myListadapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The extra keyed "position" carries the search text itself, here the tapped
                // suggestion's hint.
                startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position", mwordsList.get(position).getHintInfo()));
                // Setting the text fires onTextChanged, so the list stays visible and a new
                // suggestion request goes out for this exact word.
                mEditText.setText(mwordsList.get(position).getHintInfo());
            }
        });
        view.findViewById(R.id.clear).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setVisibility(View.VISIBLE);
        mEditText=view.findViewById(R.id.editText);
        mEditText.setHint("搜索铃声");
        mEditText.setVisibility(View.VISIBLE);

        mEditText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the key release of Enter acts, so one press starts one search and not two.
                if(keyCode == KeyEvent.KEYCODE_ENTER&&event.getAction() == KeyEvent.ACTION_UP)
                {
                    ((InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
                            .
                                    getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
                    // 先隐藏键盘
                    String query=mEditText.getText().toString();
                    startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position", query));
                }
                // Returning false leaves the key event unconsumed, so the EditText's default
                // handling still runs.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher()
        {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                String word=mEditText.getText().toString();
                // An empty box shows the hot keyword grid, and any other text shows the suggestion
                // list. The request below is still sent for empty text.
                if(word.isEmpty())
                {
                   view_gridview.setVisibility(View.VISIBLE);
                   mlistview.setVisibility(View.GONE);
                }
                else
                {  view_gridview.setVisibility(View.GONE);mlistview.setVisibility(View.VISIBLE);}
                iniSeData(word);
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count,int after){}
            @Override public void afterTextChanged(Editable s){}
        });
    }
    /**
     * Built-in copy of a hot keyword reply, parsed by iniMyData into RingHotModel. It holds twenty
     * entries under response.keyword_list, and the grid shows only their keyword field.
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
     * Requests up to ten suggestions for key. When TimeControlUtils reports a Wi-Fi proxy, it
     * shows a toast and sends nothing, so the list keeps its previous content.
     */
    private void iniSeData(String key)
    {
        if(TimeControlUtils.isSetWifiProxy(getActivity())){Toast.makeText(getActivity(),"当前网络异常！！",Toast.LENGTH_SHORT).show();return;}
        AsyncHttpClientUtil.getInstance().get("http://api.ring.kugou.com/ring/search/tip?amount=10", new RequestParams("key", key), new AsyncHttpResponseHandler()
        {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                // An answer for text that is no longer in the box is dropped.
                if(!key.equals(mEditText.getText().toString()))return;
                // The body is decoded with the platform default charset.
                String json=new String(responseBody);
                // The list is emptied and redrawn before the body is checked, so a reply that is
                // invalid, null or empty leaves an empty list rather than stale suggestions.
                mwordsList.clear();
                myListadapter.notifyDataSetChanged();
                if(!GsonUtil.isJsonString(json))return;
                SearchWords words= GsonUtil.buildGson().fromJson(json,SearchWords.class);
                if(words==null)return;
                SearchWords.ResponseDTO res=words.getResponse();
                if(res==null)return;
                List<SearchWords.ResponseDTO.ListDTO>list=res.getList();
                if(list==null||list.isEmpty())return;
                mwordsList.addAll(list);
                myListadapter.notifyDataSetChanged();
            }
            // A failed request changes nothing, so the suggestions from the last successful reply
            // stay on screen.
            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){ }
        });

    }

    /**
     * Binds the grid and its adapter, then starts the hot keyword load. The adapter must exist
     * before the load, because both callbacks notify it.
     */
    private void iniGrideView()
    {
        mGridView= view.findViewById(R.id.gride);
        view_gridview=view.findViewById(R.id.view_gridview);
        view_gridview.setVisibility(View.VISIBLE);
        myadapter =new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keyword and isKeyword record the tapped hot word. The clear button resets
                // isKeyword.
                Keyword=mKeyword.get(position).getKeyword();
                isKeyword=true;
                startActivity(new Intent(getActivity(),SearchRingActivityItem.class).putExtra("position",Keyword));

            }
        });
        iniGrideViewData(p);
    }

    /**
     * The p argument is not part of the request URL. The endpoint is asked for a page of twenty
     * keywords. A progress dialog is shown here and hidden in both callbacks.
     */
    private void iniGrideViewData(int p)
    {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get("http://api.ring.kugou.com/ring/search_keyword_list?t=2&page_size=20", new AsyncHttpResponseHandler()
        {
            @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json=new String(responseBody);
                MyProgressDialog.dialogHide();
                // mKeyword is cleared before any fallback, because iniMyData only appends. Without
                // this, a fallback would add to whatever the list held.
                mKeyword.clear();
                // Fall back to the built-in hot words whenever the server gives nothing usable
                if(json.isEmpty()){iniMyData();return;}
                if(!GsonUtil.isJsonString(json)){iniMyData();return;}
                RingHotModel ringHotModel=GsonUtil.buildGson().fromJson(json,RingHotModel.class);
                RingHotModel.ResponseDTO response=ringHotModel.getResponse();
                if(response==null){iniMyData();return;}
                List<RingHotModel.ResponseDTO.KeywordListDTO>list=response.getKeyword_list();
                if(list==null||list.isEmpty()){iniMyData();return;}
                mKeyword.addAll(list);
                myadapter.notifyDataSetChanged();
            }
            @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                iniMyData();
            }
        });
    }

    /**
     * Parses hotwords with the same Gson setup used for server replies and appends its
     * keyword_list to mKeyword. It relies on the caller having cleared mKeyword, which
     * iniGrideViewData does before each call.
     */
    private void iniMyData()
    {
        RingHotModel ringHotModel=GsonUtil.buildGson().fromJson(hotwords,RingHotModel.class);
        RingHotModel.ResponseDTO response=ringHotModel.getResponse();
        if(response==null){return;}
        List<RingHotModel.ResponseDTO.KeywordListDTO>list=response.getKeyword_list();
        if(list==null||list.isEmpty()){return;}
        mKeyword.addAll(list);
        myadapter.notifyDataSetChanged();
    }

    @Override public void onClick(View v) {
        int id=v.getId();
        // The search button sends whatever is in the box, including empty text, with no check.
        if(id==R.id.tv_share)
        {
            String query=mEditText.getText().toString();
            startActivity(new Intent(getActivity(), SearchRingActivityItem.class).putExtra("position", query));
        }
        else if(id==R.id.iv_back)
        {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
        else if(id==R.id.clear)
        {
            isKeyword=false;
            // Clearing the text fires onTextChanged with an empty string, which brings the grid
            // back and hides the list.
            mEditText.setText("");
        }
    }

    /**
     * Grid adapter over mKeyword. getItem and getItemId return placeholders, and the click handler
     * reads mKeyword by position instead.
     */
    class myadapter extends BaseAdapter
    {
        @Override public int getCount() { return mKeyword.size();}
        @Override public Object getItem(int position) { return null;}
        @Override public long getItemId(int position) { return 0;}
        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is ignored, so each bind builds
            // a fresh view.
            convertView=getLayoutInflater().inflate(R.layout.search_ring_tag_item,null);
            TextView title=convertView.findViewById(R.id.title);
            // Rows are numbered from one. For example, position 0 with keyword "粤语" shows "1
            // 粤语".
            title.setText((position+1)+"   "+mKeyword.get(position).getKeyword());
            // The color is drawn again on every getView call, so a row can change color when the
            // grid redraws it.
            title.setTextColor(randomColor());
            return convertView;
        }
    }
    /**
     * Picks one of six fully opaque ARGB colors, with 0xFF as the alpha byte, for the hot keyword
     * labels.
     */
    public static int randomColor()
    {
        int[] colors={0xFF3ddc84,0xFFef5353,0xFF36acef,0xFFf8c327,0xFF405eff,0xFF924e7e};
        // Math.random() lies in [0, 1), so the product truncates to 0..5 and always indexes inside
        // colors. For example, 0.99 * 6 = 5.94, which becomes 5.
        int rand=(int)(Math.random()*6);
        return colors[rand];
    }
    /**
     * List adapter over mwordsList. Each row reuses the tag item layout and shows only the
     * suggestion's hint text.
     */
    class myListadapter extends BaseAdapter
    {
        @Override public int getCount(){return mwordsList.size();}
        @Override public Object getItem(int position){return null;}
        @Override public long getItemId(int position){ return 0; }
        @Override public View getView(int position, View convertView, ViewGroup parent)
        {
            // As in myadapter, convertView is ignored and a row is inflated for every position
            // shown.
            convertView=getLayoutInflater().inflate(R.layout.search_ring_tag_item,null);
            TextView title=convertView.findViewById(R.id.title);
            title.setText(mwordsList.get(position).getHintInfo());
            return convertView;
        }
    }
}
