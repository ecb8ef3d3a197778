/*
 * Result card that inflates layout_cp_item into itself and fills a section label, a pass/fail tag,
 * a correct rate and an optional average speed, with extra content appended into its container.
 * The three-argument bindData reuses the same views differently: the rate text goes in the section
 * label and the speed goes in the rate view.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;

public class CpResultView extends LinearLayout {


    private ViewHolder viewHolder;


    public CpResultView(Context context) {
        super(context);
        initialView(context);
    }


    public CpResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context);
    }

    private void initialView(Context context) {
        View view = View.inflate(context, R.layout.layout_cp_item, this);
        viewHolder = new ViewHolder(view);
    }


    public void bindData(String sectionString, boolean isPass, String correctRateString, String averageSpeed, String averageSpeedUtil) {
        showPassStatus(isPass);
        viewHolder.tv_part.setText(sectionString);

        String str = getResources().getString(R.string.cp_rate, correctRateString);
        // When correctRateString contains no "%", one is appended to the formatted string.
        if (!correctRateString.contains("%")) str += "%";
        viewHolder.tv_rate.setText(str);
        if (!TextUtils.isEmpty(averageSpeed)) {
            String units = "";
            // A trailing digit means the speed carries no unit, so "s" is added: "12" shows as
            // 平均速度：12s/题 with the default unit, while "12秒" is shown unchanged.
            if (averageSpeed.length() > 0 && Character.isDigit(averageSpeed.charAt(averageSpeed.length() - 1))) {
                units = "s";
            }
            // averageSpeedUtil becomes part of the format pattern itself, placed after the speed
            // and unit.
            String averageSpeedCombined = "平均速度：%s%s/" + averageSpeedUtil;
            viewHolder.tv_speed.setVisibility(VISIBLE);
            viewHolder.tv_speed.setText(String.format(averageSpeedCombined, averageSpeed, units));
        } else {
            viewHolder.tv_speed.setVisibility(GONE);
        }

    }

    public void bindData(String sectionString, boolean isPass, String correctRateString, String averageSpeed) {
        bindData(sectionString, isPass, correctRateString, averageSpeed, "题");
    }

    /**
     * Here tv_part shows the rate, tv_rate shows the speed or is hidden when there is none, and
     * tv_speed is always hidden.
     */
    public void bindData(boolean isPass, String correctRateString, String averageSpeed) {
        viewHolder.tv_part.setText(correctRateString);
        showPassStatus(isPass);
        if (!TextUtils.isEmpty(averageSpeed)) {
            viewHolder.tv_rate.setVisibility(VISIBLE);
            viewHolder.tv_rate.setText(averageSpeed);
        } else {
            viewHolder.tv_rate.setVisibility(GONE);
        }
        viewHolder.tv_speed.setVisibility(GONE);
    }


    public void bindView(View contentView) {
        // Each call adds another child below the summary.
        viewHolder.ll_container.addView(contentView);
    }

    protected void showPassStatus(boolean status) {
        if (status) {
            viewHolder.tv_pass_state.setText("通过");
            viewHolder.tv_pass_state.setTextColor(getResources().getColor(R.color.tv_color_green));
        } else {
            viewHolder.tv_pass_state.setText("未通过");
            viewHolder.tv_pass_state.setTextColor(getResources().getColor(R.color.tv_red));
        }
    }


    /**
     * Looks up the layout's views once at construction, so the bind methods avoid repeated
     * findViewById calls.
     */
    private class ViewHolder {
        TextView tv_part, tv_pass_state, tv_rate, tv_speed;
        LinearLayout ll_container;

        public ViewHolder(View rootView) {
            tv_part = (TextView) rootView.findViewById(R.id.tv_part);
            tv_pass_state = (TextView) rootView.findViewById(R.id.tv_pass_state);
            tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
            tv_speed = (TextView) rootView.findViewById(R.id.tv_speed);
            ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
        }
    }

}
