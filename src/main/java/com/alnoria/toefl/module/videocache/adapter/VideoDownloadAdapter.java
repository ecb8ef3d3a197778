/*
 * Binds a list of lesson entries to rows of a RecyclerView on the download-selection screen, using
 * one row layout for every item. Each row shows the lesson name and then one of three things: a
 * label saying it cannot be cached, a cached label, or a selection icon with the size of its
 * level-10 file. Only rows of the last kind get the shared click listener. Their position is
 * stored in the row's tag so the listener can find the entry in the list.
 */
package com.alnoria.toefl.module.videocache.adapter;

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
import com.alnoria.toefl.utils.FileOperate;

import java.util.List;

/**
 * 放入下载界面的 List adapter
 */

public class VideoDownloadAdapter extends RecyclerView.Adapter {

    /**
     * Entries are drawn in list order, and getItemCount reads this list's size, so it must not be
     * null.
     */
    private List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list;
    private Context mContext;
    /**
     * Attached only to selectable rows; it can read the row position from the body view's tag.
     */
    private View.OnClickListener onClickListener;

    public VideoDownloadAdapter(Context context,
                                List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list,
                                View.OnClickListener clickListener) {
        mContext = context;
        this.list = list;
        onClickListener = clickListener;
    }

    /**
     * Swaps only the list reference and does not notify the RecyclerView, so rows redraw only when
     * the caller notifies.
     */
    public void setData(List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean> list) {
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the default type, so every row shares the one holder made in onCreateViewHolder.
        return super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_list_download, parent, false);
        return new ItemViewBodyHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewBodyHolder.
        ItemViewBodyHolder bodyHolder = (ItemViewBodyHolder) holder;
        bodyHolder.name.setText(list.get(position).getName());

        // Branch order matters: any canSee value other than "0" blocks selection first, even for a
        // cached entry. Next come cached entries, then uncached entries with videoType 1, and only
        // what remains is selectable.
        if (!list.get(position).getCanSee().equals("0")) {
            bodyHolder.downloadInfo.setText(mContext.getString(R.string.not_support_cach));
            bodyHolder.selectFlag.setVisibility(View.INVISIBLE);
            bodyHolder.body.setClickable(false);
        } else if (list.get(position).isCache()) {
            bodyHolder.selectFlag.setVisibility(View.INVISIBLE);
            bodyHolder.downloadInfo.setText(mContext.getString(R.string.cached));
            bodyHolder.body.setClickable(false);
        } else if (!list.get(position).isCache() && list.get(position).getVideoType() == 1) {
            bodyHolder.downloadInfo.setText(mContext.getString(R.string.not_support_cach));
            bodyHolder.selectFlag.setVisibility(View.INVISIBLE);
            bodyHolder.body.setClickable(false);
        } else {
            bodyHolder.selectFlag.setVisibility(View.VISIBLE);
            if (list.get(position).isSelect())
                bodyHolder.selectFlag.setImageResource(R.drawable.xuanze_1);
            else
                bodyHolder.selectFlag.setImageResource(R.drawable.xuanze_2);

            // Falls back to 0 when the entry has no level-10 definition, so the row then shows a
            // zero size.
            long filesize = getFilesize(position);
            bodyHolder.downloadInfo.setText(FileOperate.formatFileSize(filesize, false));
            // The tag holds the position as an Integer, which the click listener uses to look up
            // the entry.
            bodyHolder.body.setTag(position);
            bodyHolder.body.setOnClickListener(onClickListener);
        }

    }

    /**
     * 获取到当前视频文件的大小(清晰度等级 10 的文件)
     */
    private long getFilesize(int position) {
        // Scans every definition, and the last one at level 10 wins. For example, levels [20, 10]
        // with sizes [500, 300] give 300. A null or empty definition list gives 0.
        long size = 0;
        List<VideoListDetailResp.ResultsBean.ListVideoSectionsBean.LessionsDetailForAppBean.Definition>
                definition = list.get(position).getDefinition();
        if (definition != null && !definition.isEmpty()) {
            for (int i = 0; i < definition.size(); i++) {
                if (definition.get(i).getDefinitionlevel() == 10)
                    size = definition.get(i).getFilesize();
            }
        } else return 0;
        return size;
    }


    /**
     * Caches the four child views by id so binding avoids repeated lookups.
     */
    public class ItemViewBodyHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final TextView downloadInfo;
        public final ImageView selectFlag;
        public final RelativeLayout body;

        public ItemViewBodyHolder(View view) {
            super(view);
            selectFlag = (ImageView) view.findViewById(R.id.select_flag);
            name = (TextView) view.findViewById(R.id.name);
            downloadInfo = (TextView) view.findViewById(R.id.download_info);
            body = (RelativeLayout) view.findViewById(R.id.video_body);
        }
    }


}
