/*
 * Binds forum post rows of two kinds, a pinned title row and a body row with author, reply count
 * and an optional voice clip, and drives clip playback through the AudioUtil instance. A clip
 * click records the previous and current positions, checks storage permission, then gets the file
 * through DownLoadUtils. playAndStopAudio decides whether to play, stop or switch clips. Each path
 * ends in notifyDataSetChanged, and convert animates the icon only on the row at
 * currentPlayPosition while audio is playing.
 */
package com.alnoria.toefl.module.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.forum.model.ForumPosts;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

public class ForumAdapter extends CommonAdapter<ForumPosts.ResultsBean> implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private AudioUtil audioUtil;
    /**
     * Both positions are -1 until the first clip click; onClick shifts current into pre before
     * storing the new position.
     */
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;
    private AnimationDrawable playerAnim;
    /**
     * Kept in a field because downAudioFile is public and takes no argument, so it can run later
     * for the last clicked clip.
     */
    private String url;

    public ForumAdapter(@NonNull Context context, @NonNull List<ForumPosts.ResultsBean> data) {
        super(context, data);
        addDelegate(new ForumTopDelegate());
        addDelegate(new ForumBodyDelegate());

        audioUtil = AudioUtil.getInstance();
        audioUtil.setOnCompletionListener(this);
    }

    @Override
    protected void convert(ViewHolder holder, ForumPosts.ResultsBean item, final int position) {
        // View type 1 gets only the title; type 0, from ForumBodyDelegate, gets the full body row.
        if (holder.getItemViewType() == 1) {
            holder.setText(R.id.top_content, item.getTitle());
        } else if (holder.getItemViewType() == ForumBodyDelegate.FORUM_BODY_TYPE) {
            //设置头像
            holder.setText(R.id.user_name, item.getNickName());
            holder.setText(R.id.user_content, item.getTitle());
            holder.setText(R.id.posts_time, item.getReplyTimeStr());
            holder.setText(R.id.posts_num, "" + item.getReplyCount());
            CircularImage avater = (CircularImage) holder.getView(R.id.avater);
            ImageLoader.getInstance().displayImage(item.getAvatar(), avater, ImageLoaderUtil.getOptions());

            //设置是否有音频
            LinearLayout ll_recording = (LinearLayout) holder.getView(R.id.ll_recording);
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                ll_recording.setVisibility(View.VISIBLE);
                // The position is stored on the clip view so onClick can find the post in mData.
                ll_recording.setTag(position);
                ll_recording.setOnClickListener(this);
                holder.setText(R.id.tv_second, TimeUtil.convertTime3(item.getDuration()));
            } else {
                ll_recording.setVisibility(View.GONE);
            }
            ImageView iv_player_anim = (ImageView) holder.getView(R.id.iv_player_anim);
            // Needs both the matching position and isPlaying, so after a stop or completion a
            // rebind shows the static icon on every row. Each matching bind replaces playerAnim
            // with the newly started animation.
            if (position == currentPlayPosition && audioUtil.isPlaying()) {
                iv_player_anim.setBackgroundResource(R.drawable.share_paly_audio_anim);
                playerAnim = (AnimationDrawable) iv_player_anim.getBackground();
                playerAnim.start();
            } else {
                iv_player_anim.setBackgroundResource(R.drawable.icon_yuyin_3);
            }
        }
    }

    private void requestPermission() {
        // Without the permission only the request is made and nothing downloads here, so playback
        // waits for a later downAudioFile call.
        if (PermissionHelper.checkPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            downAudioFile();
        } else {
            PermissionHelper.askPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE", 101);
        }
    }

    public void downAudioFile() {
        // A file already present and a fresh download both hand the local path to
        // playAndStopAudio; a failure shows a short toast, stops audio and redraws.
        DownLoadUtils.downFile(url, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String result) {
                playAndStopAudio(result);
            }

            @Override
            public void success(String result) {
                playAndStopAudio(result);
            }

            @Override
            public void failure(Throwable throwable, int errorNo, String strMsg) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                stopAudio();
                notifyDataSetChanged();
            }

        });
    }

    private void playAndStopAudio(String result) {
        // First click ever (pre -1) plays. Clicking row 3 twice gives pre 3 and current 3, so a
        // playing clip stops and a stopped one replays. Clicking row 5 after row 3 stops the old
        // animation and plays the new clip.
        if (prePlayPosition == -1) {
            audioUtil.playAudio(result);
        } else {
            if (currentPlayPosition == prePlayPosition) {
                if (audioUtil.isPlaying()) {
                    stopAudio();
                } else {
                    audioUtil.playAudio(result);
                }
            } else {
                resetPlayerAnim();
                audioUtil.playAudio(result);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 停止语音播放
     */
    public void stopAudio() {
        audioUtil.stopAudio();
        // The redraw turns the animated icon back to the static one.
        notifyDataSetChanged();
    }

    private void resetPlayerAnim() {
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recording:
                int position = (int) v.getTag();
                url = mData.get(position).getAudioUrl();
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = position;
                requestPermission();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyDataSetChanged();
    }

}
