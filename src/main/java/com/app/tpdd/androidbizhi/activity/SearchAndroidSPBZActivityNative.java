/*
 * Searches wallpapers by a typed word and shows the results in a grid through
 * AndroidBZListActivity. Nothing loads at start. Enter or the search icon runs search(), which
 * stores the word, empties the list and requests the first page. The word and skip travel as query
 * parameters, and the base drops any answer whose word has since been replaced. Pulling up loads
 * the next page of the same word, and a tap opens PicActivity.
 */
package com.app.tpdd.androidbizhi.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.MyUtitls;
import com.loopj.android.http.RequestParams;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 壁纸搜索：输入框和搜索键，结果网格，上拉加载下一页，点击打开 PicActivity。
 */
public class SearchAndroidSPBZActivityNative extends AndroidBZListActivity<AndroidBZModel.ResBean.VerticalBean> implements View.OnClickListener {
    /**
     * The query string is added from getParams, so the address never changes.
     */
    String url = "http://service.picasso.adesk.com/v1/search/vertical";
    private EditText mEditText;
    /**
     * The word of the results shown; null before the first search.
     */
    private String word;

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
        // The toolbar's share icon is reused as the search button.
        ImageView iv = findViewById(R.id.tv_share);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(this);
        mEditText = findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setHint("搜索壁纸");
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_UP runs one search per Enter press, not one for the press and
                // one for the release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                // Returning false lets the field handle the key as well.
                return false;
            }
        });
        iniList(R.id.srl_search, R.id.search_grid, R.layout.layout_shouye, R.id.img);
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
        String input = mEditText.getText().toString().trim();
        if (input.isEmpty()) {
            Toast.makeText(this, "请输入搜索词", Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden so the results are not covered.
        MyUtitls.hideKeyboard(this);
        // The word is set before MoreData, so getParams sends it and the base captures it as the
        // current word.
        word = input;
        offset = 0;
        // Cleared and redrawn at once so the old word's results vanish while the new ones load.
        mList.clear();
        onListChanged();
        MoreData(0);
    }

    /**
     * Before the first search there is nothing to page.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Before any search a pull-up is treated as a pull-down, which only shows the base's
        // "已是最新数据~" toast and sends no request.
        super.onRefresh(word == null ? SwipyRefreshLayoutDirection.TOP : direction);
    }

    @Override
    protected String getUrl(int skip) {
        return url;
    }

    @Override
    protected RequestParams getParams(int skip) {
        RequestParams params = new RequestParams();
        // Example: searching a word W and then pulling up sends q=W, limit=30, skip=30.
        params.put("q", word);
        params.put("limit", "30");
        params.put("skip", String.valueOf(skip));
        return params;
    }

    @Override
    protected String getWord() {
        // Read by the base when a request starts and again when it answers; if they differ, the
        // answer is ignored.
        return word;
    }

    @Override
    protected String getEmptyText() {
        return "没有搜到相关壁纸";
    }

    @Override
    protected List<AndroidBZModel.ResBean.VerticalBean> getList(AndroidBZModel.ResBean res) {
        return res.getVertical();
    }

    @Override
    protected void onItemClick(AndroidBZModel.ResBean.VerticalBean item) {
        PicActivity.StartActivity(this, item.getImg());
    }
}
