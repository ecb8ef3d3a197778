/*
 * Shows one read-after sentence page: the English sentence and its translation from the arguments,
 * a pass or not-pass seal, optional HTML-coloured sentence text, and a button that plays back the
 * user's recording. init reads "setence", "translate", "passornot" and "colorText". passornot 0
 * shows the warning and hides the scored views, while 1 and 2 show the coloured text with
 * different seals. The host updates the page after recording and comparison through the public
 * methods. Playback keeps at most one MediaPlayer, tracked by state, and onClick calls stop()
 * before starting new playback.
 */
package com.alnoria.toefl.onlinetest.listen.readafter;

import android.content.res.Resources;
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
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class ReadAfterDetailItemFragment extends BaseFragement implements View.OnClickListener {
    /**
     * This field is public, and showisRecord also returns it to the caller.
     */
    public LinearLayout ll_my_record;
    MediaPlayer mp;
    TextView tv_show_chinese, tv_show_english;
    private TextView my_record;
    private ImageView iv_play_anim, iv_show_passornot;
    private ScrollView sv;

    private String TAG = "RetellDetailItem";
    private AnimationDrawable ad;
    /**
     * executeMediaPlayer only starts playback when state is 0, stop only acts when it is 1, and
     * the completion listener sets it back to 0.
     */
    private int state = 0;// 0=没有播放，1==播放
    private TextView tv_warning_info;
    private String setence;
    private String translate;
    /**
     * Holds the recording path. showHasRecord sets it and deleteAudio clears it; showHasRecords
     * treats null or "0" as no recording.
     */
    private String audio;
    private LinearLayout iv_toast;

    @Override
    protected void findView(View view) {
        my_record = (TextView) view.findViewById(R.id.my_record);
        tv_show_chinese = (TextView) view.findViewById(R.id.tv_show_chinese);
        tv_warning_info = (TextView) view.findViewById(R.id.tv_warning_info);
        tv_show_english = (TextView) view.findViewById(R.id.tv_show_english);
        iv_show_passornot = (ImageView) view.findViewById(R.id.iv_show_passornot);
        iv_play_anim = (ImageView) view.findViewById(R.id.iv_play_anim);
        iv_toast = (LinearLayout) view.findViewById(R.id.iv_toast);
        ll_my_record = (LinearLayout) view.findViewById(R.id.ll_my_record);
        sv = (ScrollView) view.findViewById(R.id.sv);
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
        Bundle data = getArguments();
        setence = data.getString("setence");
        translate = data.getString("translate");
        tv_show_english.setText(setence);
        tv_show_chinese.setText(translate);
        // Bundle.getInt returns 0 for a missing key, so leaving out "passornot" gives the unscored
        // warning layout.
        int passornot = data.getInt("passornot");
        if (passornot == 0) {
            //初始化数据
            iv_show_passornot.setVisibility(View.INVISIBLE);
            tv_warning_info.setVisibility(View.VISIBLE);
            sv.setVisibility(View.GONE);
            iv_toast.setVisibility(View.GONE);
        } else if (passornot == 1) {
            String colorText = data.getString("colorText");
            showColorTextS(colorText, passornot);
            sv.setVisibility(View.VISIBLE);
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_21);
            tv_warning_info.setVisibility(View.GONE);
            iv_toast.setVisibility(View.VISIBLE);
        } else if (passornot == 2) {
            String colorTextS = data.getString("colorText");
            showColorTextS(colorTextS, passornot);
            iv_show_passornot.setVisibility(View.VISIBLE);
            tv_warning_info.setVisibility(View.GONE);
            sv.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);
            iv_toast.setVisibility(View.VISIBLE);
        }

        // This runs last so that an existing recording overrides the passornot 0 layout: it hides
        // the warning and shows sv.
        showHasRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_record:
                // 播放录音
                MobclickAgent.onEvent(getActivity(), "跟读", "播放我的录音");
                // stop() releases any player that is still playing and sets state to 0. A tap
                // during playback therefore restarts the recording from the beginning.
                stop();
                if (audio != null) {
                    executeMediaPlayer(audio, iv_play_anim);
                }
                break;

            default:
                break;
        }

    }

    int state1;

    /**
     * audio is stored before the view update. If that update throws, for example because views or
     * getActivity() are null, the error is printed and the path is still kept.
     */
    public void showHasRecord(String audiofilePath) {
        audio = audiofilePath;
        try {
            showHasRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHasRecords() {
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
     * Shows the record button with empty text and no play icon, and returns the button to the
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
     * Goes back to the unscored layout; audio and iv_toast are left as they were.
     */
    public void cancelPass() {
        iv_show_passornot.setVisibility(View.INVISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);
        tv_warning_info.setVisibility(View.VISIBLE);
        sv.setVisibility(View.GONE);
    }

    /**
     * The file is deleted only for a non-blank path. audio is cleared and the button hidden either
     * way, so a later tap plays nothing.
     */
    void deleteAudio(String pathName) {
        if (pathName != null && pathName.trim().length() > 0) {
            File audiofile = new File(pathName);
            if (audiofile.exists()) {
                audiofile.delete();
            }
        }
        audio = null;
        ll_my_record.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike init, this also shows iv_toast; any exception is printed and swallowed.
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
     * iv_toast is hidden even when restoring the text or colour throws.
     */
    public void resetTextDefault(String setence) {//还原textview原始状态

        try {
            tv_show_english.setText(setence);
            tv_show_english.setTextColor(getActivity().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_toast.setVisibility(View.GONE);
    }

    /**
     * A null colorText leaves both the text and the seal unchanged. Any passornot other than 0 or
     * 1, for example 2 or 5, gets the seal_nottoo_21 image.
     */
    private void showColorTextS(String colorText, int passornot) {
        if (colorText == null)
            return;
        // colorText is parsed as HTML, so any colouring comes from its markup.
        tv_show_english.setText(Html.fromHtml(colorText));
        if (passornot == 0) {
            iv_show_passornot.setVisibility(View.INVISIBLE);
        } else if (passornot == 1) {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_21);
        } else {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);
        }
    }

    /**
     * After a natural completion the listener has already released the player and set state to 0,
     * so this skips it and never touches a released player.
     */
    public void stop() {
        if (state == 1) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.reset();
                mp.release();
                if (ad != null) {
                    // Switching the animation to one-shot makes the icon stop at the end of its
                    // current run instead of looping.
                    ad.setOneShot(true);
                }
            }
            state = 0;
            mp = null;
        }

    }

    void executeMediaPlayer(final String audiofilePath, final ImageView imageView) {
        // The event is posted before any check, so it goes out even when the file is missing or
        // playback is already running.
        EventBus.getDefault().post(new ListenCloseEntity(2));
        File sdCardDir = new File(audiofilePath);

        File file = sdCardDir.getAbsoluteFile();

        // A missing file hides the button but leaves audio set.
        if (!file.exists()) {
            ToastUtil.showToast(getActivity(), "该音频已不存在,请重新录制。");
            ll_my_record.setVisibility(View.INVISIBLE);
            return;
        }
        // While state is 1 the call does nothing beyond posting the event.
        if (state == 0) {
            try {
                mp = new MediaPlayer();
                mp.setDataSource(audiofilePath);
                Logger.i(TAG, "播放音频==" + audiofilePath);
                // prepare() is synchronous, so the file is opened on the calling thread before
                // start().
                mp.prepare();
                mp.start();
                imageView.setImageResource(R.drawable.retell_play_audio_anim_icon);
                // The cast needs retell_play_audio_anim_icon to inflate as an AnimationDrawable.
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

            // On completion the listener releases the finished player, resets state, and sets the
            // icon resource again.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    state = 0;
                    if (ad != null) {
                        ad.setOneShot(true);
                    }
                    imageView.setImageResource(R.drawable.retell_play_audio_anim_icon);
                }
            });
        }
    }

    /**
     * Shows the failure background and message with no play icon; only the text-colour lookup is
     * guarded against a missing resource.
     */
    public void showFailue() {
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
