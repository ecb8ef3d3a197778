/*
 * Runs a listening drill over one group of audio items. A zip of audio and XML for the group is
 * downloaded, and a background task unpacks and parses it into GloableParameters.lisVocalList.
 * showInit then builds one pager page per item and plays the spoken prompt for each page. Answers
 * reach dealWithClick, which marks items right or wrong in the shared lists and moves to the next
 * page after a one-second delay. In normal mode (resource 0), a countdown activity must finish
 * before the timer and the first prompt start; in review mode (resource 1), only the items flagged
 * in the intent's wrongdate extra are shown. Download progress is kept in a preference under key
 * (1 started, 3 done, 0 failed), is also driven by EventBus DownEntity posts, and
 * commitVocabularyResult posts the score and opens the report screen.
 */
package com.alnoria.toefl.baofen.listen.YinYiHuBian;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.database.Recorddownload;
import com.alnoria.toefl.entity.BFVocabularyResultEntity;
import com.alnoria.toefl.entity.DownEntity;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.entity.YYHBResultDetail;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.soundmeaning.view.ListenVocalReport;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DecompressionZIP;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.MyProgressDialog;
import com.alnoria.toefl.widgets.SaveScoreRetryView;
import com.alnoria.toefl.widgets.ViewPagerScroller;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class BaofenYYHBExerciseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    ImageView playingIcon;
    private TextView tv_title, tv_title_word;
    private TextView time_count;
    private TextView tv_word_index;
    private TextView tv_type;
    private LinearLayout ll_title_setence_audio_tybj, vocabulary_ll_words, ll_title_word_audio, ll_title_setence_audio;
    ImageView iv_title_word_audio, iv_title_setence_audio;
    private ImageView iv_title_setence_audio_tybj;
    private CustomViewPager vp;
    private RelativeLayout rl;
    /**
     * One page view per item, indexed by pageindex; playTitle hides the current page and playComp
     * shows it again.
     */
    private List<View> list;
    private LayoutInflater mLayoutInflater;
    /**
     * type 2 to 5 selects the exercise mode and the download folder prefix; startTime counts
     * elapsed seconds via handler; typeDetail is 1 for word audio and 2 for sentence audio.
     */
    private int type, userPlanId, dateSeq, unitSqe, startTime, groupId, typeDetail;
    /**
     * 0 means a normal run over all items; 1 means review, where pages come from
     * lis_voca_wordsInfoList instead of lisVocalList.
     */
    int listenvocalresource;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Folder the zip is unpacked into and that audio file names are resolved against; set in init.
     */
    String filePath;
    private RequestQueue requestQueue;
    /**
     * state is 1 only while the playing animation runs, and executeMediaPlayer starts a player
     * only when it is 0.
     */
    private int pageindex = 0, state = 0;
    /**
     * flag controls whether elapsed time is displayed. isHaveData becomes true once the countdown
     * completes in normal mode, and from then on leaving asks for confirmation.
     */
    private boolean flag = true, isHaveData;
    /**
     * answer holds the right answer of the current page in modes 3 and 5, loaded by setTitle.
     */
    private String answer, url, titleString, saveFilePath;
    private MediaPlayer mp;
    private AnimationDrawable ad;

    /**
     * Set to the running activity in loadViewLayout so other classes can reach it.
     */
    public static BaofenYYHBExerciseActivity instance = null;
    /**
     * Index from the last dealWithClick call; a call repeating it is dropped, so one page cannot
     * be answered twice.
     */
    private int flag_current_index = -1;
    /**
     * Wrong answers collected as "id:pageNumber," pairs and sent as questionResult.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Handle of the running download, passed in through callback code 3; dealDownFile stops it.
     */
    private HttpHandler<File> http;
    private SaveScoreRetryView failure;
    private View down_loading;
    /**
     * Preference key for this group's download state, built in downAudio and compared against
     * DownEntity keys in onEvent.
     */
    String key = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_baofen_yyhb_exercise);
        instance = this;
        // Registration lets onEvent receive DownEntity download-status posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_title_setence_audio_tybj = (ImageView) findViewById(R.id.iv_title_setence_audio_tybj);
        iv_title_setence_audio = (ImageView) findViewById(R.id.iv_title_setence_audio);
        iv_title_word_audio = (ImageView) findViewById(R.id.iv_title_word_audio);
        tv_title = (TextView) findViewById(R.id.tv_title);
        time_count = (TextView) findViewById(R.id.time_count);
        tv_word_index = (TextView) findViewById(R.id.tv_word_index);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title_word = (TextView) findViewById(R.id.tv_title_word);

        ll_title_setence_audio_tybj = (LinearLayout) findViewById(R.id.ll_title_setence_audio_tybj);
        vocabulary_ll_words = (LinearLayout) findViewById(R.id.vocabulary_ll_words);
        ll_title_word_audio = (LinearLayout) findViewById(R.id.ll_title_word_audio);
        ll_title_setence_audio = (LinearLayout) findViewById(R.id.ll_title_setence_audio);
        rl = (RelativeLayout) findViewById(R.id.rl);
        vp = (CustomViewPager) findViewById(R.id.vp);
        failure = (SaveScoreRetryView) findViewById(R.id.retry);
        down_loading = findViewById(R.id.down_loading);
    }

    @Override
    protected void setListener() {
        ll_title_setence_audio.setOnClickListener(this);
        ll_title_word_audio.setOnClickListener(this);
        ll_title_setence_audio_tybj.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        time_count.setOnClickListener(this);

        failure.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reruns the whole state check, which hides the retry view and shows the
                // loading view again.
                downAudio();
            }
        });
    }

    @Override
    protected void init() {
        // receMsg must run first, because url, type and typeWord are used on the next lines.
        receMsg();
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC);
        // Example: url ending in "/abc.zip" with typeWord "tybc" takes the text from the last "/"
        // up to ".zip", "/abc", so the folder is saveFilePath + "/tybc/abc" run through
        // Tools.getFilePathRA.
        filePath = Tools.getFilePathRA(saveFilePath + "/" + typeWord + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip")));
        dao = new HistoryDao(this);

        // Placeholder label from the intent; showInit later replaces it with the mode's own label.
        tv_type.setText("" + titleString);
        tv_title.setText("Unit " + unitSqe);

        downAudio();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Stops and deletes an unfinished download before the screen is left.
                dealDownFile();
                // Confirmation is asked only in normal mode after the countdown finished; before
                // that, or in review mode, the screen closes at once.
                if (listenvocalresource == 0 && isHaveData) {
                    showDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_title_setence_audio:
                // Any current playback is stopped first, and the other button's icon is reset to
                // its static image.
                stop();
                iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
                // pageindex indexes the review list in review mode and the full list otherwise, so
                // both branches must stay in step with addWordData's choice.
                if (listenvocalresource == 1) {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lis_voca_wordsInfoList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio, 2);
                } else {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio, 2);
                }
                break;
            case R.id.ll_title_setence_audio_tybj:
                stop();
                if (listenvocalresource == 1) {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lis_voca_wordsInfoList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                } else {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                }
                break;
            case R.id.ll_title_word_audio:
                iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);

                stop();
                if (listenvocalresource == 1) {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lis_voca_wordsInfoList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                } else {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lisVocalList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                }
                break;
            // Only the display is toggled; handler keeps counting seconds while the time is
            // hidden.
            case R.id.time_count:
                if (flag) {
                    flag = false;
                    time_count.setText("");
                } else {
                    flag = true;
                    time_count.setText(TimeUtil.getConsumeTime(startTime));
                }
                break;
        }
    }

    /**
     * Folder prefix chosen from type in receMsg; it stays null for any type outside 2 to 5.
     */
    String typeWord;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false while the dialog is up keeps the back press from finishing the activity;
        // the cleanup in dealDownFile runs in both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealDownFile();
            if (listenvocalresource == 0 && isHaveData) {
                showDialog();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the launch extras, using 0 where an int extra is missing, and maps type to its folder
     * prefix with the same table downAudio uses.
     */
    private void receMsg() {
        userPlanId = getIntent().getIntExtra("userPlanId", 0);
        dateSeq = getIntent().getIntExtra("dateSeq", 0);
        type = getIntent().getIntExtra("type", 0);
        unitSqe = getIntent().getIntExtra("unitSqe", 0);
        titleString = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        groupId = getIntent().getIntExtra("groupId", 0);
        listenvocalresource = getIntent().getIntExtra("resource", 0);
        switch (type) {
            case 2:
                typeWord = "tybc";
                break;
            case 3:
                typeWord = "kcby";
                break;
            case 4:
                typeWord = "tybj";
                break;
            case 5:
                typeWord = "kjby";
                break;
        }
    }

    /**
     * Runs once the items are loaded; addWordData must come before setTitle because it sets
     * totalSize, which the page counter shows.
     */
    private void showInit() {
        rl.setVisibility(View.VISIBLE);
        addWordData();
        setTitle();
        initViewPagerScroll();
        // Mode 2 shows the word and sentence audio row, 3 shows the text title, 4 keeps the
        // separate sentence audio button, and 5 centres the text title vertically.
        switch (type) {
            case 2:
                tv_type.setText("听音辨词");
                tv_title_word.setVisibility(View.GONE);
                ll_title_setence_audio_tybj.setVisibility(View.GONE);
                vocabulary_ll_words.setVisibility(View.VISIBLE);
                iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
                iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
                break;
            case 3:
                tv_type.setText("看词辨音");
                vocabulary_ll_words.setVisibility(View.GONE);
                ll_title_setence_audio_tybj.setVisibility(View.GONE);
                tv_title_word.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_type.setText("听音辨句");
                vocabulary_ll_words.setVisibility(View.GONE);
                tv_title_word.setVisibility(View.GONE);
                iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3);
                break;
            case 5:
                tv_type.setText("看句辨音");
                vocabulary_ll_words.setVisibility(View.GONE);
                ll_title_setence_audio_tybj.setVisibility(View.GONE);
                tv_title_word.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 199 is the request code addWordData uses for the countdown; only its COMPLETED result
        // starts the exercise.
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            if (listenvocalresource == 0) {
                // The timer restarts from zero, ticks every second through runnable, and the first
                // prompt plays only after the countdown.
                startTime = 0;
                handler.postDelayed(runnable, 1000);
                playTitle();

                isHaveData = true;
            }
        }
    }

    /**
     * Builds one BaofenYYHBView page per item from the list that matches the mode; in normal mode
     * with no items it returns early, leaving list empty and the pager without an adapter.
     */
    private void addWordData() {
        list = new ArrayList<View>();
        if (listenvocalresource == 0) {
            time_count.setVisibility(View.VISIBLE);
            if (GloableParameters.lisVocalList == null || GloableParameters.lisVocalList.size() == 0) {
                return;
            }
            totalSize = GloableParameters.lisVocalList.size();
            for (int i = 0; i < GloableParameters.lisVocalList.size(); i++) {
                View v = new BaofenYYHBView(this, i, GloableParameters.lisVocalList.size(), groupId, type).getView();
                list.add(v);
            }
            // Cleared because normal-mode dealWithClick appends each wrong item here and the
            // submitted rate is computed from its size.
            GloableParameters.lis_voca_wordsInfoList.clear();
            // The countdown's result arrives in onActivityResult, which starts the timer and the
            // first prompt.
            if (!isFinishing()) {
                startActivityForResult(new Intent(BaofenYYHBExerciseActivity.this, CountTimeActivity.class), 199);
            }
            viewPageAdapter = new ViewPageAdapter((ArrayList<View>) list);
            vp.setAdapter(viewPageAdapter);
            // In listening modes the answer page stays hidden until the prompt audio ends and
            // playComp shows it.
            if (type == 2 || type == 4) {
                list.get(pageindex).setVisibility(View.GONE);
            }
        } else {
            time_count.setVisibility(View.GONE);
            totalSize = GloableParameters.lis_voca_wordsInfoList.size();
            for (int i = 0; i < GloableParameters.lis_voca_wordsInfoList.size(); i++) {
                View v = new BaofenYYHBView(this, i, GloableParameters.lis_voca_wordsInfoList.size(), groupId, type).getView();
                list.add(v);
            }
            viewPageAdapter = new ViewPageAdapter((ArrayList<View>) list);
            vp.setAdapter(viewPageAdapter);
            if (type == 2 || type == 4) {
                list.get(pageindex).setVisibility(View.GONE);
            }
            // Review mode has no countdown, so its first prompt plays at once.
            playTitle();
        }
    }

    /**
     * Reposts itself every second, so one post keeps the timer running until removeCallbacks
     * breaks the chain.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Runs on the main thread; startTime grows on every tick whether or not it is shown, and is
     * later sent as spendTime.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            startTime++;
            if (flag) {
                time_count.setText(TimeUtil.getConsumeTime(startTime));
            } else {
                time_count.setText("");
            }
        }
    };

    /**
     * Pauses the timer without resetting startTime, so a later repost continues the count.
     */
    void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When true, cancelling the exit dialog does not restart the timer.
     */
    boolean timeIsStop;
    /**
     * Fires one second after an answer on any page but the last. Swiping is turned off so pages
     * move only from code, and the new page's counter, answer and prompt are loaded.
     */
    Handler nextPageHandler = new Handler() {
        public void handleMessage(Message msg) {
            pageindex = pageindex + 1;
            vp.setScanScroll(false);
            vp.setCurrentItem(pageindex);
            scroller.setDuration(300);
            setTitle();
            playTitle();
        }
    };

    /**
     * Acts only when state is 1. playAnimationHandler sets that about 200 ms after playback starts, so a call
     * before then leaves mp as it is. When the player is stopped, it is also released and set to
     * null. Setting the animation to one-shot lets it stop after its current cycle.
     */
    void stop() {
        if (state == 1) {
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.reset();
                mp.release();
                if (ad != null) {
                    ad.setOneShot(true);
                }
            }
            state = 0;
            mp = null;
        }
    }

    /**
     * Runs 200 ms after playback starts and swaps in the animated drawable for the icon saved as
     * playingIcon.
     */
    Handler playAnimationHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (typeDetail == 1) {
                playingIcon.setImageResource(R.drawable.listenvoca_word_anim);
            } else {
                playingIcon.setImageResource(R.drawable.listenvoca_setence_anim);
            }
            // The word or sentence animation resource just set must be an AnimationDrawable for
            // this cast to hold.
            ad = (AnimationDrawable) playingIcon.getDrawable();
            ad.start();
            state = 1;
            // Looping keeps the icon animating until stop or dealMP switches it to one-shot.
            ad.setOneShot(false);
            ad.setVisible(true, true);
        }
    };

    /**
     * Plays the file at path on a new MediaPlayer and animates iv; type 1 selects word icons and 2
     * sentence icons, and on completion or failure dealMP restores the icon and reveals the page.
     */
    void executeMediaPlayer(String path, final ImageView iv, final int type) {
        File file = new File(path);
        // A missing file shows a toast and goes to the same cleanup as a failed play.
        if (!file.exists()) {
            ToastUtil.showToast(this, "该音频不存在……,无法播放");
            dealMP(type, iv);
            state = 0;

            return;
        }
        // When a play is already running, the call does nothing; callers run stop first to clear
        // it.
        if (state == 0) {
            try {
                mp = new MediaPlayer();
                mp.setDataSource(path);
                // prepare is synchronous, so the calling thread waits until the local file is
                // ready.
                mp.prepare();
                mp.start();
                playingIcon = iv;
                typeDetail = type;
                if (type == 1) {
                    playingIcon.setImageResource(R.drawable.listenvoca_word_anim);
                } else {
                    playingIcon.setImageResource(R.drawable.listenvoca_setence_anim);
                }
                // The animation starts from playAnimationHandler on the main thread after a 200 ms delay.
                // playAnimationHandler uses the playingIcon and typeDetail values saved here, so a later play call
                // replaces them.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(200);
                            playAnimationHandler.sendEmptyMessage(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                // When playback ends, the player is released and the hidden answer page appears.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        dealMP(type, iv);

                    }
                });
            } catch (IllegalArgumentException e) {
                ToastUtil.showToast(this, "音频播放失败");
                e.printStackTrace();
                dealMP(type, iv);
                state = 0;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "音频播放失败");
                dealMP(type, iv);
                state = 0;
            } catch (IOException e) {
                ToastUtil.showToast(this, "音频播放失败");
                e.printStackTrace();
                dealMP(type, iv);
                state = 0;
            }
        }
    }

    /**
     * Releases the player, ends the animation loop, shows the answer page and restores the static
     * icon for type; it does nothing when no player or no icon exists.
     */
    private void dealMP(int type, ImageView iv) {
        if (mp == null) return;
        if (iv == null) return;
        mp.release();
        mp = null;
        state = 0;

        if (ad != null) {
            ad.setOneShot(true);
        }
        playComp();
        if (type == 1) {
            iv.setImageResource(R.drawable.audio_icon_word_2);
        } else {
            iv.setImageResource(R.drawable.audio_icon_sentence_3);
        }
    }

    /**
     * Shows the current page and re-enables the prompt buttons that playTitle disabled in modes 2
     * and 4.
     */
    private void playComp() {
        list.get(pageindex).setVisibility(View.VISIBLE);
        switch (type) {
            case 2:
                ll_title_word_audio.setClickable(true);
                ll_title_setence_audio.setClickable(true);
                break;
            case 4:
                ll_title_setence_audio_tybj.setClickable(true);
                break;
        }
    }

    /**
     * @param typeOfWord 总页数
     * @param index      传过来的标志
     */
    synchronized void dealWithClick(LinearLayout ll, String answers, String answer, int typeOfWord, int index) {
        // synchronized plus this index check means a second tap carrying the same index is ignored
        // even if it arrives while the first is being handled.
        if (flag_current_index == index) return;
        flag_current_index = index;
        // Stops any playing prompt and resets all three audio icons to their static images before
        // scoring.
        stop();
        if (iv_title_word_audio != null) {
            iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
        }
        if (iv_title_setence_audio != null) {
            iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
        }
        if (iv_title_setence_audio_tybj != null) {
            iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3);
        }
        // A wrong answer in normal mode marks the item 1, adds it to the wrong list and records it
        // in sb; in review mode it marks the item 0. A right answer marks it 0 in normal mode
        // only.
        if (!answer.equals(answers)) {
            if (listenvocalresource == 1) {
                GloableParameters.lis_voca_wordsInfoList.get(pageindex).setRightorWrong(0);
            } else {
                ListenVocabulEntity listenVocabulEntity = GloableParameters.lisVocalList.get(pageindex);
                listenVocabulEntity.setRightorWrong(1);
                GloableParameters.lisVocalList.set(pageindex, listenVocabulEntity);
                GloableParameters.lis_voca_wordsInfoList.add(listenVocabulEntity);
                // Example: item id 57 answered wrong on the third page (pageindex 2) appends
                // "57:3,".
                sb.append(listenVocabulEntity.getId() + ":" + (pageindex + 1) + ",");
            }
        } else {
            if (listenvocalresource == 0) {
                ListenVocabulEntity listenVocabulEntity = GloableParameters.lisVocalList.get(pageindex);
                listenVocabulEntity.setRightorWrong(0);
                GloableParameters.lisVocalList.set(pageindex, listenVocabulEntity);
            }
        }
        // typeOfWord is the page count here, so pageindex == typeOfWord - 1 is the last page. This
        // switch reads GloableParameters.type, whose values 1 and 3 differ from this.type. After 1
        // s, nextPageHandler moves to the next page.
        if (pageindex == typeOfWord - 1) {// 最后一页
            if (listenvocalresource == 0) {
                // On the last page, normal mode shows the ll view passed by the caller, and the
                // pager does not advance.
                ll.setVisibility(View.VISIBLE);
            }
        } else {
            switch (GloableParameters.type) {
                case 1:
                    ll_title_word_audio.setClickable(false);
                    ll_title_setence_audio.setClickable(false);
                    break;
                case 3:
                    ll_title_setence_audio_tybj.setClickable(false);
                    break;
            }
            // The one-second wait runs off the main thread, and the page change is done by
            // nextPageHandler on the main thread.
            new Thread() {
                public void run() {
                    SystemClock.sleep(1000);
                    nextPageHandler.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    /**
     * Only the listening modes 2 and 4 play a prompt; they hide the page and lock the prompt
     * buttons until playback ends. Modes 3 and 5 show text and play nothing.
     */
    private void playTitle() {
        switch (type) {
            case 2:
                list.get(pageindex).setVisibility(View.GONE);
                ll_title_word_audio.setClickable(false);
                ll_title_setence_audio.setClickable(false);
                if (listenvocalresource != 1) {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lisVocalList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                } else {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lis_voca_wordsInfoList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                }
                break;
            case 4:
                list.get(pageindex).setVisibility(View.GONE);
                ll_title_setence_audio_tybj.setClickable(false);
                if (listenvocalresource != 1) {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                } else {
                    executeMediaPlayer(filePath + "/" + GloableParameters.lis_voca_wordsInfoList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                }
                break;
        }
    }

    private int totalSize;

    private void setTitle() {
        // Example: pageindex 2 with totalSize 10 shows " 3/10".
        tv_word_index.setText(" " + (pageindex + 1) + "/" + totalSize);
        if (type == 3 || type == 5) {
            if (listenvocalresource == 1) {
                // In review mode, a list shorter than the page number leaves answer and text from
                // the previous page.
                if (GloableParameters.lis_voca_wordsInfoList == null || GloableParameters.lis_voca_wordsInfoList.size() <= pageindex) {
                    return;
                }
                answer = GloableParameters.lis_voca_wordsInfoList.get(pageindex).getRight_answers();
                tv_title_word.setText(GloableParameters.lis_voca_wordsInfoList.get(pageindex).getSubject());
            } else {
                answer = GloableParameters.lisVocalList.get(pageindex).getRight_answers();
                tv_title_word.setText(GloableParameters.lisVocalList.get(pageindex).getSubject().trim());
            }
        }
    }

    /**
     * Posts the score for this group; modes 2 and 3 go to one endpoint and modes 4 and 5 to the
     * other. Without a network it shows a toast and sends nothing.
     */
    void commitVocabularyResult() {
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        if (!NetWork.netIsAvailable(BaofenYYHBExerciseActivity.this)) {
            ToastUtil.showToast(BaofenYYHBExerciseActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
            return;
        }
        String postUrl;
        if (type == 2 || type == 3) {
            postUrl = Constant.YYHB_POST_LIANCI;
        } else {
            postUrl = Constant.YYHB_POST_LIANJU;
        }
        MyProgressDialog.waitFor("提交成绩中，请稍候！", BaofenYYHBExerciseActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("userPlanId", "" + userPlanId);
        map.put("dateSeq", "" + dateSeq);
        // Example: totalSize 10 with 3 entries in the wrong list gives rate "7/10".
        map.put("rate", (totalSize - GloableParameters.lis_voca_wordsInfoList.size()) + "/" + totalSize);
        map.put("groupId", "" + groupId);
        map.put("spendTime", "" + startTime);
        map.put("questionResult", sb.toString());
        JSONObject jsonObject = new JSONObject(map);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, postUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status 0 opens the report with the parsed result and closes this screen; any
                    // other status shows the server's message.
                    if (response.getInt("status") == 0) {
                        BFVocabularyResultEntity resultEntity = new Gson().fromJson(response.toString(), BFVocabularyResultEntity.class);
                        Intent intent = new Intent(BaofenYYHBExerciseActivity.this, BaofenYYHBReportActivity.class);
                        intent.putExtra("dateSeq", dateSeq);
                        intent.putExtra("userPlanId", userPlanId);
                        intent.putExtra("groupId", groupId);
                        intent.putExtra("unitSqe", unitSqe);
                        intent.putExtra("type", type);
                        intent.putExtra("url", url);
                        intent.putExtra("rate", (totalSize - GloableParameters.lis_voca_wordsInfoList.size()) + "/" + totalSize);
                        intent.putExtra("info", resultEntity.getResult());
                        intent.putExtra("from", 0);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showToast(BaofenYYHBExerciseActivity.this, response.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the progress dialog closes even when parsing the response
                // throws.
                MyProgressDialog.hitePD();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.showToast(BaofenYYHBExerciseActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                MyProgressDialog.hitePD();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Every request carries the user's token and the client type as headers.
                headers.put("token", GloableParameters.userInfo.getToken());
                headers.put("fromType", "android");
                return headers;
            }
        };
        // 10-second timeout, one retry, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        requestQueue.add(jsonObjectRequest);
    }

    private HistoryDao dao;

    /**
     * Writes a history entry only when answerFlag is 0, with the path chosen by exerciseType 1 to
     * 4, then opens ListenVocalReport with resource 1 and closes this screen.
     */
    private void executeJumpData(int answerFlag, String groupLevel, int id, int exerciseType, String rate, String speed, boolean isRewardCoupon) {
        if (answerFlag == 0) {
            switch (exerciseType) {
                case 1:
                    dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "音义互辨", "练词/听音辨词/" + tv_title.getText().toString());
                    break;
                case 2:
                    dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "音义互辨", "练词/看词辨音/" + tv_title.getText().toString());
                    break;
                case 3:
                    dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "音义互辨", "练句/听音辨句/" + tv_title.getText().toString());
                    break;
                case 4:
                    dao.add(GloableParameters.userInfo.getId(), System.currentTimeMillis(), "音义互辨", "练句/看句辨音/" + tv_title.getText().toString());
                    break;
            }
        }
        Intent i = new Intent(BaofenYYHBExerciseActivity.this, ListenVocalReport.class);
        i.putExtra("vaca_answer_flag", answerFlag);
        i.putExtra("id", id);
        i.putExtra("type", exerciseType);
        i.putExtra("rate", rate);
        i.putExtra("unit", tv_title.getText().toString());
        i.putExtra("speed", speed);
        i.putExtra("group_level", groupLevel);
        i.putExtra("is_reward_coupon", isRewardCoupon);
        i.putExtra("resource", 1);
        startActivity(i);
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground stops any running prompt, which frees the player.
        stop();
    }

    ViewPagerScroller scroller;

    private void initViewPagerScroll() {
        try {
            // Replaces ViewPager's private mScroller so the page-switch duration can be set. If
            // the lookup fails, the default scroller stays in place and scroller remains null, but
            // nextPageHandler still calls setDuration on it.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            scroller = new ViewPagerScroller(vp.getContext(), new AccelerateInterpolator());
            // Starts at 100 ms; nextPageHandler sets 300 ms before each automatic page change.
            scroller.setDuration(100);
            mScroller.set(vp, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Example: type 2 and group 15 give key "tybc15state". State 3 with the zip present loads the
     * data, state 3 with the zip missing downloads again, another nonzero state waits for onEvent,
     * and no state starts a download.
     */
    private void downAudio() {
        failure.setVisibility(View.GONE);
        down_loading.setVisibility(View.VISIBLE);
        String type1 = null;
        switch (type) {
            case 2:
                type1 = "tybc";
                break;
            case 3:
                type1 = "kcby";
                break;
            case 4:
                type1 = "tybj";
                break;
            case 5:
                type1 = "kjby";
                break;
            default:
                break;
        }
        key = type1 + groupId + "state";
        if (ToolsPreferences.isContainKey(key) && ToolsPreferences.getPreferences(key, 0) == 3) {//判断是否下载完了
            // Unlike filePath, this keeps the extension: url ending "/abc.zip" checks saveFilePath
            // + "/tybc/abc.zip".
            File file = new File(saveFilePath + "/" + type1 + url.substring(url.lastIndexOf("/")));
            if (!file.exists()) {//判断下载的文件是否存在
                down(type1, key);
            } else {
                if (listenvocalresource == 1) {
                    // A non-empty review list means the items are already loaded, so the pages are
                    // built without parsing again.
                    if (GloableParameters.lis_voca_wordsInfoList != null && GloableParameters.lis_voca_wordsInfoList.size() != 0) {
                        showInit();
                    } else {
                        new MyTask(0).execute();
                    }
                } else {
                    new MyTask(0).execute();
                }
            }
        } else if (ToolsPreferences.isContainKey(key) && ToolsPreferences.getPreferences(key, 0) != 0) {
            // A download already started under this key is in progress; its outcome arrives
            // through onEvent.
            down_loading.setVisibility(View.VISIBLE);
            Logger.i("ceshi", "等待");
        } else {
            Logger.i("ceshi", "开始下载");
            down(type1, key);
        }
    }

    /**
     * Loads the item list off the main thread and returns 0 on success or 1 on failure for
     * onPostExecute.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {
        private int status;

        public MyTask(int status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            down_loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            try {
                // Parses the unpacked folder first and unzips only when that yields nothing; type
                // - 1 maps modes 2 to 5 onto 1 to 4.
                GloableParameters.lisVocalList = FileOperate.getFileDirXML(filePath, type - 1);
                if (GloableParameters.lisVocalList == null || GloableParameters.lisVocalList.size() == 0) {
                    // The zip path matches the one downAudio checks, before the same
                    // Tools.getFilePathRA step used for filePath.
                    DecompressionZIP.UnZipFolder(Tools.getFilePathRA(saveFilePath + "/" + typeWord + url.substring(url.lastIndexOf("/"), url.length())), filePath);
                    GloableParameters.lisVocalList = FileOperate.getFileDirXML(filePath, type - 1);
                    if (GloableParameters.lisVocalList == null || GloableParameters.lisVocalList.size() == 0) {
                        return 1;
                    }
                }
                if (listenvocalresource == 1) {
                    // wrongdate entries match lisVocalList by position k, which holds because this
                    // branch does not shuffle; entries with isCorrect 2 are copied into the review
                    // list.
                    List<YYHBResultDetail.ResultMessagesEntity> wrongdate = (List<YYHBResultDetail.ResultMessagesEntity>) getIntent().getSerializableExtra("wrongdate");
                    for (int k = 0; k < wrongdate.size(); k++) {
                        if (wrongdate.get(k).getIsCorrect() == 2) {
                            GloableParameters.lis_voca_wordsInfoList.add(GloableParameters.lisVocalList.get(k));
                        }
                    }
                } else {
                    // Normal mode shuffles the item order, then lets getRandomEntity rebuild each
                    // item for the mode.
                    GloableParameters.lisVocalList = DataProcess.randomList(GloableParameters.lisVocalList);
                    for (int i = 0; i < GloableParameters.lisVocalList.size(); i++) {
                        GloableParameters.lisVocalList.set(i, DataProcess.getRandomEntity(GloableParameters.lisVocalList.get(i), type - 1));
                    }
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                e.toString();
                return 1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // 0 builds the exercise; 1 shows a toast and the retry view.
            switch (result) {
                case 0:
                    showInit();
                    down_loading.setVisibility(View.GONE);
                    break;
                case 1:
                    ToastUtil.showToast(BaofenYYHBExerciseActivity.this, "文件解压失败");
                    down_loading.setVisibility(View.GONE);
                    failure.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Saved so onRequestPermissionsResult can resume the same download after the user answers.
     */
    private String tempTypeWord, tempKey;

    /**
     * 下载文件
     *
     * @param type1 文件夹的名称
     */
    private void down(String type1, String key) {
        tempTypeWord = type1;
        tempKey = key;
        down_loading.setVisibility(View.VISIBLE);
        // The state is marked 1 before the permission check, so it stays 1 while permission is
        // pending or refused.
        ToolsPreferences.setPreferences(key, 1);//开始下载,添加key
        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            download(type1, key);
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PermissionHelper.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Callback code 1 means finished, 2 failed and 3 delivers the handle used to stop the
     * download.
     */
    private void download(String type1, final String key) {
        DownLoadUtils.downFileBaofen(url, Constant.LIS_VOC + "/" + type1, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... obj) {
                switch ((Integer) obj[0]) {
                    case 1:
                        // On success the state becomes 3 in preferences and in Recorddownload,
                        // then the items are loaded as in downAudio.
                        ToolsPreferences.setPreferences(key, 3);//下载完成
                        Recorddownload.save(key, 3, filePath);
                        if (listenvocalresource == 1) {
                            if (GloableParameters.lis_voca_wordsInfoList != null && GloableParameters.lis_voca_wordsInfoList.size() != 0) {
                                showInit();
                                down_loading.setVisibility(View.GONE);
                            } else {
                                new MyTask(1).execute();
                            }
                        } else {
                            new MyTask(1).execute();
                        }
                        break;
                    case 2:
                        // Failure resets the state to 0 so the next downAudio starts a fresh
                        // download, and shows the retry view.
                        Recorddownload.save(key, 0, filePath);
                        ToolsPreferences.setPreferences(key, 0);//下载失败
                        failure.setRetryCompleted();
                        down_loading.setVisibility(View.GONE);
                        failure.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        http = (HttpHandler<File>) obj[1];
                        break;
                }
                return null;
            }
        });
        // Runs right after the download is started, so it records state 1.
        Recorddownload.save(key, 1, filePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made in down is handled; granting resumes the download with the
        // saved values.
        if (requestCode == PermissionHelper.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                download(tempTypeWord, tempKey);
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }

    /**
     * Pauses the timer while asking. Confirming stops audio and finishes; cancelling restarts the
     * ticks unless timeIsStop is set.
     */
    private void showDialog() {
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stop();
                finish();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!timeIsStop) {
                    handler.postDelayed(runnable, 1000);
                }
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Timer posts are removed and an unfinished download is stopped and its file deleted.
        removeCallbacks();
        dealDownFile();
    }

    /**
     * Reacts only to posts whose key matches this group's key; status 3 proceeds as in downAudio
     * and status 0 shows the failure view.
     */
    public void onEvent(DownEntity status) {
        Logger.i("ceshi", "111111");
        if (status == null) return;
        if (key.equals(status.getKey())) {
            if (status.getStatus() == 3) {
                //下载完成
                Logger.i("ceshi", "下载成功");
                // Same zip path check as downAudio; a missing file after a reported success starts
                // the download again.
                File file = new File(saveFilePath + "/" + typeWord + url.substring(url.lastIndexOf("/")));
                if (!file.exists()) {//判断下载的文件是否存在
                    down(typeWord, key);
                } else {
                    if (listenvocalresource == 1) {
                        if (GloableParameters.lis_voca_wordsInfoList != null && GloableParameters.lis_voca_wordsInfoList.size() != 0) {
                            showInit();
                        } else {
                            new MyTask(1).execute();
                        }
                    } else {
                        new MyTask(1).execute();
                    }
                }
            } else if (status.getStatus() == 0) {
                //下载失败
                Logger.i("ceshi", "下载失败");
                failure.setRetryCompleted();
                ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                down_loading.setVisibility(View.GONE);
                failure.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 退出时处理文件 如果正在下载就停止下载并删除已下载的文件
     */
    private void dealDownFile() {
        Logger.i("ceshi", "1");
        // Acts only for states 1 or 4 with a known handle; resetting to 0 before deleting makes
        // the next downAudio start a fresh download.
        if ((ToolsPreferences.getPreferences(key, 0) == 1 || ToolsPreferences.getPreferences(key, 0) == 4) && http != null) {
            ToolsPreferences.setPreferences(key, 0);
            Logger.i("ceshi", "2");
            try {
                http.stop();
                File file = new File(saveFilePath + "/" + typeWord + url.substring(url.lastIndexOf("/")));
                if (file.exists()) {
                    file.delete();
                    Logger.i("ceshi", "3");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
