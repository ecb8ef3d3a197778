/*
 * Shows a web page in a WebView, taking its title and URL from the PRINCIPALSTITLE and
 * PRINCIPALSURL intent extras and turning JavaScript on before loading. The layout comes from
 * getLayoutRes, and PrincipalsActivity_ViewBinding fills the WebView field.
 */
package com.alnoria.toefl.view.activities.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseActivity;

public class PrincipalsActivity extends BaseActivity {

    public static String PRINCIPALSTITLE = "principalsTitle";
    public static String PRINCIPALSURL = "principalsUrl";

    @BindView(R.id.xm_toefl_tv_content_agree)
    WebView xmToeflTvContentAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The WebView field must already be bound, since it is dereferenced here. With no intent both
     * values stay empty strings; an intent lacking an extra yields null for that value.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void init() {
        setLeftViewAsBackButton();
        String title = "";
        String url = "";
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra(PRINCIPALSTITLE);
            url = intent.getStringExtra(PRINCIPALSURL);
        }
        setTabTitle(title);
        GlobalApplication.getInstance().addActivity(this);
        xmToeflTvContentAgree.getSettings().setJavaScriptEnabled(true);
        xmToeflTvContentAgree.loadUrl(url);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_principal;
    }
}
