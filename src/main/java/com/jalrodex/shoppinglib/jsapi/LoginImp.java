/*
 * Lets page JavaScript launch an activity through the stored Context. The Intent is fixed at
 * construction, so every call starts that same Intent.
 */
package com.jalrodex.shoppinglib.jsapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class LoginImp {
    private Context mContext;
    private Intent mIntent;
    public LoginImp(Context context, Intent intent) {
        mContext=context;
        mIntent=intent;
    }
    @JavascriptInterface
    public void login() {

        mContext.startActivity(mIntent);
    }
}
