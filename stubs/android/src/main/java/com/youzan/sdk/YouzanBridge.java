// Stand-in for the Youzan SDK's web bridge: keeps the events it is given; the shop page sends none here.
package com.youzan.sdk;

import android.app.Activity;
import android.webkit.WebView;

import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.WXAppPayEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * hideTopbar only records the flag, and the events are never wired to the WebView, unlike Youzan,
 * which hides the page's top bar and calls the events.
 */
public class YouzanBridge {

    private final Activity activity;
    private final WebView webView;
    private final List<Object> events = new ArrayList<>();
    private boolean topbarHidden;

    private YouzanBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static Builder build(Activity activity, WebView webView) {
        return new Builder(activity, webView);
    }

    public static class Builder {
        private final Activity activity;
        private final WebView webView;

        Builder(Activity activity, WebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        public YouzanBridge create() {
            return new YouzanBridge(activity, webView);
        }
    }

    public YouzanBridge hideTopbar(boolean hide) {
        topbarHidden = hide;
        return this;
    }

    public YouzanBridge add(ShareDataEvent event) {
        events.add(event);
        return this;
    }

    public YouzanBridge add(WXAppPayEvent event) {
        events.add(event);
        return this;
    }
}
