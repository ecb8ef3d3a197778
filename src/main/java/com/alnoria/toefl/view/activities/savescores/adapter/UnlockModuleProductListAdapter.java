/*
 * Binds each ProductInfo into the shared item_product row and marks modules that are already
 * unlocked. For an unlocked item the row gets the disabled border drawable and its view flipper
 * switches to child 1; otherwise it gets the normal border and child 0. It shows the raw name
 * field, and getCheckItems returns the ticked items from mItems.
 */
package com.alnoria.toefl.view.activities.savescores.adapter;

import android.content.Context;
import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ProductInfo;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.view.adapters.GenericListAdapter;
import com.alnoria.toefl.viewmodel.ProductListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UnlockModuleProductListAdapter extends GenericListAdapter<ProductInfo, ProductListItemViewHolder> {
    public UnlockModuleProductListAdapter(Context context, List<ProductInfo> dataObjects) {
        super(context, dataObjects);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_product;
    }

    @Override
    public ProductListItemViewHolder createViewHolder(View rootView) {
        return new ProductListItemViewHolder(rootView);
    }

    @Override
    public void bindData(ProductListItemViewHolder holder, ProductInfo dataObject) {
        // The border and the flipper child both come from hasUnlocked, so they always agree for a
        // given item.
        updateBackgroundResourceWithRetainedPadding(holder.relativeLayoutUnlockPlan,
                dataObject.hasUnlocked() ? R.drawable.layer_around_line_disabled : R.drawable.layer_around_line);
        // Index into the flipper's children: 1 when unlocked, 0 when not.
        int display = dataObject.hasUnlocked() ? 1 : 0;
        holder.viewFlipperState.setDisplayedChild(display);

        holder.textViewName.setText(dataObject.name);
        holder.textViewDescription.setText(dataObject.description);
        holder.textViewPrice.setText(CurrencyUtils.formatCurrency(dataObject.price, true));
        holder.checkBoxChoose.setChecked(dataObject.checked);
    }

    /**
     * Returns a new list, in adapter order, of the items whose checked flag is set; the list is
     * empty when nothing is ticked.
     */
    public List<ProductInfo> getCheckItems() {
        List<ProductInfo> cms = new ArrayList<>();
        for (ProductInfo item : mItems) {
            if (item.checked) {
                cms.add(item);
            }
        }
        return cms;
    }
}
