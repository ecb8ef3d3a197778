/*
 * Fills one list row per shared answer using a single row layout. Each row shows the author's
 * nickname, the content, the praise and comment counts, and an avatar image. All three clickable
 * views, the praise icon, the share icon and the whole row, report to one listener supplied by the
 * caller. The two icons carry the row position as their plain tag. The row container carries the
 * bean itself under a keyed tag, so the listener can tell the sources apart by view and read the
 * matching tag.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

/**
 * Function:易考分享
 *
 */

public class ComputerCompositionShareAdapter extends CommonAdapter<ShareRecordResp.ResultsBean> {
    /**
     * One listener shared by the praise icon, the share icon and the row container in every row.
     */
    private View.OnClickListener mOnClickListener;

    public ComputerCompositionShareAdapter(@NonNull Context context, @NonNull List<ShareRecordResp.ResultsBean> data, View.OnClickListener listener) {
        super(context, data);
        mOnClickListener = listener;

        // Registers the row layout through a delegate with no overrides, so the row content comes
        // entirely from convert.
        addDelegate(new AbsAdapterDelegate<ShareRecordResp.ResultsBean>(R.layout.item_computer_composition_share) {
        });
    }

    @Override
    protected void convert(ViewHolder holder, ShareRecordResp.ResultsBean object, int position) {
        holder.setText(R.id.tv_name, object.getNickname());
        holder.setText(R.id.tv_content, object.getContent());
        // Appending an empty string turns the integer count into text; a count of 12 shows as
        // "12".
        holder.setText(R.id.tv_awesome, object.getPraise_amount() + "");
        holder.setText(R.id.tv_comment, object.getComment_count() + "");
        ImageView ivAwesome = holder.getView(R.id.iv_awesome);
        // Only 0 and 1 change the selection state; any other value leaves the icon in whatever
        // state it already had.
        if (object.getIs_praise() == 0) {
            ivAwesome.setSelected(false);
        } else if (object.getIs_praise() == 1) {
            ivAwesome.setSelected(true);
        }
        // The position lets the shared listener find the row's bean when the praise icon is
        // tapped.
        ivAwesome.setTag(position);
        ivAwesome.setOnClickListener(mOnClickListener);
        //头像
        CircularImage circularImage = holder.getView(R.id.iv_header);
        // The head_160 drawable is passed as the loader's options, to be shown in place of the
        // avatar URL's image.
        ImageLoader.getInstance().displayImage(object.getAvatar(),
                circularImage, ImageLoaderUtil.getOptions(R.drawable.head_160));
        //分享
        ImageView ivShare = holder.getView(R.id.iv_share);
        ivShare.setTag(position);
        ivShare.setOnClickListener(mOnClickListener);

        RelativeLayout rlShareItem = holder.getView(R.id.rl_share_item);
        // Stored under the container's own id rather than as the plain tag, so the listener gets
        // the whole bean instead of a position.
        rlShareItem.setTag(R.id.rl_share_item, object);
        rlShareItem.setOnClickListener(mOnClickListener);
    }
}
