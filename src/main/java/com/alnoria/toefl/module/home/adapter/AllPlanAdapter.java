/*
 * Binds rows of the full plan list through CommonAdapter with one layout. convert writes the
 * learner count, teacher label and plan name. It picks a free or paid price label from isPay and
 * shows or hides the added badge from isAdd. Finally it hands the detail image URL to the image
 * loader with a plan placeholder drawable.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class AllPlanAdapter extends CommonAdapter<AllPlanResp.RowsBean> {
    private Context mContext;

    public AllPlanAdapter(@NonNull Context context, @NonNull List<AllPlanResp.RowsBean> datalist) {
        super(context, datalist);
        mContext = context;
        addDelegate(new AbsAdapterDelegate<AllPlanResp.RowsBean>(R.layout.item_homepage_allplan));
    }

    @Override
    protected void convert(ViewHolder holder, AllPlanResp.RowsBean item, int position) {
        // The learner count is formatted into the study_num resource string.
        holder.setText(R.id.tv_studynum, String.format(mContext.getString(R.string.study_num), item.getLearnNumber()));

        AllPlanResp.RowsBean.TeacherBean teacher = item.getTeacher();
        if (teacher != null) {
            String nameCn = teacher.getNameCn();
            // A null teacher and an empty Chinese name both fall back to the same placeholder
            // text.
            if (TextUtils.isEmpty(nameCn)) {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
            } else {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), nameCn));
            }
        } else {
            holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
        }
        holder.setText(R.id.tv_plan_name, item.getName());

        TextView planPrice = holder.getView(R.id.plan_price);
        // isPay 0 shows the free label in green. isPay 1 passes the start price through
        // NumberUtil.myBigDecimal, formats it with the price resource and colours it orange-red.
        // Any other value leaves the text and colour from an earlier row on a recycled holder.
        if (item.getIsPay() == 0) {
            planPrice.setText(mContext.getString(R.string.free));
            planPrice.setTextColor(mContext.getResources().getColor(R.color.tv_green));
        } else if (item.getIsPay() == 1) {
            double price = NumberUtil.myBigDecimal(item.getStartPrice());
            planPrice.setText(String.format(mContext.getString(R.string.price), price));
            planPrice.setTextColor(mContext.getResources().getColor(R.color.C_FF5425));
        }
        // Any non-zero isAdd shows the badge; both branches set visibility because holders are
        // recycled.
        if (item.getIsAdd() == 0) {
            holder.setViewVisibility(R.id.btn_added, View.GONE);
        } else {
            holder.setViewVisibility(R.id.btn_added, View.VISIBLE);
        }

        /*加载图片*/
        String imageAppDetail = item.getImageAppDetail();
        ImageView imgPlan = holder.getView(R.id.img_plan);
        ImageLoader.getInstance().displayImage(imageAppDetail, imgPlan, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_plan_default));
    }
}
