/*
 * Lists sample texts, each collapsed to three lines (maxDescripLine), with an expand arrow and
 * label shown only when the text is longer. Binding fixes the height to three lines, then a posted
 * check shows or hides the controls once the line count is known. Clicking a row animates the text
 * height between three lines and full length and rotates the arrow 180 degrees. Each bind creates
 * a new listener whose own flag remembers whether that row is expanded.
 */
package com.alnoria.toefl.module.explain.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.ArrayList;

public class AnalysisTextAdapter extends RecyclerView.Adapter {
    //默认分三行
    private int maxDescripLine = 3;
    private ArrayList<TongueResp.SampleBean> analysisText;

    public AnalysisTextAdapter(ArrayList<TongueResp.SampleBean> analysisText) {
        // Copies the list container, so later changes to the caller's list do not change what is
        // shown.
        this.analysisText = new ArrayList<>(analysisText);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_analysis_text, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        TongueResp.SampleBean sampleBean = analysisText.get(position);
        // Titles are numbered from 1, so position 0 gets translate2(1).
        viewHolder.tv_title.setText("范文" + TimeUtil.translate2(position + 1));
        viewHolder.tv_content.setText(sampleBean.getContent());
        // 设置省略的默认行数 (3行可以根据需求去改变)
        viewHolder.tv_content.setHeight(viewHolder.tv_content.getLineHeight() * maxDescripLine);
        // The height was just reset to three lines, so a recycled row that was expanded comes back
        // collapsed. getLineCount is reliable only after layout, hence the post; exactly three
        // lines hides the controls.
        viewHolder.tv_content.post(new Runnable() {
            @Override
            public void run() {
                // 大于指定行数就显示展开文字和箭头，否则就隐藏
                int status = viewHolder.tv_content.getLineCount() > maxDescripLine ? View.VISIBLE : View.GONE;
                viewHolder.iv_expand.setVisibility(status);
                viewHolder.tv_expand.setVisibility(status);
            }
        });
        // The holder is stored as the tag so the listener can reach the clicked row's views.
        viewHolder.rl_content.setTag(viewHolder);
        viewHolder.rl_content.setOnClickListener(getClickListener());
    }

    // item的点击事件
    @NonNull
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            // The expanded state lives in this listener instance, created anew on each bind, not
            // in the item.
            boolean isExpand = false; //初始化默认为不展开的状态

            @Override
            public void onClick(View v) {
                isExpand = !isExpand; //取反
                final ViewHolder holder = (ViewHolder) v.getTag();
                // Cancels a running height animation, so a second tap mid-animation starts from
                // the height reached so far.
                holder.tv_content.clearAnimation();
                final int startValue = holder.tv_content.getHeight(); //获取开始的高度
                final int deltaValue; // 高度动画的变化量
                if (isExpand) {
                    // Example: line height 40 px, 7 lines and collapsed height 120 give a delta of
                    // 40*7-120 = 160, growing to 280; collapsing then gives 40*3-280 = -160.
                    deltaValue = holder.tv_content.getLineHeight() * holder.tv_content.getLineCount() - startValue;
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    // fillAfter keeps the arrow at its end angle after the 350 ms rotation.
                    animation.setFillAfter(true);
                    holder.iv_expand.startAnimation(animation);
                    holder.tv_expand.setText("收起"); //显示全文
                } else {
                    deltaValue = holder.tv_content.getLineHeight() * maxDescripLine - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(350);
                    animation.setFillAfter(true);
                    holder.iv_expand.startAnimation(animation);
                    holder.tv_expand.setText("展开"); // 收起全文
                }
                // 利用动画让tv_content平滑的过渡
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Each frame sets the height to startValue plus the elapsed fraction of
                        // deltaValue, over the same 350 ms as the arrow.
                        holder.tv_content.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };
                animation.setDuration(350);
                holder.tv_content.startAnimation(animation);
            }
        };
    }

    @Override
    public int getItemCount() {
        return analysisText.size();
    }


    /**
     * Holds the row's views; rl_content is the tap target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_content;
        TextView tv_title;
        TextView tv_content;
        TextView tv_expand;
        ImageView iv_expand;

        public ViewHolder(View inflate) {
            super(inflate);
            rl_content = (RelativeLayout) inflate.findViewById(R.id.rl_content);
            tv_title = (TextView) inflate.findViewById(R.id.tv_title);
            tv_content = (TextView) inflate.findViewById(R.id.tv_content);
            tv_expand = (TextView) inflate.findViewById(R.id.tv_expand);
            iv_expand = (ImageView) inflate.findViewById(R.id.iv_expand);
        }
    }
}
