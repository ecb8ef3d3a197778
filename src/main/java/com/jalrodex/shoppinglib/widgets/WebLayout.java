/*
 * Shows a web page in a ViewFlipper with three children: data, busy and retry. The busy child
 * stays up until a page reaches 100 percent, and then the data child is shown. On an error, either
 * the last recorded URL is reloaded or the retry child is shown, and a tap there shows busy and
 * reloads that URL. urlList and isFail are shared between the WebChromeClient and the
 * WebViewClient. setmInitialUrl should run before links are followed, because the host check reads
 * mInitialUrl.
 */
package com.jalrodex.shoppinglib.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import com.jalrodex.shoppinglib.R;

import java.util.ArrayList;
import java.util.List;

public class WebLayout extends ViewFlipper {
    /**
     * These indices follow the inflation order in ViewmHolder (data, busy, retry), as long as each
     * layout adds exactly one child.
     */
    public static final int VIEW_INDEX_DATA_LAYOUT = 0;
    public static final int VIEW_INDEX_BUSY_LAYOUT = 1;
    public static final int VIEW_INDEX_RETRY_LAYOUT = 2;

    protected int mDataLayoutResourceId;
    protected int mRetryLayoutResourceId;
    protected int mBusyLayoutResourceId;

    public static final String TAG = "WebLayout";

    private ViewmHolder mHolder;

    /**
     * Holds http(s) URLs in the order they were loaded and only grows. The last entry is the
     * fallback for retry, non-http links and errors.
     */
    private List<String> urlList;
    private String mInitialUrl;
    /**
     * Set by onReceivedError, so that reaching 100 percent does not reveal a failed page. It is
     * cleared at 100 percent or on the next navigation.
     */
    private boolean isFail;

    private class ViewmHolder {
        public WebView mWebView;
        public View loadingView;
        public View retryView;
        private View retryClickView;

