/*
 * Binds plan rows to item_plan views in a RecyclerView, showing each plan's image and name. The
 * image is loaded asynchronously through the shared ImageLoader singleton. Every row's click goes
 * to the single listener passed to the constructor. That listener identifies the clicked plan by
 * reading the bean stored as the row view's tag, so the tag is the only channel carrying data from
 * adapter to listener.
 */
package com.alnoria.toefl.module.newhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.home.model.AllPlanResp;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.ViewHolder> {

    private View.OnClickListener onClickListener;
    private List<AllPlanResp.RowsBean> rows;
    private ImageLoader imageLoader;

    public PlanAdapter(View.OnClickListener onClickListener, List<AllPlanResp.RowsBean> rows){
        this.onClickListener = onClickListener;
        this.rows = rows;
        // Only fetches the singleton. The app must have configured ImageLoader before the first
        // bind calls displayImage.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root layout params from item_plan are not applied.
        View view = View.inflate(parent.getContext(), R.layout.item_plan, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AllPlanResp.RowsBean bean = rows.get(position);
        // getImageAppList is used as the image URI. The loader fills ivPlan asynchronously.
        imageLoader.displayImage(bean.getImageAppList(), holder.ivPlan);
        holder.tvName.setText(bean.getName());
        // The tag is reset on every bind, so a recycled row always points at the plan it now
        // shows. For example, a holder reused from position 0 for position 7 hands the listener
        // the bean for row 7.
        holder.llItem.setTag(bean);
        holder.llItem.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llItem;
        private ImageView ivPlan;
        private TextView tvName;
        public ViewHolder(View view) {
            super(view);
            llItem = (LinearLayout) view.findViewById(R.id.ll_item);
            ivPlan = (ImageView) view.findViewById(R.id.iv_plan);
            tvName = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
