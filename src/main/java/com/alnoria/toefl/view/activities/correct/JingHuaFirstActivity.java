/*
 * Entry screen for the featured speaking answers: each of its five category rows opens
 * JingHuaClassListPage with a category id stored under MY_ID. onClick maps each row's view id to
 * one of the FIGURE to OTHER constants and passes it to startToActivity. The list page switches on
 * the same constants to pick its title. init only sets the screen name; loadViewLayout, findView
 * and setListener set up the layout, the views and the click handling.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.view.activities.BaseActivity;

/**
 * 精华页面
 */

public class JingHuaFirstActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "JingHuaFirstActivity";
    private ImageView xm_pg_rl_iv_back;
    private Intent intent;
    private SpeakingQuestions questions;
    private RelativeLayout xm_pg_rl_people;
    private RelativeLayout xm_pg_rl_wupin;
    private RelativeLayout xm_pg_rl_didian;
    private RelativeLayout xm_pg_rl_shijian;
    private RelativeLayout xm_pg_rl_qita;
    String questionId;
    private boolean netIsAvailable;


    /**
     * 传递给分类列表的分类键
     */
    public static final String MY_ID = "myid";
    /**
     * 分类
     */
    public static final int FIGURE = 1;//人物类
    /**
     * JingHuaClassListPage's title switch uses these same values. Changing one, or adding a
     * category, needs a matching case there, or the list opens with its title unchanged.
     */
    public static final int GOODS = 2;//物品类
    public static final int ADDRESS = 3;//地点类
    public static final int INCIDENT = 4;//事件类
    public static final int OTHER = 5;//其他类


    @Override
    protected void findView() {
        xm_pg_rl_people = (RelativeLayout) findViewById(R.id.xm_pg_rl_people);
        xm_pg_rl_wupin = (RelativeLayout) findViewById(R.id.xm_pg_rl_wupin);
        xm_pg_rl_didian = (RelativeLayout) findViewById(R.id.xm_pg_rl_didian);
        xm_pg_rl_shijian = (RelativeLayout) findViewById(R.id.xm_pg_rl_shijian);
        xm_pg_rl_qita = (RelativeLayout) findViewById(R.id.xm_pg_rl_qita);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_people.setOnClickListener(this);
        xm_pg_rl_wupin.setOnClickListener(this);
        xm_pg_rl_didian.setOnClickListener(this);
        xm_pg_rl_shijian.setOnClickListener(this);
        xm_pg_rl_qita.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        // The back arrow shares this switch with the five category rows; any other id is ignored.
        switch (view.getId()) {
            case R.id.xm_pg_rl_people:
                //人物页面
                startToActivity(FIGURE);
                break;
            case R.id.xm_pg_rl_wupin:
                //物品
                startToActivity(GOODS);
                break;
            case R.id.xm_pg_rl_didian:
                //地点
                startToActivity(ADDRESS);
                break;
            case R.id.xm_pg_rl_shijian:
                //事件
                startToActivity(INCIDENT);
                break;
            case R.id.xm_pg_rl_qita:
                startToActivity(OTHER);
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_jinghuafirst);
        GlobalApplication gApp = GlobalApplication.getInstance();
        gApp.addActivity(this);

    }

    @Override
    protected void init() {
        setName(TAG);

    }

    private void initData() {
        intent = getIntent();
        questions = (SpeakingQuestions) intent.getSerializableExtra("parseSpeakingQuestions");
        if (questions != null) {
            questionId = questions.getId();
        }

    }

    /**
     * 跳转到某个分类的列表
     */
    public void startToActivity(int the) {
        // Each call builds a new intent and replaces the field; the category travels as an int
        // extra that the list page reads back with getInt(MY_ID).
        intent = new Intent(JingHuaFirstActivity.this, JingHuaClassListPage.class);
        intent.putExtra(MY_ID, the);
        startActivity(intent);

    }
}
