/*
 * Shows the sections and lessons of one video course as a RecyclerView list of title rows and
 * lesson rows, picked by each entry's type. Lesson rows show a watched icon, connecting arrows
 * chosen by a position code, the name, and either the duration or a cached label. Rows whose
 * canSee code is 0 or 1 become clickable through the single listener handed in by the caller, and
 * carry their adapter position as the view tag so that listener can tell which row was tapped.
 * Code 2 rows are greyed out and not clickable. Text colours depend first on canSee and then on
 * whether the lesson is playing, so the playing colour wins.
 */
package com.alnoria.toefl.module.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.video.model.VideoListDetailResp;

import java.util.List;

public class VideoListDetailAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type values: getItemViewType maps entry type 1 to ITEM_TITLE and type 0
     * to ITEM_BODY.
     */
    private static final int ITEM_TITLE = 0;
    private static final int ITEM_BODY = 1;
    private List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list;
    private Context mContext;
    /**
     * One listener from the caller, shared by every clickable lesson row; it finds its row through
     * the view's tag, which holds the position.
     */
    private View.OnClickListener onClickListener;

    public VideoListDetailAdapter(Context context, List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list, View.OnClickListener onClickListener) {
        mContext = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the rows to redraw.
     */
    public void setData(List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_detail_title, parent, false);
            return new ItemViewTitleHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list_detail_body, parent, false);
            return new ItemViewBodyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TITLE) {
            ItemViewTitleHolder itemViewTitleHolder = (ItemViewTitleHolder) holder;
            itemViewTitleHolder.title.setText(list.get(position).getName());
        } else if (holder.getItemViewType() == ITEM_BODY) {
            ItemViewBodyHolder itemViewBodyHolder = (ItemViewBodyHolder) holder;

            // hasSee is compared by calling equals on it, so it must not be null; only codes 0 and
            // 1 set an image here.
            if (list.get(position).getHasSee().equals("0")) {
                itemViewBodyHolder.watchFlag.setImageResource(R.drawable.icon_complete);
            } else if (list.get(position).getHasSee().equals("1")) {
                itemViewBodyHolder.watchFlag.setImageResource(R.drawable.icon_not_1);
            }
            // The position code decides which of the connecting arrows are shown
            if (list.get(position).getPosition() == 3) {
                itemViewBodyHolder.upArrow.setVisibility(View.INVISIBLE);
                itemViewBodyHolder.downArrow.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getPosition() == 1) {
                itemViewBodyHolder.upArrow.setVisibility(View.INVISIBLE);
                itemViewBodyHolder.downArrow.setVisibility(View.VISIBLE);
            } else if (list.get(position).getPosition() == 2) {
                itemViewBodyHolder.upArrow.setVisibility(View.VISIBLE);
                itemViewBodyHolder.downArrow.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getPosition() == 0) {
                itemViewBodyHolder.upArrow.setVisibility(View.VISIBLE);
                itemViewBodyHolder.downArrow.setVisibility(View.VISIBLE);
            }
            itemViewBodyHolder.name.setText(list.get(position).getName());

            // Codes 0 and 1 make the row clickable and tag it with its position; code 1 also shows
            // the try-and-see label.
            if (list.get(position).getCanSee().equals("0")) {
                itemViewBodyHolder.videoBody.setTag(position);
                itemViewBodyHolder.videoBody.setOnClickListener(onClickListener);
                itemViewBodyHolder.tryAndSee.setVisibility(View.INVISIBLE);
            } else if (list.get(position).getCanSee().equals("1")) {
                itemViewBodyHolder.videoBody.setTag(position);
                itemViewBodyHolder.videoBody.setOnClickListener(onClickListener);
                itemViewBodyHolder.tryAndSee.setVisibility(View.VISIBLE);
            } else if (list.get(position).getCanSee().equals("2")) {
                // The listener and tag are cleared because a recycled holder may still carry those
                // of a clickable row it showed before.
                itemViewBodyHolder.videoBody.setOnClickListener(null);
                itemViewBodyHolder.videoBody.setTag(null);
                itemViewBodyHolder.tryAndSee.setVisibility(View.INVISIBLE);
                // For code 2, both the time text and the name turn grey.
                itemViewBodyHolder.videoTime.setTextColor(mContext.getResources().getColor(R.color.default_gray_color));
                itemViewBodyHolder.name.setTextColor(mContext.getResources().getColor(R.color.default_gray_color));
            }

            // This runs after the canSee branch, so a playing lesson's name is green even for code
            // 2. A non-playing code 2 row keeps the grey set above, and black restores the normal
            // colour on a recycled holder.
            if (list.get(position).getIsPlaying() == 1) {
                itemViewBodyHolder.name.setTextColor(mContext.getResources().getColor(R.color.C_00B551));
            } else if (list.get(position).getIsPlaying() == 0 && !list.get(position).getCanSee().equals("2")) {
                itemViewBodyHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // A cached lesson shows the cached label in place of its duration.
            if(list.get(position).isCache()){
                ((ItemViewBodyHolder) holder).videoTime.setText(mContext.getString(R.string.cached));
            }else {
                ((ItemViewBodyHolder) holder).videoTime.setText(list.get(position).getDuration());
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = list.get(position).getType();
        if (type == 1) {
            return ITEM_TITLE;
        } else if (type == 0) {
            return ITEM_BODY;
        }
        // The base adapter returns 0 here, which equals ITEM_TITLE, so an entry whose type is
        // neither 0 nor 1 is drawn as a title row.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Title rows only show the section name.
     */
    public class ItemViewTitleHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public ItemViewTitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    /**
     * upArrow and downArrow are plain views that onBindViewHolder only shows or hides.
     */
    public class ItemViewBodyHolder extends RecyclerView.ViewHolder {
        public final ImageView watchFlag;
        public final TextView name;
        public final TextView tryAndSee;
        public final TextView videoTime;
        public final RelativeLayout videoBody;
        public final View upArrow;
        public final View downArrow;

        public ItemViewBodyHolder(View view) {
            super(view);
            watchFlag = (ImageView) view.findViewById(R.id.watch_flag);
            name = (TextView) view.findViewById(R.id.name);
            tryAndSee = (TextView) view.findViewById(R.id.is_try_and_see);
            videoTime = (TextView) view.findViewById(R.id.video_time);
            videoBody = (RelativeLayout) view.findViewById(R.id.video_body);
            upArrow = view.findViewById(R.id.up_arrow);
            downArrow = view.findViewById(R.id.down_arrow);
        }
    }
}
