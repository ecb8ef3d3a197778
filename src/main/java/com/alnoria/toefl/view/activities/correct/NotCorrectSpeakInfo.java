/*
 * Shows one submitted speaking recording that is waiting for review: its title, the student's
 * name, the submit time, its length and an audio bar whose width follows the length. The teacher's
 * answer area stays hidden. init reads the PiGaiData extra "PIGAIDATA", and its content field
 * becomes the audio path. Tapping the bar goes through playOrStopAudio, which downloads the file
 * with DownLoadUtils and plays it with CorrectEngine. audioPlayStatus records whether audio is
 * playing; a second tap, the engine's finished code 5 and onDestroy each stop playback or reset
 * this state.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

/**
 * 待批改的口语作业详情：题目、学生录音，老师尚未批改
 * 传入 PIGAIDATA（作业）和 TITLE_TYPE
 */
public class NotCorrectSpeakInfo extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NotCorrectSpeakInfo";
    /** 音频条的最短、最长宽度（dp），最长对应 60 秒 */
    private static final int MIN_AUDIO_WIDTH_DP = 70;
    private static final int MAX_AUDIO_WIDTH_DP = 200;
    /**
     * Recordings longer than this are clamped, so every recording from 60 seconds up gets the
     * widest bar.
     */
    private static final int MAX_AUDIO_SECONDS = 60;

    private ImageView xm_pg_rl_iv_back;
    private TextView xm_pg_tv_top_title, xm_pg_tv_content, name, add_time, audio_length, tv_description;
    private LinearLayout audio_play, teacher_answer;
    private PiGaiData piGaiData;
    private String audioPath;
    private CorrectEngine correctEngine;
    /**
     * Set to 1 only after a download succeeds and playback starts; it is read by the next tap and
     * by onDestroy.
     */
    private int audioPlayStatus = 0; // 0-可播放， 1-正在播放

    /**
     * 按录音时长设置音频条的宽度
     *
     * @param length 录音时长（秒）
     * @param view   音频条
     * @param type   1-学生，2-老师
     */
    public static void setAudioImageLength(int length, View view, int type) {
        // The width grows linearly from 70dp at 0 seconds to 200dp at 60 seconds. For example, 30
        // seconds gives 70 + 130*30/60 = 135dp, which is 270px at density 2. Integer division
        // truncates, so 1 second gives 72dp. Negative lengths clamp to 70dp and 90 seconds clamps
        // to 200dp.
        if (view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        int seconds = Math.max(0, Math.min(length, MAX_AUDIO_SECONDS));
        int widthDp = MIN_AUDIO_WIDTH_DP + (MAX_AUDIO_WIDTH_DP - MIN_AUDIO_WIDTH_DP) * seconds / MAX_AUDIO_SECONDS;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view that has no layout params yet gets wrap_content params; only the width is
            // overridden below.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Adding 0.5 before the int cast rounds the pixel width to the nearest pixel instead of
        // truncating it.
        params.width = (int) (widthDp * density + 0.5f);
        view.setLayoutParams(params);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.corrected_speak_info);
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_tv_content = (TextView) findViewById(R.id.xm_pg_tv_content);
        tv_description = (TextView) findViewById(R.id.tv_description);
        name = (TextView) findViewById(R.id.name);
        add_time = (TextView) findViewById(R.id.add_time);
        audio_length = (TextView) findViewById(R.id.audio_length);
        audio_play = (LinearLayout) findViewById(R.id.audio_play);
        teacher_answer = (LinearLayout) findViewById(R.id.teacher_answer);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        audio_play.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setName(TAG);
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        Intent intent = getIntent();
        piGaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        xm_pg_tv_top_title.setText("待批改");
        // 老师尚未批改，不显示老师的答复
        teacher_answer.setVisibility(View.GONE);
        // Without the extra, the text views keep their layout text and audioPath stays null, so
        // tapping the bar does nothing.
        if (piGaiData == null) {
            return;
        }
        audioPath = piGaiData.getContent();
        xm_pg_tv_content.setText(piGaiData.getTitle() == null ? "" : piGaiData.getTitle());
        tv_description.setText("老师正在批改，请耐心等待");
        if (GloableParameters.userInfo != null) {
            name.setText(GloableParameters.userInfo.getName() + "");
        }
        String createdAt = piGaiData.getCreated_at();
        // A value shaped like "yyyy-MM-dd HH:mm:ss" is shown as "MM-dd  HH:mm". Shorter strings
        // leave add_time unchanged instead of throwing in substring.
        if (createdAt != null && createdAt.length() >= 16) {
            add_time.setText(createdAt.substring(5, 10) + "  " + createdAt.substring(11, 16));
        }
        // The double apostrophe marks the value as seconds.
        audio_length.setText(piGaiData.getAudio_length() + "''");
        try {
            // The + "" turns whatever the getter returns into a String for parseInt. A value that
            // is not a number is logged, and the bar keeps its layout width.
            setAudioImageLength(Integer.parseInt(piGaiData.getAudio_length() + ""), audio_play, 1);
        } catch (NumberFormatException e) {
            Logger.w(TAG, e + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.audio_play:
                playOrStopAudio();
                break;
            default:
                break;
        }
    }

    /**
     * 第一次点击下载并播放录音，再次点击停止播放
     */
    private void playOrStopAudio() {
        // The second tap stops playback. The status is cleared at once, without waiting for the
        // stop callback.
        if (audioPlayStatus == 1) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    return null;
                }
            });
            audioPlayStatus = 0;
            return;
        }
        // There is nothing to download when init found no data.
        if (audioPath == null) {
            return;
        }
        DownLoadUtils.downFile(audioPath, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                // Code 1 means the download finished and params[1] is the local file path to play.
                // Code 2 is reported as a timeout. Any other code is ignored.
                if ((Integer) params[0] == 1) {
                    audioPlayStatus = 1;
                    correctEngine.playAudio((String) params[1], new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objects) {
                            // 5 播放完毕
                            if ((Integer) objects[0] == 5) {
                                // Only code 5 (finished) resets the status; other playback codes
                                // leave it at 1.
                                audioPlayStatus = 0;
                            }
                            return null;
                        }
                    });
                } else if ((Integer) params[0] == 2) {
                    Toast.makeText(NotCorrectSpeakInfo.this, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio still playing when the screen closes. correctEngine is checked because it
        // stays null if init never ran.
        if (audioPlayStatus == 1 && correctEngine != null) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... objects) {
                    return null;
                }
            });
        }
    }
}
