/*
 * Binds each ProductInfo into the item_product row and lets the caller read back which products
 * are ticked. The three overrides give GenericListAdapter the row layout, the holder that caches
 * its views, and the per-item binding. getCheckItems reads the base class's mItems list, so its
 * result follows each item's checked flag rather than the checkbox widgets.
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

public class FullTimeCourseListAdapter extends GenericListAdapter<ProductInfo, ProductListItemViewHolder> {
    public FullTimeCourseListAdapter(Context context, List<ProductInfo> dataObjects) {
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
        holder.textViewName.setText(dataObject.getDisplayName());
        holder.textViewDescription.setText(dataObject.description);
        holder.textViewPrice.setText(CurrencyUtils.formatCurrency(dataObject.price, true));
        // The checkbox mirrors the model flag, so the checked field on ProductInfo is what
        // getCheckItems later reads.
        holder.checkBoxChoose.setChecked(dataObject.checked);
    }

    /**
     * Returns a new list, in adapter order, of the items whose checked flag is true; the list is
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
