/*
 * Runs one listening drill over a group of questions, shown one per page in a custom ViewPager, in
 * four variants chosen by type: 1 and 3 play word or sentence audio before the page is revealed,
 * while 2 and 4 show the prompt text. init reads the Intent and either fetches a job set over
 * Retrofit or asks the presenter for exercise info; both routes end in getExerciseInfo, which
 * derives the local audio folder from the zip URL and starts MyTask to load the questions from
 * XML. MyTask fills mLisVocalList according to from, then builds one page per question, and
 * onPageSelected keeps pageindex, the header and the prompt audio in step. The package-visible
 * dealWithClick and dealWithAnalysis record answers and reveal explanations, and the last answer
 * in practice mode scores and submits the group before opening the report screen. The fields
 * state, mp and ad track the single active MediaPlayer and its icon animation, and the static
 * startTime holds elapsed seconds counted by handler and runnable.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.john.toolbarlib.BaseToolBarActivity;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmit;
import com.alnoria.toefl.module.exercise.soundmeaning.model.ListenVocalSubmitResp;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.module.exercise.soundmeaning.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.soundmeaning.presenter.ListenVocalExercisePresenter;
import com.alnoria.toefl.module.exercise.soundmeaning.presenter.ListenVocalExercisePresenterImpl;
import com.alnoria.toefl.module.home.model.SubmitRespBean;
import com.alnoria.toefl.module.home.model.TranslationJobBean;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.RedoTaskUtil;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomViewPager;
import com.alnoria.toefl.widgets.ViewPagerScroller;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 听音辨词
 */

