/*
 * Runs the integrated-writing exercise screen. A two-page pager shows the reading passage with an
 * audio player on page 0 and an essay editor on page 1, and the title bar shows a timer. onCreate
 * reads the intent extras, builds the pages and asks the service for the question. When the reply
 * arrives, it fills the passage and the popup menu entries. Opening the writing tab starts a
 * handler-driven counter that ticks once a second; onPause stops it and onResume restarts it.
 * Submitting checks that the live word count is between 150 and 500, stops the timer and posts the
 * essay with its start time and elapsed seconds, then opens the waiting page on success.
 */
package com.alnoria.toefl.module.exercise.comprehensive.writing.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingService;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingSubmitReq;
import com.alnoria.toefl.module.explain.ExplainActivity;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.SampleAnswer;
import com.alnoria.toefl.view.activities.correct.zhpg.WaittingPigaiActiviy;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 综合写作批改
 */
public class ComprehensiveWritingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ComprehensiveWritingActivity.class.getSimpleName();

    /**
     * Screen width in pixels, set in onCreate before findView and init; it places the tab
     * underline.
     */
    int screenWidth = 0;
    ArrayList<View> mListViews;
    View readingView;
    View writingView;
    TextView xm_pg_rl_tv_right;
    /**
     * Left margin in pixels that centres the underline image inside one tab; set by initUnderLine
     * and added to every underline position.
     */
    int offset;
    private PopupWindow popShareWindow;
    private LinearLayout ll_share;
    private LinearLayout ll_mingshi;
    private LinearLayout ll_answer;
    private LinearLayout fl_pp_ll_close;
    private MyPagerAdapter myPagerAdapter;

    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_bottom_line)
    ImageView ivBottomLine;
    @BindView(R.id.ll_listening)
    LinearLayout llListening;
    /**
     * onCreate replaces this with the "netPath" extra, which is null if the extra is absent.
     */
    String netPath = "/1.mp3";
    private AudioProgressEngine audioProgressEngineImpl;
    /**
     * Set from the "AdvancedExerciseFragment" extra; it only chooses which analytics label the
     * play button reports.
     */
    private boolean advancedExerciseFragment;
    
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.video_pb_seekbar)
    SeekBar videoPbSeekbar;
    @BindView(R.id.ll_title_two)
    LinearLayout llTitleTwo;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_tiankong)
    TextView tvTiankong;
    @BindView(R.id.diving)
    View diving;

    EditText et_content;
    TextView tv_content;
    TextView tv_number;

    private Context mContext;
    private PiGaiData pigaiData;
    private TitleHolder mTitleHolder;
    private Intent intent;
    private ProgressDialog progressDialog;
    private int questions_id;
    private int custom_exercise_id;
    protected int from;
    protected int dayId;
    /**
     * Recomputed on every editor change; the submit check reads this value instead of counting
     * again.
     */
    protected int wordsNum;
    private boolean isbf;
    private int origin;
    private String OriginName;
    private ComprehensiveWritingResp writingResp;

    /**
     * Becomes true when the writing tab starts the timer and false on submit; onPause and onResume
     * only stop and restart the timer while it is true.
     */
    private boolean canRunTime = false;//是否计时打开

    /**
     * The runnable reposts itself, so without this removal it would keep ticking after the screen
     * is destroyed.
     */
    public void removeCallbacks() {
        try{
            handler.removeCallbacks(runnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // fromStop is only set by onPause while the timer is running, so the timer resumes only if
        // it was stopped mid-run. The next tick comes one second later.
        if (fromStop && canRunTime) {
            handler.postDelayed(runnable, 1000);
        }
        super.onResume();
    }

    /**
     * Builds the two pager pages from layouts and finds the editor, word counter, submit button
     * and passage views inside them. init and initAllView use these views, so onCreate calls this
     * first.
     */
    protected void findView() {
        displayMetrics = this.getResources().getDisplayMetrics();
        //获取播放器对象
        audioProgressEngineImpl= BeanFactory.getImpl(AudioProgressEngine.class);

        mListViews = new ArrayList<View>();
        readingView = View.inflate(mContext, R.layout.layout_ydcl, null);
        writingView = View.inflate(mContext, R.layout.layout_xzw, null);
        et_content = (EditText) writingView.findViewById(R.id.et_content);
        tv_number = (TextView) writingView.findViewById(R.id.tv_number);
        xm_pg_rl_tv_right = (TextView) writingView.findViewById(R.id.xm_pg_rl_tv_right);
        tv_content = (TextView) readingView.findViewById(R.id.tv_content);

        mListViews.add(readingView);
        mListViews.add(writingView);
        // Pages change here through the tab clicks, which call setCurrentItem.
        viewPager.setScrollble(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Page 0 hides the keyboard and styles the reading tab as selected; page 1 styles
                // the writing tab.
                switch (arg0) {
                    case 0:
                    	try {
                    		//隐藏软键盘
							InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
							// getCurrentFocus can be null when nothing has focus; the catch turns
							// that into a logged warning.
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (Exception e) {
							Logger.w(TAG, ""+e);
						}
                        readView();
                        break;
                    case 1:
                        tiankongView();
                        break;
                }
                //移动横线
                TranslateAnimation animation = new TranslateAnimation(currentPagerPosition * screenWidth
                        / 2 + offset, screenWidth * arg0 / 2
                        + offset, 0, 0);
                // The underline slides from the old tab's x to the new tab's x. For example, with
                // screenWidth 1080 and offset 40, going from page 0 to page 1 moves it from 40 to
                // 580 over 300 ms, and fillAfter keeps it there. The start x reads
                // currentPagerPosition before it is updated to arg0.
                animation.setDuration(300);
                animation.setFillAfter(true);
                ivBottomLine.startAnimation(animation);
                
                //记录当前的index值
                currentPagerPosition = arg0;
            }

        });

        // 设置下划线viewpager的适配器
        myPagerAdapter = new MyPagerAdapter(mListViews);
        viewPager.setAdapter(myPagerAdapter);
    }

    /**
     * Called only from the question request's success callback, after pigaiData is built, so the
     * passage text and the popup entries come from the server reply.
     */
    private void initAllView() {
        tvTiankong.setText("写作文");
        xm_pg_rl_tv_right.setText("提交");
        mTitleHolder.grammerTitle.setText(OriginName);

        xm_pg_rl_tv_right.setOnClickListener(this);
        xm_pg_rl_tv_right.setBackgroundResource(R.drawable.selector_btn_click);
        // Concatenating with an empty string shows a null content as the text "null" instead of
        // throwing.
        tv_content.setText("" + pigaiData.getContent());

        initSharePopWindow();
        // Must come after initSharePopWindow, because checkView sets visibility on the popup views
        // that method creates.
        checkView();
    }

    //初始化下划线
    private void initUnderLine(int tabCount) {
        Matrix matrix = new Matrix();
        // The bitmap is decoded only for its width. With screenWidth 1080, two tabs and an 80 px
        // bitmap, offset is (540 - 80) / 2 = 230.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.btn_xian);
        //下划线在每个标签内居中
        offset = (screenWidth / tabCount - bmp.getWidth()) / 2;
        ivBottomLine.setImageMatrix(matrix);
        // A zero-length animation with fillAfter moves the underline to offset at once; every
        // later move is also an animation.
        TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
        animation.setDuration(0);
        animation.setFillAfter(true);
        ivBottomLine.startAnimation(animation);
    }

    DisplayMetrics displayMetrics;

    /**
     * Styles the tabs with the writing tab selected: active background and white text on the
     * writing tab, inactive ones on the reading tab. readView does the reverse.
     */
    private void tiankongView() {
        tvRead.setBackgroundResource(R.drawable.tab_btn_lianci_2);
        tvTiankong.setBackgroundResource(R.drawable.tab_btn_lianju_1);
        tvTiankong.setTextColor(getResources().getColor(R.color.white));
        tvRead.setTextColor(getResources().getColor(R.color.yinyihubian_text));
    }

    private void readView() {
        tvRead.setBackgroundResource(R.drawable.tab_btn_lianci_1);
        tvTiankong.setBackgroundResource(R.drawable.tab_btn_lianju_2);
        tvRead.setTextColor(getResources().getColor(R.color.white));
        tvTiankong.setTextColor(getResources().getColor(R.color.yinyihubian_text));
    }

    //填空滑动的位置的值
    private int currentPagerPosition = 0;

    @OnClick({R.id.tv_read, R.id.tv_tiankong, R.id.iv_play})
    public void click(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.iv_play:
                if (advancedExerciseFragment){
                    MobclickAgent.onEvent(this,"综合写作练习","听音频");
                }else {
                    MobclickAgent.onEvent(this,"综合写作批改","听音频");
                }
                audioProgressEngineImpl. play(netPath, Constant.ZHXZPG,
                        ivPlay, R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector);
                break;
            case R.id.tv_read:
                llListening.setVisibility(View.VISIBLE);
                readView();

                //隐藏软键盘
				try {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					Logger.w(TAG, ""+e);
				}
                
                // Jumps to page 0 without animation; onPageSelected then runs too and repeats the
                // tab styling.
                viewPager.setCurrentItem(0, false);

                break;
            case R.id.tv_tiankong:

                // The writing tab pauses the audio and hides the audio bar.
                audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);

                llListening.setVisibility(View.GONE);
                tiankongView();

                viewPager.setCurrentItem(1, false);
                // Removing before posting leaves one queued runnable, so tapping the tab again
                // does not make the counter tick faster.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                canRunTime = true;
                break;
        }
    }

    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeCallbacks();
    }

    protected void init() {
        DisplayMetrics dm = new DisplayMetrics();
        
        // Two tabs: reading and writing.
        initUnderLine(2);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交");
        

        // Tapping the editor opens the login screen with FROM "geren" when the stored token equals
        // the not-logged-in marker.
        et_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (GloableParameters.userInfo.getToken().equals(
                        Constant.NOT_LOGIN))
                    startActivity(new Intent(ComprehensiveWritingActivity.this,
                            LoginActivity.class).putExtra("FROM", "geren"));

            }
        });
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            	Logger.i(TAG, "onTextChanged,start=="+start+",before=="+before+",count=="+count);
            	Logger.i(TAG, "s==onTextChanged=="+s.toString());
                // Counting on every change keeps wordsNum and tv_number matched to the text,
                // including pastes and deletions.
                wordsNum = ArithmeticUtils.getWordsNum(s.toString());
                tv_number.setText("单词数：" + wordsNum);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            	Logger.i(TAG, "beforeTextChanged,start=="+start+",after=="+after+",count=="+count);
            	Logger.i(TAG, "s==beforeTextChanged=="+s.toString());
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            	Logger.i(TAG, "afterTextChanged");
            }
        });
        // Prepares the player with netPath, the time label, the seek bar and the play icon. This
        // relies on findView having set audioProgressEngineImpl.
        audioProgressEngineImpl.initMyPlayer(netPath, tvTime, Constant.ZHXZPG, videoPbSeekbar, ivPlay,
                R.drawable.retell_play_audio_selector, R.drawable.retell_pause_audio_selector, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the timer was running so onResume can restart it; the audio is paused either
        // way.
        if (canRunTime) {
            fromStop = true;
            handler.removeCallbacks(runnable);
        }
        audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
    }

    /**
     * Sends the essay with the ids from the intent, the start time taken in onCreate, the current
     * time as end time and countTime as spend time.
     */
    private void commitHomeWork(String content) {
        ComprehensiveWritingSubmitReq comprehensiveWritingSubmitReq = new ComprehensiveWritingSubmitReq();
        comprehensiveWritingSubmitReq.setContent(content);
        comprehensiveWritingSubmitReq.setQuestion_id(questions_id);
        comprehensiveWritingSubmitReq.setExerciseId(custom_exercise_id);
        comprehensiveWritingSubmitReq.setEndTime(TimeUtil.getCurrentTimeString());
        comprehensiveWritingSubmitReq.setPlanDayId(dayId);
        comprehensiveWritingSubmitReq.setStartTime(startTime);
        comprehensiveWritingSubmitReq.setSpend_time(countTime);

        ComprehensiveWritingService comprehensiveWritingService = ServiceApi.getInstance().getServiceContract(ComprehensiveWritingService.class);
        comprehensiveWritingService.submitExercise(comprehensiveWritingSubmitReq, new Callback<ComprehensiveWritingResp>() {
            @Override
            public void success(ComprehensiveWritingResp comprehensiveWritingResp, Response response) {
                // On success, opens the waiting page with TYPE 2 and the title, closes the static
                // CompositionInfosActivity instance if one is set, then finishes this screen.
                progressDialog.dismiss();
                //跳转到等待批改页面
                intent = new Intent(mContext, WaittingPigaiActiviy.class);
                intent.putExtra("TYPE", 2);
                intent.putExtra("TITLE", OriginName);
                startActivity(intent);
                try {
                    if (CompositionInfosActivity.instance != null) {
                        CompositionInfosActivity.instance.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only the dialog closes; onClick has already stopped the timer and
                // cleared canRunTime before the request.
                progressDialog.dismiss();
            }
        });
    }
    
    String startTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        setRightButton(true,R.drawable.selector_nav_more);
        // The custom title layout is set before bindCustomTitleViewHolder, which needs its views
        // to exist.
        setTabTitle(R.layout.include_grammer_title);
        mTitleHolder=(TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
        this.mContext = this;
        // Read before findView and init, because initUnderLine uses it.
        screenWidth = CcUtils.getScreenWidthorHeight(this, "w");
        findView();
        intent = getIntent();
        // Missing int extras default to 0, so a missing questions_id requests question 0.
        origin = intent.getIntExtra("ORIGIN", 0);
        advancedExerciseFragment = intent.getBooleanExtra("AdvancedExerciseFragment", false);
        OriginName = intent.getStringExtra("OriginName");
        questions_id = intent.getIntExtra("questions_id", 0);
        custom_exercise_id = intent.getIntExtra("custom_exercise_id", 0);
        from = intent.getIntExtra("from", 0);
        dayId = intent.getIntExtra("dayId", 0);
        netPath = intent.getStringExtra("netPath");
        // Taken when the screen opens, while countTime only counts seconds spent after the writing
        // tab starts the timer, so the two can differ.
        startTime=TimeUtil.getCurrentTimeString();

        //网络连接，获取数据
        ComprehensiveWritingService comprehensiveWritingService = ServiceApi.getInstance().getServiceContract(ComprehensiveWritingService.class);
        // The request is asynchronous; init below runs before the reply, so it must not depend on
        // pigaiData.
        comprehensiveWritingService.getExerciseInfo(questions_id, new Callback<ComprehensiveWritingResp>() {

            @Override
            public void success(ComprehensiveWritingResp comprehensiveWritingResp, Response response) {
                // writingResp is kept for the explanation screen; pigaiData carries the fields
                // used by the popup and the sample answer screen.
                writingResp=comprehensiveWritingResp;
                pigaiData=new PiGaiData();
                pigaiData.setId(comprehensiveWritingResp.getQuestion_id()+"");
                pigaiData.setContent(comprehensiveWritingResp.getContent());
                pigaiData.setAnalysis(comprehensiveWritingResp.getAnalysis());
                pigaiData.setSequence_number(comprehensiveWritingResp.getQuestion_sequence_number()+"");
                pigaiData.setAudio_url(comprehensiveWritingResp.getAudio_url());
                initAllView();
            }
            @Override
            public void failure(RetrofitError error) {

            }
        });

        init();
    }

    @Override
    protected void onTitleRightButtonClick() {
        super.onTitleRightButtonClick();
        // Nothing opens until the question data has arrived.
        if (writingResp == null) {
            return;
        }
        Intent intent= new Intent(mContext, ExplainActivity.class);
        intent.putExtra("isHasAnalysisAudio",false);
        intent.putParcelableArrayListExtra("analysisText", writingResp.getAnalysisText());
        intent.putParcelableArrayListExtra("analysisVideo", writingResp.getAnalysisVideo());
        startActivity(intent);
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        backPress();
    }

    /**
     * Pauses the audio and asks for confirmation. Confirming cancels the shared dialog and
     * finishes the screen; the other button only cancels the dialog. Always returns true.
     */
    protected boolean backPress() {
    	audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
        MyDialog.showDgLisVocSave(this, "提示", "正在输入作文,确定放弃?", null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.xm_pg_rl_tv_right) {
        	try {
        		//隐藏软键盘
        		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {}
            
            // Both limits are inclusive: 150 and 500 words are accepted, 149 and 501 are rejected.
            if (wordsNum < 150) {
                Toast.makeText(getApplicationContext(), "低于150单词无法提交", Toast.LENGTH_SHORT).show();
                return;
            }
            if (wordsNum > 500) {
                Toast.makeText(getApplicationContext(), "高于500单词无法提交", Toast.LENGTH_SHORT).show();
                return;
            }
            audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
            progressDialog.show();
            MobclickAgent.onEvent(this,"综合写作练习","保存");
            String url = Constant.tpoZhxzResultList + "/save_exercise";
            // The timer stops before the request, so the countTime sent matches the time shown.
            handler.removeCallbacks(runnable);
            canRunTime = false;
            // The content is trimmed, but the word check used the count of the untrimmed text.
            commitHomeWork(et_content.getText().toString().trim());
        }
    }

    /**
     * Each run sends message 0 and schedules itself again one second later, so the handler gets
     * one tick per second while the runnable is queued.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Whether the title timer shows the elapsed time; the title's click toggles it.
     */
    private boolean flag = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The counter keeps advancing while the time is hidden, so showing it again gives the
            // true elapsed seconds.
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }
        }
    };
    private boolean fromStop = false;
    int countTime = 0;
    int finalTime = 1500;


    /**
     * The title's right button is hidden when the data has not loaded, or when it has neither
     * analysis nor a sample answer. Otherwise each popup entry shows only if its value is
     * non-null.
     */
    private void checkView() {
        if (pigaiData == null) {
            getRightButton().setVisibility(View.GONE);
            return;
        }
        if (pigaiData.getAnalysis() != null) {
            ll_mingshi.setVisibility(View.VISIBLE);
        } else {
            ll_mingshi.setVisibility(View.GONE);
        }
        if (pigaiData.getSimpleAnswer() != null) {
            ll_answer.setVisibility(View.VISIBLE);
        } else {
            ll_answer.setVisibility(View.GONE);
        }
        if (pigaiData.getAnalysis() == null && pigaiData.getSimpleAnswer() == null) {
            getRightButton().setVisibility(View.GONE);
        } else {
            getRightButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the full-screen, focusable popup whose entries open the sample answer screen or the
     * analysis player.
     */
    private void initSharePopWindow() {
        View view = View.inflate(getApplicationContext(), R.layout.pop_window_share,
                null);
        fl_pp_ll_close = (LinearLayout) view.findViewById(R.id.fl_pp_ll_close);
        ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
        ll_mingshi = (LinearLayout) view.findViewById(R.id.ll_mingshi);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);

        popShareWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                true);
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());
        fl_pp_ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
            }
        });
        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
                // The sample answer screen receives the whole pigaiData as a Serializable under
                // "PIGAIDATA".
                intent = new Intent(ComprehensiveWritingActivity.this, SampleAnswer.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PIGAIDATA", pigaiData);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ll_mingshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSharePop();
                // The analysis value is passed to the player as "mId1".
                startActivity(new Intent(ComprehensiveWritingActivity.this, CCPlayerActivity.class)
                        .putExtra("mId1", pigaiData.getAnalysis()));
            }
        });
        ll_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void showSharePop() {
        popShareWindow.showAsDropDown(getRightButton());
    }

    private void hideSharePop() {
        popShareWindow.dismiss();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comprehensive_writing;
    }
    /**
     * viewpager的适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        /**
         * Holds the two page views. instantiateItem returns the view itself as the key, so
         * isViewFromObject compares by identity.
         */
        public List<View> mListViews;

        public MyPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        /**
         * Replaces the page list and makes the pager ask for the count and pages again.
         */
        public void setDataChanged(List<View> mListViews) {
            this.mListViews = mListViews;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
    /**
     * Its fields are filled by the generated binding class when bindCustomTitleViewHolder runs.
     */
    public class TitleHolder extends BaseActivity.CustomTitleViewHolder{

        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;

        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;
        public TitleHolder(View view){
            super(view);
        }
        @OnClick({R.id.time_count})
        public void click(View v){
            // Hiding clears the text at once. Showing writes countTime at once instead of waiting
            // for the next tick, which would otherwise leave it blank for up to a second.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }
    }
}
