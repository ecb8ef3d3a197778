/*
 * Shows one sentence page: the sentence and its translation from the fragment arguments, a pass or
 * fail seal, and the user's recording row. A passornot value of 0 means not scored, 1 means passed
 * and 2 means failed. The host activity updates the page through the public methods, such as
 * showHasRecord, showColorText, cancelPass, showFailue and deleteAudio. Tapping the recording row
 * plays the file at audio through a MediaPlayer with a looping frame animation. Before playing, it
 * pauses ReadAfterDetailActivity.instance's audio engine.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;

import java.io.File;
import java.io.IOException;

public class ReadAfterDetailItemFragment extends BaseFragement implements View.OnClickListener {


    private TextView my_record;

    TextView tv_show_english;
    TextView tv_show_chinese;
    private String setence;
    private TextView tv_warning_info;
    private ImageView iv_show_passornot;

    private ImageView iv_play_anim;

    public LinearLayout ll_my_record;
    private AnimationDrawable ad;

    /**
     * 0 while idle and 1 while a MediaPlayer is playing; executeMediaPlayer sets it to 1, and stop
     * and the completion listener set it back to 0.
     */
    private int state;

    MediaPlayer mp;
    /**
     * Path of the user's recording; null or "0" both mean there is no recording to show.
     */
    private String audio;
    private LinearLayout iv_toast;

    private String TAG = "RetellDetailItem";
    private ScrollView sv;


    private String translate;
    int state1 = 0;

    @Override
    protected int loadViewLayout() {
        return R.layout.retellnew_vp_item;
    }

    @Override
    protected void findView(View v) {

        my_record = (TextView) v.findViewById(R.id.my_record);
        tv_show_chinese = (TextView) v.findViewById(R.id.tv_show_chinese);
        tv_warning_info = (TextView) v.findViewById(R.id.tv_warning_info);
        tv_show_english = (TextView) v.findViewById(R.id.tv_show_english);
        iv_show_passornot = (ImageView) v.findViewById(R.id.iv_show_passornot);
        iv_play_anim = (ImageView) v.findViewById(R.id.iv_play_anim);
        iv_toast = (LinearLayout) v.findViewById(R.id.iv_toast);
        ll_my_record = (LinearLayout) v.findViewById(R.id.ll_my_record);

        sv = (ScrollView) v.findViewById(R.id.sv);
    }

    @Override
    protected void setListener() {
        ll_my_record.setOnClickListener(this);
    }

    @Override
    protected void init() {
        Bundle extra = getArguments();
        setence = extra.getString("setence");
        translate = extra.getString("translate");
        tv_show_english.setText(setence);
        tv_show_chinese.setText(translate);
        // getInt returns 0 when the key is absent, so a missing value takes the not-scored branch.
        int passornot = extra.getInt("passornot");
        if (passornot == 0)//没有判分,显示原文。
        {
            iv_show_passornot.setVisibility(View.INVISIBLE);
            tv_warning_info.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
            iv_toast.setVisibility(View.GONE);

        } else if (passornot == 1)//通过
        {
            String colorText = extra.getString("colorText");
            showColorTextS(colorText, passornot);
            sv.setVisibility(View.VISIBLE);
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_1);
            tv_warning_info.setVisibility(View.GONE);
            iv_toast.setVisibility(View.VISIBLE);
        } else if (passornot == 2)//不通过
        {
            String colorText = extra.getString("colorText");
            showColorTextS(colorText, passornot);
            iv_show_passornot.setVisibility(View.VISIBLE);
            tv_warning_info.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_1);
            iv_toast.setVisibility(View.VISIBLE);
        }
        // Runs last so an existing recording wins: it shows sv and hides the warning even when
        // passornot is 0.
        showHasRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_my_record:
                MobclickAgent.onEvent(getActivity(), "跟读", "播放我的录音");
                // Releases any playing player and resets state to 0 first, because
                // executeMediaPlayer only plays when state is 0.
                stop();
                executeMediaPlayer(audio, iv_play_anim);
                break;
        }

    }

    /**
     * 显示已经录制的音频
     */
    public void showHasRecord(String audio) {
        this.audio = audio;
        // getActivity() returns null while the fragment is detached; the resulting exception is
        // printed here instead of reaching the caller.
        try {
            showHasRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showHasRecords() {
        // Only a non-null path other than "0" turns the row into the green playable look;
        // otherwise the row is left as it was.
        if (audio != null && !"0".equals(audio)) {
            ll_my_record.setVisibility(View.VISIBLE);
            ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
            my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
            iv_play_anim.setVisibility(View.VISIBLE);
            iv_play_anim.setImageResource(R.drawable.myrecording_chenggong_4);
            my_record.setText("我的录音");
            tv_warning_info.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");
    }

    /**
     * Shows the row in green with empty text and no play icon, and returns the row view to the
     * caller.
     */
    public View showisRecord() {
        ll_my_record.setVisibility(View.VISIBLE);

        my_record.setText("");
        ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
        my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
        iv_play_anim.setVisibility(View.GONE);
        return ll_my_record;
    }

    /**
     * Puts the page back to the not-scored look, with the seal and row hidden, the warning shown
     * and sv gone.
     */
    public void cancelPass() {
        iv_show_passornot.setVisibility(View.INVISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);
        tv_warning_info.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
    }

    /**
     * 删除音频
     */
    void deleteAudio(String audio) {
        // Deletes the file only when the path is non-blank and the file exists; the field is
        // cleared either way, so the page no longer treats any file as recorded.
        if (audio != null && audio.trim().length() > 0) {
            File file = new File(audio);
            if (file.exists()) {
                file.delete();
            }
        }
        this.audio = null;
        ll_my_record.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike resetTextDefault, which hides iv_toast, this shows the guidance view together with
     * the colored text.
     */
    public void showColorText(String colorText, int passornot) {
        try {
            showColorTextS(colorText, passornot);
            iv_toast.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示默认的原文时，颜色设置为默认黑色，不显示引导说明
     */
    public void resetTextDefault(String setenceText) {
        try {
            tv_show_english.setText(setenceText);
            tv_show_english.setTextColor(getActivity().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_toast.setVisibility(View.GONE);

    }


    /**
     * 展示着色后的结果和评分结果
     *
     * @param personType      0,默认，1，通过，2，不通过
     */
    private void showColorTextS(String colorTextString, int personType) {

        // A null string leaves both the text and the seal unchanged.
        if (null == colorTextString) return;
        // The colors of the words come from the HTML markup in colorTextString.
        tv_show_english.setText(Html.fromHtml(colorTextString));
        if (personType == 0) {
            iv_show_passornot.setVisibility(View.INVISIBLE);
        } else if (personType == 1) {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_1);
        } else {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_1);
        }

    }

    /**
     * 停止播放
     */
    public void stop() {
        // Does nothing unless state is 1; afterwards mp is null and state is 0, so the next play
        // builds a new player.
        if (state == 1) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.reset();
                mp.release();
                if (ad != null) {
                    // One-shot mode makes the frame animation stop after its current pass instead
                    // of looping.
                    ad.setOneShot(true);
                }
            }
            state = 0;

            mp = null;
        }
    }

    void executeMediaPlayer(String s, final ImageView iv) {
        //先停止原来的模拟朗读播放。
        ReadAfterDetailActivity.instance.audioProgressEngineImpl.isPlaying_toPause(null, R.drawable.retell_play_audio_new_selector);
        File files = new File(s);
        // When the file is gone, a toast is shown, the row is hidden and no player is created.
        if (!files.exists()) {
            ToastUtil.showToast(getActivity(), "该音频已不存在,请重新录制。");
            ll_my_record.setVisibility(View.INVISIBLE);
            return;
        }
        // Reached from onClick after stop(), so state is normally 0 here.
        if (state == 0) {

            try {
                mp = new MediaPlayer();
                mp.setDataSource(s);
                Logger.i(TAG, "播放音频==" + s);
                mp.prepare();
                mp.start();
                //--------播放动画
                iv.setImageResource(R.drawable.retell_play_audio_anim_icon);
                // The cast works only because retell_play_audio_anim_icon is loaded as an
                // AnimationDrawable.
                ad = (AnimationDrawable) iv.getDrawable();
                ad.start();
                // state becomes 1 only after start() succeeds; if prepare() throws, it stays 0.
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
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player that finished and sets state to 0, so the next tap can
                    // play again.
                    mp.release();
                    state = 0;

                    if (ad != null) {
                        ad.setOneShot(true);
                    }
                    //播放完毕之后更换图标为原来
                    iv.setImageResource(R.drawable.retell_play_audio_anim_icon);
                }
            });

        }
    }

    /**
     * Shows the row with the failure background, black text and no play icon.
     */
    public void showFailue() {
        ll_my_record.setBackgroundResource(R.drawable.myrecording_shibai);
        ll_my_record.setVisibility(View.VISIBLE);
        my_record.setText("对比失败,请重新录");
        iv_play_anim.setVisibility(View.GONE);
        try {
            my_record.setTextColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
