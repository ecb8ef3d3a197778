/*
 * Shows one sentence-speaking question and the controls for the user's recording of it, and plays
 * that recording back. init puts the question's English text on screen and hides the translation,
 * the pass seal and the result hint. Other classes in the package then move the screen between
 * states by calling its package-private methods: recording in progress, recording saved, scored
 * result, comparison failed, or reset. Playback keeps a MediaPlayer and an animated icon in
 * fields, and the state flag lets only one player run at a time.
 */
package com.alnoria.toefl.view.activities.sentence_speaking;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;

import java.io.File;
import java.io.IOException;

/**
 * 复述多媒体
 */
public class SentenceSpeakFragment extends BaseFragement implements View.OnClickListener {
    private String TAG = "RetellDetailItem";
    MediaPlayer mp;
    /**
     * state is 0 while nothing plays and 1 after executeMediaPlayer has started a player. stop and
     * the completion listener set it back to 0.
     */
    private int state = 0,passornot;
    /**
     * The play icon's animation is kept here so that stop and the completion listener can turn off
     * its looping.
     */
    private AnimationDrawable ad;
    TextView tv_show_chinese, tv_show_english;
    private ImageView iv_play_anim, iv_show_passornot;
    private LinearLayout iv_toast;
    private TextView my_record;
    private String setence,translate;
    LinearLayout ll_my_record;
    private Voice scoreVideo;
    private SentenceQuestion mSentenceQuestion;
    @Override
    protected void findView(View convertView) {
        my_record= (android.widget.TextView) convertView.findViewById(R.id.my_record);
        tv_show_chinese = (android.widget.TextView) convertView.findViewById(R.id.tv_show_chinese);
        tv_show_english = (android.widget.TextView) convertView.findViewById(R.id.tv_show_english);
        iv_show_passornot = (android.widget.ImageView) convertView.findViewById(R.id.iv_show_passornot);
        iv_play_anim = (android.widget.ImageView) convertView.findViewById(R.id.iv_play_anim);
        iv_toast = (android.widget.LinearLayout) convertView.findViewById(R.id.iv_toast);
        ll_my_record = (android.widget.LinearLayout) convertView.findViewById(R.id.ll_my_record);
    }

    @Override
    protected int loadViewLayout() {
        return R.layout.retellnew_vp_item;
    }

