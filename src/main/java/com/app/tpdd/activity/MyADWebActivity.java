/*
 * Shows the address passed as the "web" extra in a WebView with JavaScript enabled. The "title"
 * extra, when present, becomes the toolbar title. The back button closes the screen, and the
 * WebView is destroyed with the activity.
 */
package com.app.tpdd.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.BaseActivity2;

/**
 * 网页：打开 "web" 传入的地址，有 "title" 时作为标题
 */
public class MyADWebActivity extends BaseActivity2 implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myadweb_activity);
        TextView title = findViewById(R.id.tool_bar_title);
        TextView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        String webTitle = getIntent().getStringExtra("title");
        // Without the extra, the toolbar keeps the title set in the layout.
        if (webTitle != null) {
            title.setText(webTitle);
        }
        webView = findViewById(R.id.webview);
        // Pages that depend on scripts need JavaScript turned on before loadUrl.
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
        // The address is loaded as passed, with no check of its own.
        webView.loadUrl(getIntent().getStringExtra("web"));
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

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView's resources are freed while the activity is still
        // alive.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
