/*
 * Bridges a page's boolean signal to a ChangeUrlListener: true calls onUrlisMain and false calls
 * onUrlnotMain.
 */
package com.jalrodex.shoppinglib.jsapi;

import android.webkit.JavascriptInterface;

import com.jalrodex.shoppinglib.ui.ChangeUrlListener;

public class ViewControllImp {
    private ChangeUrlListener mChangeUrlListener;
    public ViewControllImp(ChangeUrlListener changeUrlListener) {
        mChangeUrlListener=changeUrlListener;
    }
    @JavascriptInterface
    public void controllView(boolean bool) {
        if(bool){
            mChangeUrlListener.onUrlisMain();
        }
        else {
            mChangeUrlListener.onUrlnotMain();
        }
    }
}
