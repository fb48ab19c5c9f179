/*
 * Sends the user's feedback text to the server and shows the message the server returns. The Send
 * button reads the trimmed field and rejects empty input. Otherwise it posts the text as saytext
 * with enews=AddFeedback to Constants.plurl. The field is cleared only when the JSON answer has zt
 * equal to 1. The back button closes the screen.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;
import com.app.tpdd.utils.Constants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mygeneral.utils.AsyncHttpClientUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 意见反馈：把输入的内容提交到服务器，提示服务器返回的文字
 */
public class FaTeiActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Read on each Send and cleared after a successful submit.
     */
    private EditText et_fatei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity2's three setup hooks are empty here, so super.onCreate only runs them, and
        // the whole screen is built in this method.
        setContentView(R.layout.fatei_activity);
        TextView title = findViewById(R.id.tool_bar_title);
        TextView iv_back = findViewById(R.id.iv_back);
        title.setText("意见反馈");
        iv_back.setOnClickListener(this);
        et_fatei = findViewById(R.id.et_fatei);
        findViewById(R.id.btn_fatei_send).setOnClickListener(this);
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

    private void sendData() {
        // Trimming makes input of only spaces count as empty, so nothing is sent for it.
        String content = et_fatei.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("enews", "AddFeedback");
        params.put("saytext", content);
        // The callback arrives after the request ends, and it may come after the user has typed
        // more; a success clears whatever the field holds then.
        AsyncHttpClientUtil.getInstance().post(Constants.plurl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The whole body is decoded as one JSON object; a body that is not JSON throws
                    // JSONException, which is only logged, so no toast appears.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // The message comes from the server's text field. If it is missing, getString
                    // throws before the zt check, so the field is kept.
                    Toast.makeText(FaTeiActivity.this, jsonObject.getString("text"), Toast.LENGTH_SHORT).show();
                    // Only zt == 1 empties the field; any other value leaves the text so the user
                    // can send it again.
                    if (jsonObject.getInt("zt") == 1) {
                        et_fatei.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP errors show a fixed message, and the typed text stays.
                Toast.makeText(FaTeiActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both ids are wired in onCreate. Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_fatei_send:
                sendData();
                break;
        }
    }
}