public class ListenVocaExercise extends BaseActivity implements ListenVocalExerciseView, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Set to the activity in loadViewLayout and returned by getInstance, so other code in the
     * package can reach the running screen.
     */
    private static ListenVocaExercise instance = null;
    private String TAG = ListenVocaExercise.class.getSimpleName();
    private ImageView iv_back, iv_title_setence_audio_tybj;
    private TextView vocabulary_word_index, tv_type, tv_title_word;
    private LinearLayout vocabulary_ll_words, ll_title_setence_audio, ll_title_word_audio, ll_show_data, ll_failure;
    private LinearLayout ll_type, ll_title_setence_audio_tybj;
    private FrameLayout vocabulary_ll_top;
    private CustomViewPager vp;
    /**
     * Page views, kept at the same index as the question they show in mLisVocalList; playTitle and
     * playComp hide and reveal entries by pageindex.
     */
    private List<View> list = new ArrayList<>();
    private ViewPageAdapter viewPageAdapter;
    /**
     * Animation of whichever audio icon is currently playing; setting it to one-shot lets the
     * looping animation end at its last frame.
     */
    private AnimationDrawable ad;
    /**
     * Questions in page order; an entity whose getRightorWrong() is 0 is counted as correct when
     * the group is submitted.
     */
    private List<ListenVocabulEntity> mLisVocalList;
    /**
     * Becomes true only in MyTask for from == 3, and is passed to every page view built in
     * addWordData.
     */
    private boolean isAnalysis = false;
    /**
     * 0 when idle, 1 while mp is playing; executeMediaPlayer starts nothing unless this is 0, so
     * every button first calls stop() to bring it back to 0.
     */
    private int state = 0;
    /**
     * Whether the elapsed time is shown; the handler keeps counting while it is false and only
     * blanks the text.
     */
    private boolean flag = true;
    private MediaPlayer mp;
    /**
     * Local folder holding the unpacked group; each audio path is built as filePath + "/" + the
     * file name taken from the entity.
     */
    private String filePath;
    /**
     * Page to open at when from == 3, read in MyTask from the "position" extra.
     */
    private int position, groupId;
    /**
     * Not assigned within this class; while it is false, closing the exit dialog with cancel and
     * onRestart both restart the timer.
     */
    boolean timeIsStop;
    private TextView time_count, tv_title;
    private JalrodexProgressDialog progressDialog;
    RedoTaskUtil redoTaskUtil;
    ImageView iv_title_setence_audio, iv_title_word_audio;
    private Context mContenxt;
    private ListenVocalExercisePresenter mListenVocalExercisePresenter;
    private String mStartTime;
    /**
     * Elapsed seconds, not a timestamp: it is reset to 0 when the timer starts, incremented once
     * per tick and sent as spend_time.
     */
    public static long startTime;
    /**
     * type selects the variant 1 to 4, from selects the entry mode used in MyTask and the back
     * handling, and totalSize is the page count set in addWordData.
     */
    private int type, dayId, from, totalSize;
    /**
     * finalRate is filled by the commit methods and forwarded to the report screen once the server
     * replies.
     */
    private String title, finalRate;
    private int pageindex = 0;
    private int exerciseId;
    /**
     * Index of the last question passed to dealWithClick or dealWithAnalysis; starts at -1 so the
     * first call goes through, and a repeat call for the same index returns at once.
     */
    private int flag_current_index = -1;
    /**
     * Chooses the job endpoints: askNetJob for loading, commitJob for submitting, and an
     * unshuffled question order.
     */
    private boolean isJob;
    /**
     * commitJob reads question ids and sequence numbers from its questions list by the same index
     * as mLisVocalList.
     */
    Transliteration transliterationJob;

    static ListenVocaExercise getInstance() {
        return instance;
    }

    @Override
    protected void loadViewLayout() {
        // Stored before the layout is set so getInstance returns this activity from then on.
        instance = this;
        setContentView(R.layout.activity_listen_vocal_exercise);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView) findViewById(R.id.voca_viewpage_shu);
        iv_title_word_audio = (ImageView) findViewById(R.id.iv_title_word_audio);
        iv_title_setence_audio = (ImageView) findViewById(R.id.iv_title_setence_audio);
        iv_title_setence_audio_tybj = (ImageView) findViewById(R.id.iv_title_setence_audio_tybj);
        tv_title = (TextView) findViewById(R.id.voca_viewpage_tv_title);
        vp = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
        time_count = (TextView) findViewById(R.id.time_count);
        vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_title_word = (TextView) findViewById(R.id.tv_title_word);
        ll_title_setence_audio_tybj = (LinearLayout) findViewById(R.id.ll_title_setence_audio_tybj);
        vocabulary_ll_words = (LinearLayout) findViewById(R.id.vocabulary_ll_words);
        ll_title_setence_audio = (LinearLayout) findViewById(R.id.ll_title_setence_audio);
        ll_title_word_audio = (LinearLayout) findViewById(R.id.ll_title_word_audio);
        ll_show_data = (LinearLayout) findViewById(R.id.ll_show_data);
        ll_failure = (LinearLayout) findViewById(R.id.ll_failure);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        vocabulary_ll_top = (FrameLayout) findViewById(R.id.vocabulary_ll_top);
        // Page changes drive pageindex, the header and the prompt audio; the scroller swap sets
        // the page-switch animation; swiping starts enabled and init turns it off for types 1 and
        // 3.
        vp.setOnPageChangeListener(this);
        initViewPagerScroll();
        vp.setScanScroll(true);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        time_count.setOnClickListener(this);
        ll_title_word_audio.setOnClickListener(this);
        ll_title_setence_audio.setOnClickListener(this);
        ll_title_setence_audio_tybj.setOnClickListener(this);
        ll_failure.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the resume event on to redoTaskUtil, which init creates.
        if (redoTaskUtil != null) {
            redoTaskUtil.onResume();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is reported to redoTaskUtil before the normal dispatch, which still runs.
        if (redoTaskUtil != null) {
            redoTaskUtil.dispatchTouchEvent();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Loads the job set for groupId; success stores the body and enters getExerciseInfo, the same
     * path the presenter result takes, and failure shows the load-failed view whose click simply
     * calls this method again.
     */
    void askNetJob() {
        showLoading("正在加载");
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).appJobTranslation("" + groupId, new retrofit.Callback<TranslationJobBean>() {
            @Override
            public void success(TranslationJobBean transliterationJobBean, Response response) {
                // Any exception in the success handler is printed and swallowed, so a malformed
                // body leaves the screen without data rather than crashing.
                try {
                    stopLoading();
                    transliterationJob = transliterationJobBean.body;
                    getExerciseInfo(transliterationJob);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loadFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        askNetJob();
                    }
                });
            }
        });
    }

    @Override
    protected void init() {
        // Everything the later callbacks use (redoTaskUtil, the submit dialog, the attached
        // presenter and mStartTime) is created before the Intent is read and loading starts.
        this.mContenxt = this;
        redoTaskUtil = new RedoTaskUtil(this);
        // The submit dialog cannot be dismissed by the user, so it stays up until a submit result
        // or failure handler dismisses it.
        progressDialog = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        mListenVocalExercisePresenter = new ListenVocalExercisePresenterImpl(this);
        mListenVocalExercisePresenter.attachView(this);
        // Wall-clock start of the session, sent as startTime in both submit paths.
        mStartTime = TimeUtil.getCurrentTimeString();
        Intent intent = getIntent();
        if (intent != null) {
            // the free-practice unit lists hand on the unit's name and set its type and group in GloableParameters
            title = intent.hasExtra("title") ? intent.getStringExtra("title") : intent.getStringExtra("unit");
            try {
                isJob = intent.getBooleanExtra("IS_JOB", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // groupId and type fall back to the values in GloableParameters when the extras are
            // absent.
            groupId = intent.getIntExtra("group_id", GloableParameters.groupId);
            exerciseId = intent.getIntExtra("exerciseId", 0);
            dayId = intent.getIntExtra("dayId", 0);
            type = intent.getIntExtra("type", GloableParameters.type);
            from = intent.getIntExtra("from", 0);
            // Content stays hidden until MyTask finishes and shows it in onPostExecute.
            ll_show_data.setVisibility(View.GONE);
            if (isJob) {
                askNetJob();
            } else {
                // Types 1 and 2 request (type, 1) and types 3 and 4 request (type - 2, 2); for
                // example type 4 requests (groupId, 2, 2), and any other type requests nothing.
                if (type == 1 || type == 2) {
                    mListenVocalExercisePresenter.requestExerciseInfo(groupId, type, 1);
                } else if (type == 3 || type == 4) {
                    mListenVocalExercisePresenter.requestExerciseInfo(groupId, type - 2, 2);
                }
            }
            tv_title.setText(title);
            // Adjusts the header per variant: type 1 shows only the word and sentence audio
            // buttons, type 3 only the separate sentence button, and types 2 and 4 keep the text
            // prompt.
            switch (type) {
                case 1:
                    tv_type.setText("听音辨词");
                    tv_title_word.setVisibility(View.GONE);
                    ll_title_setence_audio_tybj.setVisibility(View.GONE);
                    iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
                    iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
                    break;
                case 2:
                    tv_type.setText("看词辨音");
                    ll_title_setence_audio_tybj.setVisibility(View.GONE);
                    break;
                case 3:
                    tv_type.setText("听音辨句");
                    ll_title_setence_audio_tybj.setVisibility(View.VISIBLE);
                    vocabulary_ll_words.setVisibility(View.GONE);
                    tv_title_word.setVisibility(View.GONE);
                    iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3_vip);
                    break;
                case 4:
                    tv_type.setText("看句辨音");
                    ll_title_setence_audio_tybj.setVisibility(View.GONE);
                    tv_title_word.setGravity(Gravity.CENTER_VERTICAL);
                    break;
            }
            // The single | evaluates both comparisons, with the same result as ||. For types 1 and
            // 3 the top bar is hidden, the back control is hidden and swiping is turned off, so
            // pages only change through the delayed advance in dealWithClick.
            if (type == 1 | type == 3) {
                vocabulary_ll_top.setVisibility(View.GONE);
                ll_type.setVisibility(View.INVISIBLE);
                beginTimer = false;
                setLeftBackVisible(false);
                setTimerTitle1();
                //禁止viewpager左右滑动
                vp.setScanScroll(false);
            } else {
                ll_type.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the view from the presenter after the super call.
        super.onDestroy();
        if (redoTaskUtil != null) {
            redoTaskUtil.onDestroy();
        }
        mListenVocalExercisePresenter.detachView();
    }

    /**
     * Header shows the 1-based position, e.g. pageindex 0 with totalSize 10 gives " 1/10"; types 2
     * and 4 also show the current question's subject as the prompt, so mLisVocalList must already
     * hold the current page.
     */
    private void setTitle() {
        vocabulary_word_index.setText(" " + (pageindex + 1) + "/" + totalSize);
        updateProgress(pageindex + 1, totalSize);
        if (type == 2 || type == 4) {
            tv_title_word.setText(mLisVocalList.get(pageindex).getSubject().trim());
        }
    }


    /**
     * Each audio button resets the other button's icon and calls stop() first, because
     * executeMediaPlayer ignores the request while state is 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_setence_audio:
                iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
                stop();
                // The index into mLisVocalList is pageindex, so the buttons always play audio for
                // the page on screen.
                if (mLisVocalList != null && mLisVocalList.get(pageindex) != null) {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio, 2);
                }
                break;
            case R.id.ll_title_setence_audio_tybj:
                iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3_vip);
                stop();
                if (mLisVocalList != null && mLisVocalList.get(pageindex) != null) {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                }
                break;
            case R.id.ll_title_word_audio:
                iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
                stop();
                if (mLisVocalList != null && mLisVocalList.get(pageindex) != null) {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                }
                break;
            // Tapping the timer only toggles whether it is shown; when turned back on, the current
            // count is written immediately instead of waiting for the next tick.
            case R.id.time_count:
                if (flag) {
                    flag = false;
                    time_count.setText("");
                } else {
                    flag = true;
                    time_count.setText(TimeUtil.getConsumeTime(startTime));
                }
                break;
            // In entry modes 0 and 1 leaving asks for confirmation through showDialog; other modes
            // close at once.
            case R.id.voca_viewpage_shu:
                if (from == 0 || from == 1) {
                    showDialog();
                } else {
                    finish();
                }
                break;

        }
    }

    /**
     * Builds one page view per question and attaches the adapter, then decides how the session
     * starts: mode 0 opens CountTimeActivity and waits for its result, mode 1 starts the timer and
     * prompt audio at once, and other modes only play the prompt. An empty or null list leaves the
     * pager without an adapter.
     */
    private void addWordData() {
        if (mLisVocalList != null && mLisVocalList.size() != 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            totalSize = mLisVocalList.size();
            for (int i = 0; i < totalSize; i++) {
                View view = new ListenVocalWordViewTybc(this, i, mLisVocalList, totalSize, groupId, type, filePath, isAnalysis).getView();
                list.add(view);
            }
            // The cast holds because list is always created as an ArrayList.
            viewPageAdapter = new ViewPageAdapter((ArrayList<View>) list);
            vp.setAdapter(viewPageAdapter);
            if (type == 1 || type == 3) {
                // For the audio-first variants the first page stays hidden until playComp reveals
                // it after the prompt ends.
                list.get(pageindex).setVisibility(View.GONE);
            }
            // Mode 3 opens at the page index read from the "position" extra in MyTask.
            if (from == 3) {
                vp.setCurrentItem(position);
            }
            time_count.setVisibility(View.VISIBLE);
            // The countdown screen is not opened if the activity is already closing.
            if (!isFinishing() && from == 0) {
                startActivityForResult(new Intent(this, CountTimeActivity.class), 199);
            } else if (from == 1) {
                startTime = 0;
                handler.postDelayed(runnable, 1000);
                playTitle();
            } else {
                playTitle();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timer and prompt audio start only when CountTimeActivity returns COMPLETED for
        // request 199; any other result leaves both stopped.
        if (requestCode == 199 && resultCode == CountTimeActivity.COMPLETED) {
            if (from == 0) {
                startTime = 0;
                handler.postDelayed(runnable, 1000);
                playTitle();
            }
        }
    }

    /**
     * Acts only while state is 1: a player that is still playing is stopped and released and its
     * animation set to end, then state and mp are cleared either way. Icons and page visibility
     * are left to the caller.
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
     * Plays one local file and animates the given icon; the type parameter hides the field and
     * picks the icon, 1 for the word icon and anything else for a sentence icon. prepare() runs
     * synchronously on the calling thread.
     */
    void executeMediaPlayer(String url, final ImageView imageView, final int type) {
        // A missing file still ends in playComp, so a page hidden for its prompt audio is revealed
        // instead of staying hidden.
        if (!new File(url).exists()) {
            ToastUtil.showToast(this, "该音频不存在……,无法播放");
            dealMP(type, imageView);
            state = 0;
            playComp();
            return;
        }
        if (state == 0) {
            try {
                mp = new MediaPlayer();
                mp.setDataSource(url);
                Logger.i(TAG, "播放音频==" + url);
                mp.prepare();
                mp.start();
                if (type == 1) {
                    imageView.setImageResource(R.drawable.listenvoca_word_anim);
                } else {
                    imageView.setImageResource(R.drawable.listenvoca_setence_anim1);
                }
                // The two animation resources must inflate to an AnimationDrawable for this cast
                // to hold.
                ad = (AnimationDrawable) imageView.getDrawable();
                ad.start();
                // state becomes 1 only after playback has started, so a failure in setDataSource,
                // prepare or start leaves it at 0.
                state = 1;
                ad.setOneShot(false);
                ad.setVisible(true, true);
                // On natural completion dealMP releases the player, reveals the page and restores
                // the idle icon.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        dealMP(type, imageView);
                    }
                });
            } catch (IllegalArgumentException e) {
                ToastUtil.showToast(this, "音频播放失败");
                e.printStackTrace();
                // mp is already assigned here, so dealMP releases it and calls playComp before the
                // idle icon is restored.
                dealMP(type, imageView);
                state = 0;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                ToastUtil.showToast(this, "音频播放失败");
                dealMP(type, imageView);
                state = 0;
            } catch (IOException e) {
                ToastUtil.showToast(this, "音频播放失败");
                e.printStackTrace();
                dealMP(type, imageView);
                state = 0;
            }
        }
    }

    /**
     * Common end of playback: returns without effect if no player or icon is present, otherwise
     * releases the player, sets state to 0, ends the animation loop, reveals the page and
     * re-enables the buttons through playComp, then sets the idle icon, the word icon for type 1
     * and otherwise the sentence icon.
     */
    private void dealMP(int type, ImageView imageView) {
        if (mp == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        mp.release();
        mp = null;
        state = 0;
        if (ad != null) {
            ad.setOneShot(true);
        }
        playComp();
        if (type == 1) {
            imageView.setImageResource(R.drawable.audio_icon_word_2);
        } else {
            imageView.setImageResource(R.drawable.audio_icon_sentence_3_vip);
        }
    }

    /**
     * Runs on every page change: stops audio, then calls playComp so the page is visible and the
     * buttons are enabled; for types 1 and 3 playTitle then hides the page again until the new
     * prompt ends.
     */
    private void stopAndNext() {
        stop();
        state = 0;
        if (ad != null) {
            ad.setOneShot(true);
        }
        playComp();
        iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
    }

    public CustomViewPager getViewPager() {
        return vp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 0 the back key is consumed and only opens the exit dialog; every other key and
        // mode falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && from == 0) {
            showDialog();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 设置viewpager切换的时间
     */
    ViewPagerScroller scroller;

    /**
     * Replaces the private mScroller field of ViewPager with a ViewPagerScroller using an
     * AccelerateInterpolator, so page changes use that scroller; if reflection fails the exception
     * is swallowed and the default scroller stays.
     */
    private void initViewPagerScroll() {
        try {
            Field interpolator = ViewPager.class.getDeclaredField("mScroller");
            interpolator.setAccessible(true);
            scroller = new ViewPagerScroller(vp.getContext(), new AccelerateInterpolator());
            interpolator.set(vp, scroller);
        } catch (NoSuchFieldException e) {

        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When focus changes while the first page's prompt is playing, the animation is set again
        // and restarted on the icon that was playing. Type 1 uses the word icon and type 3 the
        // separate sentence icon; for types 2 and 4 the branch restarts the drawable ad already
        // holds.
        if (pageindex == 0 && state == 1) {
            if (type == 1) {
                iv_title_word_audio.setImageResource(R.drawable.listenvoca_word_anim);
                ad = (AnimationDrawable) iv_title_word_audio.getDrawable();
            } else if (type == 3) {
                iv_title_setence_audio_tybj.setImageResource(R.drawable.listenvoca_setence_anim1);
                ad = (AnimationDrawable) iv_title_setence_audio_tybj.getDrawable();
            }
            ad.start();
            state = 1;
            ad.setOneShot(false);
            ad.setVisible(true, true);
        }
    }

    /**
     * indexFlag控制只让一个题的解析单独执行
     */
    synchronized void dealWithAnalysis(LinearLayout ll_des, String rightAnswer, String highlightWord, String description, int size, final int indexFlag, TextView tv_rightAnswer, TextView tv_answer, LinearLayout ll_right) {
        if (flag_current_index == indexFlag) {
            return;
        }
        flag_current_index = indexFlag;
        stop();
        if (iv_title_word_audio != null) {
            iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
        }
        if (iv_title_setence_audio != null) {
            iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
        }
        if (iv_title_setence_audio_tybj != null) {//单句的时候也有这样的
            iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3_vip);
        }
        if (ll_right != null) {//解析不是单独的tv
            if (ll_right.getVisibility() != View.VISIBLE) {
                ll_right.setVisibility(View.VISIBLE);
            }
        }
        if (tv_rightAnswer != null) {
            if (tv_rightAnswer.getVisibility() != View.VISIBLE) {
                tv_rightAnswer.setVisibility(View.VISIBLE);
                ViewUtils.showHighLightVocabulay(getApplicationContext(), description, highlightWord, tv_rightAnswer);
            }
        }
        if (tv_answer != null) {//单句的时候也有这样的
            if (tv_answer.getVisibility() != View.VISIBLE) {
                tv_answer.setVisibility(View.VISIBLE);
                tv_answer.setText(rightAnswer);
            }
        }
        if (pageindex == size - 1 && (from == 0 || from == 1)) {//练习模块和复习模块
            ll_des.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records the chosen answer and moves on. If the choice equals rightAnswer the current page's
     * entity is marked correct (0), and the choice is stored on entity indexFlag in either case.
     * Then either the next page is scheduled, or on the last page in modes 0 and 1 the group is
     * submitted.
     */
    synchronized void dealWithClick(final LinearLayout ll_des, String right, String rightAnswer, String answer, String highlightWord, String description, int size, int dataIndex, final int indexFlag, TextView tv_rightAnswer, TextView tv_answer, LinearLayout ll_right) {
        if (flag_current_index == indexFlag) {
            return;
        }
        flag_current_index = indexFlag;
        stop();
        if (iv_title_word_audio != null) {
            iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
        }
        if (iv_title_setence_audio != null) {
            iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
        }
        if (iv_title_setence_audio_tybj != null) {//单句的时候也有这样的
            iv_title_setence_audio_tybj.setImageResource(R.drawable.audio_icon_sentence_3_vip);
        }
        // Only a correct choice writes rightorWrong here; a wrong choice leaves the entity's
        // existing value, which commitExerciseResult counts as wrong unless it is 0.
        if (rightAnswer.equals(right)) {
            int pos = this.pageindex;
            //对的时候清除变成true
            ListenVocabulEntity vocab = mLisVocalList.get(pos);
            vocab.setRightorWrong(0);
            mLisVocalList.set(pos, vocab);
        }
        mLisVocalList.get(indexFlag).setAnswer(right);
        if (ll_right != null) {//解析不是单独的tv
            if (ll_right.getVisibility() != View.VISIBLE) {
                ll_right.setVisibility(View.VISIBLE);
            }
        }
        if (tv_rightAnswer != null) {
            if (tv_rightAnswer.getVisibility() != View.VISIBLE) {
                tv_rightAnswer.setVisibility(View.VISIBLE);
                ViewUtils.showHighLightVocabulay(getApplicationContext(), description, highlightWord, tv_rightAnswer);
            }
        }
        if (tv_answer != null) {//单句的时候也有这样的
            if (tv_answer.getVisibility() != View.VISIBLE) {
                tv_answer.setVisibility(View.VISIBLE);
                tv_answer.setText(answer);

            }
        }
        // On the last page outside modes 0 and 1 ll_des is hidden, since no submit follows there.
        if (pageindex == size - 1 && from != 0 && from != 1) {
            ll_des.setVisibility(View.GONE);
        }
        // With swiping enabled (types 2 and 4) the user moves on by hand; with swiping disabled
        // the next page is selected 800 ms later, e.g. size 10 and pageindex 3 moves to page 4.
        // pageindex is read when the delayed task runs.
        if (pageindex >= 0 && pageindex < size - 1) {
            if (vp.isCanScroll()) {//答题答完手动切换完不会执行第二次
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(pageindex + 1);
                }
            }, 800);
        } else if (pageindex == size - 1 && (from == 0 || from == 1)) {
            commitExerciseResult(groupId);
        }
    }

    /**
     * 提交练习结果
     *
     * @param groupId 组别ID
     **/
    void commitExerciseResult(int groupId) {
        // Job sessions are submitted through commitJob instead.
        if (isJob) {
            commitJob(groupId);
            return;
        }
        List<Integer> questionNumbers = new ArrayList<>();
        List<WrongResultsBean> wrongResults = new ArrayList<>();
        int qSize = mLisVocalList.size();
        int isRight = 0;
        for (int i = 0; i < qSize; i++) {
            int questionID = mLisVocalList.get(i).getId();
            questionNumbers.add(questionID);
            int correct = mLisVocalList.get(i).getRightorWrong();
            if (correct == 0) {
                isRight++;
            } else {
                WrongResultsBean wrongResultsBean = new WrongResultsBean();
                wrongResultsBean.setIs_correct(2);
                wrongResultsBean.setQuestion_id(questionID);
                wrongResultsBean.setSequence_number(mLisVocalList.get(i).getTitleNumber());
                wrongResultsBean.setAnswer(mLisVocalList.get(i).getAnswer());
                wrongResults.add(wrongResultsBean);
            }
        }
        ListenVocalSubmit listenVocalSubmit = new ListenVocalSubmit();
        listenVocalSubmit.setGroup_id(groupId + "");
        // The cast to double keeps the fraction; without it 7/9 would be integer 0.
        double correctRatio = (double) isRight / qSize;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        finalRate = decimalFormat.format(correctRatio * 100);
        listenVocalSubmit.setRate(finalRate);
        listenVocalSubmit.setSpend_time(startTime + "");
        listenVocalSubmit.setQuestion_numbers(questionNumbers);
        listenVocalSubmit.setWrong_results(wrongResults);
        // The request type folds the four variants into two, as in init: 1 and 2 become 1, while 3
        // and 4 become 2.
        if (type == 1 || type == 2) {
            listenVocalSubmit.setType(1);
        } else if (type == 3 || type == 4) {
            listenVocalSubmit.setType(2);
        }
        listenVocalSubmit.setPlanDayId(dayId);
        listenVocalSubmit.setExerciseId(exerciseId);
        listenVocalSubmit.setStartTime(mStartTime);
        listenVocalSubmit.setEndTime(TimeUtil.getCurrentTimeString());
        mListenVocalExercisePresenter.commitExerciseResult(listenVocalSubmit);
        progressDialog.show();
    }

    /**
     * Job version of the submit: question ids and sequence numbers come from
     * transliterationJob.questions at the same index, correctness from mLisVocalList. The rate is
     * truncated to a whole number, e.g. 7 of 9 gives 77.77… and "77". Group id, spend time, ids
     * and wrong results are set both through the setters and the direct fields.
     */
    private void commitJob(int groupId) {
        List<Integer> questionIds = new ArrayList<>();
        int qSize = mLisVocalList.size();
        List<WrongResultsBean> wrongResults = new ArrayList<>();
        int isRight = 0;
        for (int i = 0; i < qSize; i++) {
            int questionID = transliterationJob.questions.get(i).id;
            questionIds.add(questionID);
            int correct = mLisVocalList.get(i).getRightorWrong();
            if (correct == 0) {
                isRight++;
            } else {
                WrongResultsBean wrongResultsBean = new WrongResultsBean();
                wrongResultsBean.isCorrect = 2;
                wrongResultsBean.questionId = questionID;
                wrongResultsBean.sequenceNumber = transliterationJob.questions.get(i).sequenceNumber;
                wrongResultsBean.setAnswer(mLisVocalList.get(i).getAnswer());
                wrongResults.add(wrongResultsBean);
            }
        }

        ListenVocalSubmit listenVocalSubmit = new ListenVocalSubmit();
        listenVocalSubmit.setGroup_id(groupId + "");
        listenVocalSubmit.groupId = groupId + "";
        double correctRatio = (double) isRight / qSize;
        finalRate = (int) (correctRatio * 100) + "";
        listenVocalSubmit.setRate(finalRate);
        listenVocalSubmit.setSpend_time(startTime + "");
        listenVocalSubmit.spendTime = startTime + "";
        listenVocalSubmit.questionNumbers = questionIds;
        listenVocalSubmit.wrongResults = wrongResults;
        if (type == 1 || type == 2) {
            listenVocalSubmit.setType(1);
        } else if (type == 3 || type == 4) {
            listenVocalSubmit.setType(2);
        }
        listenVocalSubmit.setPlanDayId(dayId);
        listenVocalSubmit.setExerciseId(exerciseId);
        listenVocalSubmit.setStartTime(mStartTime);
        listenVocalSubmit.setEndTime(TimeUtil.getCurrentTimeString());
        // The dialog is shown before the request and dismissed in both callbacks.
        progressDialog.show();
        ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).submitJobTranslation(listenVocalSubmit, new retrofit.Callback<SubmitRespBean>() {
            @Override
            public void success(SubmitRespBean submitRespBean, Response response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A reply with success false shows the server message and stays on the page, so
                // the user can retry.
                if (!submitRespBean.success) {
                    ToastUtil.show(getApplicationContext(), submitRespBean.message);
                    return;
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.submit_success));
                int group_level = submitRespBean.body.groupLevel;
                // avgSpeed is turned into a string and parsed back to float, then formatted with
                // two decimals, e.g. 3.5 becomes "3.50".
                float avgSpeed = Float.parseFloat(submitRespBean.body.avgSpeed + "");
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String speed = decimalFormat.format(avgSpeed);
                executeJumpData(group_level, groupId, type, speed, title, finalRate, mLisVocalList);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.show(getApplicationContext(), getString(R.string.submit_failure));
            }
        });
    }

    /**
     * 跳转数据
     *
     * @param avg_speed 平均速度
     **/
    private void executeJumpData(int group_level, int groupId, int type, String avg_speed, String title, String finalRate, List<ListenVocabulEntity> mLisVocalList) {
        // Opens ListenVocalReport with the score, speed, level and the full question list under
        // "wrongList", always with from set to 1, then finishes so back does not return to the
        // finished drill. The list must be Serializable for this extra.
        Intent intent = new Intent(mContenxt, ListenVocalReport.class);
        intent.putExtra("IS_JOB", isJob);
        intent.putExtra("group_id", groupId);
        intent.putExtra("type", type);
        intent.putExtra("rate", finalRate);
        intent.putExtra("title", title);
        intent.putExtra("speed", avg_speed);
        intent.putExtra("dayId", dayId);
        intent.putExtra("exerciseId", exerciseId);
        intent.putExtra("group_level", group_level);
        intent.putExtra("from", 1);
        intent.putExtra("wrongList", (Serializable) mLisVocalList);
        startActivity(intent);
        finish();
    }

    /**
     * Each postDelayed of this runnable starts its own chain that reposts every second, and
     * removeCallbacks clears every pending copy, which is why the timer is stopped before the
     * dialog and in onStop.
     */
    Runnable runnable = new Runnable() {
        // 重写run()方法,要执行的工作在这里哦
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);//延迟1秒后执行，因为是在runnable中执行，所以可以一直延迟一直执行run方法，这就实现了计时
        }
    };
    /**
     * Created on the thread that builds the activity, so ticks run there and may update views.
     * Each tick adds one second even while the time is hidden, and updates both time_count and the
     * toolbar timer when one exists.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startTime++;
            if (flag) {
                time_count.setText(TimeUtil.getConsumeTime(startTime));
                if (getTimerTextView() != null) {
                    getTimerTextView().setText(BaseToolBarActivity.getConsumeTime(startTime));
                }
            } else {
                time_count.setText("");
            }
        }
    };

    /**
     * Stops the tick chain; any exception from the handler is printed and ignored.
     */
    void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the timer while the exit dialog is open: confirming stops audio and finishes, and
     * cancelling restarts the timer after one second unless timeIsStop is set. Both buttons close
     * the shared MyDialog.dlgHomeWork instance.
     */
    private void showDialog() {
        removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stop();
                finish();
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!timeIsStop) {
                    handler.postDelayed(runnable, 1000);//延迟1秒后执行，因为是在runnable中执行，所以可以一直延迟一直执行run方法，这就实现了计时
                }
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    /**
     * stop() does not reveal a page hidden during its prompt, so if audio was playing playComp is
     * called to show it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        removeCallbacks();
        boolean wasPlaying = state == 1;
        stop();
        if (wasPlaying) {
            playComp();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The timer restarts only if the exit dialog is not showing, the mode is not 1 and
        // timeIsStop is false; a showing dialog restarts it itself when cancelled.
        if ((MyDialog.dlgHomeWork == null || !MyDialog.dlgHomeWork.isShowing()) && from != 1 && !timeIsStop) {
            handler.postDelayed(runnable, 1000);//延迟1秒后执行，因为是在runnable中执行，所以可以一直延迟一直执行run方法，这就实现了计时
        }
    }

    /**
     * For types 1 and 3 hides the current page, disables the prompt buttons and plays the prompt;
     * both from branches play the same file. playComp undoes the hiding when playback ends or
     * fails, and other types do nothing here.
     */
    private void playTitle() {
        switch (type) {
            case 1:
                list.get(pageindex).setVisibility(View.GONE);
                ll_title_word_audio.setClickable(false);
                ll_title_setence_audio.setClickable(false);
                if (from != 1) {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                } else {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getWord_subject_audio(), iv_title_word_audio, 1);
                }
                break;
            case 3:
                list.get(pageindex).setVisibility(View.GONE);
                ll_title_setence_audio_tybj.setClickable(false);
                if (from != 1) {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                } else {
                    executeMediaPlayer(filePath + "/" + mLisVocalList.get(pageindex).getSentence_subject_audio(), iv_title_setence_audio_tybj, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reveals the current page and re-enables the prompt buttons of the audio-first variants; for
     * types 2 and 4 it only sets the page visible.
     */
    private void playComp() {
        list.get(pageindex).setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                ll_title_word_audio.setClickable(true);
                ll_title_setence_audio.setClickable(true);
                break;
            case 3:
                ll_title_setence_audio_tybj.setClickable(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    @Override
    public void onPageSelected(int position) {
        // pageindex is updated first because stopAndNext, setTitle and playTitle all act on the
        // page it names.
        pageindex = position;
        stopAndNext();
        setTitle();
        playTitle();
    }

    @Override
    protected boolean backPress() {
        // Same rule as the back key: confirm in mode 0, otherwise close; it returns true in both
        // cases.
        if (from == 0) {
            showDialog();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void getExerciseInfo(Transliteration transliteration) {
        if (transliteration != null) {
            String zipUrl = isJob ? transliteration.zipUrl : transliteration.getZip_url();
            filePath = initFilePath(zipUrl);
            setData();
        }
    }

    /**
     * Builds the local folder for the unpacked group: audio folder, a per-type subfolder constant,
     * then the zip name from its last "/" up to ".zip". For "…/x/unit5.zip" the piece is "/unit5".
     * The URL must contain ".zip" after its last slash or substring throws; types outside 1 to 4
     * give an empty path.
     */
    private String initFilePath(String url) {
        String folder = FileOperate.createAudioFolder(Constant.LIS_VOC);
        String zipPath = "";
        if (type == 1) {
            zipPath = folder + "/" + Constant.LIS_VOC_TYBC + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip"));
            zipPath = Tools.getFilePathRA(zipPath);
        } else if (type == 2) {
            zipPath = folder + "/" + Constant.LIS_VOC_KCBY + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip"));
            zipPath = Tools.getFilePathRA(zipPath);
        } else if (type == 3) {
            zipPath = folder + "/" + Constant.LIS_VOC_TYBJ + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip"));
            zipPath = Tools.getFilePathRA(zipPath);
        } else if (type == 4) {
            zipPath = folder + "/" + Constant.LIS_VOC_KJBY + url.substring(url.lastIndexOf("/"), url.lastIndexOf(".zip"));
            zipPath = Tools.getFilePathRA(zipPath);
        }
        return zipPath;
    }

    private void setData() {
        // Loading runs in MyTask so the XML parse stays off the main thread.
        MyTask task = new MyTask();
        task.execute();
    }

    @Override
    public void getExerciseSubmitResp(ListenVocalSubmitResp listenVocalSubmitResp) {
        progressDialog.dismiss();
        if (listenVocalSubmitResp != null) {
            ToastUtil.show(getApplicationContext(), getString(R.string.submit_success));
            int group_level = listenVocalSubmitResp.getGroup_level();
            float avgSpeed = Float.parseFloat(listenVocalSubmitResp.getAvg_speed() + "");
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String speed = decimalFormat.format(avgSpeed);
            executeJumpData(group_level, groupId, type, speed, title, finalRate, mLisVocalList);

        } else {
            ToastUtil.show(getApplicationContext(), getString(R.string.submit_failure));
        }
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        if (type == 23) {
            ToastUtil.show(getApplicationContext(), getString(R.string.get_failure));
        }
        if (type == 27) {
            progressDialog.dismiss();
            try {
                list.get(pageindex).findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.v(TAG, "isFailure type = " + type + "  code = " + code);
    }

    /**
     * Loads the questions in the background and arranges them by mode: returns 1 when
     * mLisVocalList was filled, -1 when the XML could not be read, and 0 for an unknown mode; only
     * 1 leads to pages being built.
     */
    private class MyTask extends AsyncTask<Void, Void, Integer> {

        public MyTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            // Both the failure view and the content are hidden while loading, and neither is shown
            // again for results -1 or 0.
            ll_failure.setVisibility(View.GONE);
            ll_show_data.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            List<ListenVocabulEntity> xmlList = FileOperate.getFileDirXML(filePath, type, groupId, null);
            if (xmlList == null) {
                ToastUtil.show(mContenxt, "初始化数据失败");
                return -1;
            }
            // Modes 0 and 1 shuffle the questions for practice; job sessions keep the XML order
            // because commitJob pairs them with transliterationJob.questions by index.
            switch (from) {
                case 0://练习模块
                case 1://兼容以前练习模块
                    if (!isJob) {
                        mLisVocalList = DataProcess.randomList(xmlList);
                    } else {
                        mLisVocalList = xmlList;
                    }
                    return 1;
                case 2://报告单模块
                    // Report mode drops every question that the "wrong_results" extra marks
                    // correct (rightorWrong 0) and shuffles the rest. The loop runs backwards so a
                    // removal does not shift unvisited indices, e.g. ids [1,2,3] with id 2 marked
                    // correct leave [1,3].
                    List<ListenVocabulEntity> wrong_results = (ArrayList<ListenVocabulEntity>) getIntent().getSerializableExtra("wrong_results");
                    for (int i = xmlList.size() - 1; i >= 0; i--) {
                        for (ListenVocabulEntity vocabulEntity : wrong_results) {
                            if (vocabulEntity.getId() == xmlList.get(i).getId() && vocabulEntity.getRightorWrong() == 0) {
                                xmlList.remove(i);
                                break;
                            }
                        }
                    }
                    mLisVocalList = DataProcess.randomList(xmlList);
                    return 1;
                case 3://错题集模块
                    // Wrong-question mode keeps the order and entries of the "wrong_results"
                    // extra, replacing each with the freshly loaded entity of the same id. A
                    // correct entry takes its right answer as the answer, and any other keeps its
                    // earlier answer and is marked 1; entries with no matching XML entity stay as
                    // passed.
                    position = getIntent().getIntExtra("position", 0);
                    wrong_results = (ArrayList<ListenVocabulEntity>) getIntent().getSerializableExtra("wrong_results");
                    for (int i = 0; i < wrong_results.size(); i++) {
                        ListenVocabulEntity vocabulEntity = wrong_results.get(i);
                        for (ListenVocabulEntity wrongVo : xmlList) {
                            if (wrongVo.getId() == vocabulEntity.getId()) {
                                if (vocabulEntity.getRightorWrong() == 0) {
                                    wrongVo.setRightorWrong(0);
                                    wrongVo.setAnswer(wrongVo.getRight_answers());
                                } else {
                                    wrongVo.setAnswer(vocabulEntity.getAnswer());
                                    wrongVo.setRightorWrong(1);
                                }
                                wrong_results.set(i, wrongVo);//将错题本题库会去的错题放入list中
                            }
                        }
                    }
                    // An empty list only triggers the toast; the result is still 1, and
                    // addWordData builds nothing for an empty list.
                    if (wrong_results.isEmpty()) {
                        ToastUtil.show(ListenVocaExercise.this.mContenxt, "初始化数据失败");
                    }
                    mLisVocalList = wrong_results;
                    // Pages for this mode are built with isAnalysis true.
                    isAnalysis = true;
                    return 1;
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the main thread: shows the content, then addWordData sets totalSize before
            // setTitle reads it for the header.
            if (result == 1) {
                ll_failure.setVisibility(View.GONE);
                ll_show_data.setVisibility(View.VISIBLE);
                addWordData();
                setTitle();
            }
        }
    }
}
