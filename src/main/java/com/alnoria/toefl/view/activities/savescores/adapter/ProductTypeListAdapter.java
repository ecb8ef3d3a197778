/*
 * Shows one image per Result, chosen by the result's id from a static table that maps four
 * ProductTypeId constants to drawables. bindData looks the id up through
 * getBackgroundImageResourceId and falls back to a plain white resource when the id has no entry.
 * The inner ViewHolder caches the row's single ImageView.
 */
package com.alnoria.toefl.view.activities.savescores.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.entity.Result;
import com.alnoria.toefl.view.adapters.GenericListAdapter;
import com.alnoria.toefl.viewmodel.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class ProductTypeListAdapter extends GenericListAdapter<Result, ProductTypeListAdapter.ViewHolder> {
    /**
     * Shared by every instance and filled once by the static block below; keys are product type
     * ids and values are drawable resource ids.
     */
    private static HashMap<Integer, Integer> mImages = new HashMap<>();

    static {
        mImages.put(ProductTypeId.BEFORE_EXAM, R.drawable.product_type_before_exam);
        mImages.put(ProductTypeId.SAVE_SCORE, R.drawable.product_type_save_score);
        mImages.put(ProductTypeId.ONE_TO_ONE_COURSE, R.drawable.product_type_one_to_one);
        mImages.put(ProductTypeId.FULL_TIME_COURSE, R.drawable.product_type_full_time);
    }

    public ProductTypeListAdapter(Context context, List<Result> products) {
        super(context, products);
    }

    private int getBackgroundImageResourceId(int productTypeId) {
        // containsKey is checked first because the conditional's type is int, so unboxing a null
        // from get for an unknown id would throw; unknown ids yield -1 instead.
        return mImages.containsKey(productTypeId) ? mImages.get(productTypeId) : -1;
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void bindData(ViewHolder holder, Result dataObject) {
        int imageId = getBackgroundImageResourceId(dataObject.id);
        // The -1 sentinel fails this test, so an id outside the four mapped types shows white
        // instead of the previous image of a recycled row.
        if (imageId > 0) {
            holder.imageViewProductType.setImageResource(imageId);
        } else {
            holder.imageViewProductType.setImageResource(android.R.color.white);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fm_savescores_product_type_list_item;
    }

    /**
     * Inner holder that finds the row's ImageView once, when the row is created.
     */
    public class ViewHolder extends BaseViewHolder {
        public ImageView imageViewProductType;

        public ViewHolder(View itemView) {
            this.imageViewProductType = (ImageView) itemView.findViewById(R.id.imageViewProductType);
        }
    }
}
