/*
 * Shows vocabulary units as a list. Each row carries "Unit" plus its sequence number, an optional
 * today-task label, and a trophy and flag icon chosen by the group level. current_group_id splits
 * the rows into groups already reached (id at or below it) and later ones. Later groups with a
 * negative rate get a different text color and background and no icons. setList swaps the data and
 * the current id without calling notifyDataSetChanged, so the caller decides when rows refresh.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.VocabuGroupInfo;

import java.util.List;

public class VocabularyMainAdapter extends BaseAdapter {

    private static final String TAG = "VocabularyMainAdapter";
    private Context mContext;
    private List<VocabuGroupInfo> list;
    /**
     * Highest group id treated as reached; rows whose id is at or below this value take the first
     * styling branch.
     */
    private int current_group_id;
    /**
     * Position of the most recently rendered row whose id is at or below current_group_id. It
     * follows the order in which the list asks for rows.
     */
    private int currentPosition;

    /**
     * Replaces the data and the reached id; the list shows the change only after
     * notifyDataSetChanged.
     */
    public void setList(List<VocabuGroupInfo> list,int current_group_id) {
        this.list = list;
        this.current_group_id = current_group_id;
    }

    private LayoutInflater layoutInflater;
    private ViewHolder viewHolder;

    public VocabularyMainAdapter(Context mContext, List<VocabuGroupInfo> list, int current_group_id) {
        this.mContext = mContext;
        this.list = list;
        this.current_group_id = current_group_id;
        layoutInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the group object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // The first use inflates the row and caches its views; recycled rows read the holder from
        // the tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = layoutInflater.inflate(R.layout.item_tpo_vocal,
                    null);

            viewHolder.tv_group = (TextView) convertView.findViewById(R.id.tv_tpo_repeat);
            viewHolder.speed1 = (ImageView) convertView.findViewById(R.id.iv_speed1);
            viewHolder.rate = (ImageView) convertView.findViewById(R.id.iv_jiangbei);
            viewHolder.ll_samble = (LinearLayout) convertView.findViewById(R.id.ll_samble);
            viewHolder.tv_todaytask = (TextView) convertView.findViewById(R.id.tv_todaytask);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 判断是否是今日任务
         */
        if(list.get(position).isIs_today_task()){
            // Both branches set the label's visibility, so a recycled row never carries over
            // another row's today-task label.
            viewHolder.tv_todaytask.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_todaytask.setVisibility(View.GONE);
        }

        viewHolder.tv_group.setText("Unit "+list.get(position).getSequence_number());
        // The rate is converted with Float.valueOf; a negative value hides the sample area in both
        // branches below.
        float rate = Float.valueOf(list.get(position).getRate());


        //判断之前是否过关,更新当前position
        if(current_group_id >= list.get(position).getId()){

            //判断是否过关显示色彩
            viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));
            // For example, with current_group_id 5, groups with ids 3 and 5 come here and update
            // currentPosition, while id 7 takes the else branch.
            currentPosition = position;
            viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);

            // The level picks the icons: "4" gives speed_qizi_1, "3" gives speed_qizi_2, "2" gives
            // speed_qizi_3, and "1" or any other value gives speed_qizi_4. Only an unrecognized
            // level gets trophy jiangbei_2 instead of jiangbei_1.
            if(rate >= 0){

                //判断过关程度
                if("4".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_1);
                }else if("3".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_2);
                }else if("2".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_3);
                }else if("1".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                }else{
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_2);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                }

                viewHolder.ll_samble.setVisibility(View.VISIBLE);

            }else{
                // INVISIBLE keeps the sample area's space in the layout, unlike GONE.
                viewHolder.ll_samble.setVisibility(View.INVISIBLE);
            }

        }else{

            // Uses the same level-to-icon mapping as the reached branch. The visibility and
            // background calls after the chain apply to every level.
            if(rate >= 0){

                viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.square_default_text_color));

                //判断过关程度
                if("4".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_1);
                    viewHolder.speed1.setVisibility(View.VISIBLE);
                    viewHolder.rate.setVisibility(View.VISIBLE);
                    viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);
                }else if("3".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_2);
                    viewHolder.speed1.setVisibility(View.VISIBLE);
                    viewHolder.rate.setVisibility(View.VISIBLE);
                    viewHolder.ll_samble.setVisibility(View.VISIBLE);
                    viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);
                }else if("2".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_3);
                    viewHolder.speed1.setVisibility(View.VISIBLE);
                    viewHolder.rate.setVisibility(View.VISIBLE);
                    viewHolder.ll_samble.setVisibility(View.VISIBLE);
                    viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);
                }else if("1".equals(list.get(position).getGroup_level())){
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_1);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                    viewHolder.ll_samble.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.rate.setImageResource(R.drawable.jiangbei_2);
                    viewHolder.speed1.setImageResource(R.drawable.speed_qizi_4);
                    viewHolder.ll_samble.setVisibility(View.VISIBLE);
                }

                // Whatever level matched, these lines leave the sample area and both icons visible
                // with background st_dbtn_1.
                viewHolder.ll_samble.setVisibility(View.VISIBLE);
                viewHolder.speed1.setVisibility(View.VISIBLE);
                viewHolder.rate.setVisibility(View.VISIBLE);
                viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_1);

            }else{
                // Unreached group with a negative rate: it gets memory_chinese_content_text_color,
                // a hidden sample area and background st_dbtn_2.
                viewHolder.tv_group.setTextColor(mContext.getResources().getColor(R.color.memory_chinese_content_text_color));
                viewHolder.ll_samble.setVisibility(View.INVISIBLE);
                viewHolder.tv_group.setBackgroundResource(R.drawable.st_dbtn_2);
            }

        }

        return convertView;
    }

    /**
     * Cached views of one row.
     */
    private class ViewHolder {
        private TextView tv_group;
        private ImageView speed1;
        private ImageView rate;
        private LinearLayout ll_samble;
        private TextView tv_todaytask;
    }
}
