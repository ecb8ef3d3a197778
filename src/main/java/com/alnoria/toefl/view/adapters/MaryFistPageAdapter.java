/*
 * Fills a list of speaking questions. Each row shows the question number with a scope label, the
 * question text, and a status text or score image chosen from the question's correction type.
 * setData replaces the list but does not refresh it, and stopLoad ends the pull list's refresh and
 * load-more indicators.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

public class MaryFistPageAdapter extends BaseAdapter {

    private static final String TAG = "MaryFistPageAdapter";
    private ViewHolder holder;
    private List<SpeakingQuestions> list;


    private Context context;

    public MaryFistPageAdapter(Context context) {
        this.context = context;

    }

    /**
     * The list is only swapped here, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(List<SpeakingQuestions> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pg, null);
            holder = new ViewHolder();
            holder.question_number = (TextView) convertView.findViewById(R.id.question_number);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each row starts with a label such as "第3题" built from the question's sequence number.
        if (list != null) {
            String number = "第" + list.get(position).getSequence_number() + "题";
            String title;
            // Category 1 is labelled "大范围" (broad scope), category 2 "小范围" (narrow scope), and any
            // other category gets an empty label.
            switch (list.get(position).getCategory()) {
                case 1:
                    title = "大范围";
                    break;
                case 2:
                    title = "小范围";
                    break;
                default:
                    title = "";
                    break;
            }

            // Html.fromHtml draws the number dark and the scope label grey in one TextView, with
            // four non-breaking spaces between them.
            holder.question_number.setText(Html.fromHtml("<font color='#232323'>" + number
                    + "</font><font color='#767676'>&nbsp;&nbsp;&nbsp;&nbsp;" + title + "</font>"));
            holder.title.setText(list.get(position).getContent());
            String correctType = list.get(position).getCorrectType();
            // Types "0" to "4" hide the score image and show a status text, with "1" green and "2"
            // to "4" red. For example, type "3" with a grab amount of 2 shows "已有2位老师抢作业" (2
            // teachers have claimed it).
            switch (correctType) {
                case "0":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("");
                    break;
                case "1":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("已保存");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                    break;
                case "2":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("等待老师抢作业");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "3":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("已有" + list.get(position).getGrap_amount() + "位老师抢作业");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "4":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("待批改");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                // Only type "5" shows the score image, which DrawableUtils.getImageId picks from
                // the score, and it clears the status text.
                case "5":
                    holder.iv_score.setVisibility(View.VISIBLE);
                    holder.iv_score.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
                    holder.state.setText("");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                    // Any other type matches no case, so the recycled row keeps the status text
                    // and image it already had.
                    break;
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView question_number;
        TextView state;
        TextView title;
        ImageView iv_score;
    }

    /**
     * Ends both the pull-to-refresh and the load-more states on the given list view.
     */
    public void stopLoad(PullListView listView) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
