/*
 * Feeds a list of discussion posts into list rows, each showing the author's nickname, a formatted
 * creation time, the post content and a stance label with a matching color and icon. Callers hand
 * the data in through setDiscussData, and getCount and getView read it on every redraw. Once a
 * refresh or load-more finishes, stopLoad stops the PullListView that shows these rows and stamps
 * it with the current time.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WriteDiscuss;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WriteIndependentParadigmAdapter extends BaseAdapter {

    private static final String TAG = "WriteIndependentParadigmAdapter";
    private Context context;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only holds
     * meaning during that call.
     */
    private ViewHolder holder;

    /**
     * Swaps the backing list without notifying observers, so callers call notifyDataSetChanged
     * afterward for the rows to change. A null list makes getCount report zero rows.
     */
    public void setDiscussData(List<WriteDiscuss> writeDiscuss) {
        this.writeDiscuss = writeDiscuss;
    }

    List<WriteDiscuss> writeDiscuss;

    public WriteIndependentParadigmAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (writeDiscuss != null) {
            return writeDiscuss.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only for a freshly inflated row. Recycled rows carry their
        // holder in the view tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_type_write_independent_two, null);
            holder = new ViewHolder();
            holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.viewpoint = (TextView) convertView.findViewById(R.id.viewpoint);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_viewpoint = (ImageView) convertView.findViewById(R.id.iv_viewpoint);
            holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Stance codes are compared as strings: "1" gives agree, "0" neutral and "-1" disagree.
        // Any other value, including null, touches none of the three stance views, so a recycled
        // row keeps the stance of the post it showed before.
        String standpoint = writeDiscuss.get(position).getStandpoint();
        if ("1".equals(standpoint)) {
            holder.viewpoint.setText("agree");
            holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_support));
            holder.iv_viewpoint.setImageResource(R.drawable.icon_agree);
        } else if ("0".equals(standpoint)) {
            holder.viewpoint.setText("neutral");
            holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_neutrality));
            holder.iv_viewpoint.setImageResource(R.drawable.icon_neutral);
        } else if ("-1".equals(standpoint)) {
            holder.viewpoint.setText("disagree");
            holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_against));
            holder.iv_viewpoint.setImageResource(R.drawable.icon_disagree);
        }
        holder.nick_name.setText(writeDiscuss.get(position).getUserInfo().getNickname());
        holder.tv_time.setText(TimeUtil.getTimeAllT(writeDiscuss.get(position).getCreated_at()));
        holder.tv_content.setText(writeDiscuss.get(position).getContent());
        return convertView;
    }


    private class ViewHolder {
        TextView nick_name, tv_time, viewpoint, tv_content;
        ImageView iv_viewpoint, iv_header;
    }



    /**
     * Ends both the pull-to-refresh and the load-more indicators on the given list and records the
     * current local time as its last refresh time.
     */
    public void stopLoad(PullListView listView) {

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentDate());
    }

    //获取当前的时间
    private String getCurrentDate() {
        // A new formatter is built on each call and yields a local timestamp of year, month, day,
        // hours, minutes and seconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }
}