    @Override
    protected void setListener() {
        ll_my_record.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The "data" argument must be present, because getEn is called on it straight away. The
        // "setence" and "translate" strings are only stored.
        Bundle bundle = getArguments();
        setence= bundle.getString("setence");
        translate= bundle.getString("translate");
        mSentenceQuestion=bundle.getParcelable("data");
        tv_show_english.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_show_english.setText(mSentenceQuestion.getEn());
        tv_show_chinese.setVisibility(View.GONE);
        iv_show_passornot.setVisibility(View.GONE);
        iv_toast.setVisibility(View.GONE);
        // This only changes the views if showHasRecord already supplied an audio path. Otherwise
        // audio is still null and nothing is shown.
        showHasRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_my_record:
                MobclickAgent.onEvent(getActivity(), "复述", "播放我的录音");
                // Stopping first resets state to 0, so a tap during playback restarts the
                // recording from the beginning rather than being ignored.
                stop();
                executeMediaPlayer(audio, iv_play_anim);
                break;
        }
    }

 private String  audio;
    /**
     * Any exception from the refresh, such as views not yet bound, is printed and ignored, but the
     * path stays stored.
     */
    void showHasRecord(String record_url) {
        this.audio = record_url;
        try{
            showHasRecords();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void showHasRecords() {
        // Both null and the literal "0" mean no recording exists, and the container is left as it
        // is.
        if (audio !=null&&!"0".equals(audio)){
            ll_my_record.setVisibility(View.VISIBLE);
            ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
            my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
            iv_play_anim.setVisibility(View.VISIBLE);
            iv_play_anim.setImageResource(R.drawable.myrecording_chenggong_4);
            my_record.setText("我的录音");
        }
    }
    /**
     * Used while a recording is in progress: the container shows with empty text and no play icon.
     * It is returned so the caller can work with it.
     */
    View showisRecord() {
        ll_my_record.setVisibility(View.VISIBLE);
        my_record.setText("");
        ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
        my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
        iv_play_anim.setVisibility(View.GONE);
       return ll_my_record;
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the seal and record views, so the layout does
     * not shift.
     */
    void cancelPass() {
        iv_show_passornot.setVisibility(View.INVISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);//普通录音
        iv_toast.setVisibility(View.GONE);

    }
    /**
     * The file is deleted only for a non-blank path, but the stored path is cleared and the
     * container hidden in every case.
     */
    void deleteAudio(String audio) {
        if (audio!=null&&audio.trim().length()>0){
            File myAudio = new File(audio);
            if (myAudio.exists()){myAudio.delete();}
            }
        this.audio = null;
        ll_my_record.setVisibility(View.INVISIBLE);
    }

     /**
      * The hint is shown only if drawing the result did not throw.
      */
     void showColorText(String chineses,int passornot) {

         try{
             showColorTextS(chineses, passornot);
             iv_toast.setVisibility(View.VISIBLE);
         }catch (Exception e){
             e.printStackTrace();
         }

    }

    /**
     * Only the text and its colour are restored. The pass seal keeps whatever visibility it had.
     */
    void resetTextDefault(String setence) {
        try{
            tv_show_english.setText(setence);
            tv_show_english.setTextColor(getActivity().getResources().getColor(R.color.black));
        }catch (Exception e){
            e.printStackTrace();
        }


        iv_toast.setVisibility(View.GONE);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            stop();
        }
    }

    /**
     * The text is parsed as HTML so markup in the result can colour it. For example, passornot 2
     * shows the "not through" seal, and a null text leaves everything unchanged.
     */
    private void showColorTextS(String english,int passornot) {

        if (english==null)return;
        tv_show_english.setText(Html.fromHtml(english));
        if (passornot == 0) {//部分正确
            iv_show_passornot.setVisibility(View.INVISIBLE);

        } else if (passornot == 1) {//全部正确
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_21);//全部正确

        } else {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);//没有通过
        }
    }
    /**
     * The player is released only if it is still playing. state and mp are cleared whenever state
     * was 1.
     */
    void stop() {
        if (state == 1) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.reset();
                mp.release();

                // One-shot mode makes the looping animation stop at the end of its current run.
                if (ad != null)
                    ad.setOneShot(true);
            }
            state = 0;
            mp = null;
        }
    }

    /**
     * The file is checked before playing: a missing file shows a toast and hides the record
     * container. A new player is created only when state is 0, and prepare runs synchronously
     * before start.
     */
    void executeMediaPlayer(final  String audio_url, final  ImageView imageView){
        File myAudio = new File(audio_url);

        if (!myAudio.exists()){      ToastUtil.showToast(getActivity(),"该音频已不存在,请重新录制。");
            ll_my_record.setVisibility(View.INVISIBLE);
            return;
        }

            if (state == 0) {
                try {


                    mp = new MediaPlayer();
                    mp.setDataSource(audio_url);
                    Logger.i(TAG, "播放音频==" + audio_url);
                    mp.prepare();
                    mp.start();
                    imageView.setImageResource(R.drawable.retell_play_audio_anim_icon);
                    ad = (AnimationDrawable) imageView.getDrawable();
                    ad.start();
                    state = 1;
                    ad.setOneShot(false);
                    ad.setVisible(true, true);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On completion the player is released, state returns to 0, and the icon resource
                // is set again, which replaces the running animation with a fresh one that is not
                // started.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        mp.release();
                        state = 0;
                        if (ad != null) ad.setOneShot(true);
                        imageView.setImageResource(R.drawable.retell_play_audio_anim_icon);

                    }


                });


            }

    }
    /**
     * Shows the failed-comparison state: failure background, retry text in black, and no play
     * icon.
     */
    public void showFailue(){
        ll_my_record.setBackgroundResource(R.drawable.myrecording_shibai);
        ll_my_record.setVisibility(View.VISIBLE);
        my_record.setText("对比失败,请重新录");
        iv_play_anim.setVisibility(View.GONE);
        try {
            my_record.setTextColor(getActivity().getResources().getColor(R.color.black));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

}
