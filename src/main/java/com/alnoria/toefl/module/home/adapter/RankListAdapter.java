/*
 * Binds one ranking entry to a layout_rank_list_item row. The row's list position decides the
 * crown icon and the color of the rank number. The entry supplies the rank number, the avatar, the
 * name and the learning time.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.RankBean;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

public class RankListAdapter extends CommonAdapter<RankBean.BodyBean.InTheDayBean.RankDay> {
    private Context mContext;

    public RankListAdapter(@NonNull Context context, @NonNull List<RankBean.BodyBean.InTheDayBean.RankDay> datas) {
        super(context, datas);
        this.mContext = context;
        // A single delegate means every row uses the same layout.
        addDelegate(new AbsAdapterDelegate<RankBean.BodyBean.InTheDayBean.RankDay>(R.layout.layout_rank_list_item));
    }


    @Override
    protected void convert(ViewHolder holder, RankBean.BodyBean.InTheDayBean.RankDay data, int position) {
        ImageView iv_crown = holder.getView(R.id.iv_crown);
        if (position == 0) {
            iv_crown.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the crown's space so rows stay aligned. Both
            // branches are needed because row views are recycled.
            iv_crown.setVisibility(View.INVISIBLE);
        }
        TextView tv_number = holder.getView(R.id.tv_number);
        // the first three places are highlighted
        if (position > 2) {
            tv_number.setTextColor(Color.parseColor("#323232"));
        } else {
            tv_number.setTextColor(Color.parseColor("#ffa92e"));
        }
        tv_number.setText(data.sortNumber);
        CircularImage iv1 = holder.getView(R.id.iv1);
        ImageLoader.getInstance().displayImage(data.avatar, iv1, ImageLoaderUtil.getOptions());
        holder.setText(R.id.tv_name, data.userName);
        holder.setText(R.id.tv_time, data.learnTime);
    }
}
