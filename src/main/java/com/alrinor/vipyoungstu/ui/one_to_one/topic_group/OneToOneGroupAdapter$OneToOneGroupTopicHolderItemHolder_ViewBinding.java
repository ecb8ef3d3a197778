/*
 * Looks up the name text and the done icon under an item view and stores them in an
 * OneToOneGroupAdapter row holder; unbind nulls both fields and throws if the holder was already
 * unbound.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alrinor.vipyoungstu.R;

public class OneToOneGroupAdapter$OneToOneGroupTopicHolderItemHolder_ViewBinding implements Unbinder {
    private OneToOneGroupAdapter.OneToOneGroupTopicHolderItemHolder target;

    @UiThread
    public OneToOneGroupAdapter$OneToOneGroupTopicHolderItemHolder_ViewBinding(OneToOneGroupAdapter.OneToOneGroupTopicHolderItemHolder target, View source) {
        // The holder is kept only so that unbind can clear its fields.
        this.target = target;

        // Each lookup fails if the view is missing from the item layout or has a different type.
        target.itemOneToOneGroupTopicItemName = Utils.findRequiredViewAsType(source, R.id.item_one_to_one_group_topic_item_name, "field 'itemOneToOneGroupTopicItemName'", TextView.class);
        target.itemOneToOneGroupTopicItemDone = Utils.findRequiredViewAsType(source, R.id.item_one_to_one_group_topic_item_done, "field 'itemOneToOneGroupTopicItemDone'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OneToOneGroupAdapter.OneToOneGroupTopicHolderItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemOneToOneGroupTopicItemName = null;
        target.itemOneToOneGroupTopicItemDone = null;
    }
}
