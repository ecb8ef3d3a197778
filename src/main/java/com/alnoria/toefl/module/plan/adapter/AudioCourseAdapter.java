/*
 * Lists audio lessons with title and duration, decides per row whether it can be tapped, and
 * animates an icon on the playing row. The caller marks the playing row with setCurrentPosition,
 * which rebinds the whole list, and stops the last animation with resetPlayerAnim. Taps go to the
 * listener passed to the constructor; it finds the row's position as the plain tag and the audio
 * URL under key R.id.rl_audio.
 */
package com.alnoria.toefl.module.plan.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.viewmodel.Audio;

import java.util.ArrayList;
import java.util.List;

public class AudioCourseAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Filled once in the constructor; the bind code uses index 1 for playable titles and index 2
     * for unavailable ones.
     */
    private int[] colors;
    private View.OnClickListener onClickListener;
    private List<Audio> audios;
    /**
     * -1 matches no row, so no playing animation is shown until a position is set.
     */
    private int currentPosition = -1;
    /**
     * Holds the animation most recently started in onBindViewHolder, and it is the only one
     * resetPlayerAnim stops.
     */
    private AnimationDrawable playAnim;
    private final int planStatus;

    public AudioCourseAdapter(Context context, View.OnClickListener onClickListener, List<Audio> audios, int planStatus) {
        mContext = context;
        this.onClickListener = onClickListener;
        // A null list becomes empty, so getItemCount returns 0 instead of failing.
        this.audios = audios == null ? new ArrayList<Audio>() : audios;
        this.planStatus = planStatus;
        colors = new int[]{mContext.getResources().getColor(R.color.black),
                mContext.getResources().getColor(R.color.default_text_color),
                mContext.getResources().getColor(R.color.default_gray_color)};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_audio_course, null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Audio audio = audios.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvTitle.setText(audio.getName());
        viewHolder.tvTime.setText(audio.getDuration());
        // Two tags on the same view: the position as the plain tag and the URL under a key, both
        // read back by the click listener.
        viewHolder.rlAudio.setTag(position);
        viewHolder.rlAudio.setTag(R.id.rl_audio, audio.getAudioUrl());

        // When planStatus is 12 or 13, every row is tappable whatever its type. Otherwise only
        // audios of type 1 are tappable, and all other types get the gray title.
        if (planStatus == 12 || planStatus == 13) {
            viewHolder.rlAudio.setOnClickListener(onClickListener);
            viewHolder.tvTitle.setTextColor(colors[1]);
        } else {
            if (audio.getType() == 1) {
                viewHolder.tvIsAvailable.setVisibility(View.VISIBLE);
                viewHolder.rlAudio.setOnClickListener(onClickListener);
                viewHolder.tvTitle.setTextColor(colors[1]);

            } else {
                viewHolder.tvIsAvailable.setVisibility(View.GONE);
                viewHolder.rlAudio.setOnClickListener(null);
                viewHolder.tvTitle.setTextColor(colors[2]);
            }
        }

        if (currentPosition == position) {
            viewHolder.ivPlayerAnim.setVisibility(View.VISIBLE);
            // The icon's background must be an AnimationDrawable or this cast throws.
            playAnim = (AnimationDrawable) viewHolder.ivPlayerAnim.getBackground();
            playAnim.start();
        } else {
            viewHolder.ivPlayerAnim.setVisibility(View.GONE);
        }
    }

    /**
     * 重置播放动画
     */
    public void resetPlayerAnim() {
        if (playAnim != null) {
            playAnim.stop();
            playAnim.selectDrawable(0);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A full refresh is used so the old row hides its icon and the new row starts its animation in
     * the same pass.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return audios.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlAudio;
        ImageView ivPlayerAnim;
        TextView tvTitle;
        TextView tvTime;
        TextView tvIsAvailable;

        public ViewHolder(View itemView) {
            super(itemView);
            rlAudio = (RelativeLayout) itemView.findViewById(R.id.rl_audio);
            ivPlayerAnim = (ImageView) itemView.findViewById(R.id.iv_player_anim);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvIsAvailable = (TextView) itemView.findViewById(R.id.tv_is_available);
        }
    }
}
