/*
 * Runs a timed word-assembly drill: a background task reads the exercise folder into four parallel
 * lists (audio names, space-separated answers, texts shown in tv_name, comma-separated decoys),
 * and refreshWordViews shows one word at a time as draggable chips scattered above the answer
 * line. DragFrameLayout reports drops and right or wrong answers through its listener; a right
 * answer plays its audio and advances after 800 ms, and a wrong one redraws the same word. A
 * one-second Handler countdown shares myTime with submit, which the timer, the submit button or
 * the last word calls to send a DictationSubmitReq to the presenter; bindSubmitResp opens the
 * report.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenter;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationExercisePresenterImpl;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseView;
import com.alnoria.toefl.module.exercise.dictation.view.DictationReportActivity;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NumberUtil;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.widgets.RecordView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class WordPinJieActivity extends BaseActivity implements DictationExerciseView {
    @BindView(R.id.rl_submit_layout)
    RelativeLayout rlSubmitLayout;
    @BindView(R.id.dragRelativeLayout)
    DragFrameLayout dragRelativeLayout;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_answer)
    TextView tv_answer;
    @BindView(R.id.pb)
    ProgressBar pb;
    /**
     * Not bound to the layout; playAudio creates it on first use only to hand to the audio engine,
     * as with imageView.
     */
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.my_view)
    RecordView my_view;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    ImageView imageView;


    private ReadAfterEngine audioProgressEngineImpl;
    private DictationExercisePresenter mPresenter;

    /**
     * Total character count of the current word's answer pieces, passed to
     * DragFrameLayout.setWordLength.
     */
    private int lengthWords;
    /**
     * Set once refreshWordViews runs past the last word; submit then counts currentWordIndex
     * itself instead of one fewer as correct, and onResume and onPause leave the timer alone.
     */
    boolean complete;
    /**
     * Parallel lists from MyAsyncTask, one entry per word at the same index; they stay null until
     * the task finishes, which is why submit returns early on null contents.
     */
    private List<String> audios;
    private List<String> contents;
    private List<String> contents1;
    private List<String> contents2;
    /**
     * One more than the index of the word on screen, so currentWordIndex - 1 is both the word
     * being solved and, while not complete, the count of words already finished.
     */
    int currentWordIndex;
    /**
     * 10 dp in pixels, used as chip padding and as a margin when picking random positions.
     */
    int padding;

    private DictationSubmitReq req;


    protected String startTime;

    String mTitle, path;
    String time;
    protected int from;
    private int mGroupId;
    private int mCustomId;
    protected int dayId;

    /**
     * Seconds left and the starting total, both taken from the "time" extra; their difference is
     * the time spent that submit reports.
     */
    int myTime;
    int myTimeAll;


    /**
     * Each message is one tick: it shows myTime, then decrements it and sets the ring to the
     * elapsed share; e.g. with myTimeAll 60 the first tick shows 60 and sets 1/60. Because run
     * posts its next call before this message is handled, removeCallbacks at zero is what cancels
     * that pending tick before submitting.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (myTime <= 0) {
                myTime = 0;
                tv_time.setText(TimeUtil.convertTime2(0));
                handler.removeCallbacks(runnable);

                if (myTimeAll != 0) {
                    my_view.setPercent(1);
                }
                submit();
            } else {
                tv_time.setText(TimeUtil.convertTime2(myTime--));

                if (myTimeAll != 0) {
                    my_view.setPercent((myTimeAll - myTime) * 1.0f / myTimeAll);

                }
            }


        }
    };
    /**
     * Sends a tick and reposts itself every 1000 ms until handleMessage, refreshWordViews or
     * onPause removes it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }


    };
    /**
     * Largest width or height of any chip seen so far; it is never reset, so it only grows across
     * words, and it sizes both the random range and each occupied rectangle.
     */
    int textLenth = 0;

    /**
     * Marks words before the current one as correct and the rest as wrong; e.g. 10 words with the
     * 4th on screen (currentWordIndex 4, not complete) gives 3 correct answers with spaces
     * removed, 7 answers of "xxx", and rate 30.
     */
    private void submit() {
        if (contents == null) {
            return;
        }
        req = new DictationSubmitReq();
        List<WrongResultsBean> list = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {

            WrongResultsBean bean = new WrongResultsBean();

            bean.setIs_correct(i < (currentWordIndex - (complete ? 0 : 1)) ? 1 : 2);
            if (bean.getIs_correct() == 1) {

                bean.setAnswer(contents.get(i).replaceAll(" ", ""));
            } else {
                bean.setAnswer("xxx");
            }
            bean.setQuestion_sequence_number(i + 1);
            list.add(bean);
        }
        req.setStartTime(startTime);
        req.setEndTime(TimeUtil.getCurrentTimeString());
        req.setPlanDayId(dayId);
        req.setExerciseId(mCustomId);
        req.setWrong_results(list);
        req.setSpend_time(myTimeAll - myTime);
        req.setGroup_id(mGroupId + "");
        req.setWord_amount(contents.size());
        req.setRate((int) NumberUtil.myBigDecimal((currentWordIndex - (complete ? 0 : 1)) * 100.0 / (contents.size())));
        mPresenter.submitAnswer(req);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_word_pin_jie;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordPinJieActivity.this.finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });
        padding = SmartScale.dipTOPx(this, 10);

        path = getIntent().getStringExtra("path");
        mGroupId = getIntent().getIntExtra("groupId", 0);   //题库Id
        mCustomId = getIntent().getIntExtra("exerciseId", 0); //自定义练习id
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0); //计划是第几天

        mTitle = getIntent().getStringExtra("title");

        time = getIntent().getStringExtra("time");
        // The "time" extra must hold a whole number of seconds: Integer.parseInt throws on null or
        // non-numeric text, which would end onCreate here.
        myTime = Integer.parseInt(time);
        myTimeAll = myTime;
        tv_time.setText(TimeUtil.convertTime2(myTime));
        tv_name.setText("");
        tv_title.setText(mTitle);

        // Zeroes the progress bar and counts until MyAsyncTask delivers the word lists.
        updateBottomView(0, 0, 0);

        dragRelativeLayout.setAnswerView(tv_answer);


        // Drop feedback swaps the answer box background; answer feedback decides which word is
        // drawn next.
        dragRelativeLayout.setOnDragDropListener(new DragFrameLayout.OnDragDropListener() {
            @Override
            public void onDragDrop(boolean b) {
                if (b) {
                    tv_answer.setBackgroundResource(R.drawable.text_bg_1);
                } else {
                    tv_answer.setBackgroundResource(R.drawable.text_bg);
                }
            }

            @Override
            public void isRightAnswer(boolean b) {
                if (b) {
                    // playAudio reads currentWordIndex - 1, the word just solved, so it must run
                    // before refreshWordViews moves currentWordIndex on; once time has run out no
                    // next word is drawn.
                    playAudio();
                    if (myTime > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshWordViews(currentWordIndex);
                            }
                        }, 800);
                    }
                } else {
                    // Redraws the same word, since currentWordIndex - 1 is its index.
                    refreshWordViews(currentWordIndex - 1);
                }
            }
        });

        mPresenter = new DictationExercisePresenterImpl(this);
        mPresenter.attachView(this);
        startTime = TimeUtil.getCurrentTimeString();

        // Word data is read off the main thread; refreshWordViews first runs from onPostExecute.
        new MyAsyncTask().execute();
    }

    private void playAudio() {
        // Nothing plays when this index is out of range or the word has no audio name.
        int mPlayPosition = currentWordIndex - 1;
        //播放当前单词的音频
        if (mPlayPosition >= 0 && mPlayPosition < audios.size() && !TextUtils.isEmpty(audios.get(mPlayPosition))) {
            // The engine takes a progress bar and an image view, so these are created once and
            // reused; they are not added to any layout here.
            if (progressBar == null) {
                progressBar = new ProgressBar(this);
            }
            if (imageView == null) {
                imageView = new ImageView(this);
            }
            audioProgressEngineImpl.initMyPlayer(audios.get(mPlayPosition), DownloadManager.WORD_PINXIE + "/" + path, progressBar, imageView, new CallBackInterfaceZdy() {//资源播放，进度条/播放图片
                @Override
                public Object callBack(Object... objects) {
                    int progess = (int) objects[0];
                    return null;
                }
            });
            // Plays from the exercise's folder under DownloadManager.WORD_PINXIE; the progress
            // passed to both callbacks is read and dropped.
            audioProgressEngineImpl.play(audios.get(mPlayPosition), DownloadManager.WORD_PINXIE + "/" + path, null, 0, new CallBackInterfaceZdy() {//资源播放，进度条/播放图片
                @Override
                public Object callBack(Object... objects) {
                    int progess = (int) objects[0];
                    return null;
                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter and stops any word audio still playing.
        mPresenter.detachView();
        audioProgressEngineImpl.stop();
    }

    @Override
    protected void onResume() {
        // The countdown resumes only while time is left and the drill is unfinished; onPause uses
        // the same test, so a finished drill never restarts it.
        if (myTime > 0 && !complete) {
            handler.postAtTime(runnable, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myTime > 0 && !complete) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * percent is the percent done, total is the total word count and current is the current word
     * number.
     */
    void updateBottomView(int percent, int total, int current) {
        pb.setProgress(percent);
        tv_progress.setText(percent + "%");
        tv_des.setText(String.format(getString(R.string.word_pin_jie_des), total, current));
    }

    @Override
    public void isFailure(int code, int nameid, BaseInfo baseInfo) {
        if (rlSubmitLayout != null) {
            rlSubmitLayout.setVisibility(View.VISIBLE);
        }
        if (baseInfo != null) {
            ToastUtil.showToastShort(getApplicationContext(), baseInfo.getMessage() + "");
        }
    }

    @Override
    public void bindSubmitResp(SubmitResp submitResp) {
        // A null response does nothing; otherwise the report receives the same request object that
        // was submitted plus the server's speed and level, with "from" fixed at 2, and this screen
        // stops audio and closes.
        if (submitResp != null) {
            Intent intent = new Intent(this, DictationReportActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("path", path);
            intent.putExtra("title", mTitle);
            intent.putExtra("from", 2);
            intent.putExtra("results", req);
            intent.putExtra("exerciseId", mCustomId);
            intent.putExtra("dayId", dayId);
            intent.putExtra("avgSpeed", submitResp.getAvg_speed());
            intent.putExtra("level", submitResp.getGroup_level());
            intent.putExtra("time", time);
            startActivity(intent);
            audioProgressEngineImpl.stop();
            finish();
        }
    }

    /**
     * Answer pieces of the current word in order, reused across words and handed to
     * DragFrameLayout.
     */
    private List<String> rightWordsList = new ArrayList<>();

    /**
     * Shows the word at index and scatters its chips, or submits once index reaches the list size.
     * The percent uses currentWordIndex as it stands on entry: moving to index 3 of 10 after word
     * 3 gives 30% and word 4 of 10.
     */
    void refreshWordViews(int index) {
        int percent = (int) (currentWordIndex * 100.0 / contents.size());
        int wordNumber = currentWordIndex + 1;
        updateBottomView(percent, contents.size(), wordNumber > contents.size() ? contents.size() : wordNumber);
        // Past the last word: mark complete and stop the countdown before submitting, so the timer
        // cannot submit a second time.
        if (index >= contents.size()) {
            complete = true;
            handler.removeCallbacks(runnable);
            //提交答案
            submit();
            return;
        }
        tv_name.setText(contents1.get(index));
        // Updated before any view is built, so submit and playAudio see this word from here on.
        currentWordIndex = index + 1;
        String text = contents.get(index);
        String regex = " ";
        // Each space-separated piece becomes one chip; e.g. "take care of" yields three chips and
        // the answer line "_ _ _ ".
        String[] answerArray = text.split(regex);

        String decoyText = contents2.get(index);
        String[] answerWrongArray = {};
        // A null decoy entry leaves the decoy array empty.
        if (contents2.get(index) != null) {
            answerWrongArray = decoyText.split(",");
        }
        // Total chip count, read later by the layout listener to look chips up by tag.
        int size = answerArray.length + answerWrongArray.length;

        lengthWords = 0;
        rightWordsList.clear();
        for (int i = 0; i < answerArray.length; i++) {

            lengthWords += answerArray[i].length();

            rightWordsList.add(answerArray[i]);

            CustomShapeTextView view = new CustomShapeTextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(answerArray[i]);
            view.setPadding(padding, padding, padding, padding);
            // Tags 0 to answer count - 1 mark the right pieces in order and decoys continue from
            // there, so every chip has a distinct tag from 0 to size - 1.
            view.setTag(i);
            view.setTextColor(Color.BLACK);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dragRelativeLayout.addView(view);
            dragRelativeLayout.addDragChildView(view);
        }

        dragRelativeLayout.setWordLength(lengthWords, rightWordsList);
        String text_ = "";
        for (int i = 0; i < answerArray.length; i++) {

            text_ += "_ ";
        }
        tv_answer.setText(text_);
        for (int i = 0; i < answerWrongArray.length; i++) {
            CustomShapeTextView view = new CustomShapeTextView(this);
            view.setGravity(Gravity.CENTER);
            view.setText(answerWrongArray[i]);
            view.setPadding(padding, padding, padding, padding);
            view.setTag(i + answerArray.length);
            view.setTextColor(Color.BLACK);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dragRelativeLayout.addView(view);
            dragRelativeLayout.addDragChildView(view);
        }


        // Placement needs measured sizes, so it waits for the next layout pass; the listener
        // removes itself on API 16 and above.
        dragRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 调整位置
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    dragRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int width = dragRelativeLayout.getWidth();
                int height = dragRelativeLayout.getHeight();
                int top = tv_answer.getTop();


                Random random = new Random();


                List<PointForbidBean> list = new ArrayList<>();

                PointForbidBean bean = new PointForbidBean();
                // The bounds of tv_name start the list of forbidden rectangles, widened leftward
                // by textLenth as it stood before this pass.
                bean.setpLeft(tv_name.getLeft() - textLenth);
                bean.setpRight(tv_name.getRight());
                bean.setpTop(tv_name.getTop());
                bean.setpBottom(tv_name.getBottom());
                list.add(bean);


                // First pass: textLenth becomes the largest side of any chip, so every chip fits
                // in a textLenth square.
                for (int i = 0; i < size; i++) {
                    CustomShapeTextView view = (CustomShapeTextView) dragRelativeLayout.findViewWithTag(i);
                    int l = 0;
                    if (view.getWidth() > view.getHeight()) {
                        l = view.getWidth();
                    } else {
                        l = view.getHeight();
                    }
                    if (textLenth < l) {
                        textLenth = l;
                    }
                }

                //x+textLengthMore  y+textLengthMore  y<n  x<m
                for (int i = 0; i < size; i++) {
                    //按左边界重排占位列表

                    Collections.sort(list, new Comparator<PointForbidBean>() {
                        @Override
                        public int compare(PointForbidBean lhs, PointForbidBean rhs) {
                            return lhs.getpLeft() - rhs.getpLeft();
                        }
                    });

                    CustomShapeTextView view = (CustomShapeTextView) dragRelativeLayout.findViewWithTag(i);
                    int x;
                    int y;
                    // Origins fall in [0, m) by [0, n); since n reduces to top - textLenth -
                    // padding, chips land above the answer line. Random.nextInt throws if m or n
                    // is not positive; e.g. width 1000, textLenth 120 and padding 30 give m 850.
                    int m = width - textLenth - padding;
                    int n = height - textLenth - padding - (height - top);
                    // Draws random points until canUse accepts one; there is no cap on attempts.
                    do {
                        x = random.nextInt(m);
                        y = random.nextInt(n);
                    }
                    while (!canUse(list, x, y, width, height));

                    //到此处，说明，可以用，记录占位
                    int mRight = x + textLenth;
                    // The recorded rectangle spans textLenth on every side of the origin, clamped
                    // at 0, and the list is re-sorted by left edge on the next round.
                    int mBottom = y + textLenth;
                    int mLeft = x - textLenth < 0 ? 0 : x - textLenth;
                    int mTop = y - textLenth < 0 ? 0 : y - textLenth;
                    PointForbidBean occupied = new PointForbidBean();
                    occupied.setpLeft(mLeft);
                    occupied.setpRight(mRight);
                    occupied.setpTop(mTop);
                    occupied.setpBottom(mBottom);
                    list.add(occupied);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins place the chip at the chosen origin inside the FrameLayout.
                    params.setMargins(x, y, 0, 0);
                    view.setLayoutParams(params);
                    view.postInvalidate();


                }

            }
        });


    }

    boolean canUseX;
    boolean canUseY;

    /**
     * Returns true when (x, y) lies strictly inside none of the rectangles, so edges count as
     * free. For a point inside one, it returns false as soon as canUseX or canUseY is set; these
     * flags are fields and keep their values between calls. The edge checks read the first and
     * last entries, which rely on the list being sorted by left edge.
     */
    boolean canUse(List<PointForbidBean> list, int x, int y, int w, int h) {

        for (int i = 0; i < list.size(); i++) {
            PointForbidBean bean = list.get(i);
            if (x > bean.getpLeft() && x < bean.getpRight() && y > bean.getpTop() && y < bean.getpBottom()) {

                //判断，x覆盖范围最大值，以及x  y覆盖范围最大值
                if ((list.get(0).getpLeft()) >= textLenth) {
                    canUseX = true;
                } else if (w - (list.get(list.size() - 1).getpRight()) >= textLenth) {
                    canUseX = true;
                }

                if ((list.get(0).getpTop()) >= textLenth) {
                    canUseX = true;
                } else if (h - (list.get(list.size() - 1).getpBottom()) >= textLenth) {
                    canUseX = true;
                }
                if (!canUseX && !canUseY) {

                    for (int j = 1; j < list.size(); j++) {
                        if (((list.get(j).getpLeft()) - (list.get(j - 1).getpLeft())) > (textLenth * 2)) {
                            canUseX = true;
                        }

                        if (((list.get(j).getpLeft()) - (list.get(j - 1).getpLeft())) > (textLenth * 2)) {
                            canUseY = true;
                        }

                    }
                } else {
                    return false;
                }
                return !canUseX && !canUseY;
            }
        }
        return true;
    }

    /**
     * Reads the exercise folder off the main thread; onPostExecute expects four lists in order:
     * audio names, answers, shown texts and decoys.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, List<List<String>>> {


        @Override
        protected List<List<String>> doInBackground(final Void... params) {
            return FileOperate.getSpellingFileDir(FileOperate.createAudioFolder(DownloadManager.WORD_PINXIE) + "/" + path);
        }

        @Override
        protected void onPostExecute(final List<List<String>> result) {
            super.onPostExecute(result);

            // A null or empty result means the files could not be read: the user is told and the
            // exercise folder is deleted.
            if (result != null && result.size() > 0) {
                audios = result.get(0);
                contents = result.get(1);
                contents1 = result.get(2);
                contents2 = result.get(3);

                updateBottomView(0, contents.size(), 0);
                refreshWordViews(0);
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.file_broken_tip));
                FileOperate.deleteFile(FileOperate.getAudioFolder(DownloadManager.WORD_PINXIE, false) + File.separator + path);
            }


        }
    }
}
