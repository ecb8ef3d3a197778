/*
 * Feeds a message list to a ListView, one swipeable row per message. getView fills each row with
 * the sender label, an HTML title whose second segment is colored and shortened, the time and an
 * unread dot, greyed out once the message is read. Row and delete taps go to one shared click
 * listener that reads the item, position and id from view tags. A shared drag listener keeps the
 * set of open rows, so starting to open one row closes the others. setData, deleteItem and
 * setAllMessageHaveRead change the list in place and then refresh the view.
 */
package com.alnoria.toefl.module.message.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.module.message.view.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageRespone.ResultsBean> messageList;
    private final View.OnClickListener onClickListener;
    private HashSet<SwipeLayout> openedItems;

    public MessageAdapter(Context context, View.OnClickListener onClickListener, List<MessageRespone.ResultsBean> list) {
        this.mContext = context;
        this.onClickListener = onClickListener;
        // A null list becomes an empty one, so getCount returns 0. A non-null list is stored as
        // given, so later changes also alter the caller's list.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.openedItems = new HashSet<>();

        this.messageList = list;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across deletes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Inflates and caches child lookups only for a new row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.item_message, null);
            holder = new ViewHolder();
            holder.rlMessage = (RelativeLayout) view.findViewById(R.id.rl_message);
            holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            holder.tvFrom = (TextView) view.findViewById(R.id.tv_from);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.ivIsRead = (ImageView) view.findViewById(R.id.iv_is_read);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        MessageRespone.ResultsBean item = messageList.get(position);

        StringBuffer titleBuffer = new StringBuffer();
        List<String> titleList = item.getContentInfo().getTitleList();
        // Orange for unread messages and grey for read ones; only the segment at index 1 uses this
        // color.
        String color = "#ff9c00";
        if (item.getIsRead() == 1) {
            color = "#c1c1c1";
        }
        //遍历
        for (int i = 0; i < titleList.size(); i++) {
            String title = titleList.get(i);//第i个字符串
            // Only segment 1 is colored, and it is cut to 10 characters: a 14-character title
            // becomes its first 10 characters plus "...". Every segment is followed by a
            // full-width space.
            if (i == 1 && title.length() > 10) {
                titleBuffer.append(String.format("<font color='%s'>%s</font>", color, title.substring(0, 10) + "...") + "　");
            } else if (i == 1) {
                titleBuffer.append(String.format("<font color='%s'>%s</font>", color, title) + "　");
            } else {
                titleBuffer.append(title + "　");
            }
        }
        holder.tvFrom.setText("来自 " + getFromName(item));
        holder.tvTitle.setText(Html.fromHtml(titleBuffer.toString()));
        holder.tvTime.setText(item.getCreateTimeStr());
        // Read rows hide the dot and disable the text views so their disabled text styling
        // applies; both branches set every state because rows are recycled.
        if (item.getIsRead() == 1) {
            holder.ivIsRead.setVisibility(View.GONE);
            holder.tvFrom.setEnabled(false);
            holder.tvTime.setEnabled(false);
            holder.tvTitle.setEnabled(false);
        } else {
            holder.ivIsRead.setVisibility(View.VISIBLE);
            holder.tvFrom.setEnabled(true);
            holder.tvTime.setEnabled(true);
            holder.tvTitle.setEnabled(true);
        }

        // 设置滑动监听
        SwipeLayout sl_root = (SwipeLayout) view;
        sl_root.setDragChangeListener(dragChangeListener);

        // The shared listener gets the item from the row tag. On the delete button it gets the
        // position from the default tag and the message id from the tag keyed by tv_delete.
        holder.rlMessage.setTag(item);
        holder.rlMessage.setOnClickListener(onClickListener);
        holder.tvDelete.setTag(position);
        holder.tvDelete.setTag(R.id.tv_delete, item.getId());
        holder.tvDelete.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * Origin type 5 takes its label from the extra data type 1 to 4; an unlisted type yields an
     * empty string. Any other origin type uses originName.
     */
    private String getFromName(MessageRespone.ResultsBean item) {
        String fromText = "";
        if (item.getOriginType() != 5) {
            fromText = item.getOriginName();
        } else {
            switch (item.getContentInfo().getExtraData().getType()) {
                case 1:
                    fromText = "机经口语";
                    break;
                case 2:
                    fromText = "机经写作";
                    break;
                case 3:
                    fromText = "独立口语";
                    break;
                case 4:
                    fromText = "独立写作";
                    break;
            }
        }
        return fromText;
    }

    /**
     * One listener instance is shared by every row, so openedItems tracks open rows across the
     * whole list.
     */
    SwipeLayout.OnDragChangeListener dragChangeListener = new SwipeLayout.OnDragChangeListener() {

        @Override
        public void onStartOpen(SwipeLayout swipeLayout) {
            // 遍历set, 关闭条目后, 需要在set中删除
            for (SwipeLayout layout : openedItems) {
                // Every row recorded as open is closed before the new one opens, so at most one
                // row stays swiped open.
                layout.close();
            }
            // Cleared once after the loop rather than removing inside it, so the set is not
            // modified while it is being iterated.
            openedItems.clear();// 状态容器 需要清空
        }

        @Override
        public void onStartClose(SwipeLayout swipeLayout) {

        }

        @Override
        public void onOpen(SwipeLayout swipeLayout) {

            // A row joins the set only when fully open, and onClose removes it again.
            openedItems.add(swipeLayout);
        }

        @Override
        public void onDraging(SwipeLayout swipeLayout) {

        }

        @Override
        public void onClose(SwipeLayout swipeLayout) {

            openedItems.remove(swipeLayout);
        }
    };

    static class ViewHolder {
        RelativeLayout rlMessage;
        TextView tvDelete;
        TextView tvFrom;
        TextView tvTime;
        TextView tvTitle;
        ImageView ivIsRead;
    }

    /**
     * 更新数据
     */
    public void setData(List<MessageRespone.ResultsBean> list) {
        // Replaces the contents of the existing list object instead of swapping the reference.
        messageList.clear();
        messageList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 移除条目
     */
    public MessageRespone.ResultsBean deleteItem(int position) {
        // Throws for a position outside the list; returns the removed message so the caller can
        // use it, for example its id.
        MessageRespone.ResultsBean resultsBean = messageList.remove(position);
        notifyDataSetChanged();
        return resultsBean;
    }

    /**
     * 设置所有条目已读
     */
    public void setAllMessageHaveRead() {
        for (int i = 0; i < messageList.size(); i++) {
            // Flags each message as read; the refresh below then draws every row grey with no dot.
            messageList.get(i).setIsRead(1);
        }
        notifyDataSetChanged();
    }

}
