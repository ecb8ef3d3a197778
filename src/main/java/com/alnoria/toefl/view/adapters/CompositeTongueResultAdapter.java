package com.alnoria.toefl.view.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.composite.tongue.CompositeTongueResultResp;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.correct.NotCorrectSpeakInfo;
import com.alnoria.toefl.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared by every row: each row's recording bar calls back into onClick, and one set of fields
 * tracks which row is playing and its animation.
 */
public class CompositeTongueResultAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "CompositeTongueResultAdapter";
    private List<CompositeTongueResultResp.QuestionAnswersBean> questionAnswers;
    private Context mContext;
    private ImageLoader imageLoader;
    private CallBack callBack;
    /**
     * Row indexes, -1 meaning none. onClick copies the current index into prePlayPosition before
     * storing the new one, so the pair tells palyAndStopAudio whether the same row was tapped
     * again.
     */
    private int currentPlayPosition = -1, prePlayPosition = -1;
    /**
     * URL of the row tapped most recently. downAudioFile reads it, so a tap must set it first.
     */
    private String audioUrl;
    /**
     * Set to true as soon as playback is requested, not when the engine confirms it. Set to false
     * on stop or when playback finishes.
     */
    private boolean isPlaying = false;
    /**
     * Holds only the animation started most recently in getView, so resetPlayerAnim can stop that
     * one.
     */
    private AnimationDrawable playerAnim;
    private CorrectEngine correctEngine;

    public CompositeTongueResultAdapter(Context context,
                                        List<CompositeTongueResultResp.QuestionAnswersBean> questionAnswers) {
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.questionAnswers = questionAnswers != null ? questionAnswers : new ArrayList<CompositeTongueResultResp.QuestionAnswersBean>();
        imageLoader = ImageLoader.getInstance();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
    }

    /**
     * Replaces the contents of the list in place rather than swapping the reference, then redraws
     * the rows.
     */
    public void setData(List<CompositeTongueResultResp.QuestionAnswersBean> questionAnswers) {
        this.questionAnswers.clear();
        this.questionAnswers.addAll(questionAnswers);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questionAnswers.size();
    }

    @Override
    public Object getItem(int position) {
        return questionAnswers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_composite_tongue_result, null);
            holder.ll_recording = (LinearLayout) convertView.findViewById(R.id.ll_recording);
            holder.iv_header = (RoundImageView) convertView.findViewById(R.id.iv_header);
            holder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_player_anim = (ImageView) convertView.findViewById(R.id.iv_player_anim);
            holder.ll_recording.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CompositeTongueResultResp.QuestionAnswersBean questionAnswersBean = questionAnswers.get(position);
        // Every row shows the same saved avatar. When none is stored, a recycled view keeps
        // whatever image it already had.
        String avatar = ToolsPreferences.getPreferences("avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            imageLoader.displayImage(avatar, holder.iv_header);
        }
        // Shows the length as plain text followed by two apostrophes as a seconds mark.
        holder.tv_second.setText(questionAnswersBean.getAnswer_audio_length() + "''");
        holder.tv_time.setText(TimeUtil.stamp2Month(questionAnswersBean.getAnswer_created_at()));
        try {
            // Sizes the recording bar from the length. If the length is not an integer, the
            // failure is only logged and the bar keeps its previous size.
            NotCorrectSpeakInfo.setAudioImageLength(Integer.parseInt(questionAnswersBean.getAnswer_audio_length() + ""), holder.ll_recording, 1);
        } catch (NumberFormatException e) {
            Logger.w(TAG, e + "");
        }
        // The row index and the audio URL are stored on the clicked view itself, because one
        // listener serves all rows and reads both back in onClick.
        holder.ll_recording.setTag(position);
        holder.ll_recording.setTag(R.id.iv_player_anim, questionAnswersBean.getAnswer_audio_url());
        // A row animates only if it is the selected row and audio is playing. Every other row,
        // including recycled ones, is reset to the static horn image.
        if (position == currentPlayPosition && isPlaying) {
            holder.iv_player_anim.setBackgroundResource(R.drawable.paly_audio_anim);
            playerAnim = (AnimationDrawable) holder.iv_player_anim.getBackground();
            playerAnim.start();
        } else {
            holder.iv_player_anim.setBackgroundResource(R.drawable.tpo_sound_horn_student_3);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recording:
                prePlayPosition = currentPlayPosition;
                // The cast works because getView stores an Integer position under the plain tag.
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                // Redraws the rows right away so the old row's animation is cleared before the new
                // audio is fetched.
                notifyDataSetChanged();
                requestPermission();
                break;
            case R.id.iv_more:
                if (callBack != null) {
                    int pos = (int) v.getTag();
                    callBack.callBack(questionAnswers.get(pos));
                }
                break;
        }
    }

    public void stopPlayer() {
        stopAudio();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void callBack(CompositeTongueResultResp.QuestionAnswersBean questionAnswersBean);
    }

    private void requestPermission() {
        // Casts the context to Activity, so the adapter must be built with an Activity. Request
        // code 101 identifies the permission request.
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudioFile();
        } else {
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    public void downAudioFile() {
        DownLoadUtils.downFile(audioUrl, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                // Status 1 carries the local file path in params[1]. Status 2 shows a short toast.
                // Any other status is ignored.
                switch ((int) params[0]) {
                    case 1:
                        String path = (String) params[1];
                        palyAndStopAudio(path);
                        break;
                    case 2:
                        Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
                return null;
            }
        });
    }

    /**
     * For example, tapping row 2 then row 5 gives pre=2 and cur=5, so the row 2 audio stops and
     * row 5 plays. Tapping row 2 twice gives pre=cur=2, which toggles playback. The very first tap
     * (pre=-1) just plays.
     */
    private void palyAndStopAudio(String audioPath) {
        if (prePlayPosition == -1) {
            playAudio(audioPath);
        } else if (currentPlayPosition == prePlayPosition) {
            if (isPlaying) {
                stopAudio();
            } else {
                playAudio(audioPath);
            }
        } else {
            stopAudio();
            playAudio(audioPath);
        }
    }

    private void playAudio(String audioUrl) {
        isPlaying = true;
        correctEngine.playAudio(audioUrl, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int flag = (int) params[0];
                if (1 == flag) {

                } else if (5 == flag) {
                    // Flag 5 ends playback on the engine's side, so the state and the animation
                    // are cleared here.
                    isPlaying = false;
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    private void stopAudio() {
        // Clears the flag before the engine answers, but the animation is only reset when the
        // engine reports status 4.
        isPlaying = false;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int flag = (int) params[0];
                if (4 == flag) {
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    private void resetPlayerAnim() {
        if (playerAnim != null) {
            playerAnim.stop();
            // After stopping, the drawable is shown again from its first frame, so it does not
            // freeze partway through the animation.
            playerAnim.setVisible(true, true);
        }
    }

    /**
     * Caches the child views of a row so recycled views skip findViewById.
     */
    static class ViewHolder {
        RoundImageView iv_header;
        LinearLayout ll_recording;
        TextView tv_second, tv_time;
        ImageView iv_player_anim;
    }
}
