/*
 * Shows one web page in a WebView with JavaScript enabled. The toolbar title and the URL come from
 * the launch bundle, and both default to empty. Page-load progress drives a progress bar that
 * hides once it reaches 100. The title back button steps back through the WebView's history first
 * and leaves the screen only when there is nothing to go back to.
 */
package com.alrinor.vipyoungstu.ui.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.constans.Constans;

/**
 * 网页（服务协议等）：标题 Key_Title_Name，地址 KEY_DATA
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_web;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        initToolBar("", getBundle().getString(Constans.Key_Title_Name, ""));
        setToolBarLeftView(R.mipmap.icon_title_back_black);
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.web_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(getBundle().getString(Constans.KEY_DATA, ""));
    }

    @Override
    protected void onClickTitleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            goBackBySlowly();
        }
    }

    @Override
    protected void onDestroy() {
        // webView is null if the activity is destroyed before createdViewByBase has run.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
