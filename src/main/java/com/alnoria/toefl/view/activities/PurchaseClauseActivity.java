/*
 * Shows the web page passed in the "URL" extra, filling in BaseActivity's layout, view lookup,
 * listener and init hooks. The back icon and the system back key both go through back(), which
 * walks the WebView's history before closing the activity.
 */
package com.alnoria.toefl.view.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;

/**
 * 购买条款：在网页中显示传入的 "URL"
 */
public class PurchaseClauseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PurchaseClauseActivity";
    private WebView wv_p;
    private ImageView iv_back;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_paihangbang);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        wv_p = (WebView) findViewById(R.id.wv_p);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        String url = getIntent().getStringExtra("URL");
        Logger.i(TAG, "url=" + url);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        wv_p.setWebViewClient(new WebViewClient());
        // Without the extra the WebView stays blank.
        if (url != null) {
            wv_p.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            back();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Each press steps back one page while history remains, so the activity finishes only from the
     * first page.
     */
    private void back() {
        if (wv_p.canGoBack()) {
            wv_p.goBack();
        } else {
            finish();
        }
    }
}
