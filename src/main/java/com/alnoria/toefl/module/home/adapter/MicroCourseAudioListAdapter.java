/*
 * Lists a course's audio items as item_micro_course_audio rows and marks the row at
 * currentPosition with a running frame animation and a selected title. A caller picks the playing
 * row with setCurrentPosition, which rebinds every row, and stops the last started animation with
 * resetPlayerAnim. The shared click listener finds the row from the integer tag on rl_audio.
 */
package com.alnoria.toefl.module.home.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.weicourse.model.Course;

import java.util.ArrayList;
import java.util.List;

public class MicroCourseAudioListAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener onClickListener;
    private List<Course.Audio> audios;
    /**
     * -1 means no row is playing, since no bound position ever equals it.
     */
    private int currentPosition = -1;
    private ImageLoader imageLoader;
    /**
     * The animation started by the most recent bind of the current row; resetPlayerAnim stops only
     * this one.
     */
    private AnimationDrawable playAnim;

    public MicroCourseAudioListAdapter(View.OnClickListener onClickListener, List<Course.Audio> audios) {
        this.onClickListener = onClickListener;
        // A null list is replaced by an empty one, so getItemCount and binding never see null.
        this.audios = audios == null ? new ArrayList<Course.Audio>() : audios;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating without a parent means the layout_ attributes on the row's root in XML are not
        // applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.item_micro_course_audio, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.rlAudio.setTag(position);
        viewHolder.rlAudio.setOnClickListener(onClickListener);
        final Course.Audio audio = audios.get(position);
        viewHolder.tvTitle.setText(audio.getTitle());
        if (currentPosition == position) {
            viewHolder.ivPlayAnim.setVisibility(View.VISIBLE);
            // The image's background must be an AnimationDrawable for this cast to succeed.
            playAnim = (AnimationDrawable) viewHolder.ivPlayAnim.getBackground();
            playAnim.start();
            viewHolder.tvTitle.setSelected(true);
        } else {
            viewHolder.ivPlayAnim.setVisibility(View.GONE);
            viewHolder.tvTitle.setSelected(false);
        }
        if (position == getItemCount() - 1) {
            viewHolder.vLine.setVisibility(View.GONE);
        } else {
            viewHolder.vLine.setVisibility(View.VISIBLE);
        }
    }

    public void resetPlayerAnim() {
        if (playAnim != null) {
            playAnim.stop();
            // Selecting frame 0 after stopping puts the icon back on its first frame rather than
            // leaving it on whatever frame was showing.
            playAnim.selectDrawable(0);
        }
    }


    @Override
    public int getItemCount() {
        return audios.size();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Rebinding every row hides the indicator on the old row and starts it on the new one;
        // passing -1 clears it from all rows.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlAudio;
        TextView tvTitle;
        ImageView ivPlayAnim;
        View vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            rlAudio = (RelativeLayout) itemView.findViewById(R.id.rl_audio);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivPlayAnim = (ImageView) itemView.findViewById(R.id.iv_play_anim);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

}
