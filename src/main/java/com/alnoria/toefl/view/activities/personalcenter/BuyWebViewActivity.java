package com.alnoria.toefl.view.activities.personalcenter;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.test.base.utils.ToolsPreferences;
import com.youzan.sdk.YouzanBridge;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.model.trade.WxPayModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.WXAppPayEvent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;

/**
 * 这个Activity是有情况不用的Activity
 */
@Deprecated
public class BuyWebViewActivity extends BaseActivity {
    private WebView webView;
    private static final String TAG = "BuyWebViewActivity";
    private ProgressDialog progressDialog;

    private boolean isNextStep = true;
    /**
     * One-shot guard so paySuccess finishes the screen and writes its result only once.
     */
    private boolean isPayWillSuccess = true;

    private int nextStepCount = 0;
    /**
     * Written to the "paycrash" preference: -1 once a trade page is reached, 0 when paySuccess
     * runs.
     */
    private int payResult = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_buywebview);
        setName(TAG);
    }

    @Override
    protected void findView() {
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.loading_text));

        // The bridge is built on the WebView before openWeb starts the first load.
        initBridge();
        openWeb();
        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
                String url = webView.getUrl();
                Logger.v(TAG, "onReceivedTitle url = " + url);
                if (url.startsWith("http://trade.koudaitong.com/trade/order/paid?")) {
                    paySuccess();
                } else if (url.startsWith("https://wap.koudaitong.com/v2/trade/order/result?")) {
                    paySuccess();
                }
                // A URL holding both order_no and kdt_id is only logged; nothing else is done with
                // it.
                if (url.contains("order_no") && url.contains("kdt_id")) {
                    Logger.v(TAG, "will be close");
                }
                if (url.startsWith("http://trade") && isNextStep) {
                    isNextStep = false;
                    nextStep();
                    // Reloads the same trade URL after showing the spinner via nextStep.
                    view.loadUrl(url);
                    payResult = -1;
                    ToolsPreferences.setPreferences("paycrash", payResult);
                }
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
    }

    private void initBridge() {
        YouzanBridge bridge = YouzanBridge.build(this, webView).create();
        bridge.hideTopbar(true);
        // Both events are registered with empty bodies, so share data and WeChat-pay requests from
        // the page have no effect here.
        bridge.add(new ShareDataEvent() {
            @Override
            public void call(IBridgeEnv env, GoodsShareModel goodsShareModel) {
            }
        }).add(new WXAppPayEvent() {
            @Override
            public void call(IBridgeEnv env, WxPayModel wxPayModel) {
            }
        });
    }

    public void nextStep() {
        // Logs the stored "ordersn" preference, then shows the loading spinner.
        Logger.v(TAG, "ordersn = " + ToolsPreferences.getPreferences("ordersn"));
        progressDialog.show();
    }

    private void paySuccess() {
        if (isPayWillSuccess) {
            isPayWillSuccess = false;
            Logger.v(TAG, "paySuccess close");
            // finish() does not return early, so the lines after it still run and store the 0
            // result.
            BuyWebViewActivity.this.finish();

            payResult = 0;
            ToolsPreferences.setPreferences("paycrash", payResult);
        }
    }

    private void openWeb() {
        String url = getIntent().getStringExtra("URL");
        Logger.v(TAG, "url = " + url);
        WebSettings settings = webView.getSettings();
        // JavaScript is switched on before loadUrl, so the page's scripts run from the first load.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.clearHistory();
        webView.loadUrl(url);
    }

}
