/*
 * Shows one row per entry of the detail list in a PigaiBfBean.ResultEntity: the question name with
 * a category label, the content text, and a status label or score image. setData swaps the entity
 * and refreshes the list. getView hands each position to pigaiView, which inflates a new row or
 * reuses one through the ViewHolder1 tag and then binds the entry at that position. This adapter
 * handles no clicks.
 */
package com.alnoria.toefl.baofen.pigai;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.utils.DrawableUtils;

public class PiGaiBfAdapter extends BaseAdapter {
    private static final String TAG = "PiGaiBfAdapter";
    /**
     * Null until setData runs; while null, or while its detail list is null, getCount returns 0.
     */
    private PigaiBfBean.ResultEntity list;
    private Context context;
    private Intent intent;

    public PiGaiBfAdapter(Context mContext) {
        this.context = mContext;
    }

    public void setData(PigaiBfBean.ResultEntity list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Count equals the detail list size with no extra rows, so positions index the list
        // directly.
        if (list != null && list.getDetailList() != null) {
            return list.getDetailList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.getDetailList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reassigned on every bind, so it only refers to the row being bound in the current call.
     */
    private ViewHolder1 holder1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = pigaiView(position, convertView);
        return convertView;
    }


    /**
     * @param position
     * @param convertView
     * @return
     */
    @NonNull
    private View pigaiView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pg, null);
            holder1 = new ViewHolder1();
            holder1.question_number = (TextView) convertView.findViewById(R.id.question_number);
            holder1.state = (TextView) convertView.findViewById(R.id.state);
            holder1.title = (TextView) convertView.findViewById(R.id.title);
            holder1.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);
            holder1.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) convertView.getTag();
        }
        // When list is null the inflated or recycled row is returned without binding, so it may
        // show a previous row's text.
        if (list != null) {
            String categoryStr = "";
            String QuestionName = list.getDetailList().get(position).getQuestionName();
            int category = list.getDetailList().get(position).getCategory();
            // Category 1 and 2 get labels; any other value leaves the label empty, so only the
            // name shows.
            switch (category) {
                case 1:
                    categoryStr = "大范围";
                    break;
                case 2:
                    categoryStr = "小范围";
                    break;
            }
            // Builds markup with two font spans: the name in a dark color, then four non-breaking
            // spaces and the category in grey.
            holder1.question_number.setText(Html.fromHtml("<font " + "color='" + "#232323'" + ">" + QuestionName + "</font><font color='" + "#767676'>&nbsp;&nbsp;&nbsp;&nbsp;" + categoryStr + "</font>"));
            holder1.title.setText(list.getDetailList().get(position).getContent());
            // The int status is turned into a string so the switch can match string labels; -1
            // becomes "-1".
            switch (list.getDetailList().get(position).getStatus() + "") {
                case "1":
                    //已评分
                    holder1.iv_score.setVisibility(View.VISIBLE);
                    // The score is turned into a string and mapped to a drawable id by
                    // DrawableUtils.getImageId.
                    holder1.iv_score.setImageResource(DrawableUtils.getImageId(list.getDetailList().get(position).getScore() + ""));
                    holder1.state.setText("");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                    break;
                case "0":
                    //无老师抢作业
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("等待老师抢作业");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "3":
                    //有老师抢作业
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("已有" + list.getDetailList().get(position).getGrabCount() + "位老师抢作业");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "6":
                    //有老师接单
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("待批改");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "-1":
                    //无复批
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("");
                    break;
                case "4":
                    //保存
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("已保存");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                    break;
                // An unlisted status changes neither the image nor the label, so a recycled row
                // keeps its previous row's state.
                default:
                    break;
            }
        }
        return convertView;
    }


    /**
     * Holds one row's views and is stored as the row's tag so reused rows skip the findViewById
     * lookups.
     */
    class ViewHolder1 {
        ImageView iv_score;
        TextView question_number, title, state;
        RelativeLayout rl_content;
    }
}
