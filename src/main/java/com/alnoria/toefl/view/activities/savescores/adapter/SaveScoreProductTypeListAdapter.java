/*
 * Binds ProductTypeInfo entries into a row made of a background image and an optional caption. The
 * image is always set from backgroundResourceId. The caption is shown with its text only when the
 * text is non-empty, and hidden otherwise.
 */
package com.alnoria.toefl.view.activities.savescores.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.adapters.GenericListAdapter;
import com.alnoria.toefl.viewmodel.BaseViewHolder;
import com.alnoria.toefl.viewmodel.ProductTypeInfo;

import java.util.List;

public class SaveScoreProductTypeListAdapter extends GenericListAdapter<ProductTypeInfo, SaveScoreProductTypeListAdapter.ViewModel> {

    public SaveScoreProductTypeListAdapter(Context context, List<ProductTypeInfo> dataObjects) {
        super(context, dataObjects);
    }

    @Override
    public ViewModel createViewHolder(View rootView) {
        return new ViewModel(rootView);
    }

    @Override
    public void bindData(ViewModel holder, ProductTypeInfo dataObject) {
        holder.imageViewProductType.setImageResource(dataObject.backgroundResourceId);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the caption.
        if (!TextUtils.isEmpty(dataObject.text)) {
            holder.textViewDisplayText.setVisibility(View.VISIBLE);
            holder.textViewDisplayText.setText(dataObject.text);
        } else {
            // GONE rather than INVISIBLE, so an item without text takes no caption space, and a
            // reused row does not keep an earlier caption.
            holder.textViewDisplayText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_save_score_product_type;
    }

    /**
     * Holder that looks up the image and caption views by id once per inflated row.
     */
    public class ViewModel extends BaseViewHolder {
        public ImageView imageViewProductType;
        public TextView textViewDisplayText;
        public ViewModel(View view) {
            imageViewProductType = (ImageView) view.findViewById(R.id.imageViewProductType);
            textViewDisplayText = (TextView) view.findViewById(R.id.textViewDisplayText);
        }
    }
}
