/*
 * Shows a flat list of video course parts in a RecyclerView, where each entry is either a group
 * title or a video item, and titles take two grid spans when a GridLayoutManager is used. Title
 * rows carry a checkbox that writes a hide flag onto the entries that follow them, as many as the
 * title's getCount(), and then asks for those rows to be rebound. Body rows read that flag on each
 * bind and collapse to zero size when it is set. They load their image through the shared
 * ImageLoader, and on click either open VideoListDetailActivity or show a tip dialog, depending on
 * their canSee code. The list is shared state: the title listeners change it in place, while
 * getItemViewType and the binders read it by position.
 */
package com.alnoria.toefl.module.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.view.VideoListDetailActivity;
import com.alnoria.toefl.utils.DialogHelper;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * These two values are the view types returned by getItemViewType; ITEM_BODY's value of 1 is
     * also what the title checkbox writes as the hidden flag.
     */
    private static final int ITEM_TITLE = 0;
    private static final int ITEM_BODY = 1;
    /**
     * Flat list in display order: each title entry is followed by the entries of its group, and
     * the title's getCount() gives how many there are. The adapter reads and writes isHide on
     * these entries directly.
     */
    private List<VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean> listVideoGroups;
    private Context mContext;
    /**
     * Forwarded unchanged as the "btnFlag" extra when a video item opens the detail page; it stays
     * -1 until setBtnFlag is called.
     */
    private int btnFlag=-1;

    public VideoListAdapter(Context context, List<VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean> list) {
        mContext = context;
        listVideoGroups = list;
    }

    /**
     * Only replaces the list reference; nothing here notifies the RecyclerView, so the caller must
     * request a refresh for the new data to show.
     */
    public void setData(List<VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean> listVideoGroups) {
        this.listVideoGroups = listVideoGroups;
    }

    /**
     * The click listener reads this field at click time, so a new value also applies to items that
     * are already bound.
     */
    public void setBtnFlag(int btnFlag) {
        this.btnFlag = btnFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_info_list_title, viewGroup, false);
            return new ViewHolderTitle(view);
        } else if (viewType == ITEM_BODY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_list, viewGroup, false);
            return new ViewHolderBody(view);
        }
        // getItemViewType only yields ITEM_TITLE or ITEM_BODY, so this null is not reached.
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read once, when the adapter is attached, so the span lookup is
        // installed only if a GridLayoutManager is already set on the RecyclerView at that moment.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Title rows take two spans, body rows one
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    int viewType = getItemViewType(i);
                    if (viewType == ITEM_TITLE) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == ITEM_TITLE) {
            ViewHolderTitle holder = (ViewHolderTitle) viewHolder;
            holder.courseInfoTitle.setText(listVideoGroups.get(position).getName());
            // The old listener is detached first, so restoring the checked state on a recycled
            // holder does not fire it and rewrite the flags of the group that holder showed
            // before.
            holder.shrinkExtend.setOnCheckedChangeListener(null);
            int groupCount = listVideoGroups.get(position).getCount();
            // The box shows as checked when the group is collapsed, judged by the first row after
            // the title. For a title at 4 with count 3 and row 5 hidden, it is checked; a count of
            // 0, or a title at the end of the list, leaves it unchecked.
            holder.shrinkExtend.setChecked(groupCount > 0 && position + 1 < listVideoGroups.size()
                    && listVideoGroups.get(position + 1).getIsHide() != 0);
            // Toggles the hide flag of the items belonging to this title and refreshes them
            holder.shrinkExtend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        // For a title at 4 with count 3, items 5 to 7 get 1 (hidden) and other
                        // items keep their flags. notifyItemRangeChanged(5, 3) then rebinds those
                        // three rows.
                        int count = listVideoGroups.get(position).getCount();
                        // The second bound keeps the loop inside the list when a title's count
                        // reaches past its end.
                        for (int i = position + 1; i <= (position + count) && i < listVideoGroups.size(); i++) {
                            listVideoGroups.get(i).setIsHide(ITEM_BODY);
                        }
                        notifyItemRangeChanged(position + 1, count);
                    } else {
                        // This is the reverse. The group's items get 0 (shown), and other items
                        // keep their flags.
                        int count = listVideoGroups.get(position).getCount();
                        for (int i = position + 1; i <= (position + count) && i < listVideoGroups.size(); i++) {
                            listVideoGroups.get(i).setIsHide(0);
                        }
                        notifyItemRangeChanged(position + 1, count);
                    }
                }
            });
        } else if (viewHolder.getItemViewType() == ITEM_BODY) {
            final ViewHolderBody holderBody = (ViewHolderBody) viewHolder;
            holderBody.videoInfo.setText(listVideoGroups.get(position).getName());
            // Requests the item's image URL into videoImg through the shared ImageLoader, which
            // loads asynchronously, with options built around the default homepage drawable.
            ImageLoader.getInstance().displayImage(listVideoGroups.get(position).getImgUrl(), holderBody.videoImg, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
            holderBody.videoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "0" and "1" open the detail page, other codes show a tip dialog
                    if (listVideoGroups.get(position).getCanSee().equals("0") || listVideoGroups.get(position).getCanSee().equals("1")) {
                        // The detail screen learns which entry to load from the "id" extra;
                        // getCanSee() is called on directly, so it must not be null when the image
                        // is clicked.
                        Intent intent = new Intent(mContext, VideoListDetailActivity.class);
                        intent.putExtra("id", listVideoGroups.get(position).getId());
                        intent.putExtra("btnFlag", btnFlag);
                        mContext.startActivity(intent);
                    } else if (listVideoGroups.get(position).getCanSee().equals("2")) {
                        // Codes 2, 3 and 4 each show the info-titled dialog with their own tip
                        // string; any other code makes the click do nothing.
                        DialogHelper.showMessageDialog(mContext, mContext.getResources().getString(R.string.dialog_title_info), mContext.getResources().getString(R.string.video_course_tip));
                    } else if (listVideoGroups.get(position).getCanSee().equals("3")) {
                        DialogHelper.showMessageDialog(mContext, mContext.getResources().getString(R.string.dialog_title_info), mContext.getResources().getString(R.string.video_course_join_tip));
                    } else if (listVideoGroups.get(position).getCanSee().equals("4")) {
                        DialogHelper.showMessageDialog(mContext, mContext.getResources().getString(R.string.dialog_title_info), mContext.getResources().getString(R.string.video_course_wait_tip));
                    }
                }
            });
            // Every bind sets the size from isHide, so a recycled holder never keeps the collapsed
            // state of a row it showed earlier. 0 means shown, and any other value collapses the
            // row.
            if (listVideoGroups.get(position).getIsHide() == 0) {
                holderBody.setVisibility(true);
            } else {
                holderBody.setVisibility(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An isTitle of 0 marks a video item; any other value, not just 1, makes a title row.
        if (listVideoGroups.get(position).getIsTitle() == 0) {
            return ITEM_BODY;
        } else {
            return ITEM_TITLE;
        }
    }

    @Override
    public int getItemCount() {

        // Hidden items still count, because they stay in the list and are only drawn at zero size.
        return listVideoGroups.size();
    }

    /**
     * Holds the title text and the checkbox that hides or shows the group below it.
     */
    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        public final TextView courseInfoTitle;
        public final CheckBox shrinkExtend;

        public ViewHolderTitle(View view) {
            super(view);
            courseInfoTitle = (TextView) view.findViewById(R.id.course_list_name);
            shrinkExtend = (CheckBox) view.findViewById(R.id.shrink_extend);
        }
    }

    /**
     * Holds the views of a video item row; videoListBody is the view that setVisibility shrinks
     * and hides.
     */
    public class ViewHolderBody extends RecyclerView.ViewHolder {

        public final LinearLayout videoListBody;
        public final ImageView videoImg;
        public final TextView videoInfo;

        public ViewHolderBody(View view) {
            super(view);
            videoImg = (ImageView) view.findViewById(R.id.video_img);
            videoInfo = (TextView) view.findViewById(R.id.video_info);
            videoListBody = (LinearLayout) view.findViewById(R.id.video_list_body);
        }

        // A hidden item is collapsed to zero size so it takes no room in the grid
        public void setVisibility(boolean isVisible) {
            // The cast requires videoListBody to already hold RecyclerView.LayoutParams, otherwise
            // it throws ClassCastException.
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) videoListBody.getLayoutParams();
            if (isVisible) {
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
                videoListBody.setVisibility(View.VISIBLE);
            } else {
                videoListBody.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            // Passing the params through setLayoutParams requests a new layout, which changing
            // their fields alone does not do.
            itemView.setLayoutParams(param);
        }
    }
}
