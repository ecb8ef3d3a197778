/*
 * Shows a sample answer: the author's nickname and avatar from intent extras, plus a voice clip
 * whose length and playback come from a downloaded local copy. init reads the extras and, if a
 * copy already sits in the "pigai" audio folder, measures it to fill the length label. Tapping the
 * clip shows a progress dialog and checks storage read permission, asking with request code 101 if
 * it is missing. It then downloads the audio and toggles playback through CorrectEngine. Numeric
 * callback codes start and reset the frame animation. isPlaying decides whether a finished
 * download plays or stops, and pausing or pressing back stops playback.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.io.File;
import java.io.FileInputStream;

/**
 * 答题范例 activity
 */

public class TongueAnswerParadigmActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout audio_play;
    private ImageView audio_anim;
    private ImageView header_image;
    private TextView name;
    private TextView audio_length;

    private Context mContext;
    /**
     * Clip location from the "content" extra, used both to build the cache name and to download.
     */
    private String audioPath = "";
    private CorrectEngine correctEngine;
    /**
     * Set by playAudio and cleared on completion code 5 or by stopAudio.
     */
    private boolean isPlaying = false;
    private ProgressDialog progressDialog;
    private MediaPlayer myMediaPlayer;
    private AnimationDrawable animAudio;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tongue_answer_paradigm);
        mContext = this;
    }

    @Override
    protected void findView() {
        audio_play = (LinearLayout) findViewById(R.id.audio_play);
        audio_anim = (ImageView) findViewById(R.id.audio_anim);
        header_image = (ImageView) findViewById(R.id.header_image);
        name = (TextView) findViewById(R.id.name);
        audio_length = (TextView) findViewById(R.id.audio_length);

        // Widths are in pixels, and MATCH_PARENT and WRAP_CONTENT are negative constants, so those
        // are also replaced by 190.
        if (audio_play.getLayoutParams().width < 190)
            audio_play.getLayoutParams().width = 190;

        // The cast requires the icon's background to be an animation-list drawable, otherwise it
        // throws ClassCastException.
        animAudio = (AnimationDrawable) audio_anim.getBackground();
    }

    @Override
    protected void setListener() {
        audio_play.setOnClickListener(this);
    }

    @Override
    protected void init() {
        setTitle("答题范例");
        myMediaPlayer = SingleInstance.getMediaPlayerInstance();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在下载音频...");
        // initData writes to audio_length and name, so it depends on findView having set them.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        audioPath = intent.getStringExtra("content");
        String nickname = intent.getStringExtra("nickname");
        String avatar = intent.getStringExtra("avatar");
        // Only an earlier downloaded copy can be measured; without one the label keeps its layout
        // text.
        setAudioLength(audioPath);

        audio_length.setVisibility(View.VISIBLE);

        name.setText(nickname);
        ImageLoader.getInstance().displayImage(avatar, header_image, ImageLoaderUtil.getOptions());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_play:
                MobclickAgent.onEvent(getApplicationContext(), "口语批改", "答题范例录音播放次数");
                // Stays visible until the download callback dismisses it.
                progressDialog.show();
                requestPermission();
                break;
            default:
                break;
        }
    }

    private void showAudioLength(String audioPath) {
        File file = new File(audioPath.trim());
        try {
            if (file.exists() && myMediaPlayer != null) {
                myMediaPlayer.reset();
                FileInputStream fis = new FileInputStream(file);
                myMediaPlayer.setDataSource(fis.getFD());
                myMediaPlayer.prepare();
                String time = myMediaPlayer.getDuration() + "";
                // Keeps the first two digits of the millisecond duration, so 45230 ms is shown as
                // 45''.
                String audio_time = time.substring(0, 2);
                audio_length.setText(audio_time + "''");
                // Leaves the player idle again once the length is read.
                myMediaPlayer.reset();
            }
        } catch (Exception e) {
        }
    }

    private void setAudioLength(String audioPath) {
        // Takes the folder, then the part of audioPath from its last "/" up to its last "." with
        // the slash kept, then ".mp3"; ".../ans/abc.amr" gives folder + "/abc.mp3".
        String filePath = FileOperate.createAudioFolder("pigai") + audioPath.substring(audioPath.lastIndexOf("/"), audioPath.lastIndexOf(".")) + ".mp3";
        if (FileOperate.isFile(filePath)) {
            if (FileOperate.isFile(filePath)) {
                showAudioLength(filePath);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    protected boolean backPress() {
        stopAudio();
        return super.backPress();
    }

    private void requestPermission() {
        boolean check2 = PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if(check2){
            downAudioFile(audioPath);
        }else{
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the code passed to askPermission in requestPermission.
        if (requestCode == 101){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downAudioFile(audioPath);
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }

    }

    private void downAudioFile(String audioPath) {
        DownLoadUtils.downFile(audioPath, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                // Dismissed for every result code before dispatching on it.
                progressDialog.dismiss();
                switch ((int) args[0]) {
                    case 1://文件下载完成的回调方法
                        String filePathName = (String) args[1];
                        // Every tap downloads again, so a tap during playback finishes its
                        // download and then stops the clip.
                        palyAndStopAudio(filePathName);
                        break;
                    case 2://文件请求数据超时的回调方法
                        Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                }
                return null;
            }
        });
    }

    private void palyAndStopAudio(String filePathName) {
        if (isPlaying) {
            stopAudio();
        } else {
            playAudio(filePathName);
        }
    }

    private void playAudio(String filePathName) {
        isPlaying = true;
        correctEngine.playAudio(filePathName, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                // Despite the name, this is a status code from the engine, not a duration.
                int time = (int) args[0];
                if (1 == time) {//开始播放
                    animAudio.start();
                    // Reads the duration from the SingleInstance player and cuts it to two digits
                    // as in showAudioLength.
                    String audioTime = myMediaPlayer.getDuration() + "";
                    String audio_time = audioTime.substring(0, 2);
                    audio_length.setText(audio_time + "''");
                } else if (5 == time) {//播放完成
                    isPlaying = false;
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    private void stopAudio() {
        // Cleared before the engine answers, so the next tap plays again; the animation resets
        // only when code 4 arrives.
        isPlaying = false;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... args) {
                if (4 == (int) args[0]) {
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    private void resetPlayerAnim() {
        if (animAudio != null) {
            animAudio.stop();
            // With restart set, setVisible rewinds the stopped animation to its first frame.
            animAudio.setVisible(true, true);
        }
    }
}
