/*
 * Shows one row per preview word with its word, its translation and, when an audio URL exists, a
 * play icon. Every row has view type 0, with no extra top or bottom items. Binding stores the
 * row's data and play ImageView as tags on the row view, and the adapter itself is each row's
 * click listener. onClick reads those tags back and forwards them to the AdapterListen given at
 * construction, skipping taps that ClickTooQucik reports as fast.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyPreviewResponse;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;

import java.util.List;

public class CustomizingStudyPreviewOldAdapter extends BaseRVListAdapter<CustomizingStudyPreviewResponse> implements View.OnClickListener {

    /**
     * May be null, and then every tap is dropped in onClick.
     */
    private AdapterListen adapterListen;

    public CustomizingStudyPreviewOldAdapter(List<CustomizingStudyPreviewResponse> mItems, AdapterListen adapterListen) {
        super(mItems);
        setNoBottomView(true);
        this.adapterListen = adapterListen;
    }

    @Override
    public int getMyItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customizing_study_preview_old, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onMyCreateViewHolder only ever creates PreviewViewHolder.
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
        previewViewHolder.bindData(getDatas().get(position));
        // Tags are set again on every bind because a recycled row view still carries the previous
        // item's tags; tag_id1 holds the item and tag_id2 the play button.
        previewViewHolder.itemView.setTag(R.id.tag_id1,getDatas().get(position));//数据
        previewViewHolder.itemView.setTag(R.id.tag_id2,previewViewHolder.itemCustomizingStudyVoice);//播放按钮
        previewViewHolder.itemView.setOnClickListener(this);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_customizing_study_voice)
        ImageView itemCustomizingStudyVoice;
        @BindView(R.id.item_customizing_study_preview_txt)
        TextView itemCustomizingStudyPreviewTxt;
        @BindView(R.id.item_customizing_study_preview_txt_2)
        TextView itemCustomizingStudyPreviewTxt2;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(CustomizingStudyPreviewResponse data) {
            itemCustomizingStudyPreviewTxt.setText(data.getWord());
            itemCustomizingStudyPreviewTxt2.setText(data.getTranslation());
            if (!TextUtils.isEmpty(data.getAudioUrl())) {
                itemCustomizingStudyVoice.setImageResource(R.mipmap.icon_customizing_study_preview_gray_play);
                // The voice icon keeps two image resources as tags, the gray play icon shown here
                // under tag_id1 and the yellow one under tag_id2; this adapter never reads them
                // back.
                itemCustomizingStudyVoice.setTag(R.id.tag_id1,R.mipmap.icon_customizing_study_preview_gray_play);
                itemCustomizingStudyVoice.setTag(R.id.tag_id2,R.mipmap.icon_customizing_study_preview_yellow_play);
                itemCustomizingStudyVoice.setVisibility(View.VISIBLE);
            } else {
                // GONE takes the icon out of the layout for words without audio, but the row stays
                // clickable and still forwards its item.
                itemCustomizingStudyVoice.setVisibility(View.GONE);
            }
        }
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
    public void onClick(View v) {
        // A fast repeat tap or a missing listener ends the click with no callback.
        if (ClickTooQucik.isFastClick()||adapterListen==null) {
            return;
        }
        // The casts match the types stored under tag_id1 and tag_id2 in onMyBindViewHolder.
        adapterListen.itemOnClick((CustomizingStudyPreviewResponse) v.getTag(R.id.tag_id1),(ImageView)v.getTag(R.id.tag_id2));
    }


    /**
     * Callback for a tapped row, given the row's item and its play-icon ImageView.
     */
    public interface AdapterListen {
        /**
         * @param item 回调内容
         */
        void itemOnClick(CustomizingStudyPreviewResponse item,ImageView itemCustomizingStudyVoice);
    }
}
