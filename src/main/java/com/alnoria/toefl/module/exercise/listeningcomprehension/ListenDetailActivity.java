/*
 * Drives one listening passage: it reads its settings from the launching Intent, fetches the
 * passage's questions over the network, and shows one question fragment per ViewPager page beneath
 * a shared audio player and a collapsible transcript. In practice mode the user first sees an
 * intro image and a start button. In the two review show types (1 and 2) the screen opens straight
 * on the questions, with earlier results from the Intent put into userAnswer. The main recording
 * plays through audioProgressEngineImpl, while short re-listen clips are downloaded and played
 * through correctEngine, with myAudioPlayStatus tracking the clip. Answers collected in userAnswer
 * are scored and posted on submit, which opens the report screen and finishes this one through an
 * EventBus event.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.TPOListenServiceContract;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.ListenEntity;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.ListenTypePostEntity.QuestionResults;
import com.alnoria.toefl.entity.Listening;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.tpo.listen.listenUtils.EssayAdapter;
import com.alnoria.toefl.view.activities.tpo.newread.MyAnswerCardAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * TPO部分的详情页界面
 *
 */
public class ListenDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for mShowType; 1 and 2 select the review layouts and any other value
     * selects practice mode.
     */
    public static final String SHOW_TYPE = "showType";
    /**
     * Passed unchanged to the report screen as "moduleType"; nothing here changes it.
     */
    private int moduleType = 1;//模块标识
    private Context mContext;
    private LinearLayout ll_tpo_listen_bottom_sb;//底部的横向滚动条及上一题下一题按钮
    private int index = 0;//fragment的下标
    private ViewPager vp_listen_detail;//显示Fragment的容器
    private TextView tv_listen_detail_currentpage;//当前页码，点击显示答题卡
    private TextView tv_listen_detail_submit;//提交成绩
    private TextView tv_listen_detail_essay;//显示原文和收起原文
    private TextView tv_hint;//显示左右拉动滑动提示
    private ListView lv_listen_detail;//原文容器
    private TextView tv_listen_detail_video;//讲解视频
    private TextView tv_listen_detail_analy;//显示解析
    private TextView tv_listen_detail_start_btn;//开始做题
    private ImageView iv_listen_detail_play_btn;//音频播放按钮

    private CorrectEngine correctEngine;//封装播放音频的对象

    private List<ListenDetailSubjectFragment> fragementAll = new ArrayList<>();//所有题目的Fragment容器
    private LinearLayout ll_do;//做题模块

    //头部相关组件
    private ImageView iv_listen_detail_img;//显示图片
    private RelativeLayout content_container;//RL布局
    private LinearLayout listen_tpo_ll_top;//上面布局
    private TextView tv_listen_detail_playtime_start;//起始播放时间
    private TextView tv_listen_detail_playtime_end;//结束播放时间

    private String title;
    private SeekBar sb_listen_detail_seekbar;//seekbar控制器
    private AudioProgressEngine audioProgressEngineImpl;//控制播放及监听的工具类
    /**
     * Re-listen clip state kept by playAndStopAudio and stopPlay: 0 means no clip is playing, 1
     * means a clip is playing through correctEngine.
     */
    private int myAudioPlayStatus = 0;//综合模块听录音音频的状态，表示未开始播放
    private Intent intent;

    /**
     * User results keyed by section number; created in receiveMsg, filled from fragments and from
     * earlier results, and read by postNet and the answer card.
     */
    private SparseArray<QuestionResults> userAnswer;

    public List<String> userChooseAnswer = new ArrayList<>();

    private TPOQuestion mTPOQuestion;//TPO题目的外层对象

    private int type;//当前是TPO模块还是TPO外层模块的标识
    private String xmlFilePath;//当前TPO压缩包的位置
    private int groupId;//当前数据的group_id
    private String groupName;//当前数据的group_name
    private int passageId;
    private int questionId;
    private int fromType;//标识听力题型--同passageType
    private String filePath;//文件路径
    private String audioFolder;//音频所在目录
    /**
     * Read from the SHOW_TYPE extra; 1 or 2 give the review layouts, anything else gives practice
     * mode with the start button and header animations.
     */
    private int mShowType;//当前页面的显示状态
    private int exerciseId;//如果是从任务跳转过来那么，此条件存在

    private ImageView iv;//获得当前点击的播放或暂停音频的视图
    private int mFrom;//用以标记当前模块类型
    /**
     * Clip URL remembered while storage permission is requested, so onRequestPermissionsResult can
     * resume the download.
     */
    String tempAudioPath;//缓存播放音频的地址
    private ProgressDialog progressStudentAudio;//下载录音提示窗
    private String currentPath;
    /**
     * True until the user starts the questions; while true, toggling the transcript also animates
     * the header image and start button.
     */
    private boolean flag_is_need_animation = true;
    private int mFirstPosition;
    private Listening conversation;
    private int rightCountAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration makes onEvent(ListenEntity) receive posted events; onDestroy unregisters so
        // a finished screen no longer gets them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_listen_detail);
    }


    @Override
    protected void findView() {
        ll_tpo_listen_bottom_sb = (LinearLayout) findViewById(R.id.ll_tpo_listen_bottom_sb);
        ll_do = (LinearLayout) findViewById(R.id.ll_do);
        tv_listen_detail_submit = (TextView) findViewById(R.id.tv_listen_detail_submit);
        lv_listen_detail = (ListView) findViewById(R.id.lv_listen_detail);
        iv_listen_detail_play_btn = (ImageView) findViewById(R.id.iv_listen_detail_play_btn);
        iv_listen_detail_img = (ImageView) findViewById(R.id.iv_listen_detail_img);
        tv_listen_detail_essay = (TextView) findViewById(R.id.tv_listen_detail_essay);
        tv_listen_detail_playtime_start = (TextView) findViewById(R.id.tv_listen_detail_playtime_start);
        tv_listen_detail_playtime_end = (TextView) findViewById(R.id.tv_listen_detail_playtime_end);
        tv_listen_detail_currentpage = (TextView) findViewById(R.id.tv_listen_detail_currentpage);
        tv_listen_detail_video = (TextView) findViewById(R.id.tv_listen_detail_video);
        tv_listen_detail_analy = (TextView) findViewById(R.id.tv_listen_detail_analy);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        vp_listen_detail = (ViewPager) findViewById(R.id.vp_listen_detail);
        sb_listen_detail_seekbar = (SeekBar) findViewById(R.id.sb_listen_detail_seekbar);
        tv_listen_detail_start_btn = (TextView) findViewById(R.id.tv_listen_detail_start_btn);
        content_container = (RelativeLayout) findViewById(R.id.content_container);
        listen_tpo_ll_top = (LinearLayout) findViewById(R.id.listen_tpo_ll_top);
    }

    @Override
    protected void setListener() {
        // Each button click goes to onClick, which dispatches on the view id.
        tv_listen_detail_submit.setOnClickListener(this);
        iv_listen_detail_play_btn.setOnClickListener(this);
        tv_listen_detail_currentpage.setOnClickListener(this);
        tv_listen_detail_essay.setOnClickListener(this);
        tv_listen_detail_video.setOnClickListener(this);
        tv_listen_detail_analy.setOnClickListener(this);
        tv_listen_detail_start_btn.setOnClickListener(this);
        vp_listen_detail.setOnPageChangeListener(this);
    }


    @Override
    protected void init() {
        // Must run first: the request below needs passageId and fromType from the Intent.
        receiveMsg();
        showLoading(getString(R.string.loading));

        // Loads the passage asynchronously; initView runs only on success, so every later use of
        // mTPOQuestion assumes this call succeeded.
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class)
                .getListenContent(passageId, String.valueOf(fromType), new Callback<TPOQuestion>() {
                    @Override
                    public void success(TPOQuestion tpoQuestion, Response response) {
                        // Stored before initView because initView and every page handler read the
                        // questions from this field.
                        mTPOQuestion = tpoQuestion;
                        stopLoading();
                        initView();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure no pages are built; the user gets only the error message.
                        stopLoading();
                        String errorInfo = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        ToastUtil.showToast(ListenDetailActivity.this, errorInfo);
                    }
                });

    }

    @Override
    protected void onPause() {

        // Null until initView runs, which happens only after the content request succeeds.
        if (audioProgressEngineImpl != null) {
            audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
        }

        super.onPause();
    }

    protected void initView() {
        // Non-cancellable dialog shown by playAudio and dismissed by the download callback or by a
        // denied permission.
        progressStudentAudio = new ProgressDialog(this);
        progressStudentAudio.setMessage("正在下载音频...");
        progressStudentAudio.setCancelable(false);
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        audioProgressEngineImpl = BeanFactory.getImpl(AudioProgressEngine.class);
        // Binds the main recording to the seek bar, time labels and play button; the two drawables
        // are the play and pause states of the button.
        audioProgressEngineImpl.initMyPlayer(filePath, tv_listen_detail_playtime_start, tv_listen_detail_playtime_end,
                "TPO/" + audioFolder, sb_listen_detail_seekbar, iv_listen_detail_play_btn, R.drawable.selector_tpo_listen_play_button, R.drawable.selector_tpo_listen_pause_button, null);
        // The play button plays currentPath; it starts as the main recording.
        currentPath = filePath;

        //判断是否关联有视频
        List<String> relation = mTPOQuestion.getTpo_question().get(index).getAudio();
        // The explanation-video button appears only if the first page's question lists at least
        // one video id.
        if (relation != null && relation.size() > 0) {
            tv_listen_detail_video.setVisibility(View.VISIBLE);
            tv_listen_detail_video.setTextColor(getResources().getColor(R.color.square_default_text_color));
        } else {
            tv_listen_detail_video.setVisibility(View.GONE);
        }


        // Collapses triple newlines to one, then splits on every newline, so each transcript line
        // becomes one list row; "a\n\n\nb" becomes rows "a" and "b".
        String replaceString = mTPOQuestion.getMaterial().replaceAll("\n\n\n", "\n");
        List<String> items = Arrays.asList(replaceString.split("\n"));

        if (type == 1) {
            adapter = new EssayAdapter(this, items);
            lv_listen_detail.setAdapter(adapter);
            lv_listen_detail.setDividerHeight(0);
        } else {
            adapter = new EssayAdapter(this, items);
            lv_listen_detail.setAdapter(adapter);
            lv_listen_detail.setDividerHeight(0);
        }
        //加载背景图片
        if (!TextUtils.isEmpty(mTPOQuestion.getPicture())) {
            ImageLoader.getInstance().displayImage(mTPOQuestion.getPicture(), iv_listen_detail_img, ImageLoaderUtil.getOptions(R.drawable.tu));
        }
        // The swipe hint starts enabled; addFragment and onPageSelected switch it off on the last
        // page.
        flag_is_show_left_right_guid = true;
        // Review modes skip the intro: questions show at once, analysis is disabled, and the
        // header animations are turned off.
        if (mShowType == 1 || mShowType == 2) {
            tv_listen_detail_analy.setEnabled(false);
            tv_listen_detail_analy.setTextColor(getResources().getColor(R.color.tv_gray));
            tv_hint.setVisibility(View.VISIBLE);
            iv_listen_detail_img.setVisibility(View.GONE);
            tv_listen_detail_start_btn.setVisibility(View.GONE);
            ll_do.setVisibility(View.VISIBLE);
            flag_is_need_animation = false;
            //根据显示类型记录答案或移除题目
            for (int i = mAnswerArray.size() - 1; i >= 0; i--) {
                // Walks the earlier results from the end. Entries with is_correct 2 are always
                // kept; in show type 2 every entry is kept; in show type 1 other entries instead
                // remove the question at the same list position. Going backwards means a removal
                // never shifts a position still to be visited.
                QuestionResults questionResults = mAnswerArray.get(i);
                int section_number = questionResults.getSection_number();
                if (questionResults.getIs_correct() == 2) {
                    userAnswer.put(section_number, questionResults);
                } else {
                    if (2 == mShowType) {
                        userAnswer.put(section_number, questionResults);
                    } else {
                        mTPOQuestion.getTpo_question().remove(i);
                    }
                }
            }
        } else {
            iv_listen_detail_img.setVisibility(View.VISIBLE);
            tv_listen_detail_start_btn.setVisibility(View.VISIBLE);
            tv_listen_detail_analy.setEnabled(true);
            tv_listen_detail_analy.setTextColor(getResources().getColor(R.color.square_default_text_color));
        }
        // Builds the pages only after the question list has been filtered above.
        addFragment();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_listen_detail_submit:
                //关闭音频
                stopPlay();
                // stopPlay only stops a re-listen clip; the main recording is paused separately
                // here before submitting.
                if (audioProgressEngineImpl != null) {
                    audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
                }
                submitScore();
                break;
            case R.id.iv_listen_detail_play_btn:
                // A running re-listen clip is stopped first so the clip and the main recording
                // never play together.
                stopPlay();
                myAudioPlayStatus = 0;
                if (currentPath != null) {
                    audioProgressEngineImpl.playTPOListen(currentPath, "TPO", iv_listen_detail_play_btn, R.drawable.selector_tpo_listen_play_button, R.drawable.selector_tpo_listen_pause_button);
                    // currentPath holds the path last set by playAndStopAudio, so one press may
                    // play the last downloaded clip; resetting it here makes later presses play
                    // the main recording.
                    currentPath = filePath;
                }
                break;
            case R.id.tv_listen_detail_analy:
                // With the offscreen limit set to the page count, every fragment stays alive, so
                // instantiateItem returns the fragment already shown at that position.
                ListenDetailSubjectFragment fragement = (ListenDetailSubjectFragment) ((FragmentStatePagerAdapter) vp_listen_detail.getAdapter()).instantiateItem(vp_listen_detail, vp_listen_detail.getCurrentItem());
                fragement.showAnalysis();
                fragement.scrolTo();
                // Records that this page's analysis was shown, so onPageSelected keeps the button
                // greyed when the user returns to it.
                flag_is_show_anylas.put(vp_listen_detail.getCurrentItem(), true);
                tv_listen_detail_analy.setEnabled(false);
                tv_listen_detail_analy.setTextColor(getResources().getColor(R.color.tv_gray));

                break;
            //如果是现实答题卡的点击事件，在此处处理
            case R.id.tv_listen_detail_currentpage:
                showAnswerCard();
                break;
            case R.id.tv_listen_detail_video:
                //关闭音频
                stopPlay();
                if (audioProgressEngineImpl != null) {
                    audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
                }
                MobclickAgent.onEvent(this, "TPO", "讲解");
                // Passes up to three video ids as mId1, mId2 and mId3, skipping empty entries.
                intent = new Intent(this, CCPlayerActivity.class);
                List<String> relation = mTPOQuestion.getTpo_question().get(index).getAudio();
                // relation.get(0) below assumes a non-null list has at least one entry; the button
                // is only visible when it does.
                if (relation != null) {
                    if (!TextUtils.isEmpty(relation.get(0))) {
                        intent.putExtra("mId1", relation.get(0));
                    }
                    if (relation.size() >= 2 && !TextUtils.isEmpty(relation.get(1))) {
                        intent.putExtra("mId2", relation.get(1));
                    }
                    if (relation.size() >= 3 && !TextUtils.isEmpty(relation.get(2))) {
                        intent.putExtra("mId3", relation.get(2));
                    }
                }
                startActivity(intent);
                break;
            case R.id.tv_listen_detail_essay:
                //显示和收缩原文都需要输入的监听事件
                if (lv_listen_detail.getVisibility() == View.VISIBLE) {
                    // Hiding the transcript: before the questions start, the header image and
                    // start button slide back in; after that, the question area and, if enabled,
                    // the swipe hint return.
                    lv_listen_detail.setVisibility(View.GONE);
                    tv_listen_detail_essay.setText(" 原文");
                    // Slides the header and content back down by 190dp and grows the image back in
                    // from its top-left corner.
                    if (flag_is_need_animation) {
                        ll_do.setVisibility(View.GONE);
                        moveDownAnimation(mContext, 500, iv_listen_detail_img, content_container, tv_listen_detail_start_btn, listen_tpo_ll_top);
                        tv_listen_detail_start_btn.setVisibility(View.VISIBLE);
                    } else {
                        if (flag_is_show_left_right_guid) {
                            tv_hint.setVisibility(View.VISIBLE);
                        }
                        ll_do.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Showing the transcript always hides the question area; before the questions
                    // start it also shrinks the image away and slides the header up by 190dp.
                    tv_listen_detail_essay.setText(" 收起");
                    lv_listen_detail.setVisibility(View.VISIBLE);
                    if (flag_is_need_animation) {
                        tv_listen_detail_start_btn.setVisibility(View.GONE);
                        moveTopAnimation(mContext, 500, iv_listen_detail_img, listen_tpo_ll_top, content_container);
                    } else {
                        if (flag_is_show_left_right_guid) {
                            tv_hint.setVisibility(View.GONE);
                        }
                    }
                    ll_do.setVisibility(View.GONE);
                }
                break;

            case R.id.tv_listen_detail_start_btn:
                // Leaves intro mode for good: the image and start button hide, and later
                // transcript toggles no longer animate.
                tv_listen_detail_start_btn.setVisibility(View.GONE);
                ll_do.setVisibility(View.VISIBLE);
                iv_listen_detail_img.setVisibility(View.GONE);
                flag_is_need_animation = false;
                if (flag_is_show_left_right_guid) {
                    tv_hint.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs the same cleanup as backPress; nothing is consumed, as the event still goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键
            //如果点击了返回键删除存储的工具类
            stopPlay();
            // The global answer maps are cleared on leaving, so the next passage starts with empty
            // maps.
            clearCatch();
            if (audioProgressEngineImpl != null) {
                audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean backPress() {
        //如果点击了返回键删除存储的工具类
        stopPlay();
        clearCatch();
        if (audioProgressEngineImpl != null) {
            audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
        }
        return super.backPress();
    }


    private void receiveMsg() {

        Intent intent = getIntent();
        // With no Intent every field keeps its default and userAnswer stays null.
        if (intent == null) return;
        // square_type defaults to 1 and is passed on to each fragment and to the report screen.
        type = intent.getIntExtra("square_type", 1);
        fromType = intent.getIntExtra("fromType", 0);

        filePath = intent.getStringExtra(Constant.tpoMediaPath);
        audioFolder = intent.getStringExtra("audioFolder");
        groupId = intent.getIntExtra("group_id", 0);
        passageId = intent.getIntExtra("passage_id", 0);
        groupName = intent.getStringExtra("group_name");
        questionId = intent.getIntExtra("questions_id", 0);
        mFrom = intent.getIntExtra("from", 0);
        mShowType = intent.getIntExtra(SHOW_TYPE, 0);
        exerciseId = intent.getIntExtra("custom_exercise_id", 0);
        title = intent.getStringExtra("title");
        setTitle(title);
        // Created here, before any results are read, so both initView and the fragments can write
        // into it.
        userAnswer = new SparseArray<>();

        //如果需要根据展示数据的结果道理选项的选择
        if (intent.hasExtra("result")) {
            // Earlier results for the review modes; initView later sorts them into userAnswer or
            // drops questions.
            ArrayList<QuestionResults> listResults = intent.getParcelableArrayListExtra("result");
            for (int i = 0; i < listResults.size(); i++) {
                QuestionResults questionResults = listResults.get(i);
                // Multi-letter answers come in as "A|B", and are stored as "AB" so they match the
                // letter-string form used in userAnswer.
                if (!TextUtils.isEmpty(questionResults.getAnswer()) && questionResults.getAnswer().contains("|")) {
                    questionResults.setAnswer(answerStrignToList(questionResults.getAnswer()));
                }
                mAnswerArray.add(questionResults);
            }
        }
        // Page the review ViewPager opens on; addFragment applies it only in show types 1 and 2.
        mFirstPosition = intent.getIntExtra("firstPosition", 0);
    }

    /**
     * 去掉答案字符串中的分隔符“|”
     */
    private String answerStrignToList(String answer1) {
        // Copies every character except '|'; "A|C|D" gives "ACD", and an input without '|' comes
        // back unchanged.
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < answer1.length(); i++) {
            if (answer1.charAt(i) != '|') {
                answer.append(answer1.charAt(i));
            }
        }
        return answer.toString();
    }

    /**
     * 用“|”分隔答案中的每个字符
     */
    private String listToAnswerString(String answer1) {
        // Puts '|' after every character, then removes the final one; "ACD" gives "A|C|D".
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < answer1.length(); i++) {
            answer.append(answer1.charAt(i));
            answer.append("|");
        }
        // The input must be non-empty: on an empty string deleteCharAt(-1) throws.
        return answer.deleteCharAt(answer.length() - 1).toString();
    }


    /**
     * Stores a result under its section number; a second call with the same number replaces the
     * first.
     */
    public void addQuestionResult(int section_number, QuestionResults questionResults) {
        userAnswer.put(section_number, questionResults);
    }

    /**
     * Returns the live array, not a copy, so callers see and change the same results postNet
     * submits.
     */
    public SparseArray<QuestionResults> getQuestionResults() {
        return userAnswer;
    }

    private void addFragment() {
        // With no questions the pager stays empty and the page label is not set.
        if (mTPOQuestion.getTpo_question() == null || mTPOQuestion.getTpo_question().size() == 0)
            return;
        if (mShowType == 1 || mShowType == 2) {//显示答案
            List<TpoQuestionOption> options = mTPOQuestion.getTpo_question();
            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), options);
            vp_listen_detail.setAdapter(adapter);
            tv_listen_detail_currentpage.setText(" 1/" + options.size());
            // Keeps every page alive, so answers entered on a fragment survive swiping and the
            // analysis click can reach the current fragment.
            vp_listen_detail.setOffscreenPageLimit(options.size());
            // Only review modes jump to the given first page; practice always starts on the first
            // page.
            vp_listen_detail.setCurrentItem(mFirstPosition);
        } else {
            List<TpoQuestionOption> options = mTPOQuestion.getTpo_question();
            // With a single question the first page is also the last, so the bottom bar and the
            // submit controls show at once, since onPageSelected does not fire for the initial
            // page.
            if (options.size() == 1) {
                ll_tpo_listen_bottom_sb.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.GONE);
                flag_is_show_left_right_guid = false;
            }
            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), options);
            vp_listen_detail.setAdapter(adapter);
            tv_listen_detail_currentpage.setText(" 1/" + options.size());
            vp_listen_detail.setOffscreenPageLimit(options.size());
        }
        setDrawable(R.drawable.selector_tpo_tab);
    }


    private void setDrawable(int drawableId) {

        // setCompoundDrawables draws nothing without explicit bounds, so they are set to the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(drawableId);
        // this should be called here
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        tv_listen_detail_currentpage.setCompoundDrawables(drawable, null, null, null);
    }


    /**
     * One question fragment per entry in mOptions; the count is fixed when the adapter is built,
     * so the list must not change after setAdapter.
     */
    class MyAdapter extends FragmentStatePagerAdapter {
        private List<TpoQuestionOption> mOptions;
        private int size;

        public MyAdapter(FragmentManager fm, List<TpoQuestionOption> options) {
            super(fm);
            mOptions = options;
            size = mOptions.size();

        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // The fragment gets its position, the total count and the current settings, plus the
            // question entity itself under "entity".
            args.putInt("index", position);
            args.putInt("size", size);
            args.putInt("type", type);
            args.putInt("section_number", mOptions.get(position).getSection_number());
            args.putString(Constant.tpoMediaPath, filePath);
            args.putInt("showType", mShowType);
            args.putString(Constant.xmlContent, xmlFilePath);
            args.putString("audioFolder", audioFolder);
            args.putSerializable("entity", mOptions.get(position));
            Intent intent = getIntent();
            args.putSerializable("title", intent.getStringExtra("title"));
            ListenDetailSubjectFragment subjectFragement = new ListenDetailSubjectFragment();
            subjectFragement.setArguments(args);
            return subjectFragement;
        }

        @Override
        public int getCount() {
            // Returns the size captured in the constructor, not the live list size.
            return size;
        }

    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * 记录每一页是否已经显示过解析
     */
    private Map<Integer, Boolean> flag_is_show_anylas = new HashMap<>();
    /**
     * Whether the swipe hint may be shown; false on the last page, where the submit bar replaces
     * it.
     */
    private boolean flag_is_show_left_right_guid;

    @Override
    public void onPageSelected(int position) {

        // index tracks the current page and is read by the video button and initView to find the
        // current question.
        index = position;
        // Changing pages stops any re-listen clip, but not the main recording.
        stopPlay();
        List<TpoQuestionOption> options = mTPOQuestion.getTpo_question();
        if (mShowType == 1 || mShowType == 2) {
            // Review modes never show the bottom submit bar.
            ll_tpo_listen_bottom_sb.setVisibility(View.GONE);
            List<String> relation = mTPOQuestion.getTpo_question().get(index).getAudio();
            if (relation != null && relation.size() > 0) {
                tv_listen_detail_video.setVisibility(View.VISIBLE);
            } else {
                tv_listen_detail_video.setVisibility(View.GONE);
            }
        } else {
            // Greys the analysis button on pages whose analysis was already shown, and re-enables
            // it on the rest.
            if (flag_is_show_anylas.containsKey(position) && flag_is_show_anylas.get(position)) {
                tv_listen_detail_analy.setTextColor(getResources().getColor(R.color.tv_gray));
                tv_listen_detail_analy.setEnabled(false);
            } else {
                tv_listen_detail_analy.setTextColor(getResources().getColor(R.color.square_default_text_color));
                tv_listen_detail_analy.setEnabled(true);
            }

            // Only the last page shows the bottom bar and hides the swipe hint; with 5 questions,
            // position 4 is the last.
            if (position == options.size() - 1) {
                ll_tpo_listen_bottom_sb.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.GONE);
                flag_is_show_left_right_guid = false;
            } else {
                ll_tpo_listen_bottom_sb.setVisibility(View.GONE);
                tv_hint.setVisibility(View.VISIBLE);
                flag_is_show_left_right_guid = true;
            }

            //判断是否关联有视频
            List<String> relation = mTPOQuestion.getTpo_question().get(index).getAudio();
            if (relation != null && relation.size() > 0) {
                tv_listen_detail_video.setVisibility(View.VISIBLE);
            } else {
                tv_listen_detail_video.setVisibility(View.GONE);
            }
        }
        // Shows a one-based page label; position 2 of 5 reads "3/5".
        tv_listen_detail_currentpage.setText((position + 1) + "/" + options.size());
        tv_listen_detail_currentpage.setTextColor(getResources().getColor(R.color.square_default_text_color));

        {
            tv_listen_detail_currentpage.setEnabled(true);
            tv_listen_detail_currentpage.setVisibility(View.VISIBLE);

        }
        setDrawable(R.drawable.selector_tpo_tab);
        tv_listen_detail_analy.setVisibility(View.VISIBLE);
    }

    private void showAnswerCard() {

        // Review modes show the answer card without a submit action; practice mode adds one.
        if (mShowType == 1 || mShowType == 2)

        {
            // Tapping a cell jumps to that page and closes the shared dialog.
            MyDialog.showAnswerCard(this,
                    new MyAnswerCardAdapter(this, mTPOQuestion.getTpo_question().size(), mTPOQuestion,
                            userAnswer, false), new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            vp_listen_detail.setCurrentItem(position);
                            MyDialog.dlgHomeWork.cancel();
                        }
                    }, null);
        } else {
            MyDialog.showAnswerCard(this,
                    new MyAnswerCardAdapter(this, mTPOQuestion.getTpo_question().size(), mTPOQuestion,
                            userAnswer, false), new
                            AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v,
                                                int index2, long id) {
                            vp_listen_detail.setCurrentItem(index2);
                            MyDialog.dlgHomeWork.cancel();
                        }
                    }, new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //关闭音频
                            stopPlay();

                            // The submit action stops the clip and pauses the main recording, then
                            // opens the login screen when the stored token equals a fixed value,
                            // and submits otherwise.
                            if (audioProgressEngineImpl != null) {
                                audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
                            }

                            // 提交成绩
                            // 判断登陆状态进行防护
                            if (GloableParameters.userInfo.getToken().equals("jalrodex")) {
                                Intent intent = new Intent(ListenDetailActivity.this,
                                        LoginActivity.class);
                                startActivity(intent);
                            } else {
                                submitScore();

                            }
                        }
                    });
        }

    }


    /**
     * Starts a re-listen clip: the main recording is paused, the clip's icon view is kept for
     * state changes, and the clip is downloaded once storage permission is granted.
     */
    void playAudio(String audioPath, ImageView iv) {
        if (audioProgressEngineImpl != null) {
            audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
        }
        this.iv = iv;
        // Shown before the permission check; it is dismissed either by the download callback or by
        // a denied permission.
        progressStudentAudio.show();
        tempAudioPath = audioPath;
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            download(audioPath);
        } else {
            // Request code 101 sends the answer to onRequestPermissionsResult, which resumes with
            // tempAudioPath.
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    /**
     * 下载部分
     */
    private void download(String audioPath) {
        // Saves the clip under the "TPO/reHear" folder; the callback's first argument is a status,
        // 1 for success with the local path second, 2 for failure.
        DownLoadUtils.downFile(audioPath, "TPO" + "/reHear", new CallBackInterfaceZdy() {

            @Override
            public Object callBack(Object... args) {
                // Dismissed first, whatever the status, so the dialog never stays up.
                progressStudentAudio.dismiss();
                int status = (Integer) args[0];
                switch (status) {
                    case 1://下载成功
                        if (mContext != null) {
                            // Skips playback if the screen is already closing, since the download
                            // can finish after the user leaves.
                            if (!ListenDetailActivity.this.isFinishing()) {
                                String localPath = (String) args[1];
                                playAndStopAudio(localPath);
                            }
                        }
                        break;
                    case 2://下载失败
                        ToastUtil.showToast(ListenDetailActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        break;

                }

                return null;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // On a grant the remembered clip download resumes; on a denial the dialog closes
                // and the denial notice is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download(tempAudioPath);
                } else {
                    progressStudentAudio.dismiss();
                    PermissionHelper.showPermissionDeny(this, "存储", "练习等");
                }
                break;
        }
    }

    /**
     * Toggles the re-listen clip: when none is playing it starts this one, otherwise it stops the
     * current one.
     */
    private void playAndStopAudio(String audioPath) {
        currentPath = audioPath;
        // Status 1 is set before playback, so stopPlay can stop the clip while it is still
        // playing.
        if (myAudioPlayStatus == 0) {//表示未开始播放
            myAudioPlayStatus = 1;
            iv.setImageResource(R.drawable.listen_3);
            // The engine reports status 5 when playback ends; that resets the status so the next
            // tap starts the clip again.
            correctEngine.playAudio(audioPath, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... args) {
                    int status = (Integer) args[0];
                    switch (status) {
                        case 5://表示结束播放
                            myAudioPlayStatus = 0;
                            iv.setImageResource(R.drawable.selector_tpo_listen_relisten_play);
                            break;
                    }
                    return null;
                }
            });

        } else {
            // A second tap while playing stops the clip instead of starting another one.
            stopPlay();
        }


    }

    private void stopPlay() {
        // Does nothing unless a clip is playing, so it can be called from every page change and
        // button.
        if (1 == myAudioPlayStatus) {//表示正在播放
            myAudioPlayStatus = 0;
            // Status 4 from the engine means it stopped; iv is set because status 1 is only
            // reached after playAudio stored the view.
            correctEngine.stopAudio(new CallBackInterfaceZdy() {


                @Override
                public Object callBack(Object... args) {
                    int status = (Integer) args[0];
                    switch (status) {
                        case 4://表示暂停播放
                            iv.setImageResource(R.drawable.selector_tpo_listen_relisten_play);
                            break;
                    }
                    return null;
                }
            });
        }

    }

    /**
     * 当点击了需要退出的情况进行数据的缓存的删除
     */
    private void clearCatch() {
        // These maps are static and shared across screens.
        GloableParameters.tpoConAnswerMap.clear();
        GloableParameters.tpoConRightMap.clear();
        GloableParameters.tpoConWrongMap.clear();
    }

    /**
     * Transcript adapter built in initView from the passage text split into lines.
     */
    private EssayAdapter adapter;

    /**
     * Event handler invoked by EventBus for each posted ListenEntity, dispatching on the status
     * value.
     */
    public void onEvent(ListenEntity entity) {
        if (entity == null) return;
        // -1 plays a clip, -2 closes the screen, -4 stops all audio, -5 is ignored, and any other
        // value is taken as a page index.
        if (entity.getStatus() == -1) {
            playAudio(entity.getAudioPath(), entity.getIv());
        } else if (entity.getStatus() == -2) {
            finish();
        } else if (entity.getStatus() == -4) {
            //停止播放
            stopPlay();
            if (audioProgressEngineImpl != null) {
                audioProgressEngineImpl.pause(R.drawable.selector_tpo_listen_play_button);
            }
        } else if (entity.getStatus() != -5) {
            // For example, a status of 3 selects the fourth page.
            vp_listen_detail.setCurrentItem(entity.getStatus());
        }
    }

    /**
     * 提交成绩
     */
    private void submitScore() {
        // Checks connectivity first so no request is sent while offline.
        if (!NetWork.netIsAvailable(this)) {
            ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
        } else {
            postNet();
        }

    }

    /**
     * 访问网络
     */
    private void postNet() {


        // Blocking dialog closed by both callbacks below.
        MyProgressDialog.waitFor("提交成绩，请稍候！", this);

        int questionSize = userAnswer.size();
        ListenTypePostEntity listenTypePostEntity = new ListenTypePostEntity();
        //表示题目总数
        int questionCount = mTPOQuestion.getTpo_question().size();

        List<QuestionResults> questionResultses = new ArrayList<>();

        // Counts only results marked is_correct 1.
        int rightCountAll = 0;
        QuestionResults userResult;
        //根据答案的不同处理提交数据
        for (int i = 0; i <= questionCount - 1; i++) {

            String cardinality = mTPOQuestion.getTpo_question().get(i).getCardinality();
            // Results are looked up by list position i, and each question from 0 to count-1 adds
            // exactly one entry.
            userResult = userAnswer.get(i);
            if (userResult != null) {
                if (userResult.getIs_correct() == 1) {
                    rightCountAll++;
                }
                //如果是多项或者不定项选择题目
                if (("complex".equals(cardinality) || "multiple".equals(cardinality) || "directMultiple".equals(cardinality))
                        && !userResult.getAnswer().contains("|")) {
                    // Multi-answer question types are sent in the separated form, so "AC" becomes
                    // "A|C"; answers already containing '|' are left alone.
                    userResult.setAnswer(listToAnswerString(userResult.getAnswer()));
                }
                questionResultses.add(userResult);
            } else {
                // An unanswered question is sent with is_correct 2 and its position as the section
                // number.
                QuestionResults questionResults = new QuestionResults();
                questionResults.setSection_number(i);
                questionResults.setIs_correct(2);
                questionResultses.add(questionResults);
            }
        }
        // Truncates the percentage toward zero: 2 right of 3 gives 66, and 3 of 4 gives 75.
        int rate = (int) (rightCountAll / Double.parseDouble(mTPOQuestion.getTpo_question().size() + "") * 100);
        listenTypePostEntity.setQuestion_id(mTPOQuestion.getQuestion_id());
        listenTypePostEntity.setQuestion_results(questionResultses);
        listenTypePostEntity.setRate(rate);
        listenTypePostEntity.custom_exercise_id = exerciseId;
        listenTypePostEntity.setStartTime(getStartTime());
        listenTypePostEntity.setEndTime(TimeUtil.getCurrentTimeString());
        listenTypePostEntity.setPlanDayId(mFrom);
        ServiceApi.getInstance().getServiceContract(TPOListenServiceContract.class).postListenTypeReport(fromType,
                listenTypePostEntity, new Callback<TpoWrong>() {
                    @Override
                    public void success(TpoWrong tpoWrong, Response response) {
                        // On success the report screen gets the same passage settings, and this
                        // screen is then closed through the event below.
                        if (tpoWrong.isSuccess()) {
                            Intent intent = new Intent(ListenDetailActivity.this, ListenReportActivity.class);
                            //1代表来自微资源，0表示其他
                            intent.putExtra("micro_resource", 0);
                            intent.putExtra(Constant.tpoMediaPath, filePath);
                            intent.putExtra(Constant.xmlContent, xmlFilePath);
                            intent.putExtra("square_type", type);
                            intent.putExtra("audioFolder", audioFolder);
                            intent.putExtra("group_id", groupId);
                            intent.putExtra("passage_id", passageId);
                            intent.putExtra("fromType", fromType);
                            intent.putExtra("moduleType", moduleType);
                            intent.putExtra("title", title);
                            intent.putExtra("from", mFrom);
                            startActivity(intent);
                            ListenEntity listenEntity = new ListenEntity();
                            listenEntity.setStatus(-2);
                            // Posting status -2 reaches this screen's own onEvent, which calls
                            // finish.
                            EventBus.getDefault().post(listenEntity);

                        }
                        // Runs on both outcomes of the success callback, so the dialog closes even
                        // when the server reports failure.
                        MyProgressDialog.hitePD();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        String errorInfo = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);
                        ToastUtil.showToast(ListenDetailActivity.this, errorInfo);
                        MyProgressDialog.hitePD();
                    }
                });
    }

    /**
     * Earlier results read from the Intent in receiveMsg; initView uses them to fill userAnswer or
     * remove questions.
     */
    private List<ListenTypePostEntity.QuestionResults> mAnswerArray = new ArrayList<>();

    private static final int DURATION = 500;

    /**
     * Shrinks goneView toward its top-left corner and slides the first two views up by 190dp over
     * DURATION ms; goneView is hidden when the slide ends.
     */
    private void moveTopAnimation(Context context, int DURATION, final View goneView, View... layout) {
        // Scales X and Y from 1 to 0 around pivot (0,0) relative to the view itself, so the view
        // shrinks into its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(DURATION);
        goneView.setAnimation(scaleAnimation);
        // Converts 190dp to pixels so the slide covers the same physical distance on every screen
        // density.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -SmartScale.dipTOPx(context, 190.0f));
        translateAnimation.setDuration(DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding only at the end keeps the view on screen while it shrinks.
                goneView.setVisibility(View.GONE);
            }
        });
        // One animation object is shared, so both views slide together; setAnimation starts it
        // when the views next redraw.
        layout[0].setAnimation(translateAnimation);
        layout[1].setAnimation(translateAnimation);
    }

    /**
     * Reverses moveTopAnimation: onVisble becomes visible and grows from its top-left corner,
     * while layout[2] and layout[0] slide down from 190dp above into place.
     */
    private void moveDownAnimation(Context context, int DURATION, View onVisble, final View... layout) {
        // Made visible before animating, since an animation on a hidden view is not drawn.
        onVisble.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        scaleAnimation.setDuration(DURATION);
        onVisble.setAnimation(scaleAnimation);
        // Starts 190dp above the views' resting place and ends at zero offset.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -SmartScale.dipTOPx(context, 190.0f), 0);
        translateAnimation.setDuration(DURATION);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // layout[0] and layout[1] are made visible only after the slide ends, so they show
                // up once the header has settled.
                layout[1].setVisibility(View.VISIBLE);
                layout[0].setVisibility(View.VISIBLE);
            }
        });
        // The same animation object moves both views in step.
        layout[2].setAnimation(translateAnimation);
        layout[0].setAnimation(translateAnimation);
    }
}
