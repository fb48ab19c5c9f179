/*
 * Lists the comments for one item, identified by the "id" and "classid" extras, and lets the user
 * post a new comment. onCreate runs iniItent, iniUI and iniData in that order, so the ids are read
 * first and the adapter exists before a fetch can notify it. iniData requests the list from
 * Constants.plurl with enews GetPlList and replaces mList. sendData posts to the same address with
 * enews AddAppPl and the stored user details, and reloads through iniData when the server reports
 * success. A global layout listener scrolls the root view so the input stays above the soft
 * keyboard.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity;
import com.app.tpdd.beans.PLModle;
import com.app.tpdd.beans.UserInfo;
import com.app.tpdd.utils.Constants;
import com.app.tpdd.utils.DateFormatUtils;
import com.app.tpdd.utils.MyUtitls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PinglunActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Scrolled by the layout listener in iniUI to keep the input visible.
     */
    RelativeLayout rootView;//输入框加评论
    /**
     * Its bottom edge is the one the keyboard scroll lines up with the keyboard's top.
     */
    private LinearLayout scrollToInput;//发表评论按钮
    private String id;
    private String classid;
    private EditText contentInput;
    private Button mButton;
    /**
     * Holds the text of the last comment sent.
     */
    String content;
    private ListView mListView1;
    int page = 1;
    /**
     * Shared by iniData and myAdapter; each successful fetch clears it and fills it again.
     */
    List<PLModle.ListBean> mList = new ArrayList<>();
    private myAdapter myAdapter;
    private View rlBanner;
    private ImageView ad_defalt;
    private ViewPager vpBanner;
    private int tnum;

    @Override
    protected void onCreate(Bundle inst) {
        super.onCreate(inst);
        setContentView(R.layout.activity_pl);
        iniItent();
        iniUI();
        iniData();
    }

    private void iniItent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        classid = intent.getStringExtra("classid");
    }

    private void iniData() {
        RequestParams params = new RequestParams();
        params.put("enews", "GetPlList");
        params.put("id", id);
        params.put("classid", classid);
        AsyncHttpClientUtil.getInstance().get(Constants.plurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform's default charset.
                String response = new String(responseBody);
                Log.e("评论列表", response);
                // Cleared before the status is checked, so a reply with zt other than 1 leaves the
                // list empty after the notify, and the server's text appears as a toast.
                mList.clear();
                PLModle plModle = GsonUtil.buildGson().fromJson(response, PLModle.class);
                int zt = plModle.getZt();
                String text = plModle.getText();
                if (zt == 1) {
                    List<PLModle.ListBean> list = plModle.getList();
                    mList.addAll(list);
                } else {
                    Toast.makeText(PinglunActivity.this, text, Toast.LENGTH_SHORT).show();
                }
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a network failure mList is left as it was.
                Toast.makeText(PinglunActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void iniUI() {
        //内容
        mButton = findViewById(R.id.btn_send);
        mButton.setOnClickListener(this);
        rootView = findViewById(R.id.rootView);
        scrollToInput = findViewById(R.id.scrollToInput);
        contentInput = findViewById(R.id.edt_fatie_content);
        mListView1 = findViewById(R.id.listview1);
        myAdapter = new myAdapter();
        mListView1.setAdapter(myAdapter);

        //键盘自适应
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前界面可视部分
                rootView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = rootView.getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom;
                // Differences of 100 px or less count as no keyboard, so a bar at the bottom of
                // the screen does not cause a scroll.
                if (heightDifference > 100) {
                    // 求出scrollToInput在竖直方向(y轴)的坐标, 以此坐标结合键盘高度, 可以确定够不够挡住自己
                    int[] location = new int[2];
                    scrollToInput.getLocationInWindow(location);
                    // Example: input top at 1500, height 120, visible bottom 1100. The root
                    // scrolls up 1500+120-1100 = 520 px, which puts the input's bottom edge at the
                    // keyboard's top. The location already has the root's current scroll taken
                    // off, so it is added back.
                    int scrollHeight = location[1] + rootView.getScrollY() + scrollToInput.getHeight() - r.bottom;
                    rootView.scrollTo(0, scrollHeight);
                } else {
                    // 键盘被收起的时候从上一页面过来, 不会执行setOnGlobalLayoutListener里的方法, scrollHeight为0, 不用再让它滚动回0
                    // 但是如果从系统的设置页面回到应用页, 由于没有销毁, 仍会执行监听方法, 这时就防止屏幕自动回到顶端
                    rootView.scrollTo(0, 0);
                }
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the field holds at least one character;
                // spaces count as characters.
                if (!TextUtils.isEmpty(s)) {
                    mButton.setEnabled(true);
                } else {
                    mButton.setEnabled(false);
                }
            }
        });
    }

    public class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the comment bean.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
            // inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                //加载item布局
                convertView = getLayoutInflater().inflate(R.layout.pinglun_item, null);
                //创建viewHolder对象
                holder = new ViewHolder();
                //findviewById获取控件
                holder.imgView = convertView.findViewById(R.id.imgView);
                holder.title = convertView.findViewById(R.id.title);
                holder.time = convertView.findViewById(R.id.time);
                //缓存viewHolder
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // saytime is a string of seconds; it is multiplied by 1000 to give milliseconds, for
            // example "1600000000" becomes 1600000000000. A non-numeric value throws
            // NumberFormatException.
            String formatWithYMDHms = DateFormatUtils.formatWithYMDHms(Long.valueOf(mList.get(position).getSaytime()) * 1000);
            // Despite its name, this field is a TextView; it shows the user name and the formatted
            // time.
            holder.imgView.setText("用户<" + mList.get(position).getUsername() + ">" + "    发表于" + formatWithYMDHms);
            holder.title.setText(mList.get(position).getSaytext());
            holder.time.setText("发表时间：" + formatWithYMDHms);
            return convertView;
        }

    }

    //定义的ViewHolder内部类
    class ViewHolder {
        private TextView time;
        private TextView title;
        private TextView imgView;
    }

    private void sendData() {
        // Sends the stored userid, username and rnd along with the comment, so it relies on
        // UserInfo already holding those values.
        UserInfo info = UserInfo.getUserInfo();
        // Hiding the keyboard first also lets the layout listener scroll the root view back to 0.
        MyUtitls.hideKeyboard(this);
        content = contentInput.getText().toString();
        RequestParams params = new RequestParams();
        params.put("enews", "AddAppPl");
        params.put("userid", info.getUserid());
        params.put("username", info.getUsername());
        params.put("rnd", info.getRnd());
        params.put("id", id);
        params.put("classid", classid);
        params.put("saytext", content);
        AsyncHttpClientUtil.getInstance().post(Constants.plurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.e("评论内容", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int zt = jsonObject.getInt("zt");
                    String text = jsonObject.getString("text");
                    // zt 1 clears the input and reloads the list. zt 0 only shows the server text.
                    // Other values produce no feedback.
                    if (zt == 1) {
                        Toast.makeText(PinglunActivity.this, text, Toast.LENGTH_SHORT).show();
                        contentInput.setText("");
                        iniData();
                    }
                    if (zt == 0) {
                        Toast.makeText(PinglunActivity.this, text, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also covers a reply that is not JSON or lacks the "zt" or "text" key.
                    Toast.makeText(PinglunActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(PinglunActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener, in iniUI.
        if (v.getId() == R.id.btn_send) {
            sendData();
        }
    }

}
