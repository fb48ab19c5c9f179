/*
 * Shows one web page in a WebView with JavaScript enabled, loading the address from
 * SplashModle.getSplashModle().getAdurlbb(). The view is built and the page loaded only on the
 * first onCreateView, so returning to the tab shows the page as it was left.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.modle.SplashModle;

/**
 * 福利标签页：打开 SplashModle 中的 adurlbb 地址
 */
public class MyADWebFragment1 extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myadweb1, container, false);
            WebView webView = view.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // 链接在本页内打开
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(SplashModle.getSplashModle().getAdurlbb());
        }
        return view;
    }
}
