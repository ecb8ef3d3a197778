/*
 * Builds one four-choice vocabulary question from a WordsInfo and reports the user's answer back
 * through that object and through EventBus events. The constructor inflates the layout, fills the
 * four definition rows from the first four list entries and wires the click listeners, after which
 * getView hands the view to the host. A tap on a row locks all rows, writes "1" or "0" into the
 * WordsInfo flag and colours the chosen and correct letters. One second later nextWordHandler
 * either posts event code 3 or, on the last word, reveals the submit row. The submit button posts
 * code 1 and then code 4, or opens the login screen when the stored token equals
 * Constant.NOT_LOGIN.
 */
package com.alnoria.toefl.onlinetest.read.vocabulary;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnLineVocabularyEntity;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * @category 词汇问答题的视图
 */
public class OnLineVocabularyWordView implements View.OnClickListener {

    private static final String TAG = "VocabularyWordView";
    private CustomDialog dialog;
    //定义上下文
    private Context mContext;
    //问答问题视图
    private View vocabularyWordView;
    //定义每个词的按钮
    private TextView tv_a_btn, tv_b_btn, tv_c_btn, tv_d_btn;
    //定义每个词对应的定义
    private TextView vocabulary_tv_a, vocabulary_tv_b, vocabulary_tv_c, vocabulary_tv_d;
    //定义四个选项的线性布局
    private LinearLayout ll_a, ll_b, ll_c, ll_d, ll_right;
    //定义是否能够点击
    private boolean clickable = false;
    //定义点击的位置
    private int flag_index = -1;
    //定义线
    private View v_ine;
    //定义问题所处于的索引
    private int index;
    //定义该问题的所有信息
    private WordsInfo wordsInfo;
    //定义提交按钮
    private TextView submit;
    private long totalTime;
    /**
     * Number of words in the set; index == size - 1 marks the last word, checked in
     * nextWordHandler.
     */
    private int size;

    /**
     * index is this word's position among size words; both values feed the last-word check in
     * nextWordHandler.
     */
    public OnLineVocabularyWordView(Context context, int index, WordsInfo wordsInfo, int size) {
        this.mContext = context;
        this.index = index;
        this.wordsInfo = wordsInfo;
        this.size = size;
        //初始化视图
        initView();
        // Listeners are attached only after initView, because onClick() uses the views that
        // initView looks up.
        onClick();
    }

    /**
     * @category 返回该视图view
     */
    public View getView() {
        return vocabularyWordView;
    }

