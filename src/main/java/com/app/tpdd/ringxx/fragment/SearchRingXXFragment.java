/*
 * Runs a simpler ringtone search fragment. It shows a grid of hot keywords fetched as a plain
 * string list and opens SearchRingXXActivityItem with the typed or tapped text under the
 * "position" extra. It has no suggestion list, no progress dialog and no fallback keywords. If the
 * keyword request fails or returns unusable data, the grid simply stays empty. As in the other
 * search fragment, the root view is inflated and wired only once per instance.
 */
package com.app.tpdd.ringxx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.app.tpdd.R;
import com.app.tpdd.ringxx.activity.SearchRingXXActivityItem;
import com.app.tpdd.ringxx.model.RingXXHotModel;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.app.tpdd.utils.TimeControlUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchRingXXFragment extends Fragment implements View.OnClickListener {

    View view;
    private GridView mGridView;
    private myadapter myadapter;
    private EditText mEditText;
    private boolean isKeyword;
    private String Keyword;
    private View view_gridview;
    /**
     * Keywords shown in the grid, as plain strings taken from the response's data list.
     */
    List<String> mKeyword = new ArrayList<>();
    int p=1;

    /**
     * Builds and wires the view only on the first call, and only then may it load the interstitial
     * ad. Later calls return the cached view unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_search_ring, container, false);
            iniUI();

            if (TimeControlUtils.LunchNumAD(getActivity())){
                TTInsertAD.loadInsertAD(getActivity());
            }
        }

        return view;
    }

    private void iniUI() {
        iniGrideView();
        view.findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView searchButton = view.findViewById(R.id.tv_share) ;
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
                // Acts on the Enter key release. Unlike the search button's sibling screen, this
                // path does not check the text, so an empty query is still passed to the results
                // screen. Returning false lets the EditText handle the key as well.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String query = mEditText.getText().toString();
                    startActivity(new Intent(getActivity(), SearchRingXXActivityItem.class).putExtra("position",query));
                }
                return false;
            }
        });
    }


    private void iniGrideView() {
        mGridView = view.findViewById(R.id.gride);
        view_gridview = view.findViewById(R.id.view_gridview);
        view_gridview.setVisibility(View.VISIBLE);
        myadapter=new myadapter();
        mGridView.setAdapter(myadapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Keyword=mKeyword.get(position);
                isKeyword=true;
                startActivity(new Intent(getActivity(), SearchRingXXActivityItem.class).putExtra("position",Keyword));
            }
        });
        iniGrideViewData(p);


    }

    /**
     * Loads the hot-keyword list with no proxy check and no dialog. The p argument does not appear
     * in the request.
     */
    private void iniGrideViewData(int p) {
        AsyncHttpClientUtil.getInstance().get("https://api.kuyinyun.com/p/q_skw?a=YOUR_APP_ID&tc=YOUR_TC_KEY", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Nothing to show once the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                String json=new String(responseBody);
                // The list is cleared before validation, so an empty or non-JSON body leaves the
                // grid empty, with no message and without the adapter being notified.
                mKeyword.clear();
                if (json.isEmpty()){
                    return;
                }
                if (!GsonUtil.isJsonString(json)){
                    return;
                }

                RingXXHotModel ringXXHotModel = GsonUtil.buildGson().fromJson(json, RingXXHotModel.class);
                List<String> keywords = ringXXHotModel.getData();
                if (keywords==null||keywords.isEmpty()){
                   // The only user-visible outcome for a parsed response without keywords.
                   Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                mKeyword.addAll(keywords);
                myadapter.notifyDataSetChanged();


            }

            // Failures are ignored, and the grid keeps whatever mKeyword held before.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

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
         * Inflates a new cell on each call. The cell's label is the 1-based rank, three spaces,
         * then the keyword, and its color is drawn at random each time it is bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View view=getLayoutInflater().inflate(R.layout.search_ring_tag_item,null);
                TextView title=view.findViewById(R.id.title);
                title.setText((position + 1)+"   "+mKeyword.get(position));
                title.setTextColor(randomColor());
            return view;
        }
    }
    public static int randomColor() {
        int[] colors = new int[]{0xFF3DDC84, 0xFFEF5353, 0xFF36ACEF, 0xFFF8C327, 0xFF405EFF, 0xFF924E7E};

        // Truncating a value in [0, 6) gives an index from 0 to 5. For example, 0.5 gives 3.0,
        // which selects the fourth color.
        int index = (int) (Math.random() * colors.length);
        return colors[index];
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share) {// 搜索
            // Passes the current text even when it is empty, with no prompt toast.
            String query = mEditText.getText().toString();
            startActivity(new Intent(getActivity(), SearchRingXXActivityItem.class).putExtra("position", query));
        } else if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.clear) {
            isKeyword=false;
            mEditText.setText("");
        }

    }
}
