/*
 * Turns the history rows into two kinds of list views: date headers, which PinnedSectionListView
 * keeps pinned, and entry rows showing time, title, plan name and download state. The row kind is
 * decided by dayOfYear. Each entry row's clickable view gets its list position as tag, so the
 * shared click listener can find the row. setData refills the one list the adapter owns, and
 * updateView redraws the download state of a single visible row without a full refresh.
 */
package com.alnoria.toefl.module.history;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.view.PinnedSectionListView;
import com.alnoria.toefl.utils.Utils;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Owned list that setData clears and refills; the field is never reassigned, and a null
     * constructor argument becomes an empty list.
     */
    private final List<ModuleItem> results;
    private final Context mContext;
    private View.OnClickListener mClickListener;

    public ExerciseHistoryAdapter(Context context, List<ModuleItem> results, View.OnClickListener clickListener) {
        this.mContext = context;
        this.results = results == null ? new ArrayList<ModuleItem>() : results;
        mClickListener = clickListener;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A dayOfYear of 0 marks an entry row (type 0); any other value marks a date header (type 1),
     * whose dayOfYear becomes the title text. Types must stay within 0 and 1 because
     * getViewTypeCount returns 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (results.get(position).getDayOfYear() == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ModuleItem item = results.get(position);
        if (type == 0) {
            ItemViewHolder holder;

            // Recycled views are reused for entries only when they are RelativeLayout instances,
            // and for headers only when they are TextView instances; otherwise a fresh layout is
            // inflated and a new holder attached.
            if (convertView == null || !(convertView instanceof RelativeLayout)) {
                holder = new ItemViewHolder();
                convertView = View.inflate(mContext, R.layout.item_exercise_history2, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
                holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
                holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            holder.tv_time.setText(Utils.timeStamp2Hour(item.getEndTime()));
            holder.tv_title.setText(item.getTitle());
            holder.tv_sub_title.setText(item.getPlanName());
            // Reset first, because a recycled view keeps the previous row's icon, ring and
            // progress.
            holder.iv_down.setVisibility(View.INVISIBLE);
            holder.rb_percent.setVisibility(View.GONE);
            holder.rb_percent.setProgress(0);

            // Four states: with no resource URL the whole row opens on click; with the resource
            // not present only the download icon is clickable; when present and below 100 the
            // progress ring shows and the row ignores clicks; at 100 or 101 the row opens on
            // click.
            if (TextUtils.isEmpty(item.getResourceUrl())) {
                holder.iv_down.setVisibility(View.INVISIBLE);
                holder.rl_content.setTag(position);
                holder.rl_content.setOnClickListener(mClickListener);
            } else {
                if (!item.isExist()) {
                    holder.iv_down.setVisibility(View.VISIBLE);
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down.setTag(position);
                    holder.iv_down.setOnClickListener(mClickListener);
                    // Clearing the row listener stops a recycled view from opening the item before
                    // its resource exists.
                    holder.rl_content.setOnClickListener(null);
                } else {
                    int progress = item.getDownloadPercentage();
                    if (progress < 100) {
                        holder.iv_down.setVisibility(View.INVISIBLE);
                        holder.rb_percent.setVisibility(View.VISIBLE);
                        holder.rb_percent.setProgress(progress);
                        holder.rl_content.setOnClickListener(null);
                    } else if (progress == 100) {
                        holder.iv_down.setVisibility(View.INVISIBLE);
                        holder.iv_down.setOnClickListener(null);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.rl_content.setTag(position);
                        holder.rl_content.setOnClickListener(mClickListener);
                        holder.iv_down.setOnClickListener(null);
                    } else if (progress == 101) {
                        holder.iv_down.setVisibility(View.INVISIBLE);
                        holder.iv_down.setOnClickListener(null);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.rl_content.setTag(position);
                        holder.rl_content.setOnClickListener(mClickListener);
                        holder.iv_down.setOnClickListener(null);
                    }
                }
            }
        } else {
            SectionViewHolder holder = null;
            if (convertView == null || !(convertView instanceof TextView)) {
                holder = new SectionViewHolder();
                convertView = View.inflate(mContext, R.layout.item_exercise_history1, null);
                holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }

            holder.tv_date.setText(Utils.convertDateTitle(item.getDayOfYear()));
        }
        return convertView;
    }

    static class ItemViewHolder {
        TextView tv_time;
        TextView tv_title;
        TextView tv_sub_title;
        ImageView iv_down;
        RoundProgressBarText rb_percent;
        RelativeLayout rl_content;
    }

    static class SectionViewHolder {
        TextView tv_date;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the given rows into the owned list, so later changes to the caller's list do not
     * affect the adapter, though the item objects themselves are shared.
     */
    public void setData(List<ModuleItem> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * Applies the same download states as getView to an existing entry view. The view's tag must
     * be an ItemViewHolder, so the position must point at an entry row. A null view, meaning the
     * row is off screen, is ignored, and a progress above 101 changes nothing.
     */
    public void updateView(View view, int position) {
        if (view == null) {
            return;
        }

        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        int progress = results.get(position).getDownloadPercentage();
        if (progress < 100) {
            holder.iv_down.setVisibility(View.INVISIBLE);
            holder.rb_percent.setVisibility(View.VISIBLE);
            holder.rb_percent.setProgress(progress);
            holder.rl_content.setOnClickListener(null);
        } else if (progress == 100) {
            holder.iv_down.setVisibility(View.INVISIBLE);
            holder.iv_down.setOnClickListener(null);
            holder.rb_percent.setVisibility(View.GONE);
            holder.rl_content.setTag(position);
            holder.rl_content.setOnClickListener(mClickListener);
            holder.iv_down.setOnClickListener(null);
        } else if (progress == 101) {
            holder.iv_down.setVisibility(View.INVISIBLE);
            holder.iv_down.setOnClickListener(null);
            holder.rb_percent.setVisibility(View.GONE);
            holder.rl_content.setTag(position);
            holder.rl_content.setOnClickListener(mClickListener);
            holder.iv_down.setOnClickListener(null);
        }
    }
}
