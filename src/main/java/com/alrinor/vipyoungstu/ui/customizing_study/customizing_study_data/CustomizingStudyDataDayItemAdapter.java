/*
 * Shows one day's study groups as rows. Each row has a description, an icon chosen by group type,
 * a question count, and either a time text or a done image depending on completion. The base
 * adapter holds the item list and can add top, bottom and empty-state rows; this adapter turns
 * those off and adds no top or bottom items, so each adapter position is an index into the list.
 * Each row's views are looked up once when its holder is created and filled again on every bind.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyDataResponse;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;

import java.util.List;

public class CustomizingStudyDataDayItemAdapter extends BaseRVListAdapter<CustomizingStudyDataResponse.Group> {
    public CustomizingStudyDataDayItemAdapter(List<CustomizingStudyDataResponse.Group> items) {
        super(items);
        // Turns off the base adapter's bottom and empty-state rows so that only group rows are
        // shown.
        setNoBottomView(true);
        setNoEmptyView(true);
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_data_day_item, parent, false);
        return new CustomizingStudyDataDayItemAdapterHolder(v);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on this adapter creating only this one holder type.
        CustomizingStudyDataDayItemAdapterHolder itemHolder = (CustomizingStudyDataDayItemAdapterHolder) holder;
        // The position is used directly as a list index, which stays correct only while
        // onAddTopItemCount returns 0.
        itemHolder.bindData(getDatas().get(position));
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public int getMyItemViewType(int position) {
        // Every row shares a single view type.
        return 0;
    }

    public class CustomizingStudyDataDayItemAdapterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_customizing_study_day_item_title)
        TextView itemCustomizingStudyDayItemTitle;
        @BindView(R.id.item_customizing_study_day_item_words)
        TextView itemCustomizingStudyDayItemWords;
        @BindView(R.id.item_customizing_study_day_item_time)
        TextView itemCustomizingStudyDayItemTime;
        @BindView(R.id.item_customizing_study_day_item_done)
        ImageView itemCustomizingStudyDayItemDone;

        public CustomizingStudyDataDayItemAdapterHolder(View itemView) {
            super(itemView);
            // Fills the four view fields from itemView before bindData can use them.
            ButterKnife.bind(this, itemView);
        }


        public void bindData(CustomizingStudyDataResponse.Group bean) {
            itemCustomizingStudyDayItemTitle.setText(bean.getDesc());
            // Types 1 and 2 get the basic icon. Every other type, including unknown values, gets
            // the textbook icon.
            if (bean.getType() == 1 || bean.getType() == 2) {
                SetTextViewDrawable.setLeftView(itemCustomizingStudyDayItemTitle, R.mipmap.icon_customizing_study_data_jichu);
            } else {//教材
                SetTextViewDrawable.setLeftView(itemCustomizingStudyDayItemTitle, R.mipmap.icon_customizing_study_data_jiaocai);
            }
            // Concatenating with an empty string turns the count into text, so setText shows the
            // number itself.
            itemCustomizingStudyDayItemWords.setText(bean.getQuesCount() + "");
            // Each branch sets both visibilities because holders are reused. Without that, a row
            // last bound to a done group could keep showing the time for an unfinished one.
            if (bean.isDone()){//完成
                itemCustomizingStudyDayItemDone.setVisibility(View.GONE);
                itemCustomizingStudyDayItemTime.setVisibility(View.VISIBLE);
                itemCustomizingStudyDayItemTime.setText(bean.getTimeDesc());
            }else//去学习
            {
                itemCustomizingStudyDayItemTime.setVisibility(View.GONE);
                itemCustomizingStudyDayItemDone.setVisibility(View.VISIBLE);
            }


        }
    }

}
