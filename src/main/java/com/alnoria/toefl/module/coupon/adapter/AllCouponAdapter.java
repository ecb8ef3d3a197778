/*
 * Feeds a list of coupons in which at most one position is marked selected. getView chooses among
 * three looks: a placeholder row when the first item has id -1, the item_coupon layout for result
 * status "0", and item_coupon_white for every other status, which adds a stamp or a notice. The
 * selection index comes from the constructor and changes through notifiyItemSelected, which
 * redraws the list. Each call inflates a fresh view instead of reusing convertView.
 */
package com.alnoria.toefl.module.coupon.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.coupon.model.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 所有优惠券
 */
public class AllCouponAdapter extends BaseAdapter {
    private Context mContext;
    private List<Coupon> mCoupons;
    private LayoutInflater mInflater;
    /**
     * Position of the selected row; -1 means none.
     */
    private int selectedPostion = -1;

    public AllCouponAdapter(@NonNull Context context, @NonNull List<Coupon> coupons, int selectedPostion) {
        this.mContext = context;
        this.selectedPostion = selectedPostion;
        this.mCoupons = coupons;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Selecting the already-selected position causes no redraw. A new position, such as 3 after 1,
     * is stored, and notifyDataSetChanged rebinds the rows so the old mark goes and the new one
     * shows.
     */
    public void notifiyItemSelected(int postion) {
        if (postion == selectedPostion) {
            selectedPostion = postion;
        } else {
            selectedPostion = postion;
            this.notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPostion;
    }

    @Override
    public int getCount() {
        return mCoupons.size();
    }

    @Override
    public Object getItem(int position) {
        return mCoupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Coupon coupon = mCoupons.get(position);
        // Id -1 marks the placeholder only at position 0; an id -1 elsewhere is drawn from its
        // status like any coupon.
        if (position == 0 && coupon.getId() == -1) {
            RelativeLayout layoutCouponEmpty = (RelativeLayout) mInflater.inflate(R.layout.item_coupon_empty, null, false);
            // The placeholder shows selection by swapping its whole background rather than showing
            // a check image.
            if (selectedPostion != -1 && selectedPostion == position) {
                layoutCouponEmpty.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_youhuiquan_empty_selected));
            } else {
                layoutCouponEmpty.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_youhuiquan_empty));
            }
            return layoutCouponEmpty;
        }
        String usableStatus = coupon.getResultStatus();
        // "0".equals also copes with a null status, which then reaches the last else branch below.
        if ("0".equals(usableStatus)) {  //优惠券可用
            convertView = mInflater.inflate(R.layout.item_coupon, null, false);
            LinearLayout layoutCoupon = (LinearLayout) convertView.findViewById(R.id.layout_youhuiquan);
            TextView moneyCoupon = (TextView) convertView.findViewById(R.id.plan_price);
            TextView nameCoupon = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            TextView timeCoupon = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_coupon_message);
            tvMessage.setVisibility(View.GONE);
            layoutCoupon.setBackgroundResource(R.drawable.image_youhuiquan);
            // Only a usable coupon at the selected position shows the check image.
            if (selectedPostion != -1 && selectedPostion == position) {
                ivSelected.setVisibility(View.VISIBLE);
            } else {
                ivSelected.setVisibility(View.GONE);
            }
            moneyCoupon.setTextColor(mContext.getResources().getColor(R.color.white));
            nameCoupon.setTextColor(mContext.getResources().getColor(R.color.white));
            timeCoupon.setTextColor(mContext.getResources().getColor(R.color.white));
            moneyCoupon.setText("¥ " + coupon.getFacePrice());
            nameCoupon.setText(coupon.getCouponName());
            // Begin and end times are taken as epoch milliseconds and printed in the device's
            // default time zone as two yyyy-MM-dd dates joined by " - ".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            timeCoupon.setText(format.format(new Date(coupon.getBeginTime()))
                    + " - " + format.format(new Date(coupon.getEndTime())));
        } else {   //优惠券不可用,过期，已使用
            convertView = mInflater.inflate(R.layout.item_coupon_white, null, false);
            LinearLayout layoutCoupon = (LinearLayout) convertView.findViewById(R.id.layout_youhuiquan);
            TextView moneyCoupon = (TextView) convertView.findViewById(R.id.plan_price);
            TextView nameCoupon = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            TextView timeCoupon = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            ImageView ivSelected = (ImageView) convertView.findViewById(R.id.iv_selected);
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_coupon_message);
            tvMessage.setVisibility(View.GONE);
            layoutCoupon.setBackgroundResource(R.drawable.image_youhuiquan);
            // Here iv_selected serves as a status stamp: it is hidden first, then shown with a
            // different image for statuses "1" and "2".
            ivSelected.setVisibility(View.GONE);
            if ("1".equals(usableStatus)) {      //过期
                ivSelected.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_shixiao));
                ivSelected.setVisibility(View.VISIBLE);
                // Expired and used coupons differ only in their stamp; both gray out price, name
                // and time.
                moneyCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                nameCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                timeCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            } else if ("2".equals(usableStatus)) {  //已使用
                ivSelected.setImageDrawable(mContext.getResources().getDrawable(R.drawable.image_yishiyong));
                ivSelected.setVisibility(View.VISIBLE);
                moneyCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                nameCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                timeCoupon.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            } else {
                // Any other status, including null, keeps the stamp hidden and the layout's own
                // text colors, and shows the notice line instead.
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText("所结算的商品不能使用该优惠券");
            }
            // Price, name and period are filled the same way for every unusable status.
            moneyCoupon.setText("¥ " + coupon.getFacePrice());
            nameCoupon.setText(coupon.getCouponName());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            timeCoupon.setText(format.format(new Date(coupon.getBeginTime()))
                    + " - " + format.format(new Date(coupon.getEndTime())));
        }

        // Always a newly inflated view; the passed-in convertView is never reused.
        return convertView;
    }

}
