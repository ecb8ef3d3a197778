/*
 * Renders each Coupon as one text line built from its price, its couponCount and its name. The
 * inner ViewHolder caches that single TextView.
 */
package com.alnoria.toefl.view.activities.savescores.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Coupon;
import com.alnoria.toefl.view.adapters.GenericListAdapter;
import com.alnoria.toefl.viewmodel.BaseViewHolder;

import java.util.List;

public class UnlockPlanCouponListAdapter extends GenericListAdapter<Coupon, UnlockPlanCouponListAdapter.ViewHolder> {
    public UnlockPlanCouponListAdapter(Context context, List<Coupon> dataObjects) {
        super(context, dataObjects);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_unlock_plan_coupon;
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public void bindData(ViewHolder holder, Coupon dataObject) {
        // The multiplication binds before the string concatenation, so the total is a number:
        // price 50 with couponCount 3 gives "总价值150元的3…". The unit is "张" only when "券" occurs
        // after the first character of name; otherwise, including a name starting with it, the
        // unit is "小时".
        holder.textViewProductName.setText("总价值" + dataObject.price * dataObject.couponCount + "元的"
                + dataObject.couponCount + (dataObject.name.indexOf("券") > 0 ? "张" : "小时") + dataObject.name);
    }

    /**
     * Holder that caches the single text view found by id.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView textViewProductName;

        public ViewHolder(View rootView) {
            this.textViewProductName = (TextView) rootView.findViewById(R.id.textViewProductName);
        }
    }
}
