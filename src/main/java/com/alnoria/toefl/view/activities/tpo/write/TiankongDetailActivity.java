/*
 * Shows a TPO writing fill-in exercise on two pager pages: page one shows reading material with an
 * audio player, and page two rebuilds the sample text with each braced word turned into an input
 * box. init loads the question XML and audio path from a per-question folder and passes each
 * paragraph to split, which also records the expected answers in order and gives the n-th box the
 * view id n. Settling on page two opens a countdown screen once, and its COMPLETED result starts a
 * per-second stopwatch kept in GloableParameters.startTime, which onPause stops and onResume
 * restarts. Submitting needs a login token; getStuAnswer then compares each box's trimmed text
 * with its recorded answer and builds a percentage score.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.PlayAudio;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.MyScrollView;
import com.alnoria.toefl.widgets.MyViewPager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class TiankongDetailActivity extends BaseActivity implements View.OnClickListener {


    private static final int myViewId = 120;
    /**
     * Width in dp shared by each gap's container, its EditText and the tpo_line view beneath it,
     * converted to pixels through SmartScale.dipTOPx.
     */
    private static final int answerLength = 130;
    private TextView title;
    public static final String[] QUESTIONTYPE = {"关键词填空", "阅读填空", "听力填空", "模板填空"};
    public static final String ARG_QUESTION_SEQUENCE_NUMBER = "arg_question_sequence_number";
    public static final String ARG_TITLE = "arg_title";
    private View back;
    private TextView tv_read, tv_tiankong;
    private MyPagerAdapter pagerAdapter;
    private LinearLayout readContent;
    private LinearLayout tiankongContent;
    private View readView, tiankongView, submit;
    private TpoXmlInfo tpoXmlInfo;
    private PlayAudio playAudio;
    private MyViewPager viewPager;
    private ImageView btn_play;
    private TextView audioTime;
    private SeekBar audiopb;
    private View audioLayout;
    private List<String> blockquoteSample;
    private MyScrollView readSv, tiankongsv;
    /**
     * Expected gap answers in page order; the answer at index n belongs to the EditText whose view
     * id is n, which is how getStuAnswer finds each box.
     */
    private List<String> rightAnswer = new ArrayList<String>();
    private boolean isAskNet;
    /**
     * Per-gap result records, cleared and rebuilt on each grading pass.
     */
    private List<TpoWrite> tpoWrite = new ArrayList<>();
    /**
     * 计时
     */
    private TextView time_count;
    /**
     * Set once the timer has been stopped by onPause, so onResume restarts it only after a real
     * pause.
     */
    private boolean fromStop = false;
    private String saveFilePath;
    private ProgressDialog progressDialog;
    private MyPagerAdapter myPagerAdapter;
    /**
     * 控制左右滑动
     */
    private boolean mAllowSwapViewPager = true;
    private int questionid;
    /**
     * Set when the countdown result arrives; onActivityResult uses it to start the stopwatch only
     * once, and the pause and resume handlers act only after it is set.
     */
    private boolean mStopWatchIsWorking = false;
    private boolean mCountdownAnimationShown = false;
    private boolean mStartedAnswer = false;
    /**
     * Every gap EditText created by split, in creation order, used by showRightAnswer to fill each
     * box from its tag.
     */
    private List<EditText> mGaps = new ArrayList<EditText>();

    /**
     * Each message shows the current elapsed count and then increments it, so the first tick, one
     * second after starting, shows 0.
     */
    private Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime++));
        }

    };
    /**
     * Posts itself again after every run, giving one tick per second until handler.removeCallbacks
     * is called in onPause.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 每秒刷新一次计时
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_tiankongdetail);
    }

    @Override
    protected void findView() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在提交");

        back = findViewById(R.id.back);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_tiankong = (TextView) findViewById(R.id.tv_tiankong);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        title = (TextView) findViewById(R.id.title);
        time_count = (TextView) findViewById(R.id.time_count);
        // Both pages are inflated from the same layout; the reading page shows the audio controls
        // and both section titles, and the fill-in page shows the submit layout.
        readView = View.inflate(this, R.layout.tpo_write_viewpager_item, null);
        tiankongView = View.inflate(this, R.layout.tpo_write_viewpager_item, null);
        readSv = (MyScrollView) readView.findViewById(R.id.sv);
        readContent = (LinearLayout) readView.findViewById(R.id.ll_content);

        audioLayout = readView.findViewById(R.id.audioLayout);
        audioLayout.setVisibility(View.VISIBLE);
        audiopb = (SeekBar) readView.findViewById(R.id.audiopb);
        btn_play = (ImageView) readView.findViewById(R.id.btn_play);
        audioTime = (TextView) readView.findViewById(R.id.audioTime);
        readView.findViewById(R.id.yueduTitle).setVisibility(View.VISIBLE);
        readView.findViewById(R.id.tingliTitle).setVisibility(View.VISIBLE);


        tiankongsv = (MyScrollView) tiankongView.findViewById(R.id.sv);
        // Only the fill-in page's scroll area gets a 50dp bottom margin, on the page where the
        // submit layout is also made visible.
        FrameLayout.LayoutParams ps = (FrameLayout.LayoutParams) tiankongsv.getLayoutParams();
        ps.setMargins(0, 0, 0, CcUtils.dip2px(this, 50));
        tiankongContent = (LinearLayout) tiankongView.findViewById(R.id.ll_content);
        tiankongView.findViewById(R.id.submitLayout).setVisibility(View.VISIBLE);
        submit = tiankongView.findViewById(R.id.submit);
        // Page order matters: index 0 is the reading page and index 1 the fill-in page, matching
        // the tab clicks in onClick and the position check in onPageScrolled.
        ArrayList<View> list = new ArrayList<>(2);
        list.add(readView);
        list.add(tiankongView);
        pagerAdapter = new MyPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_tiankong.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        submit.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // position is the left-most visible page, so this branch runs only once the pager
                // rests on the fill-in page; while dragging from page 0 it stays 0.
                if (position == 1) {
                    if (!mCountdownAnimationShown) {
                        mCountdownAnimationShown = true;
                        // Request code 64 must match the check in onActivityResult; the flag makes
                        // the countdown open only the first time page two is reached.
                        startActivityForResult(new Intent(TiankongDetailActivity.this, CountTimeActivity.class), 64);
                    }
                    tv_read.setBackgroundResource(R.drawable.btn_laben_1_2);
                    tv_read.setTextColor(0xff9e9e9e);
                    tv_tiankong.setBackgroundResource(R.drawable.btn_laben_2_1);
                    tv_tiankong.setTextColor(0xffffffff);
                    time_count.setVisibility(View.VISIBLE);
                    // Uses the same toggle as the play button to halt audio that is still playing
                    // when the user moves to the answers.
                    if (playAudio.playing) {
                        PlayAudio.press();
                    }
                    // When swiping is disallowed, paging and the reading tab are both locked, so
                    // the user cannot go back to the material.
                    if (!mAllowSwapViewPager) {
                        viewPager.setScrollble(false);
                        tv_read.setClickable(false);
                    }
                } else {
                    tv_read.setBackgroundResource(R.drawable.btn_laben_1_1);
                    tv_read.setTextColor(0xffffffff);
                    tv_tiankong.setBackgroundResource(R.drawable.btn_laben_2_2);
                    tv_tiankong.setTextColor(0xff9e9e9e);
                    // The timer label is hidden on the reading page only when swiping is
                    // disallowed; otherwise it stays visible once shown.
                    if (!mAllowSwapViewPager) {
                        time_count.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 64 with result COMPLETED means the countdown screen has finished; the answer
        // timer starts only once, even if this result arrives again.
        if (requestCode == 64 && resultCode == CountTimeActivity.COMPLETED) {
            mCountdownAnimationShown = true;
            if (!mStartedAnswer) {
                mStartedAnswer = true;
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    protected void init() {

        // The shared elapsed-seconds counter restarts at zero for each new question.
        GloableParameters.startTime = 0;
        saveFilePath = FileOperate.createAudioFolder(Constant.TPOWRITE);

        // Both values come from the launching intent's extras, which must be present; a missing
        // sequence number reads as 0.
        int sequenceNumber = getIntent().getExtras().getInt(ARG_QUESTION_SEQUENCE_NUMBER);
        String titleText = getIntent().getExtras().getString(ARG_TITLE);
        mGaps.clear();
        tpoXmlInfo = loadFromXml(sequenceNumber);
        title.setText(titleText);
        // The player is built once, with the audio file path saveFilePath/sequenceNumber/audioUrl
        // taken from the parsed XML.
        if (playAudio == null) {
            playAudio = PlayAudio.getInstance(this, saveFilePath + "/" + sequenceNumber + "/" + tpoXmlInfo.getAudioUrl(),
                    audiopb, btn_play, audioTime);
        }
        List<String> blockquoteMaterial = tpoXmlInfo.getBlockquoteMaterial();
        for (String bqm : blockquoteMaterial) {
            // Mode 1 renders the material as plain words, with braces removed but no input boxes.
            readContent.addView(split(bqm, 1));
        }
        blockquoteSample = tpoXmlInfo.getBlockquoteSample();
        for (String bqs : blockquoteSample) {
            // Mode 2 creates the input boxes and, as a side effect, appends each gap's answer to
            // rightAnswer and each box to mGaps.
            tiankongContent.addView(split(bqs, 2));
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Audio is stopped before leaving so playback does not continue after the screen
                // closes.
                if (playAudio != null) {
                    playAudio.stop();
                }
                finish();
                break;

            case R.id.tv_read:
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv_tiankong:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_play:
                PlayAudio.press();
                break;
            case R.id.submit:
                commitAnswer();
                break;
        }
    }

    /**
     * Fills every gap with the answer stored in its tag by split; boxes without a tag are left as
     * they are.
     */
    private void showRightAnswer() {
        for (EditText editText : mGaps) {
            if (editText.getTag() != null) {
                editText.setText(editText.getTag().toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops audio on the hardware back key, then lets the default handling finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && playAudio != null) {
            playAudio.stop();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Restarts the one-second ticker after a pause, but only once answering has begun; the
        // counter value in GloableParameters is kept, so timing continues where it stopped.
        if (mStartedAnswer && fromStop) {
            handler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removing the callbacks stops the ticker while the screen is hidden, so the elapsed time
        // does not count background time.
        if (mStartedAnswer) {
            fromStop = true;
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    /***
     * 加载xml文件
     */
    private TpoXmlInfo loadFromXml(int questionSequenceNumber) {
        // The question XML is always named 1.xml inside the folder for its sequence number.
        File saveDirPathFile = new File(saveFilePath + "/" + questionSequenceNumber + "/1.xml");
        return ParseXmlUtils.parseTpoWrite(saveDirPathFile);
    }

    /**
     * 提交答案
     */
    private void commitAnswer() {
        // Returns at once while isAskNet is set, so a submission cannot start again during that
        // time.
        if (isAskNet) {
            return;
        }
        MobclickAgent.onEvent(this, "综合填空", "提交");
        // getCurrentFocus can be null when no view has focus; the catch keeps that from aborting
        // the submission.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A token equal to Constant.NOT_LOGIN sends the user to log in instead, and nothing is
        // graded.
        if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        getStuAnswer();
    }

    /**
     * 获取学生答案
     */
    private String getStuAnswer() {
        // rightAnswer is normally already filled by split during init, so these calls only add
        // answers when the list is still empty.
        for (int i = 0; i < blockquoteSample.size(); i++) {
            getRightAnswer(blockquoteSample.get(i));
        }
        tpoWrite.clear();
        int count = 0;
        for (int i = 0; i < rightAnswer.size(); i++) {
            TpoWrite tpoWrite = new TpoWrite();
            // Box n was given view id n in split, so index i in rightAnswer and the view found
            // here refer to the same gap.
            EditText edit = (EditText) tiankongView.findViewById(i);
            if (edit != null) {
                String text = edit.getText().toString().trim();
                tpoWrite.setAnswer(text);
                // The comparison is exact and case-sensitive after trimming the typed text; the
                // expected answer already has commas, periods and exclamation marks removed.
                if (rightAnswer.get(i).equals(text)) {
                    count += 1;
                    tpoWrite.setIs_correct(1);
                } else {
                    tpoWrite.setIs_correct(2);
                }
                tpoWrite.setSection_number(i);
                this.tpoWrite.add(tpoWrite);
            } else {
                tpoWrite.setAnswer("");
                tpoWrite.setIs_correct(2);
                tpoWrite.setSection_number(i);
                this.tpoWrite.add(tpoWrite);
            }
        }
        // Percentage of exactly matched gaps; for example 2 of 3 gives 66.666…, which the
        // two-decimal US format turns into "66.67".
        float score = (float) (count * 1.0 / rightAnswer.size() * 100);
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String fscore = df.format(score);
        // If both decimals are zero, the decimal part is dropped, so 3 of 3 gives "100.00", which
        // is returned as "100".
        int decimals = Integer.parseInt(fscore.substring(fscore.lastIndexOf(".") + 1));
        if (decimals == 0) {
            return fscore.substring(0, fscore.lastIndexOf("."));
        } else {
            return fscore;
        }
    }

    /**
     * 从题目中获取答案
     */
    private void getRightAnswer(String content) {
        String[] content_array = content.split(" ");
        // Parses only when no answers are recorded yet, so later calls cannot append duplicates.
        if (rightAnswer.size() <= 0) {
            for (int i = 0; i < content_array.length; i++) {
                if (content_array[i].startsWith("{")) {
                    // Keeps the text between the opening brace and the last closing brace, so
                    // "{word}," becomes "word"; unlike split, punctuation inside the braces is
                    // kept.
                    content_array[i] = content_array[i].substring(1, content_array[i].lastIndexOf("}"));
                    rightAnswer.add(content_array[i]);
                }
            }
        }
    }

    /**
     * Serves a fixed list of pre-built page views; each page's key object is the view itself.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        public void setDataChanged(List<View> mListViews) {
            this.mListViews = mListViews;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            // The view added to the container is also returned as the page key, which
            // isViewFromObject matches by identity.
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so the pages are not restored from saved state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Builds a wrapped row of words from space-separated text; mode 1 shows every word as text,
     * mode 2 turns braced words into input boxes, and any other mode drops the braced words.
     */
    public View split(final String answer, int i) {
        // Splitting on a single space leaves empty tokens where spaces repeat; the loop skips
        // them.
        String answerArray[] = answer.split(" ");

        final int padding = SmartScale.dipTOPx(this, 15);
        final int text_size = 15;

        LinearLayout verticalLayout = new LinearLayout(this);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置焦点不能让EditText的Focus被抢走
        verticalLayout.setFocusable(true);
        // 创建FlowLayout
        FlowLayout box = new FlowLayout(this);
        box.setPadding(SmartScale.dipTOPx(this, 0), SmartScale.dipTOPx(this, 0), SmartScale.dipTOPx(this, 0),
                SmartScale.dipTOPx(this, 10));
        box.setHorizontalSpacing(SmartScale.dipTOPx(this, 0));
        box.setVerticalSpacing(SmartScale.dipTOPx(this, 10));
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(padding, padding, padding, 0);
        box.setLayoutParams(ps);
        int space = SmartScale.dipTOPx(this, 1);
        int space_left_right = SmartScale.dipTOPx(this, 1);

        // 标记当前词是否处于跨多个词的 {...} 填空中
        boolean flag = false;
        for (int index = 0; index < answerArray.length; index++) {
            if (TextUtils.isEmpty(answerArray[index].trim())) {
                continue;
            }
            // A token counts as part of a gap if it opens a brace, has a closing brace after its
            // first character, or falls between the two words of a multi-word gap.
            if (answerArray[index].startsWith("{") || answerArray[index].indexOf("}") > 0 || flag) {
                String text = answerArray[index];
                // "{cat}" gives "cat", and any text after the brace is dropped. For "{in order}",
                // "{in" gives "in" and opens the span, and "order}" gives "order" and closes it,
                // so each word becomes its own gap.
                if (answerArray[index].startsWith("{") && answerArray[index].indexOf("}") > 0) {
                    text = answerArray[index].substring(1, answerArray[index].indexOf("}"));
                } else if (answerArray[index].startsWith("{")) {
                    text = answerArray[index].replace("{", "");
                    flag = true;
                } else if (answerArray[index].indexOf("}") > 0) {
                    text = answerArray[index].substring(0, answerArray[index].indexOf("}"));
                    flag = false;
                }
                if (i == 1) {
                    TextView word = new TextView(this);

                    word.setGravity(Gravity.CENTER);
                    word.setPadding(space_left_right, space, space_left_right, space);
                    word.setText(text);
                    word.setTextColor(0xFF000000);
                    word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                    box.addView(word);
                } else if (i == 2) {
                    // Commas, periods and exclamation marks are removed from the expected answer,
                    // so "end." is stored and compared as "end".
                    String editAnswer = text.replaceAll("[,\\.\\!]", "");
                    rightAnswer.add(editAnswer);

                    LinearLayout layout = new LinearLayout(this);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            SmartScale.dipTOPx(this, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(params);
                    layout.setGravity(Gravity.CENTER);
                    layout.setPadding(space_left_right, space, space_left_right, space);

                    View view = View.inflate(this, R.layout.tpo_line, null);
                    EditText chip = new EditText(this);
                    chip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) text_size);
                    // The id equals the gap's index in rightAnswer, for example 0 for the first
                    // gap; getStuAnswer relies on this to look the box up.
                    chip.setId(rightAnswer.size() - 1);
                    // The focus targets point to the id the next gap will receive, so the
                    // keyboard's next action moves from box to box in reading order.
                    chip.setNextFocusForwardId(rightAnswer.size());
                    chip.setNextFocusDownId(rightAnswer.size());
                    chip.setNextFocusRightId(rightAnswer.size());
                    chip.setSingleLine(true);
                    // Input is capped at 15 characters, so a longer expected answer can never be
                    // typed in full.
                    chip.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    chip.setGravity(Gravity.CENTER);

                    // The tag keeps the cleaned answer for showRightAnswer.
                    chip.setTag(editAnswer);
                    mGaps.add(chip);
                    chip.setLayoutParams(new LinearLayout.LayoutParams(
                            SmartScale.dipTOPx(this, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT));
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            SmartScale.dipTOPx(this, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Removing the EditText background leaves the tpo_line view added below it as
                    // the box's only visible mark.
                    chip.setBackgroundResource(0);
                    layout.addView(chip);
                    layout.addView(view);
                    box.addView(layout);
                    view.postInvalidate();
                }
            } else {
                TextView word = new TextView(this);
                word.setGravity(Gravity.CENTER);
                word.setPadding(space_left_right, space, space_left_right, space);
                word.setText(answerArray[index]);
                word.setTextColor(0xFF000000);
                word.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                box.addView(word);
            }
        }
        // The flow box is wrapped in a focusable vertical layout so that layout, not the first
        // EditText, takes the initial focus.
        verticalLayout.addView(box);
        return verticalLayout;
    }

}