        public ViewmHolder(Context context) {
            // View.inflate with a root returns the root, so every inflate here returns WebLayout
            // itself and each lookup searches all children added so far. The data layout must
            // contain a WebView with id wv.
            mWebView = (WebView) View.inflate(context, mDataLayoutResourceId, WebLayout.this).findViewById(R.id.wv);
            loadingView = View.inflate(context, mBusyLayoutResourceId, WebLayout.this);
            retryView = View.inflate(context, mRetryLayoutResourceId, WebLayout.this);
            // The view with id retry_view must implement IRetry, otherwise the cast throws
            // ClassCastException.
            retryClickView = retryView.findViewById(R.id.retry_view);
            ((IRetry) retryClickView).setOnRetryListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Busy is shown first so the retry screen leaves during the reload. If the
                    // list is empty, the URL is "", which loadUrl rejects with
                    // IllegalArgumentException.
                    switchToBusyView();
                    loadUrl(getlastValidateUrlFromList());
                }
            });
        }
    }

    public WebLayout(Context context) {
        super(context);
        initialView(context, null);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context, attrs);
    }

    private void initialView(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The resource ids are read before ViewmHolder is built, because its constructor
            // inflates them.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WebLayout, 0, 0);
            try {
                // no busy view, set default busy view
                mBusyLayoutResourceId = a.getResourceId(R.styleable.WebLayout_webbusyLayout,
                        R.layout.layout_loadingweb);
                // no retry view, set default retry view
                mRetryLayoutResourceId = a.getResourceId(R.styleable.WebLayout_webretryLayout,
                        R.layout.layout_retry);
                mDataLayoutResourceId = a
                        .getResourceId(R.styleable.WebLayout_webdataLayout, R.layout.layout_webview);
            } finally {
                // recycle returns the TypedArray to the pool and must run even if a lookup throws.
                a.recycle();
            }
        } else {
            // no attributes, use the default layouts
            mBusyLayoutResourceId = R.layout.layout_loadingweb;
            mRetryLayoutResourceId = R.layout.layout_retry;
            mDataLayoutResourceId = R.layout.layout_webview;
        }
        mHolder = new ViewmHolder(context);
        urlList = new ArrayList<String>();

        mHolder.mWebView.clearHistory();
        // Busy is shown from construction until the first page reaches 100 percent.
        switchToBusyView();
        WebSettings webSettings = mHolder.mWebView.getSettings();
        // Objects given to addJSInterface can only be reached from page scripts, so JavaScript is
        // enabled here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        mHolder.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 percent a page that failed is not shown; the error handler has already
                // chosen what to display, so only the failure flag is cleared.
                if (newProgress == 100) {
                    if (!isFail) {
                        switchToDataView();
                    } else {
                        isFail = false;
                    }
                }
            }
        });

        mHolder.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A new navigation clears the failure flag.
                isFail = false;
                // The prefix also matches https. A page of another host than the initial page's
                // opens in the browser, out of reach of the objects given to addJSInterface. Any
                // other scheme is replaced by the last recorded URL.
                if (url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mInitialUrl).getHost())) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (url.startsWith("http")) {
                    view.loadUrl(url);
                    addValidateUrltoList(url);
                } else {
                    view.loadUrl(getlastValidateUrlFromList());
                }
                // Returning true tells the WebView that the client has handled the URL, so each
                // branch above decides what gets loaded.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // For example, with a list of [initial, p2], if p3 fails then p2 is reloaded, and
                // if p2 itself fails then retry is shown.
                isFail = true;
                String lastUrl = getlastValidateUrlFromList();
                // The last URL is reloaded only if it differs from the initial URL and the failing
                // URL. If the list is empty, only the initial page was recorded or the last URL is
                // the one that failed, the retry screen is shown.
                if (!TextUtils.isEmpty(lastUrl) && !lastUrl.equals(mInitialUrl)
                        && !lastUrl.equals(failingUrl)) {
                    view.loadUrl(getlastValidateUrlFromList());
                } else {
                    switchToRetryView();
                }
            }
        });
    }

    private void switchToBusyView() {
        setDisplayedChild(VIEW_INDEX_BUSY_LAYOUT);
    }

    private void switchToDataView() {
        setDisplayedChild(VIEW_INDEX_DATA_LAYOUT);
    }

    private void switchToRetryView() {
        setDisplayedChild(VIEW_INDEX_RETRY_LAYOUT);
    }

    /**
     * The prefix check means a non-http URL is never recorded.
     */
    private void addValidateUrltoList(String url) {
        if (url.startsWith("http")) {
            urlList.add(url);
        }
    }

    /**
     * Returns "" when no URL has been recorded yet.
     */
    private String getlastValidateUrlFromList() {
        if (urlList.size() > 0) {
            return urlList.get(urlList.size() - 1);
        } else {
            return "";
        }
    }

    public WebView getWebView() {
        return this.mHolder.mWebView;
    }

    /**
     * The initial URL is recorded first, so it heads the list and becomes the fallback before any
     * link is followed.
     */
    public void setmInitialUrl(String initialUrl) {
        if (TextUtils.isEmpty(initialUrl)) {
            throw new IllegalArgumentException("initialUrl is Required, you must give the value when create the view");
        }
        this.mInitialUrl = initialUrl;

        addValidateUrltoList(initialUrl);
        this.mHolder.mWebView.loadUrl(initialUrl);
    }

    /**
     * Names and objects are paired by index. For example, names {"a","b"} with objects {o1,o2}
     * expose o1 as "a" and o2 as "b".
     */
    public void addJSInterface(String[] jsInterNames, Object... objects){
        if (jsInterNames == null || objects == null) {
            throw new IllegalArgumentException("jsInterNames and objects can't be null");
        }
        if (jsInterNames.length == 0 || objects.length == 0) {
            throw new IllegalArgumentException("jsInterNames and objects' length cant't be zero");
        }
        if (jsInterNames.length != objects.length) {
            throw new IllegalArgumentException("length of jsInterNames must equal with the objects' length");
        }
        for (int i = 0; i < jsInterNames.length; i++) {
            mHolder.mWebView.addJavascriptInterface(objects[i], jsInterNames[i]);
        }
    }

    /**
     * The URL is not recorded in urlList and no view is switched here. The retry listener shows
     * busy before calling this.
     */
    public void loadUrl(String url){
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is Required, you must give the value when create the view");
        }
        mHolder.mWebView.loadUrl(url);
    }

    /**
     * Clears only the WebView's history. urlList keeps every URL it has recorded.
     */
    public void clearHistory(){
        mHolder.mWebView.clearHistory();
    }
}
