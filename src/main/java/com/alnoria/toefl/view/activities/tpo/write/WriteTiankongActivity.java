/*
 * Runs a listen-and-fill-in-the-blanks exercise from a local folder: initData finds the folder's
 * XML file, parses it into reading material and a gapped sample text, and points the audio engine
 * at the listed audio file. A two-page ViewPager shows the material on readPage and the sample on
 * tiankongPage, with one EditText per blank. split turns each space-separated sentence into a
 * FlowLayout of word views and marks blanks written as {answer}. The status field decides what the
 * title button does: 1 means answering and grades the blanks, 2 means reviewing a graded attempt
 * and restarts it. Blank views are found again by computed ids, so split, getStuAnswer,
 * showStuAnswer and showRightAnswer all rely on the order kept in rightAnswer.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.TpoWrite;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.MyScrollView;
import com.alnoria.toefl.widgets.MyViewPager;
import com.alnoria.toefl.widgets.UISwitchButton;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 综合填空
 *
 */
public class WriteTiankongActivity extends BaseActivity {
    private static final String TAG = "WriteTiankongActivity";
    /**
     * Title bar views are looked up inside the included il_title layout, so they can only be used
     * after loadViewLayout has run the injection.
     */
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
    TextView xm_pg_rl_iv_back;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_right)
    ImageView xm_pg_rl_iv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
    TextView xm_pg_rl_tv_right;
    @ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
    TextView xm_pg_tv_title;

    /**
     * The annotated view fields read by findView, setListener and init are only usable after this
     * injection call, so it must come first.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_write_tiankong);
        ViewUtils.inject(this);// 注解
    }

    /**
     * Back closes the screen, and the right-hand title icon shares a fixed message through
     * UmShare.
     */
    @OnClick({R.id.xm_pg_rl_iv_back, R.id.xm_pg_rl_iv_right})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.xm_pg_rl_iv_right:
                share();
                break;
        }
    }

    private void share() {
        UmShare.share(this, "友盟社会化组件（SDK）让移动应用快速整合社交分享功能,http://www.baidu.com", R.drawable.ic_launcher);
    }

    /**
     * Sets the title-bar defaults; initData later replaces the "TPO1" title with the group
     * sequence number from the intent's entity.
     */
    private void initTitle() {
        xm_pg_rl_tv_right.setVisibility(View.VISIBLE);
        xm_pg_rl_tv_right.setText("提交");
        xm_pg_tv_title.setText("TPO1");
    }

    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.tv_tiankong)
    TextView tv_tiankong;
    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.tv_read)
    TextView tv_read;
    /**
     * MyViewPager's setScrollble switches swiping on for answering and off for review.
     */
    @ViewInject(R.id.viewPager)
    MyViewPager viewPager;
    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.iv_bottom_line)
    ImageView iv_bottom_line;
    DisplayMetrics displayMetrics;
    /**
     * Backing list shared with MyPagerAdapter: readPage at index 0 and tiankongPage at index 1
     * while answering, and only readPage while reviewing.
     */
    ArrayList<View> mListViews;
    View readPage;
    View tiankongPage;
    /**
     * Player taken from BeanFactory in findView and used for the initial setup, play and pause of
     * the folder's audio.
     */
    private AudioProgressEngine audioProgressEngineImpl;
    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.tv_time)
    TextView tv_time;
    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.iv_play)
    ImageView iv_play;
    @ViewInject(parentId = R.id.il_tpo_xiezuo, value = R.id.video_pb_seekbar)
    SeekBar video_pb_seekbar;
    /**
     * Folder path from the "Audio" intent extra. Its last segment, slash included, is appended to
     * Constant.TPOWRITE for the player calls, e.g. "/sdcard/tpo/tpo1" gives "/tpo1".
     */
    private String filderName;
    private String xmlName;
    /**
     * Placeholder path that initData replaces with the folder path joined to the audio file name
     * from the parsed XML.
     */
    String netPath = "/1.mp3";

    /**
     * Both pager pages are inflated from the same item layout, so each has its own sv scroll view
     * and ll_content container, found through the page rather than the activity.
     */
    @Override
    protected void findView() {
        mActivity = this;
        displayMetrics = getResources().getDisplayMetrics();
        audioProgressEngineImpl = BeanFactory.getImpl(AudioProgressEngine.class);
        mListViews = new ArrayList<View>();
        readPage = View.inflate(mActivity, R.layout.tpo_write_viewpager_item, null);
        tiankongPage = View.inflate(mActivity, R.layout.tpo_write_viewpager_item, null);
        scrollViewTiankong = (MyScrollView) tiankongPage.findViewById(R.id.sv);
        ll_content_tiankong = (LinearLayout) tiankongPage.findViewById(R.id.ll_content);
        scrollView = (MyScrollView) readPage.findViewById(R.id.sv);
        ll_content = (LinearLayout) readPage.findViewById(R.id.ll_content);
        mListViews.add(readPage);
        mListViews.add(tiankongPage);
        // On every page change the tab styles are updated and the underline slides from the old
        // tab to the new one. For example, with screenWidth 1080 and offset 170, moving to page 1
        // animates from 170 to 710.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        try {
                            // getCurrentFocus() may return null when no view has focus; the
                            // resulting exception is logged and ignored, so the page switch still
                            // continues.
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception ex) {
                            Logger.w(TAG, ex + "");
                        }
                        readView();
                        break;
                    case 1:
                        tiankong();
                        break;
                }
                // Each tab is half the screen wide, so a tab's underline x is position *
                // screenWidth / 2 plus the centring offset from initUnderLine; setFillAfter keeps
                // the line at its end position.
                TranslateAnimation ta = new TranslateAnimation(currentPagerPosition * screenWidth / 2 + offset, screenWidth * position / 2 + offset, 0, 0);
                ta.setDuration(300);
                ta.setFillAfter(true);
                iv_bottom_line.startAnimation(ta);
                // Remembered so the next animation starts where this one left the line.
                currentPagerPosition = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myPagerAdapter = new MyPagerAdapter(mListViews);
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setScrollble(true);
        // Any exception from initTitle or initData, such as a folder path where listFiles returns
        // null, is printed and swallowed, which leaves the screen partly set up.
        try {
            initTitle();
            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyPagerAdapter myPagerAdapter;
    private Intent intent;
    private RetellEntity retellEntity;
    private TpoXmlInfo tpoXmlInfo;
    /**
     * Reads the "readInfo" entity and the folder path from the intent, parses the folder's XML and
     * prepares the audio, then picks a mode. If the entity already carries graded answers it shows
     * the review; otherwise it fills readPage with the material and builds the blanks.
     */
    private void initData() {
        intent = getIntent();
        retellEntity = (RetellEntity) getIntent().getSerializableExtra("readInfo");
        xm_pg_tv_title.setText(retellEntity.getGroup_sequence_number());
        filderName = intent.getStringExtra("Audio");
        File file = new File(filderName);
        File[] tempList = file.listFiles();
        // When several .xml files are present the last one listed wins, and File.listFiles gives
        // no guaranteed order.
        for (int i = 0; i < tempList.length; i++) {
            if (tempList[i].getName().endsWith(".xml")) {
                xmlName = tempList[i].getName();
            }
        }
        tpoXmlInfo = ParseXmlUtils.parseTpoWrite(new File(filderName + "/" + xmlName));
        netPath = filderName + "/" + tpoXmlInfo.getAudioUrl();
        Logger.i(TAG, "tpoXmlInfo==" + tpoXmlInfo.toString());
        Logger.i(TAG, "netPath==" + netPath);
        audioProgressEngineImpl.initMyPlayer(netPath, tv_time, Constant.TPOWRITE + filderName.substring(filderName.lastIndexOf("/")), video_pb_seekbar, iv_play, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector, null);
        blockquoteSample = tpoXmlInfo.getBlockquoteSample();
        blockquoteMaterial = tpoXmlInfo.getBlockquoteMaterial();
        // A saved attempt: tpoWrite must be set before commit(), because split type 3 reads each
        // blank's saved answer and correctness from it by index.
        if (retellEntity.getTpoWrite().size() > 0) {
            tpoWrite = retellEntity.getTpoWrite();
            status = 2;
            showAnswer();
            // The stored rate is shown with two decimals using US symbols, so the separator is
            // always a dot, and ".00" is dropped: 75.0 becomes "75" and 66.666 becomes "66.67".
            float rate = Float.parseFloat(retellEntity.getRate());
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            String str = df.format(rate);
            if (Integer.parseInt(str.substring(str.lastIndexOf(".") + 1)) == 0) {
                str = str.substring(0, str.lastIndexOf("."));
            }
            setRateBg(rate);
            tv_answer.setText("正确率：" + str + "%");
            // commit rebuilds readPage with graded gaps and refills rightAnswer, and showStuAnswer
            // needs both, so these two calls must stay in this order.
            commit();
            showStuAnswer();
        } else {
            // Answering mode: the share icon is hidden and the submit text gets 10 dp padding on
            // every side.
            xm_pg_rl_iv_right.setVisibility(View.GONE);
            xm_pg_rl_tv_right.setPadding(SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10));
            ll_content.removeAllViews();
            // The material is rendered with type 1, so any {answer} token appears as plain text
            // without braces.
            for (int i = 0; i < blockquoteMaterial.size(); i++) {
                View view = split(blockquoteMaterial.get(i), 1);
                ll_content.addView(view);
            }
            initTianKong();
        }
    }

    /**
     * Centres the underline under the first of length equal tabs: offset = (screenWidth / length -
     * cursor width) / 2, e.g. (1080 / 2 - 200) / 2 = 170. The bitmap is decoded only for its
     * width, and a zero-length animation with fill-after applies the shift at once.
     */
    private void initUnderLine(int length) {
        Matrix matrix = new Matrix();
        Bitmap cursor = BitmapFactory.decodeResource(getResources(), R.drawable.btn_xian);
        offset = (screenWidth / length - cursor.getWidth()) / 2;
        iv_bottom_line.setImageMatrix(matrix);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, 0, 0);
        translateAnimation.setDuration(0);
        translateAnimation.setFillAfter(true);
        iv_bottom_line.startAnimation(translateAnimation);
    }

    /**
     * Horizontal shift that centres the underline within one tab; set by initUnderLine and added
     * to every later underline animation.
     */
    int offset;

    /**
     * Handles the two tab labels, the play button and the title text button, whose action depends
     * on status.
     */
    @OnClick({R.id.tv_read, R.id.tv_tiankong, R.id.xm_pg_rl_tv_right, R.id.iv_play})
    public void onClickeds(View view) {
        switch (view.getId()) {
            case R.id.iv_play: {
                MobclickAgent.onEvent(this, "综合填空", "听音频");
                audioProgressEngineImpl.play(netPath, Constant.TPOWRITE + filderName.substring(filderName.lastIndexOf("/")), iv_play, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector);
            }
            break;
            case R.id.tv_read:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception ex) {
                    Logger.w(TAG, ex + "");
                }
                // read() rebuilds the material on readPage each time before the pager moves to
                // page 0.
                read();
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tiankong:
                viewPager.setCurrentItem(1);
                tiankong();
                break;
            case R.id.xm_pg_rl_tv_right:
                // Answering: the audio is paused and the keyboard hidden before anything is
                // graded.
                if (status == 1) {
                    MobclickAgent.onEvent(this, "综合填空", "提交");
                    audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ex) {
                        Logger.w(TAG, ex + "");
                    }
                    // A user whose token equals Constant.NOT_LOGIN is sent to LoginActivity, and
                    // no grading happens.
                    if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
                        startActivity(new Intent(WriteTiankongActivity.this, LoginActivity.class));
                    } else {
                        // getStuAnswer fills tpoWrite and returns the formatted rate, which goes
                        // to commitAnswer only while isAskNet is false.
                        String allRight = getStuAnswer();
                        if (!isAskNet)
                            commitAnswer(allRight);
                    }

                } else if (status == 2) {
                    // A graded attempt is on screen; this restores the two-page answering state.
                    MobclickAgent.onEvent(this, "综合填空", "重做");
                    // The list is rebuilt in place; the adapter holds this same list object, and
                    // setDataChanged tells the pager it changed.
                    mListViews.clear();
                    mListViews.add(readPage);
                    mListViews.add(tiankongPage);
                    myPagerAdapter.setDataChanged(mListViews);
                    viewPager.setCurrentItem(0);
                    viewPager.setScrollble(true);
                    status = 1;
                    // The switch is reset before showTpoAudio runs. If it was on, its listener
                    // calls showStuAnswer, which looks up graded gaps on readPage that read()
                    // inside showTpoAudio then replaces with plain material.
                    iv_answer.setChecked(false);
                    showTpoAudio();
                    // initTianKong clears rightAnswer and rebuilds every blank as a new, empty
                    // EditText, so earlier input is not carried over.
                    initTianKong();
                    scrollView.scrollTo(0, 0);
                }
                break;
        }
    }

    /**
     * Gives the material tab the active style and replaces readPage's content with the material
     * sentences, rendered with type 1.
     */
    private void read() {
        hideTianKong();
        readView();
        ll_content.removeAllViews();
        for (int i = 0; i < blockquoteMaterial.size(); i++) {
            View view = split(blockquoteMaterial.get(i), 1);
            ll_content.addView(view);
        }
    }

    /**
     * The active tab gets the _1 background and white text, and the other tab gets _2 and the
     * normal text colour; tiankongView applies the mirror image.
     */
    private void readView() {
        tv_read.setBackgroundResource(R.drawable.tab_btn_lianci_1);
        tv_tiankong.setBackgroundResource(R.drawable.tab_btn_lianju_2);
        tv_read.setTextColor(getResources().getColor(R.color.white));
        tv_tiankong.setTextColor(getResources().getColor(R.color.yinyihubian_text));
    }

    private void tiankong() {
        tiankongView();
        showTianKong();
    }

    private void tiankongView() {
        tv_read.setBackgroundResource(R.drawable.tab_btn_lianci_2);
        tv_tiankong.setBackgroundResource(R.drawable.tab_btn_lianju_1);
        tv_tiankong.setTextColor(getResources().getColor(R.color.white));
        tv_read.setTextColor(getResources().getColor(R.color.yinyihubian_text));
    }

    LinearLayout ll_content;
    LinearLayout ll_content_tiankong;
    private List<String> blockquoteSample;
    private List<String> blockquoteMaterial;
    MyScrollView scrollView;
    MyScrollView scrollViewTiankong;

    /**
     * Switches to review. readPage is refilled from the sample with type 3, so rightAnswer is
     * cleared first and rebuilt in blank order, and each gap shows its saved answer from tpoWrite.
     * The pager is then cut to readPage alone and swiping is turned off.
     */
    private void commit() {
        hideTianKong();
        rightAnswer.clear();
        ll_content.removeAllViews();
        for (int i = 0; i < blockquoteSample.size(); i++) {
            View view = split(blockquoteSample.get(i), 3);
            ll_content.addView(view);
        }
        scrollView.scrollTo(0, 0);
        mListViews.clear();
        mListViews.add(readPage);
        myPagerAdapter.setDataChanged(mListViews);
        viewPager.setCurrentItem(0);
        viewPager.setScrollble(false);
    }

    /**
     * Builds tiankongPage from the sample with type 2. Clearing rightAnswer first keeps each
     * EditText id equal to its 0-based index in rightAnswer.
     */
    private void initTianKong() {
        hideTianKong();
        ll_content_tiankong.removeAllViews();
        rightAnswer.clear();
        for (int i = 0; i < blockquoteSample.size(); i++) {
            View view = split(blockquoteSample.get(i), 2);
            ll_content_tiankong.addView(view);
        }
    }

    private void hideTianKong() {

    }

    private void showTianKong() {

    }

    /**
     * When the switch is on, each graded gap shows the correct answer; when it is off, the
     * student's answer and its right or wrong background come back.
     */
    @Override
    protected void setListener() {
        iv_answer.setChecked(false);
        iv_answer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showRightAnswer();
                } else {
                    showStuAnswer();
                }
            }
        });
    }

    /**
     * Sets up the underline for two tabs and creates the progress dialog with its "正在提交" message.
     */
    @Override
    protected void init() {
        DisplayMetrics dm = new DisplayMetrics();
        initUnderLine(2);
        progressDialog = new ProgressDialog(WriteTiankongActivity.this);
        progressDialog.setMessage("正在提交");

    }

    /**
     * Grades the blanks. For each index j it reads the EditText with id j on tiankongPage, trims
     * the text and compares it with rightAnswer.get(j) exactly, case included. Each blank becomes
     * a TpoWrite with a 0-based section number and is_correct 1 for right or 2 for wrong; a blank
     * whose view is missing counts as empty and wrong.
     */
    private String getStuAnswer() {
        // getRightAnswer adds only when rightAnswer is empty; after initTianKong the list already
        // holds the blanks, so this loop normally changes nothing.
        for (int i = 0; i < blockquoteSample.size(); i++) {
            getRightAnswer(blockquoteSample.get(i));
        }
        // tpoWrite is rebuilt from scratch, so it holds one entry per blank in the same order as
        // rightAnswer.
        tpoWrite.clear();
        int correct = 0;
        for (int j = 0; j < rightAnswer.size(); j++) {
            TpoWrite tw = new TpoWrite();
            EditText et = (EditText) tiankongPage.findViewById(j);
            if (et != null) {
                String stuAnswer = et.getText().toString().trim();
                tw.setAnswer(stuAnswer);
                if (rightAnswer.get(j).equals(stuAnswer)) {
                    correct++;
                    tw.setIs_correct(1);
                } else {
                    tw.setIs_correct(2);
                }
                tw.setSection_number(j);
                tpoWrite.add(tw);
            } else {
                tw.setAnswer("");
                tw.setIs_correct(2);
                tw.setSection_number(j);
                tpoWrite.add(tw);
            }
        }

        // Percentage of correct blanks: 3 of 4 gives 75.00, returned as "75", and 2 of 3 gives
        // "66.67". US symbols keep the dot that the trimming below searches for.
        float rate = (float) (correct * 1.0 / rightAnswer.size() * 100);
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        String str = df.format(rate);
        // When both decimals are zero, the dot and the fraction are cut off.
        if (Integer.parseInt(str.substring(str.lastIndexOf(".") + 1)) == 0) {
            str = str.substring(0, str.lastIndexOf("."));
        }
        return str;
    }

    private ProgressDialog progressDialog;
    /**
     * One graded entry per blank, in rightAnswer order; filled from the intent entity when
     * reviewing, or by getStuAnswer after grading.
     */
    private List<TpoWrite> tpoWrite = new ArrayList<>();

    private void commitAnswer(String stuRight) {
    }

    /**
     * Collects the {answer} tokens of one sentence into rightAnswer, but only while the list is
     * still empty. The text between the opening brace and the last closing brace is kept, so
     * "{cat}," yields "cat".
     */
    private void getRightAnswer(String s) {
        String[] contentAll = s.split(" ");

        if (rightAnswer.size() <= 0) {
            for (int i = 0; i < contentAll.length; i++) {
                String str = contentAll[i];
                if (str.startsWith("{")) {
                    String content = str.substring(1, str.lastIndexOf("}"));
                    rightAnswer.add(content);
                }
            }
        }
    }

    /**
     * Fills each graded gap on readPage, found by id (j + 1) * myViewId, with the student's
     * answer, and paints it white if correct or tpo_write_color otherwise. tpoWrite needs at least
     * as many entries as rightAnswer.
     */
    private void showStuAnswer() {
        isNeed = true;
        Logger.i(TAG, rightAnswer.size() + "");
        for (int j = 0; j < rightAnswer.size(); j++) {
            TextView gapView = (TextView) readPage.findViewById((j + 1) * myViewId);

            if (tpoWrite.get(j).getAnswer() != null) {
                gapView.setText(tpoWrite.get(j).getAnswer());
            } else {
                gapView.setText("");
            }
            if (1 == tpoWrite.get(j).getIs_correct()) {
                gapView.setBackgroundColor(Color.WHITE);
            } else {
                gapView.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
            }

        }
    }

    private boolean isNeed = true;

    /**
     * Shows the correct answer in each graded gap; the backgrounds keep the right or wrong colours
     * set earlier.
     */
    private void showRightAnswer() {
        isNeed = false;
        Logger.i(TAG, "rightAnswer.size()==" + rightAnswer.size());
        for (int j = 0; j < rightAnswer.size(); j++) {
            TextView gapView = (TextView) readPage.findViewById((j + 1) * myViewId);

            gapView.setText(rightAnswer.get(j));
        }
    }

    /**
     * Expected answers in the order their blanks appear across all sentences; the index here also
     * serves as the key for the blank views' ids.
     */
    private List<String> rightAnswer = new ArrayList<>();
    /**
     * Width in dp of each blank field and of the underline beneath it.
     */
    private int answerLength = 130;
    /**
     * Multiplier for graded-gap ids: the nth gap, counting from 1, gets id n * 120, so the first
     * is 120 and the second 240.
     */
    private int myViewId = 120;

    /**
     * Turns one sentence into a vertical LinearLayout holding a FlowLayout of word views. A token
     * starting with "{" is a blank whose answer runs to the last "}" in that token, so the token
     * must contain one. type sets how a blank is drawn: 1 as plain text, 2 as an empty EditText, 3
     * as a read-only gap with the saved answer. Types 2 and 3 also append the answer to
     * rightAnswer.
     */
    public View split(String answer, int type) {
        // Splitting on a single space means consecutive spaces produce empty tokens, and each of
        // those becomes an empty TextView.
        String contentAll[] = answer.split(" ");
        int padding = 15;
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        FlowLayout flowLayout = new FlowLayout(mActivity);
        flowLayout.setPadding(SmartScale.dipTOPx(this, 0), SmartScale.dipTOPx(this, 0), SmartScale.dipTOPx(this, 0), SmartScale.dipTOPx(this, 10));
        flowLayout.setHorizontalSpacing(SmartScale.dipTOPx(this, 0));
        flowLayout.setVerticalSpacing(SmartScale.dipTOPx(this, 10));
        LinearLayout.LayoutParams flwoparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        flwoparams.setMargins(SmartScale.dipTOPx(this, padding), SmartScale.dipTOPx(this, padding), SmartScale.dipTOPx(this, padding), 0);
        flowLayout.setLayoutParams(flwoparams);
        // Horizontal spacing is 0, so this 1 dp padding is the only gap between word views.
        int paddingTop = SmartScale.dipTOPx(this, 1);
        int paddingLeft = SmartScale.dipTOPx(this, 1);
        for (int i = 0; i < contentAll.length; i++) {
            if (contentAll[i].startsWith("{")) {
                String content = contentAll[i].substring(1, contentAll[i].lastIndexOf("}"));
                if (type == 1) {
                    TextView tv = new TextView(mActivity);
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    tv.setText(content);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    flowLayout.addView(tv);
                } else if (type == 2) {
                    // The answer is added before setId, so the id, size minus 1, equals its
                    // 0-based index (the first blank gets id 0); getStuAnswer finds the field by
                    // that index.
                    rightAnswer.add(content);
                    LinearLayout ll = new LinearLayout(mActivity);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setGravity(Gravity.CENTER);
                    ll.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    // The tpo_line view is placed under the field, and both are answerLength wide.
                    View view = View.inflate(mActivity, R.layout.tpo_line, null);
                    EditText tv = new EditText(mActivity);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    tv.setId(rightAnswer.size() - 1);
                    tv.setSingleLine(true);
                    // Typed input is capped at 15 characters.
                    tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT));
                    view.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength), LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The EditText's own background is removed, so only the tpo_line view marks
                    // the blank.
                    tv.setBackgroundResource(0);
                    ll.addView(tv);
                    ll.addView(view);
                    flowLayout.addView(ll);
                    view.postInvalidate();
                } else if (type == 3) {
                    rightAnswer.add(content);
                    LinearLayout ll = new LinearLayout(mActivity);
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setGravity(Gravity.CENTER);
                    ll.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                    View view = View.inflate(mActivity, R.layout.tpo_line, null);
                    TextView tv = new TextView(mActivity);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    // After the add, size * myViewId gives 120 for the first gap and 240 for the
                    // second, the same ids that showStuAnswer and showRightAnswer compute as (j +
                    // 1) * myViewId.
                    tv.setId(rightAnswer.size() * myViewId);
                    tv.setSingleLine(true);
                    tv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    view.setLayoutParams(new LinearLayout.LayoutParams(SmartScale.dipTOPx(mActivity, answerLength),
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv.setTextColor(Color.BLACK);
                    // Focus plus MARQUEE ellipsizing with unlimited repeats lets a long answer
                    // scroll inside the fixed width.
                    tv.setFocusableInTouchMode(true);
                    tv.setFocusable(true);
                    tv.setMarqueeRepeatLimit(-1);
                    tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // Reads the saved entry at this gap's index, so tpoWrite must already hold an
                    // entry for every blank up to here; 2 marks a wrong answer.
                    if (2 == tpoWrite.get(rightAnswer.size() - 1).getIs_correct()) {
                        tv.setBackgroundColor(getResources().getColor(R.color.tpo_write_color));
                    } else {
                        tv.setBackgroundColor(Color.WHITE);
                    }
                    tv.setText(tpoWrite.get(rightAnswer.size() - 1).getAnswer() + "");
                    ll.addView(tv);
                    ll.addView(view);
                    flowLayout.addView(ll);
                    view.postInvalidate();
                }
            } else {
                TextView tv = new TextView(mActivity);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                tv.setText(contentAll[i]);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                flowLayout.addView(tv);
            }
        }
        linearLayout.addView(flowLayout);
        return linearLayout;
    }

    /**
     * Pager adapter over a list of ready-made page views. instantiateItem adds the view at a
     * position to the pager and returns the view as its key, and isViewFromObject compares by
     * identity. The list is the same object the activity edits, so setDataChanged must be called
     * after each change.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        public void setDataChanged(List<View> mListViews) {
            this.mListViews = mListViews;
            this.notifyDataSetChanged();
        }

        /**
         * Removes the page's view from the pager, using the position as an index into the current
         * list.
         */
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
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No adapter state is saved, and restoreState does nothing.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    /**
     * Pauses the audio and restores the play icon whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
    }

    /**
     * Result-panel views inside il_tpo_complete, which showAnswer makes visible only in review
     * mode.
     */
    @ViewInject(parentId = R.id.il_tpo_complete, value = R.id.tv_answer)
    TextView tv_answer;
    @ViewInject(R.id.il_tpo_complete)
    View il_tpo_complete;
    @ViewInject(R.id.il_tpo_xiezuo)
    View il_tpo_xiezuo;
    @ViewInject(parentId = R.id.il_tpo_complete, value = R.id.iv_answer)
    UISwitchButton iv_answer;
    @ViewInject(parentId = R.id.il_tpo_complete, value = R.id.rl_answer_bg)
    RelativeLayout rl_answer_bg;
    @ViewInject(parentId = R.id.il_tpo_complete, value = R.id.ll_answer)
    LinearLayout ll_answer;
    /**
     * The activity itself, assigned in findView and used as the context for the views built in
     * code.
     */
    private WriteTiankongActivity mActivity;
    private int currentPagerPosition = 0;
    /**
     * 1 while answering and 2 while a graded attempt is shown; this selects what the title text
     * button does.
     */
    private int status = 1;

    /**
     * Picks the result background by rate: under 50 gives results_mini_1, 50 to 80 inclusive gives
     * _2, above 80 and under 100 gives _3, and 100 or more gives _4. For example, 80 gives _2 and
     * 80.5 gives _3.
     */
    private void setRateBg(float val) {
        if (val < 50) {
            rl_answer_bg.setBackgroundResource(R.drawable.results_mini_1);
        } else if (val <= 80) {
            rl_answer_bg.setBackgroundResource(R.drawable.results_mini_2);
        } else if (val < 100) {
            rl_answer_bg.setBackgroundResource(R.drawable.results_mini_3);
        } else {
            rl_answer_bg.setBackgroundResource(R.drawable.results_mini_4);
        }
    }

    /**
     * Shows the result panel in place of the audio panel and turns the title button into "重做".
     */
    private void showAnswer() {
        il_tpo_complete.setVisibility(View.VISIBLE);
        il_tpo_xiezuo.setVisibility(View.GONE);
        xm_pg_rl_tv_right.setText("重做");
    }

    /**
     * Reverses showAnswer: the title button goes back to "提交", the share icon is hidden, the audio
     * panel is shown, and read() refills readPage with the material.
     */
    private void showTpoAudio() {
        xm_pg_rl_tv_right.setText("提交");
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        xm_pg_rl_tv_right.setPadding(SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10), SmartScale.dipTOPx(mActivity, 10));
        il_tpo_xiezuo.setVisibility(View.VISIBLE);
        il_tpo_complete.setVisibility(View.GONE);
        read();
    }

    /**
     * Checked before commitAnswer; while it is true, a submit stops after grading.
     */
    private boolean isAskNet = false;

}
