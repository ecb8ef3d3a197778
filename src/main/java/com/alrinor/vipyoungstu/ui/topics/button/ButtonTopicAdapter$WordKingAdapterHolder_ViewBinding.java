/*
 * Sets the button and text view fields of WordKingAdapterHolder from one row view and clears both
 * in unbind. Both lookups need the view to exist with the right type, so the row layout must hold
 * a Button and a TextView under these ids.
 */
package com.alrinor.vipyoungstu.ui.topics.button;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class ButtonTopicAdapter$WordKingAdapterHolder_ViewBinding implements Unbinder {
    private ButtonTopicAdapter.WordKingAdapterHolder target;

    @UiThread
    public ButtonTopicAdapter$WordKingAdapterHolder_ViewBinding(ButtonTopicAdapter.WordKingAdapterHolder target,
                                                                View source) {
        this.target = target;

        target.itemWordKingBtn = Utils.findRequiredViewAsType(source, R.id.item_word_king_btn, "field " +
                "'itemWordKingBtn'", Button.class);
        target.itemWordKingTv = Utils.findRequiredViewAsType(source, R.id.item_word_king_tv, "field " +
                "'itemWordKingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ButtonTopicAdapter.WordKingAdapterHolder target = this.target;
        // target is nulled after this check, so unbind can run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemWordKingBtn = null;
        target.itemWordKingTv = null;
    }
}
