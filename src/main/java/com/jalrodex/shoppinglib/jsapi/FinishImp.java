/*
 * Lets page JavaScript close the host Activity by calling finish through the bridge.
 */
package com.jalrodex.shoppinglib.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class FinishImp {
    private Activity mActivity;
    public FinishImp(Activity activity) {
        mActivity=activity;
    }
    @JavascriptInterface
    public void finish() {
        mActivity.finish();
}

}
