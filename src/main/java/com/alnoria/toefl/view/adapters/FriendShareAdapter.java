/*
 * Binds PiGaiData records to rows of the corrected-answer layout, showing a 1-based number, the
 * content, the score, a score image picked by DrawableUtils from that score, and the creation time
 * formatted by TimeUtil. setData swaps the list and redraws at once. getView keeps a ViewHolder in
 * each row's tag, so findViewById runs only when a row is first inflated, and every later bind
 * reuses the cached views.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.TimeUtil;

import java.util.List;

/**
 * Adapter for the answers that other students shared for one question, with their scores.
 */
public class FriendShareAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData. getCount treats null as zero rows, but getItem and getView read the list
     * directly, so they rely on being called only for positions below getCount.
     */
    private List<PiGaiData> list;

    public FriendShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PiGaiData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_corrected_speak, null);
            holder = new ViewHolder();
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_zhky = (ImageView) convertView.findViewById(R.id.iv_zhky);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PiGaiData data = list.get(position);
        // Numbering is 1-based: position 0 shows "1.", position 4 shows "5.".
        holder.number.setText(position + 1 + ".");
        holder.tv_content.setText(data.getContent());
        holder.tv_score.setText(data.getScore() + "");
        holder.iv_image.setImageResource(DrawableUtils.getImageId(data.getScore()));
        holder.tv_time.setText(TimeUtil.getTimeMdhm(data.getCreated_at()) + "");
        // Hidden on every bind, so a recycled row never shows this image.
        holder.iv_zhky.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView number;
        TextView tv_content;
        TextView tv_score;
        TextView tv_time;
        ImageView iv_image;
        ImageView iv_zhky;
    }
}
