/*
 * Binds each ProductInfo to a row of the item_product layout through ProductListItemViewHolder,
 * and collects the rows whose checked flag is set. Products already unlocked get the disabled
 * background and the other flipper state. The base GenericListAdapter holds the item list and
 * calls getLayoutResourceId, createViewHolder and bindData, and getCheckItems reads that same
 * list.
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

public class UnlockPlanListAdapter extends GenericListAdapter<ProductInfo, ProductListItemViewHolder> {

    public UnlockPlanListAdapter(Context context, List<ProductInfo> mItems) {
        super(context, mItems);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_product;
    }

    @Override
    public ProductListItemViewHolder createViewHolder(View view) {
        return new ProductListItemViewHolder(view);
    }

    @Override
    public void bindData(ProductListItemViewHolder holder, ProductInfo data) {
        updateBackgroundResourceWithRetainedPadding(holder.relativeLayoutUnlockPlan, 
                data.hasUnlocked() ? R.drawable.layer_around_line_disabled : R.drawable.layer_around_line);
        
        // Child 1 of the flipper is shown for unlocked products and child 0 otherwise, matching
        // the background chosen above.
        holder.viewFlipperState.setDisplayedChild(data.hasUnlocked() ? 1 : 0);
        holder.textViewName.setText("解锁" + data.name);
        holder.textViewDescription.setText(data.description);
        
        holder.textViewPrice.setText(
            CurrencyUtils.formatCurrency(data.price, true)
        );
        
        // The checkbox is set from data.checked, the same flag that getCheckItems reads.
        holder.checkBoxChoose.setChecked(data.checked);
    }

    /**
     * Returns a new list of the checked items in adapter order, or an empty list when nothing is
     * checked.
     */
    public List<ProductInfo> getCheckItems() {
        List<ProductInfo> items = new ArrayList<>();

        for (ProductInfo item : mItems) {
            if (item.checked) {
                items.add(item);
            }
        }

        return items;
    }
}