    /**
     * @category 初始化视图view
     */
    private void initView() {
        // Inflated with a null parent, so the caller has to add the returned view to a container
        // itself.
        vocabularyWordView = View.inflate(mContext, R.layout.vocabulary_word_layout, null);
        ll_a = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a);
        ll_b = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b);
        ll_c = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c);
        ll_d = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d);
        tv_a_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_a_btn);
        tv_b_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_b_btn);
        tv_c_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_c_btn);
        tv_d_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_d_btn);
        vocabulary_tv_a = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_a);
        vocabulary_tv_b = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_b);
        vocabulary_tv_c = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_c);
        vocabulary_tv_d = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_d);
        ll_right = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_right);
        v_ine = vocabularyWordView.findViewById(R.id.v_line);
        submit = (TextView) vocabularyWordView.findViewById(R.id.submit);
        //定义四个选项的值
        String selectA = wordsInfo.getList().get(0);
        String selectB = wordsInfo.getList().get(1);
        String selectC = wordsInfo.getList().get(2);
        String selectD = wordsInfo.getList().get(3);
        // A null entry leaves that row's text as it was inflated from the layout.
        if (selectA != null) vocabulary_tv_a.setText(selectA);
        if (selectB != null) vocabulary_tv_b.setText(selectB);
        if (selectC != null) vocabulary_tv_c.setText(selectC);
        if (selectD != null) vocabulary_tv_d.setText(selectD);
    }

    /**
     * @category 响应点击事件
     */
    private void onClick() {
        submit.setOnClickListener(this);
        ll_a.setOnClickListener(this);
        ll_b.setOnClickListener(this);
        ll_c.setOnClickListener(this);
        ll_d.setOnClickListener(this);
    }

    /**
     * @param value 选择的选项
     * @param index 问题的索引
     * @category 响应点击事件代码
     */
    private void dealonclick(String value, int index) {
        // flag_index starts at -1 and is set to the question index, not to the option, so every
        // tap after the first on this question returns here. For example, with index 2 the first
        // tap sets flag_index to 2 and any second tap exits at once.
        if (flag_index == index) {
            return;
        }
        //赋初值，表示该问题已经被做过
        flag_index = index;
        //设置选项不可点击
        ll_a.setEnabled(false);
        ll_b.setEnabled(false);
        ll_c.setEnabled(false);
        ll_d.setEnabled(false);
        // The background thread waits one second so the chosen and correct letters stay visible
        // before moving on. The UI change is left to nextWordHandler rather than done on this thread.
        new Thread() {
            public void run() {
                SystemClock.sleep(1000);
                nextWordHandler.sendEmptyMessage(0);
            }
        }.start();

        //判断选择的答案与该问题的答案是否匹配
        if (!value.equals(wordsInfo.getValue())) {
            wordsInfo.setFlag("0");
        } else {
            wordsInfo.setFlag("1");
        }
        setChooseBtn(value);
    }

    /**
     * 子线程操作ui
     */
    Handler nextWordHandler = new Handler() {
        // A Handler built without a Looper argument binds to the looper of the thread that creates
        // this object, so the view must be constructed on the UI thread for handleMessage to be
        // allowed to change views.
        @Override
        public void handleMessage(Message msg) {
            // With size 10 the last word has index 9, and only then is the completion row shown
            // instead of moving on to the next word.
            if (index == size - 1) {//显示完成按钮
                ll_right.setVisibility(View.VISIBLE);
                v_ine.setVisibility(View.VISIBLE);
            } else {
                //使下一个词显示
                EventBus.getDefault().post(new OnLineVocabularyEntity(3));
            }
        }
    };

    /**
     * 设置点击之后的背景
     *
     * @param value 选择的选项
     */
    private void setChooseBtn(String value) {
        //设置点击之后的背景
        if ("A".equals(value)) {
            tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_3);
            tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if ("B".equals(value)) {
            tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_3);
            tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if ("C".equals(value)) {
            tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_3);
            tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if ("D".equals(value)) {
            tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_3);
            tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The correct letter is styled after the chosen one. On a correct pick the same button
        // ends with the st_unchecked_4 background; on a wrong pick two buttons are coloured. A
        // letter outside A to D changes no button.
        if ("A".equals(wordsInfo.getValue())) {
            tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_4);
            tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if ("B".equals(wordsInfo.getValue())) {
            tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_4);
        } else if ("C".equals(wordsInfo.getValue())) {
            tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_4);
        } else if ("D".equals(wordsInfo.getValue())) {
            tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_4);
        }
    }

    /**
     * 发送跳转事件到外部activity
     */
    private void executeJumpData(String nextQuesitonid, String currentQuestionId, boolean isSubmit) {
        EventBus.getDefault().post(new OnLineVocabularyEntity(2));
    }

    /**
     * @category 响应点击事件
     */
    @Override
    public void onClick(View v) {
        // Each option row passes its own letter and this view's question index to dealonclick.
        switch (v.getId()) {
            case R.id.ll_a://A
                dealonclick("A", index);
                break;
            case R.id.ll_b://B
                dealonclick("B", index);
                break;
            case R.id.ll_c://C
                dealonclick("C", index);
                break;
            case R.id.ll_d://D
                dealonclick("D", index);
                break;
            case R.id.submit://提交词汇判断
                // Event code 1 goes out before the login check, so it is posted even when the user
                // is then sent to log in. GloableParameters.userInfo has to be set, since
                // getToken() is called on it.
                EventBus.getDefault().post(new OnLineVocabularyEntity(1));
                //判断是否登陆，如果已经登陆，则直接答题
                if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {//提示登陆，并跳转到登陆界面
                    // Returning here skips event code 4, so a user without a token never posts it.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                //从全局参数中获取到开始答题的时间
                totalTime = GloableParameters.startTime;
                //将实体发送到外部activity
                EventBus.getDefault().post(new OnLineVocabularyEntity(4));
                break;
        }
    }
}
