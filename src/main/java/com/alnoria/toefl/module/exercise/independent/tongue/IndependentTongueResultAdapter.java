/*
 * Lists the user's recorded spoken answers and plays them on tap. Each row shows the stored
 * avatar, the duration, the date, and either a praise count for a shared answer (is_share 1) or a
 * "more" button otherwise. A tap on a recording stores the clicked position and that row's content
 * URL, redraws the rows, then checks storage-read permission before DownLoadUtils fetches the file
 * or reuses a cached one and hands its path to palyAndStopAudio. currentPlayPosition and
 * prePlayPosition decide whether a tap toggles the same clip or switches clips; playerAnim holds
 * the last started row animation, which the AudioUtil stop and completion listeners reset. The
 * "more" button passes the row's bean to the registered CallBack.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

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

import java.util.List;

public class IndependentTongueResultAdapter extends BaseAdapter implements View.OnClickListener {
    private final String TAG = "IndependentTongueResultAdapter";
    private Context mContext;
    /**
     * setData clears and refills this list object, which is the same one the constructor received.
     */
    private List<ComputerExerciseAnswerResp.ResultsBean> results;
    private ImageLoader imageLoader;
    /**
     * The animation started most recently in getView; resetPlayerAnim acts only on this one.
     */
    private AnimationDrawable playerAnim;

    /**
     * Both positions start at -1, meaning nothing has been tapped yet. Example: tap row 2 (pre -1,
     * cur 2) plays; tap row 2 again (pre 2, cur 2) toggles; then tap row 5 (pre 2, cur 5) resets
     * the animation and plays the new clip.
     */
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;

    private AudioUtil audioUtil;
    private CallBack callBack;

    /**
     * Kept in a field because downAudioFile takes no argument; it always uses the URL stored by
     * the last recording tap.
     */
    private String audioUrl;

    public IndependentTongueResultAdapter(Context context, List<ComputerExerciseAnswerResp.ResultsBean> data) {
        this.mContext = context;
        imageLoader = ImageLoader.getInstance();
        audioUtil = AudioUtil.getInstance();
        this.results = data;
        setListener();
    }

    /**
     * Stop and natural completion both end in resetPlayerAnim, so the animation never keeps
     * running after audio ends.
     */
    private void setListener() {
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
        // Row ids are just positions.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_independent_tongue_result, null);

            viewHolder.ll_recording = (LinearLayout) convertView.findViewById(R.id.ll_recording);
            viewHolder.iv_header = (RoundImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_anwesome = (TextView) convertView.findViewById(R.id.tv_anwesome);
            viewHolder.iv_player_anim = (ImageView) convertView.findViewById(R.id.iv_player_anim);
            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);

            viewHolder.ll_recording.setOnClickListener(this);
            viewHolder.iv_more.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ComputerExerciseAnswerResp.ResultsBean data = results.get(position);
        // The same saved avatar is shown on every row; when it is empty nothing is loaded and the
        // image view keeps its earlier image.
        String avatar = ToolsPreferences.getPreferences("avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            imageLoader.displayImage(avatar, viewHolder.iv_header);
        }
        // Appends two apostrophes to the length, so 45 is shown as 45''.
        viewHolder.tv_second.setText(data.getAudio_length() + "''");
        viewHolder.tv_time.setText(TimeUtil.stamp2Month(data.getCreated_at()));
        viewHolder.iv_more.setTag(position);
        // A shared answer hides the "more" button and shows its praise count through the
        // thumb_up_number format string; otherwise the button shows and the count is hidden.
        if (data.getIs_share() == 1) {
            viewHolder.iv_more.setVisibility(View.GONE);
            viewHolder.tv_anwesome.setVisibility(View.VISIBLE);
            viewHolder.tv_anwesome.setText(String.format(mContext.getString(R.string.thumb_up_number), data.getPraise_amount()));
        } else {
            viewHolder.iv_more.setVisibility(View.VISIBLE);
            viewHolder.tv_anwesome.setVisibility(View.GONE);
        }
        // The length is turned into a string and parsed; if it is not an integer, the bar sizing
        // is skipped and only a warning is logged.
        try {
            NotCorrectSpeakInfo.setAudioImageLength(Integer.parseInt(data.getAudio_length() + ""), viewHolder.ll_recording, 1);
        } catch (NumberFormatException e) {
            Logger.w(TAG, e + "");
        }
        // Two tags: the position under the default key and the content URL under the key
        // R.id.iv_player_anim; onClick reads both back.
        viewHolder.ll_recording.setTag(position);
        viewHolder.ll_recording.setTag(R.id.iv_player_anim, data.getContent());
        // Only the row at currentPlayPosition animates, and only while AudioUtil reports playing;
        // every other row, including recycled views, gets the static horn image.
        if (position == currentPlayPosition && audioUtil.isPlaying()) {
            viewHolder.iv_player_anim.setBackgroundResource(R.drawable.paly_audio_anim);
            playerAnim = (AnimationDrawable) viewHolder.iv_player_anim.getBackground();
            playerAnim.start();
        } else {
            viewHolder.iv_player_anim.setBackgroundResource(R.drawable.tpo_sound_horn_student_3);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Any other view id does nothing.
        switch (v.getId()) {
            case R.id.ll_recording:
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                // Rows are redrawn before the download and playback start, not after.
                notifyDataSetChanged();
                requestPermission();
                break;
            case R.id.iv_more:
                if (callBack != null) {
                    int position = (int) v.getTag();
                    // Nothing happens if no callback has been set.
                    callBack.callBack(results.get(position));
                }
                break;
        }
    }

    public void setData(List<ComputerExerciseAnswerResp.ResultsBean> data) {
        this.results.clear();
        this.results.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Lets the host stop playback, for example when leaving the screen.
     */
    public void stopPlayer() {
        stopAudio();
    }

    static class ViewHolder {
        private LinearLayout ll_recording;
        private RoundImageView iv_header;
        private TextView tv_second;
        private TextView tv_time;
        private TextView tv_anwesome;
        private ImageView iv_player_anim;
        private ImageView iv_more;
    }

    public interface CallBack {
        void callBack(ComputerExerciseAnswerResp.ResultsBean data);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudioFile();
        } else {
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                    101);
        }
    }

    /**
     * 下载音频文件
     */
    public void downAudioFile() {
        // An existing cached file and a fresh download both go to palyAndStopAudio; a failure only
        // shows a timeout toast and leaves the positions as set.
        DownLoadUtils.downFile(audioUrl, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String filePath) {
                palyAndStopAudio(filePath);
            }

            @Override
            public void success(String path) {
                palyAndStopAudio(path);
            }

            @Override
            public void failure(Throwable error, int errorNo, String strMsg) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses between first play, toggling the same row, and switching rows using the positions
     * saved in onClick.
     */
    private void palyAndStopAudio(String filePath) {
        /** 第一次点击播放**/
        if (prePlayPosition == -1) {
            audioUtil.playAudio(filePath);
        } else {
            /** 当前位置和前一个位置是同一个位置 **/
            if (currentPlayPosition == prePlayPosition) {
                //正在播放，停止播放，反之，开始播放
                if (audioUtil.isPlaying()) {
                    stopAudio();
                } else {
                    audioUtil.playAudio(filePath);
                }
            } else {
                //点击的是另一个地方
                //把原来点击的播放动画恢复
                resetPlayerAnim();
                audioUtil.playAudio(filePath);
            }
        }
    }

    public void stopAudio() {
        audioUtil.stopAudio();
    }

    /**
     * 播放完成和停止播放的时候，重置动画状态
     */
    private void resetPlayerAnim() {
        // stop halts the frames, and setVisible with restart true rewinds the drawable to its
        // first frame.
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.setVisible(true, true);
        }
    }
}
