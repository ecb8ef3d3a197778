/*
 * Binds the WebView with id xm_toefl_tv_content_agree into PrincipalsActivity and clears it again
 * on unbind; the one-argument constructor searches the activity's window decor view.
 */
package com.alnoria.toefl.view.activities.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoria.toefl.R;

public class PrincipalsActivity_ViewBinding implements Unbinder {
    private PrincipalsActivity target;

    @UiThread
    public PrincipalsActivity_ViewBinding(PrincipalsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PrincipalsActivity_ViewBinding(PrincipalsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails instead of returning null when the view is missing; the
        // quoted field name goes into its message.
        target.xmToeflTvContentAgree = Utils.findRequiredViewAsType(source, R.id.xm_toefl_tv_content_agree, "field 'xmToeflTvContentAgree'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrincipalsActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xmToeflTvContentAgree = null;
    }
}
