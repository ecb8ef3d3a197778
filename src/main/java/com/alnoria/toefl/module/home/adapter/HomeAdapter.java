/*
 * Renders home-page plan labels in a multi-type RecyclerView list. Type 0 items use a label layout
 * registered with the base adapter, and type 1 items act as section headers. onCreateDefViewHolder
 * inflates the header layout for type 1, and onBindViewHolder sends those holders to convertHead
 * instead of the library's convert. isFixedViewType also reports type 1, so the base class handles
 * headers like its own fixed rows.
 */
package com.alnoria.toefl.module.home.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.HomePageData;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomePageData.ResultsBean.PlanLabelsBean, BaseViewHolder> {
    public HomeAdapter(@Nullable List<HomePageData.ResultsBean.PlanLabelsBean> data) {
        super(data);
        addItemType(0, R.layout.home_item_label);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 has a registered layout, so the header layout for type 1 is inflated here by
        // hand.
        if (viewType == 1) {
            return createBaseViewHolder(getItemView(R.layout.home_item_header_text, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != 1) {
            super.onBindViewHolder(holder, position);
        } else {
            // Makes the header cover the full row width when the list uses a staggered grid
            // layout.
            setFullSpan(holder);
            // The data index is the layout position minus any header views; for example, with one
            // header view, layout position 3 reads mData.get(2).
            convertHead(holder, mData.get(holder.getLayoutPosition() - getHeaderLayoutCount()));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageData.ResultsBean.PlanLabelsBean item) {
        helper.setText(R.id.tv_label, item.getName());
        // The text colour comes from the item's colour string; Color.parseColor throws on a string
        // it cannot parse.
        helper.setTextColor(R.id.tv_label, Color.parseColor(item.getImageWebColor()));
        ImageView iv = helper.getView(R.id.iv1);
        ImageLoader.getInstance().displayImage(item.getImageAppList(), iv, ImageLoaderUtil.getOptions(R.drawable.ic_launcher));
    }

    private void convertHead(BaseViewHolder helper, HomePageData.ResultsBean.PlanLabelsBean item) {
        helper.setText(R.id.tv_header, item.getName());
        // The default equals the sequence-1 value, so any sequence number outside 1 to 5 gets that
        // same bar colour.
        String color="#FF27C3DE";
        switch (item.getSequenceNumber()){
            case 1:
                color="#FF27C3DE";
                break;
            case 2:
                color="#FF2CCAA2";
                break;
            case 3:
                color="#FFEAA214";
                break;
            case 4:
                color="#FFF8704E";
                break;
            case 5:
                // This one is in six-digit form, which parseColor reads as fully opaque.
                color="#EB60A4";
                break;
        }
        helper.setBackgroundColor(R.id.v1, Color.parseColor(color));

    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == 1;
    }
}
