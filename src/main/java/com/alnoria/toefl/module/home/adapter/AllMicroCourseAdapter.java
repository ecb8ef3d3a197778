/*
 * Fills micro-course rows through the shared CommonAdapter with one item layout. convert first
 * resolves the teacher label. It then picks the price text and colour from the user's purchase
 * status and the course's publish flag. Last, it sets the title, intro, learner count and cover
 * image. Holder views are recycled, so any view this method leaves untouched keeps what an earlier
 * item put there.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;

import java.util.List;

public class AllMicroCourseAdapter extends CommonAdapter<MicroCourseResp.ResultsBean> {
    private Context mContext;
    private List<MicroCourseResp.ResultsBean> results;

    public AllMicroCourseAdapter(@NonNull Context context, @NonNull List<MicroCourseResp.ResultsBean> datalist) {
        super(context, datalist);
        mContext = context;
        results = datalist;
        addDelegate(new AbsAdapterDelegate<MicroCourseResp.ResultsBean>(R.layout.item_micro_course));
    }

    @Override
    protected void convert(ViewHolder holder, MicroCourseResp.ResultsBean item, int position) {
        // This may be null; in that case the price view is not touched for this item.
        MicroCourseResp.ResultsBean.UserStatusBean userStatus = item.getUserStatus();

        TextView priceView = holder.getView(R.id.micro_course_price);
        int publishFlag = item.getPublishFlag();
        MicroCourseResp.ResultsBean.TeacherBean teacher = item.getTeacher();
        // A null teacher and an empty Chinese name both fall back to the same placeholder,
        // formatted into the teacher_name string resource.
        if (teacher != null) {
            String nameCn = teacher.getNameCn();
            if (TextUtils.isEmpty(nameCn)) {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
            } else {
                holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), nameCn));
            }
        } else {
            holder.setText(R.id.teacher_name, String.format(mContext.getString(R.string.teacher_name), "暂无"));
        }
        if (userStatus != null) {
            int status = userStatus.getStatus();

            // Status 0 shows the local price from the goods info through format_price; when there
            // is no goods info, nothing is set.
            if (status == 0) {//购买状态
                MicroCourseResp.ResultsBean.GoodInfoBean goodInfo = item.getGoodInfo();
                if (goodInfo != null) {
                    double localPrice = goodInfo.getLocalPrice();
                    priceView.setText(String.format(mContext.getString(R.string.format_price), localPrice));
                    priceView.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
                }
            } else if (status == 1) {
                priceView.setText(mContext.getString(R.string.has_order));
                priceView.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
            } else if (status == 2) {

            } else if (status == 3) {
                if (publishFlag == 1) {//重新下单
                    priceView.setText(mContext.getString(R.string.order_again));
                    priceView.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
                } else if (publishFlag == 0) {//已下架
                    priceView.setText(mContext.getString(R.string.has_sold_out));
                    priceView.setTextColor(mContext.getResources().getColorStateList(R.color.C_B1B1B1));
                }
            }

        }


        holder.setText(R.id.micro_course_title, item.getTitle());
        holder.setText(R.id.micro_course_intro, item.getIntroductionBase());
        // The learner count is formatted into the micro_course_order_num resource string.
        holder.setText(R.id.micro_course_order_num, String.format(mContext.getString(R.string.micro_course_order_num), item.getLearnPersonCount()));

        MicroCourseResp.ResultsBean.GoodInfoBean goodInfo = item.getGoodInfo();

        String imageList = item.getImageList();
        ImageView microCourseImg = holder.getView(R.id.micro_course_img);

        // The image is requested only for a non-empty URL; with an empty one, the ImageView keeps
        // whatever it showed before.
        if (!TextUtils.isEmpty(imageList)) {
            ImageLoader.getInstance().displayImage(imageList, microCourseImg, ImageLoaderUtil.getOptions(R.drawable.ic_micro_course_default));
        }
    }
}
