/*
 * Stores the given Activity in a private field; no other members are declared.
 */
package com.jalrodex.shoppinglib.jsapi;

import android.app.Activity;

public class ShareImp {
    private Activity mActivity;
    public ShareImp(Activity activity) {
        mActivity=activity;
    }
}
