/*
 * Lists micro courses as item_micro_course_list rows with a title, introduction, update time,
 * recommended article, header image and a price label. The label's text, colour and clickability
 * depend on the user's order status and the publish flag. Tapping a row requests the course detail
 * through WeiCourseServiceContract and, on success, opens one of two activities with the returned
 * Course as a serializable extra. Binding, item counting and click handling all share one list
 * reference, so a click handler reads whatever list is current at the moment of the tap.
 */
package com.alnoria.toefl.module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WeiCourseServiceContract;
import com.alnoria.toefl.module.home.model.MicroCourseResp;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.module.weicourse.view.WeiCourseActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseDetailActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MicroCourseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Read by index on every bind and on every click. It is not copied, so changes the owner makes
     * to this list show up here.
     */
    private List<MicroCourseResp.ResultsBean> results;


    public MicroCourseAdapter(Context context, List<MicroCourseResp.ResultsBean> datas) {
        this.mContext = context;
        this.results = datas;
    }


    /**
     * Values compared with the status field of both the row's user status and the fetched Course.
     * Only 1 sends a tap to the detail screen.
     */
    public interface UserStatus {
        int notOrder = 0;
        int orderAndNotOverdue = 1;
        int orderAndNotBegin = 2;
        int orderAndOverdue = 3;
    }

    /**
     * Only swaps the reference and calls no notify method, so the caller must trigger a refresh
     * before the RecyclerView rebinds.
     */
    public void setData(List<MicroCourseResp.ResultsBean> data) {
        this.results = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_micro_course_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder always returns this class's ViewHolder.
        ViewHolder myViewHolder = (ViewHolder) holder;

        // 标题
        myViewHolder.microCourseTitle.setText(results.get(position).getTitle());
        //介绍
        myViewHolder.microCourseIntro.setText(results.get(position).getIntroductionBase());
        //更新时间
        myViewHolder.microCourseUpdateTime.setText(results.get(position).getLastUpdateDateStr());
        MicroCourseResp.ResultsBean.RecommendArticleBean recommendArticle = results.get(position).getRecommendArticle();
        // The update title is written only when a recommended article exists.
        if (recommendArticle != null) {
            myViewHolder.microCourseUpdateCourseTitle.setText(recommendArticle.getTitle());
        }

        //价格
        int publishFlag = results.get(position).getPublishFlag();
        MicroCourseResp.ResultsBean.UserStatusBean userStatus = results.get(position).getUserStatus();
        // Without a userStatus, the price label is left empty on this bind.
        myViewHolder.microCoursePrice.setText("");
        // Status 0 shows the local price, 1 shows has_order, and 3 shows order_again or
        // has_sold_out for a publishFlag of 1 or 0. Status 2 writes nothing, so the label stays
        // empty from the reset above.
        if (userStatus != null) {
            int status = userStatus.getStatus();
            if (status == UserStatus.notOrder) {
                //TODO:未下单
                myViewHolder.microListBody.setClickable(true);
                MicroCourseResp.ResultsBean.GoodInfoBean goodInfo = results.get(position).getGoodInfo();
                // Without goodInfo, the price text stays empty for an unordered course.
                if (goodInfo != null) {
                    double price = goodInfo.getLocalPrice();
                    // format_price is applied with String.format to a double, so its pattern must
                    // accept a floating-point argument.
                    myViewHolder.microCoursePrice.setText(String.format(mContext.getString(R.string.format_price), price));
                    myViewHolder.microCoursePrice.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
                }
            } else if (status == UserStatus.orderAndNotOverdue) {
                //TODO:已经购买，未过期
                myViewHolder.microListBody.setClickable(true);
                myViewHolder.microCoursePrice.setText(mContext.getString(R.string.has_order));
                myViewHolder.microCoursePrice.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
            } else if (status == UserStatus.orderAndNotBegin) {
                //TODO:已经购买，未开始
            } else if (status == UserStatus.orderAndOverdue) {
                //TODO:已经购买，已经过期
                if (publishFlag == 1) {
                    //课程未下架，跳转到购买页再购买
                    myViewHolder.microListBody.setClickable(true);
                    myViewHolder.microCoursePrice.setText(mContext.getString(R.string.order_again));
                    myViewHolder.microCoursePrice.setTextColor(mContext.getResources().getColorStateList(R.color.C_FC6D13));
                } else if (publishFlag == 0) {
                    //课程已下架，无法购买
                    //如果课程已下架，则不可点击进入
                    myViewHolder.microListBody.setClickable(false);
                    myViewHolder.microCoursePrice.setText(mContext.getString(R.string.has_sold_out));
                    myViewHolder.microCoursePrice.setTextColor(mContext.getResources().getColorStateList(R.color.C_B1B1B1));
                }
            }
        }

        //头图
        String url = results.get(position).getImageList();
        // An image load starts only for a non-empty URL, with ic_micro_course_default passed in
        // through the loader options.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(url, myViewHolder.microCourseImg, ImageLoaderUtil.getOptions(R.drawable.ic_micro_course_default));
        }

        //最后一个item不显示分割线
        if (position == results.size() - 1) {
            myViewHolder.divider.setVisibility(View.GONE);
        } else {
            myViewHolder.divider.setVisibility(View.VISIBLE);
        }

        //点击item
        myViewHolder.microListBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The course id is read from the list at tap time, using the position captured at
                // bind, and is sent with 0 as the second argument. The failure callback does
                // nothing, so a failed request opens no screen.
                ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class)
                        .getCourseDetail(results.get(position).getCourseId(), 0, new Callback<Course>() {
                            @Override
                            public void success(Course course, Response response) {
                                //这个course用于跳转到课程详情
                                if (course != null) {
                                    // A status of 1 opens WeiCourseDetailActivity and every other
                                    // status opens WeiCourseActivity. Both receive the Course
                                    // under the key "course".
                                    if (UserStatus.orderAndNotOverdue != course.getUserStatus().getStatus()) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, WeiCourseActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("course", course);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, WeiCourseDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("course", course);
                                        intent.putExtras(bundle);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
            }
        });
        // Setting an OnClickListener makes a view clickable again. The sold-out case, an expired
        // order with publishFlag 0, therefore has to be made unclickable after the listener is
        // attached; doing this earlier would let sold-out rows be tapped.
        if (userStatus != null && userStatus.getStatus() == UserStatus.orderAndOverdue && publishFlag == 0) {
            myViewHolder.microListBody.setClickable(false);
        }


    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Finds each row view once, when the holder is created, so binding does not search the view
     * tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView microCourseImg;
        public final TextView microCourseTitle;
        public final TextView microCoursePrice;
        public final TextView microCourseIntro;
        public final TextView microCourseUpdateTime;
        public final TextView microCourseUpdateCourseTitle;
        public final RelativeLayout microListBody;
        public final View divider;

        public ViewHolder(View view) {
            super(view);
            microCourseImg = (ImageView) view.findViewById(R.id.micro_course_img);
            microCourseTitle = (TextView) view.findViewById(R.id.micro_course_title);
            microCoursePrice = (TextView) view.findViewById(R.id.micro_course_price);
            microCourseIntro = (TextView) view.findViewById(R.id.micro_course_intro);
            microCourseUpdateTime = (TextView) view.findViewById(R.id.micro_course_update_time);
            microCourseUpdateCourseTitle = (TextView) view.findViewById(R.id.micro_course_update_course_title);
            microListBody = (RelativeLayout) view.findViewById(R.id.micro_list_body);
            divider = view.findViewById(R.id.divider);
        }
    }


}
