/*
 * Shows a leaderboard web page for one module inside a WebView. The page URL is built from a
 * module id in the launching intent plus the logged-in user's token and id. init sets up the
 * WebView with JavaScript, a share bridge, in-view link handling and progress tracking, then loads
 * the page. Both the back arrow and the system back key go through back(), which steps through the
 * WebView history before closing the screen.
 */
package com.alnoria.toefl.view.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.jsapi.ShareImp;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

public class PaihangbanActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "PaihangbanActivity";
    private WebView wv_p;
    private ImageView iv_back;
    /**
     * Intent extra key read by init; callers put the module id under this key.
     */
    public static String MODULEID = "moduleId";

    //加载布局
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_paihangbang);
    }

    //查找控件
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
        // Defaults to 0 when the launching intent carries no module id, and that 0 is still sent
        // in the URL.
        int moduleId = getIntent().getIntExtra(MODULEID, 0);
        Logger.i(TAG, "moduleId=" + moduleId);
        // JavaScript is switched on before the bridge is added and the page is loaded, so the
        // page's scripts can call the share object exposed as JavaShareInterface.
        wv_p.getSettings().setJavaScriptEnabled(true);
        wv_p.addJavascriptInterface(new ShareImp(this), "JavaShareInterface");
        // Logs the same URL as the one loaded below, except that the token is replaced by a fixed
        // mask.
        Logger.i(TAG, "===" + Constant.PAIHANGBANG_PATH + "/html/toplist/toplist_item.html?token="
                + "***" + "&fromType=android" + "&moduleId=" + moduleId + "&userId=" + GloableParameters.userInfo.getId());
        wv_p.loadUrl(Constant.PAIHANGBANG_PATH + "/html/toplist/toplist_item.html?token=" + GloableParameters.userInfo.getToken() + "&fromType=android" + "&moduleId=" + moduleId + "&userId=" + GloableParameters.userInfo.getId());

        wv_p.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link loads in this same WebView and true is returned, so
                // navigation stays in the screen and builds the history that back() walks.
                view.loadUrl(url);
                return true;
            }
        });

        wv_p.setWebChromeClient(new WebChromeClient() {//监听进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The back arrow is only ever made visible here, once a page reports 100 percent;
                // nothing here hides it again.
                if (newProgress == 100) {
                    iv_back.setVisibility(View.VISIBLE);
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // If there is history, back goes one step: after following two links, two presses return
        // to the leaderboard and a third press finishes the activity.
        if (wv_p.canGoBack()) {
            wv_p.goBack();
        } else {
            finish();
        }

    }


}
