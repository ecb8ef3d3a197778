/*
 * Exposes a dail method to WebView JavaScript that shows the phone number in a dialog and, on
 * confirmation, starts a call intent.
 */
package com.jalrodex.shoppinglib.jsapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.jalrodex.shoppinglib.utils.DialogUtils;

public class DailImp {
    private Context mContext;
    public DailImp(Context context) {
        mContext=context;
    }
    @JavascriptInterface
    public void dail(final String number ) {
        // Both listeners cancel the shared static DialogUtils.mDialog; only the second one goes on
        // to launch the call.
        DialogUtils.showDialog(mContext, "拨打"+number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.mDialog.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.mDialog.cancel();
                // ACTION_CALL dials directly, which Android allows only when the app holds the
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:"+number ));
                mContext.startActivity(intent);
            }
        });


    }
}
