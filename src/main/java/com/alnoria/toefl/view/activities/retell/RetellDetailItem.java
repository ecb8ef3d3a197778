/*
 * A pager page showing one retell sentence: its English text and translation, a pass or fail seal,
 * a zero-to-three star score, and playback of the learner's own recording. It works closely with
 * the RetellDetail singleton, which owns the main play button, the shared tv_play_audio control
 * and an audio progress engine. Before playing its recording, the page pauses that player and
 * switches its button to the paused look, then restores tv_play_audio's background when playback
 * ends. init fills the page from the fragment arguments. The package-level methods (showHasRecord,
 * showisRecord, showFailue, cancelPass, deleteAudio, showColorText, resetTextDefault) move the
 * page between recorded, failed, scored and reset looks. Playback is tracked by state and mp: stop
 * clears them so that executeMediaPlayer can build a fresh MediaPlayer.
 */
package com.alnoria.toefl.view.activities.retell;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;
import com.alnoria.toefl.widgets.IConfirmView;
import com.alnoria.toefl.widgets.PopDirecter;
import com.alnoria.toefl.widgets.PopShaiXuanListBuilder;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class RetellDetailItem extends BaseFragement implements View.OnClickListener, IConfirmView{
    private String TAG="RetellDetailItem";
    private ScrollView sv_word;
    private String translate;
    private String setence;
    private String audio;
    private ImageView iv_play_anim;
    private GifImageView gif_view_heilaba;
    TextView tv_show_chinese,tv_show_english;
    private ImageView iv_show_passornot;
    private ImageView iv_vip_audio;
    /**
     * Read by stop and executeMediaPlayer. It becomes 1 only after start() and the animation setup
     * succeed, and goes back to 0 in stop and in the completion listener. While it is 1,
     * executeMediaPlayer does nothing.
     */
    private int state=0;//state==0表示音频已经停止播放,state=1表示正在播放音频
    MediaPlayer mp;
    private AnimationDrawable ad;
    private LinearLayout ll_content;
    /**
     * 我的录音,正在提示的
     */
    private TextView my_record;

    private int passornot;
    private LinearLayout iv_toast;
    LinearLayout ll_my_record;
    /**
     * Value 38 turns on the word section (sv_word) and selects the left-aligned play and pause
     * backgrounds for tv_play_audio. Value 1 starts with ll_content invisible.
     */
    private int moduleType;//单词题型单独处理
    private String translate1;
    private String translate2;
    private TextView tv_show_english1;
    private TextView tv_show_chinese1;
    private TextView tv_spol;
    private LinearLayout ll_content1;
    private TextView tv_dafen_des;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private LinearLayout ll_dafen_biaozhun;
    private ImageView iv_tip;
    private LinearLayout ll_tip;
    private Voice scoreVideo;


    public ImageView getIv_vip_audio() {
        return iv_vip_audio;
    }

    @Override
    protected void findView(View view) {
        gif_view_heilaba= (GifImageView) view.findViewById(R.id.gif_view_heilaba);
        sv_word= (ScrollView) view.findViewById(R.id.sv_word);
        ll_tip= (LinearLayout) view.findViewById(R.id.ll_tip);
        ll_content1= (LinearLayout) view.findViewById(R.id.ll_content1);
        ll_dafen_biaozhun= (LinearLayout) view.findViewById(R.id.ll_dafen_biaozhun);
        tv_show_english1= (TextView) view.findViewById(R.id.tv_show_english1);
        tv_show_chinese1= (TextView) view.findViewById(R.id.tv_show_chinese1);
        tv_dafen_des= (TextView) view.findViewById(R.id.tv_dafen_des);
        tv_spol= (TextView) view.findViewById(R.id.tv_spol);
        iv_vip_audio= (ImageView) view.findViewById(R.id.iv_vip_audio);
        iv_1= (ImageView) view.findViewById(R.id.iv_1);
        iv_2= (ImageView) view.findViewById(R.id.iv_2);
        iv_3= (ImageView) view.findViewById(R.id.iv_3);
        iv_tip= (ImageView) view.findViewById(R.id.iv_tip);

        my_record= (TextView) view.findViewById(R.id.my_record);
        tv_show_chinese= (TextView) view.findViewById(R.id.tv_show_chinese);
        tv_show_english= (TextView) view.findViewById(R.id.tv_show_english);
        iv_show_passornot= (ImageView) view.findViewById(R.id.iv_show_passornot);
        iv_play_anim= (ImageView) view.findViewById(R.id.iv_play_anim);
        ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
        iv_toast= (LinearLayout) view.findViewById(R.id.iv_toast);
        ll_my_record= (LinearLayout) view.findViewById(R.id.ll_my_record);
    }

    @Override
    protected void setListener() {
          ll_tip.setOnClickListener(this);
        iv_vip_audio.setOnClickListener(this);
        ll_my_record.setOnClickListener(this);
    }

    @Override
    protected int loadViewLayout() {
        return R.layout.retellnew_vp_item;
    }

    @Override
    protected void init() {
        // The arguments Bundle is assumed present. Bundle.getInt returns 0 for a missing key, so a
        // missing count, moduleType or passornot acts like 0.
        Bundle bundle = getArguments();
        int count = bundle.getInt("count");
        moduleType=bundle.getInt("moduleType");
        setence=bundle.getString("setence");
        translate=bundle.getString("translate");
        translate1=bundle.getString("translate1");
        translate2=bundle.getString("translate2");
        tv_show_english.setText(setence);
        tv_show_chinese.setText(translate);
        // Word pages also fill the second text block. translate2 goes into tv_spol through the
        // word_sysbol format string, or is cleared when empty. On the page with count 0, the
        // parent's main audio starts automatically, but only if its btn_play_canPlay flag allows
        // it.
        if (moduleType==38){
            tv_show_english1.setText(setence);
            tv_show_chinese1.setText(translate1);
            if (TextUtils.isEmpty(translate2)){
                tv_spol.setText("");
            }else{
                tv_spol.setText(String.format(getString(R.string.word_sysbol),translate2));
            }
            if (count==0) {
                if (RetellDetail.getInstance().btn_play_canPlay) {
                    RetellDetail.getInstance().onClick(RetellDetail.getInstance().btn_play);
                }
            }
        }
        // 0 hides the seal, toast and score area. 1 and 2 render colorText, then show the matching
        // seal together with the toast and score area. Any other value leaves these views as the
        // layout set them.
        int passornot=bundle.getInt("passornot");
        if (passornot==0){
            iv_show_passornot.setVisibility(View.INVISIBLE);
            iv_toast.setVisibility(View.GONE);
            ll_dafen_biaozhun.setVisibility(View.GONE);
        }else if (passornot==1){//通过
            showColorTextS(bundle.getString("colorText"),passornot);
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_1);
            iv_toast.setVisibility(View.VISIBLE);
            ll_dafen_biaozhun.setVisibility(View.VISIBLE);
        }else if (passornot==2){//太差
            showColorTextS(bundle.getString("colorText"),passornot);
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_1);
            iv_toast.setVisibility(View.VISIBLE);
            ll_dafen_biaozhun.setVisibility(View.VISIBLE);
        }
        // Module 1 keeps the content hidden until showContent is called.
        if (moduleType==1){
            ll_content.setVisibility(View.INVISIBLE);
        }else{
            ll_content.setVisibility(View.VISIBLE);
        }
        if (moduleType==38){
            sv_word.setVisibility(View.VISIBLE);
        }else{
            sv_word.setVisibility(View.GONE);
        }
        // At this point audio holds whatever showHasRecord stored earlier. If it is still null,
        // nothing changes.
        showHasRecords();
    }


    public void showContent(){
        // The null check lets this run before findView has bound the view.
        if (ll_content!=null){
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    public void hideContent(){
        if (ll_content!=null){
            ll_content.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_record:
                //我的录音试听
                MobclickAgent.onEvent(getActivity(), "复述", "播放我的录音");
                RetellDetail.getInstance().vitamioPause();
                stop();
                executeMediaPlayer(audio,iv_play_anim);
                break;
            case R.id.ll_tip:
                // Opens a drop-down list anchored under iv_tip, with this page passed as the
                // confirm target. Because confirm is empty, picking an entry changes nothing on
                // this page.
                PopShaiXuanListBuilder t=new PopShaiXuanListBuilder(RetellDetail.getInstance(),this);
                PopDirecter pd=new PopDirecter(t);
                pd.getMyPopupWindow().showAsDropDown1(iv_tip);
                break;
            case R.id.iv_vip_audio:
                // Forwards the tap to the parent's main play button, so this icon behaves exactly
                // like that button.
                RetellDetail.getInstance().onClick(RetellDetail.getInstance().btn_play);
                break;
        }
    }
    @Override
    public void confirm(Object... obs) {
    }

    /**
     * Same sequence as tapping the recording: pause the parent, stop any current playback, then
     * play audio.
     */
    public void play(){
        RetellDetail.getInstance().vitamioPause();
        stop();
        executeMediaPlayer(audio,iv_play_anim);
    }

    /** 显示我的录音 */
    void showHasRecord(String audioPath) {
        audio=audioPath;
        try {
            showHasRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showHasRecords() {
        // The string "0" counts as no recording, just like null.
        if (audio != null && !"0".equals(audio)) {
            ll_content.setVisibility(View.VISIBLE);
            RetellDetail.getInstance().tv_play_audio.setVisibility(View.VISIBLE);
            ll_my_record.setVisibility(View.INVISIBLE);
            ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
            my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
            iv_play_anim.setVisibility(View.VISIBLE);
            iv_play_anim.setImageResource(R.drawable.myrecording_chenggong_4);
            my_record.setText("我的录音");
            ll_dafen_biaozhun.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Delegates to showStar, so the same 0 to 3 range applies.
     */
    public void setDafen(int i){
        showStar(i);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**已录制,去试听*/
    View showisRecord() {
        ll_dafen_biaozhun.setVisibility(View.VISIBLE);
        RetellDetail.getInstance().tv_play_audio.setVisibility(View.VISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);
        my_record.setText("");
        ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
        my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
        iv_play_anim.setVisibility(View.GONE);
        return ll_my_record;
    }

    /**
     * Hides the score area, seal, toast and parent play control, but keeps audio so that
     * showHasRecords can bring them back.
     */
    void cancelPass(){
        ll_dafen_biaozhun.setVisibility(View.GONE);
        RetellDetail.getInstance().tv_play_audio.setVisibility(View.INVISIBLE);
        iv_show_passornot.setVisibility(View.INVISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);
        iv_toast.setVisibility(View.GONE);
    }

    /**删除录音*/
    void deleteAudio(String path) {
        if(path!=null&&path.trim().length()>0){
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
        audio = null;
        ll_dafen_biaozhun.setVisibility(View.GONE);
        RetellDetail.getInstance().tv_play_audio.setVisibility(View.INVISIBLE);
        ll_my_record.setVisibility(View.INVISIBLE);
    }

    /**
     * Like showColorTextS, but it also shows the toast and score area. Failures are printed and
     * dropped.
     */
    void showColorText(String string,int passornot){
        try {
            showColorTextS(string,passornot);
            iv_toast.setVisibility(View.VISIBLE);
            ll_dafen_biaozhun.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Restores the plain sentence in black. The toast and score area are hidden after the try, so
     * they are hidden even if setText or getColor throws.
     */
    void resetTextDefault(String setence){
        try {
            tv_show_english.setText(setence);
            tv_show_english.setTextColor(getActivity().getResources().getColor(R.color.black));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_toast.setVisibility(View.GONE);
        ll_dafen_biaozhun.setVisibility(View.GONE);
    }
    /**
     * A null string returns early, leaving every view unchanged. Otherwise the same HTML goes into
     * tv_show_english and, wrapped in slashes, into tv_spol. For example, "<font
     * color='red'>cat</font>" shows as "/cat/" with "cat" in red. Seal choice: 0 hides it, 1 shows
     * the pass seal, and any other value, such as 2 or 7, shows the fail seal.
     */
    private void showColorTextS(String string,int passornot){
        if(string==null)
            return;
        if (TextUtils.isEmpty(string)){
            tv_spol.setText("");
        }else{
            tv_spol.setText(Html.fromHtml("/"+string+"/"));
        }

        tv_show_english.setText(Html.fromHtml(string));
        if (passornot==0){
            iv_show_passornot.setVisibility(View.INVISIBLE);
        }else if (passornot==1){
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_through_1);
        }else {
            iv_show_passornot.setVisibility(View.VISIBLE);
            iv_show_passornot.setImageResource(R.drawable.seal_nottoo_1);
        }
    }

    /**
     * Acts only when state is 1. The player is stopped and released only if it is still playing.
     * Either way, state and mp are reset, so a player that already finished is simply dropped.
     * Setting one-shot makes the looping frame animation stop at its last frame.
     */
    void stop() {
        if (state == 1) {
            if (mp != null) {
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                    if (ad != null) {
                        ad.setOneShot(true);
                    }
                    if (moduleType==38){
                        RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.play_left_vip);
                    }else {
                        RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.play_vip);
                    }
                }
            }
            state = 0;
            mp = null;
        }
    }
    void executeMediaPlayer(final String path, final ImageView playAnim) {
        // Switches the parent's main audio to its paused look before anything else, even when the
        // file turns out to be missing.
        RetellDetail.getInstance().audioProgressEngineImpl.isPlaying_toPause(RetellDetail.getInstance().btn_play, R.drawable.play_audio_vip);

            File sSampleFile = null;
            // new File(null) throws NullPointerException. The catch turns that into the
            // missing-file branch below.
            try {
                sSampleFile = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
                sSampleFile = null;
            }
            // When the file is missing, the user gets a toast and the play control, recording view
            // and score area are hidden, so a lost recording cannot be tapped again.
            if (sSampleFile == null || !sSampleFile.exists()) {
                ToastUtil.showToast(getActivity(), "该音频已不存在,请重新录制。");
                RetellDetail.getInstance().tv_play_audio.setVisibility(View.INVISIBLE);
                ll_my_record.setVisibility(View.INVISIBLE);
                ll_dafen_biaozhun.setVisibility(View.GONE);
                return;
            }
            // A new player is built only when nothing is playing. prepare() runs synchronously on
            // the local file before start().
            if (state == 0) {
                try {
                    mp=new MediaPlayer();
                    mp.setDataSource(path);
                    Logger.i(TAG, "播放音频==" + path);
                    mp.prepare();
                    mp.start();

                    playAnim.setImageResource(R.drawable.retell_play_audio_anim_icon);
                    ad = (AnimationDrawable) playAnim.getDrawable();
                    ad.start();
                    // state is set only after start and the animation setup succeed. If
                    // setDataSource or prepare throws, the catches leave state at 0.
                    state = 1;
                    ad.setOneShot(false);
                    ad.setVisible(true, true);
                    if (moduleType==38){
                        RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.play_left_vip_pause);
                    }else{
                        RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.pause_vip);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When the clip finishes, the player is released, state returns to 0 and the play
                // background and icon are restored, so the next tap builds a fresh player.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 播放完之后把按钮显示为开始的那个图片
                        if (moduleType==38){
                            RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.play_left_vip);
                        }else{
                            RetellDetail.getInstance().tv_play_audio.setBackgroundResource(R.drawable.play_vip);
                        }
                        mp.release();
                        state = 0;
                        if (ad != null) {
                            ad.setOneShot(true);
                        }
                        playAnim.setImageResource(R.drawable.retell_play_audio_anim_icon);
                    }
                });
            }
    }

    /**对比失败*/
    public void showFailue() {
        // Failed-comparison look: failure background, a message label in black, no play icon and
        // no score area. The parent's play control stays visible.
        ll_my_record.setBackgroundResource(R.drawable.myrecording_shibai);
        RetellDetail.getInstance().tv_play_audio.setVisibility(View.VISIBLE);
        ll_dafen_biaozhun.setVisibility(View.GONE);
        ll_my_record.setVisibility(View.INVISIBLE);
        my_record.setText("对比失败,请重新录");
        iv_play_anim.setVisibility(View.GONE);
        try {
            my_record.setTextColor(getActivity().getResources().getColor(R.color.black));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
    /**0,1,2,3*/
    public void showStar(int n){
        try {
            switch (n) {
                case 0:// 要加油
                    tv_dafen_des.setText("要加油");
                    tv_dafen_des.setBackgroundResource(R.drawable.yaojiayou);
                    iv_1.setImageResource(R.drawable.word_start);
                    iv_2.setImageResource(R.drawable.word_start);
                    iv_3.setImageResource(R.drawable.word_start);
                    break;
                case 1:
                    tv_dafen_des.setText("还阔以");
                    tv_dafen_des.setBackgroundResource(R.drawable.haikey);
                    iv_1.setImageResource(R.drawable.word_start1);
                    iv_2.setImageResource(R.drawable.word_start);
                    iv_3.setImageResource(R.drawable.word_start);
                    break;
                case 2:
                    tv_dafen_des.setText("还阔以");
                    tv_dafen_des.setBackgroundResource(R.drawable.haikey);
                    iv_1.setImageResource(R.drawable.word_start1);
                    iv_2.setImageResource(R.drawable.word_start1);
                    iv_3.setImageResource(R.drawable.word_start);
                    break;
                case 3:
                    tv_dafen_des.setText("棒棒哒");
                    tv_dafen_des.setBackgroundResource(R.drawable.bangbangda);
                    iv_1.setImageResource(R.drawable.word_start1);
                    iv_2.setImageResource(R.drawable.word_start1);
                    iv_3.setImageResource(R.drawable.word_start1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GifImageView getGif_view_heilaba() {
        return gif_view_heilaba;
    }
}
