/*
 * Shows each CustomizingStudyPreviewResponse as a row with its word and translation, plus a
 * function area that only the open row displays. Play and record taps go to the AdapterListen, and
 * row taps move the open state from one row to another. Routing in onClick depends on tags set
 * during binding. The row view holds its position under tag_id3. The record icon holds the data
 * object under tag_id3 and the position under tag_id4. The play icons hold an audio URL string
 * under tag_id3. Every row uses one view type and no header or footer items.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyPreviewResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.util.List;

public class CustomizingStudyPreviewAdapter extends BaseRVListAdapter<CustomizingStudyPreviewResponse> implements View.OnClickListener {
    private AdapterListen adapterListen;
    /**
     * Position of the row whose open flag onClick last set. It starts at 0, so the first tap on
     * another row clears row 0's flag.
     */
    private int oldPosition = 0;

    public CustomizingStudyPreviewAdapter(List<CustomizingStudyPreviewResponse> beans, AdapterListen listen) {
        super(beans);
        setNoBottomView(true);
        adapterListen = listen;
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_preview, parent, false);
        return new PreviewViewHolder(itemView);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        viewHolder.bindData(getDatas().get(position));
        // The position is captured at bind time and read back when the row is tapped.
        viewHolder.itemView.setTag(R.id.tag_id3, position);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemCustomizingStudyPreviewFunctionPlayTopic.setOnClickListener(this);
        viewHolder.itemCustomizingStudyPreviewFunctionPlayRecord.setOnClickListener(this);
        // The same tag key holds a data object here but a URL string on the play icons. onClick
        // casts according to the view id, so the two must stay in step.
        viewHolder.itemCustomizingStudyPreviewFunctionRecord.setTag(R.id.tag_id3, getDatas().get(position));
        viewHolder.itemCustomizingStudyPreviewFunctionRecord.setTag(R.id.tag_id4, position);
        viewHolder.itemCustomizingStudyPreviewFunctionRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Repeated quick taps are dropped before any routing.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        if (adapterListen != null) {
            switch (view.getId()) {
                case R.id.item_customizing_study_preview_function_play_topic:
                // Both play buttons share one path. The record-play URL is the row's local
                // recording, which may be empty, and the listener handles that case.
                case R.id.item_customizing_study_preview_function_play_record:
                    adapterListen.itemClickPlayAudio((String) view.getTag(R.id.tag_id3), (ImageView) view);
                    break;
                case R.id.item_customizing_study_preview_function_record:
                    adapterListen.itemClickRecord((CustomizingStudyPreviewResponse) view.getTag(R.id.tag_id3), (int) view.getTag(R.id.tag_id4));
                    break;
                default:
                    // A tap on the row body closes the old row, opens the new one, and notifies
                    // both so bindData shows or hides their function areas. With row 0 open, a tap
                    // on row 3 closes row 0 and opens row 3. A tap on the already open row changes
                    // nothing, so it cannot be collapsed.
                    int nowPosition = (int) view.getTag(R.id.tag_id3);
                    if (nowPosition != oldPosition) {
                        getDatas().get(oldPosition).setOpen(false);
                        notifyItemChanged(oldPosition);
                        oldPosition = nowPosition;
                        getDatas().get(oldPosition).setOpen(true);
                        notifyItemChanged(oldPosition);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the activity. It receives the row data and position for recording, and the
     * URL and tapped icon for playback.
     */
    public interface AdapterListen {
        void itemClickRecord(CustomizingStudyPreviewResponse allData, int positionData);

        void itemClickPlayAudio(String audioUrl, ImageView imgs);
    }

    /**
     * An inner class, so it can reach the adapter's state. Its views are filled by ButterKnife in
     * the constructor.
     */
    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_customizing_study_preview_txt)
        TextView itemCustomizingStudyPreviewTxt;
        @BindView(R.id.item_customizing_study_preview_txt_2)
        TextView itemCustomizingStudyPreviewTxt2;
        @BindView(R.id.item_customizing_study_preview_score)
        TextView itemCustomizingStudyPreviewScore;
        @BindView(R.id.item_customizing_study_preview_function_record_txt)
        TextView itemCustomizingStudyPreviewFunctionRecordTxt;
        @BindView(R.id.item_customizing_study_preview_function_record)
        ImageView itemCustomizingStudyPreviewFunctionRecord;
        @BindView(R.id.item_customizing_study_preview_function_play_topic)
        ImageView itemCustomizingStudyPreviewFunctionPlayTopic;
        @BindView(R.id.item_customizing_study_preview_function_play_record)
        ImageView itemCustomizingStudyPreviewFunctionPlayRecord;
        @BindView(R.id.item_customizing_study_preview_function_lay)
        RelativeLayout itemCustomizingStudyPreviewFunctionLay;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * The topic play button appears only when the word has a remote audio URL. In that case
         * both play buttons are reset to the gray icon, with the gray and yellow resource ids
         * stored under tag_id1 and tag_id2. Without a URL the topic button is hidden, and the
         * record-play button still gets the local path.
         */
        public void bindData(CustomizingStudyPreviewResponse itemDataInfo) {
            itemCustomizingStudyPreviewTxt.setText(itemDataInfo.getWord());
            itemCustomizingStudyPreviewTxt2.setText(itemDataInfo.getTranslation());

            if (!TextUtils.isEmpty(itemDataInfo.getAudioUrl())) {
                itemCustomizingStudyPreviewFunctionPlayTopic.setVisibility(View.VISIBLE);
                itemCustomizingStudyPreviewFunctionPlayTopic.setImageResource(R.mipmap.icon_customizing_study_preview_gray_play);
                itemCustomizingStudyPreviewFunctionPlayTopic.setTag(R.id.tag_id1, R.mipmap.icon_customizing_study_preview_gray_play);
                itemCustomizingStudyPreviewFunctionPlayTopic.setTag(R.id.tag_id2, R.mipmap.icon_customizing_study_preview_yellow_play);
                itemCustomizingStudyPreviewFunctionPlayTopic.setTag(R.id.tag_id3, itemDataInfo.getAudioUrl());
                itemCustomizingStudyPreviewFunctionPlayRecord.setImageResource(R.mipmap.icon_customizing_study_preview_gray_play);
                itemCustomizingStudyPreviewFunctionPlayRecord.setTag(R.id.tag_id1, R.mipmap.icon_customizing_study_preview_gray_play);
                itemCustomizingStudyPreviewFunctionPlayRecord.setTag(R.id.tag_id2, R.mipmap.icon_customizing_study_preview_yellow_play);
                itemCustomizingStudyPreviewFunctionPlayRecord.setTag(R.id.tag_id3, itemDataInfo.getLocalAudio());
            } else {
                itemCustomizingStudyPreviewFunctionPlayTopic.setVisibility(View.GONE);
                itemCustomizingStudyPreviewFunctionPlayRecord.setTag(R.id.tag_id3, itemDataInfo.getLocalAudio());
            }

            // The open flag set in onClick decides whether the function area is visible.
            if (itemDataInfo.isOpen()) {
                itemCustomizingStudyPreviewFunctionLay.setVisibility(View.VISIBLE);
            } else {
                itemCustomizingStudyPreviewFunctionLay.setVisibility(View.GONE);
            }
        }
    }
}
