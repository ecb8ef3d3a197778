/*
 * Sets and clears the single text view field of WordKingAdapterHolder2, looking it up by id in the
 * row view; the lookup throws when that view is missing or is not a TextView.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class ButtonTopicAdapter$WordKingAdapterHolder2_ViewBinding implements Unbinder {
    private ButtonTopicAdapter.WordKingAdapterHolder2 target;

    @UiThread
    public ButtonTopicAdapter$WordKingAdapterHolder2_ViewBinding(ButtonTopicAdapter.WordKingAdapterHolder2 target, View source) {
        this.target = target;

        target.itemWordKingTv = Utils.findRequiredViewAsType(source, R.id.item_word_king_tv, "field 'itemWordKingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ButtonTopicAdapter.WordKingAdapterHolder2 target = this.target;
        // Because target is nulled on the first call, a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemWordKingTv = null;
    }
}
