/*
 * Lists a user's spoken-answer recordings in reverse of the order received, and plays them through
 * the shared AudioUtil instance. A tap on a recording stores the previous and new positions and
 * the row's audio URL, then redraws so the playing animation follows the tapped row. It then
 * checks the storage permission, downloads or finds the cached file, and lets palyAndStopAudio
 * decide whether to start, stop or switch playback. Listeners registered on AudioUtil rewind the
 * animation when playback stops or completes. A tap on the "more" icon hands the row's item to the
 * registered CallBack.
 */
package com.alnoria.toefl.view.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.correct.NotCorrectSpeakInfo;
import com.alnoria.toefl.widgets.RoundImageView;

import java.util.Collections;
import java.util.List;

/**
 * 口语结果展示
 */

public class ComputerExerciseTongueResultAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ComputerExerciseTongueResultAdapter";
    private List<ComputerExerciseAnswerResp.ResultsBean> results;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Holds the animation of the last row started as playing, so resetPlayerAnim can stop it.
     */
    private AnimationDrawable playerAnim;
    private AudioUtil audioUtil;
    private CallBack callBack;
    private String audioUrl;
    private int myAudioPlayStatus = 0;
    // 记录播放位置
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;
    private boolean isPlaying = false;
    
    public ComputerExerciseTongueResultAdapter(Context context, List<ComputerExerciseAnswerResp.ResultsBean> results){
        // Collections.reverse reorders the caller's list in place, and the adapter keeps that same
        // list object.
        Collections.reverse(results);
        this.results = results;
        this.mContext = context;
        this.imageLoader = ImageLoader.getInstance();
        audioUtil = AudioUtil.getInstance();
        setListener();
    }

    private void setListener() {
        // Both an explicit stop and natural completion rewind the animation.
        audioUtil.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mp) {
                resetPlayerAnim();
            }
        });
        audioUtil.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayerAnim();
            }
        });
    }

    /**
     * Refills the held list instead of replacing it, and does not reverse the new items.
     */
    public void setData(List<ComputerExerciseAnswerResp.ResultsBean> results){
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_computer_exercise_tongue_result, null);
            holder.ll_recording = (LinearLayout) view.findViewById(R.id.ll_recording);
            holder.iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            holder.tv_second = (TextView) view.findViewById(R.id.tv_second);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_anwesome = (TextView) view.findViewById(R.id.tv_anwesome);
            holder.iv_player_anim = (ImageView) view.findViewById(R.id.iv_player_anim);
            holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);

            // This tag slot starts with the icon's background, but every bind overwrites it with
            // the item's audio URL.
            holder.ll_recording.setTag(R.id.iv_player_anim, holder.iv_player_anim.getBackground());
            holder.ll_recording.setOnClickListener(this);
            holder.iv_more.setOnClickListener(this);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ComputerExerciseAnswerResp.ResultsBean resultsBean = results.get(i);
        String avatar = ToolsPreferences.getPreferences("avatar", "");
        // With no saved avatar, the header is left untouched, so a recycled view keeps its
        // previous image.
        if(!TextUtils.isEmpty(avatar)){
            imageLoader.displayImage(avatar, holder.iv_header);
        }
        // The length is followed by two apostrophes, e.g. 12 becomes "12''".
        holder.tv_second.setText(resultsBean.getAudio_length()+"''");
        holder.tv_time.setText(TimeUtil.stamp2Month(resultsBean.getCreated_at()));
        holder.iv_more.setTag(i);
        // A shared answer hides "more" and shows its praise count formatted with the
        // thumb_up_number string.
        if(resultsBean.getIs_share() == 1){//已分享
            holder.iv_more.setVisibility(View.GONE);
            holder.tv_anwesome.setVisibility(View.VISIBLE);
            holder.tv_anwesome.setText(String.format(mContext.getString(R.string.thumb_up_number), resultsBean.getPraise_amount()));
        }else {//未分享
            holder.iv_more.setVisibility(View.VISIBLE);
            holder.tv_anwesome.setVisibility(View.GONE);
        }
        try {
            // The length is turned into text and parsed back; a value that fails to parse is
            // logged, and the recording view keeps its current size.
            NotCorrectSpeakInfo.setAudioImageLength(Integer.parseInt(""+resultsBean.getAudio_length()), holder.ll_recording, 1);
        } catch (NumberFormatException e) {
            Logger.w(TAG,""+e);
        }
        holder.ll_recording.setTag(i);
        holder.ll_recording.setTag(R.id.iv_player_anim, resultsBean.getContent());
        // Only the row at currentPlayPosition, and only while audio is playing, gets the animated
        // background; every other row shows the static horn.
        if(i == currentPlayPosition && audioUtil.isPlaying()){
            holder.iv_player_anim.setBackgroundResource(R.drawable.paly_audio_anim);
            playerAnim = (AnimationDrawable) holder.iv_player_anim.getBackground();
            playerAnim.start();
        }else{
            holder.iv_player_anim.setBackgroundResource(R.drawable.tpo_sound_horn_student_3);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_recording:
                // Example: the first tap on row 2 gives pre -1 and current 2, which plays. A
                // second tap on row 2 gives 2 and 2, which toggles. A later tap on row 5 gives 2
                // and 5, which switches tracks.
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                notifyDataSetChanged();
                requestPermission();
                break;
            case R.id.iv_more:
                if(callBack != null){
                    int position = (int) v.getTag();
                    callBack.callBack(results.get(position));
                }
                break;
        }
    }

    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    private void requestPermission() {
        // Casts the context to Activity, so the adapter needs an Activity context. When permission
        // is missing it only sends request 101, and playback waits for a later downAudioFile call.
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
            downAudioFile();
        }else {
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    public void downAudioFile() {
        // Uses the audioUrl saved by the last tap; the cached and freshly downloaded paths both go
        // on to playback.
        DownLoadUtils.downFile(audioUrl, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String cacheFileName) {
                palyAndStopAudio(cacheFileName);
            }

            @Override
            public void success(String fileName_) {
                palyAndStopAudio(fileName_);
            }

            @Override
            public void failure(Throwable t, int strMsgResId, String response) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void palyAndStopAudio(String fileName){
        // With no earlier tap the file simply plays; the same row toggles between stop and play; a
        // different row rewinds the old animation and plays the new file.
        if(prePlayPosition == -1){//首次播放
            audioUtil.playAudio(fileName);
        }else if(currentPlayPosition == prePlayPosition){//同一音频
            if(audioUtil.isPlaying()){
                stopAudio();
            }else {
                audioUtil.playAudio(fileName);
            }
        }else{//不同音频
            resetPlayerAnim();
            audioUtil.playAudio(fileName);
        }
    }

    public void stopAudio(){
        audioUtil.stopAudio();
    }

    private void resetPlayerAnim(){
        if(playerAnim != null){
            playerAnim.stop();
            // With restart set, the stopped animation is rewound to its first frame.
            playerAnim.setVisible(true, true);
        }
    }

    /**
     * Receives the item whose "more" icon was tapped; nothing happens when no callback is set.
     */
    public interface CallBack{
        void callBack(ComputerExerciseAnswerResp.ResultsBean resultsBean);
    }

    static class ViewHolder{
        LinearLayout ll_recording;//录音
        RoundImageView iv_header;//头像
        TextView tv_second;//共*秒
        TextView tv_time;//时间
        TextView tv_anwesome;//已点赞数量
        ImageView iv_player_anim;//播放动画根布局
        ImageView iv_more;//更多
    }
}
