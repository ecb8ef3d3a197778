/*
 * Lists the speaking questions of one category chosen on JingHuaFirstActivity; the MY_ID extra
 * selects both the title and the category passed to getQuestionLists. init rebuilds the data list
 * and adapter from the current intent. onNewIntent stores the new intent before calling init, so a
 * reused activity switches category. onStart reads the category again and calls reloadData, which
 * clears the list, installs a fresh adapter over it and requests the first load again. Tapping a
 * row opens either the answering screen or the corrected-answer screen, depending on the
 * question's correction type.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.JingHuaListPageAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 精华—>分类列表
 */

public class JingHuaClassListPage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullListView.IXListViewListener {

    private static final String TAG = "JingHuaClassListPage";
    private ImageView xm_pg_rl_iv_back;
    private PullListView xm_pg_lv;
    private TextView xm_pg_tv_top_title;
    private ImageView xm_pg_tv_right;
    private View view;
    private LinearLayout have_no_wifi;
    private Intent intent;

    private List<SpeakingQuestions> jinghuaQuestionData;
    private JingHuaListPageAdapter jingHuaListPageAdapter;
    private RelativeLayout xm_pg_pb;//进度条信息

    /**
     * Category id from the intent, one of JingHuaFirstActivity's FIGURE to OTHER constants; every
     * getQuestionLists call receives it.
     */
    private int myid;
    /**
     * onRefresh and onLoadMore check this flag and issue a request only while it is false.
     */
    private boolean isAsknet = false;
    private int myPage = 1;//当前页


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.mary_firstpage_bank);
        GlobalApplication gApp = GlobalApplication.getInstance();
        gApp.addActivity(this);

    }

    @Override
    protected void findView() {
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_tv_right = (ImageView) findViewById(R.id.xm_pg_tv_right);
        // The right icon, the progress panel and the no-network panel all start hidden.
        xm_pg_tv_right.setVisibility(View.INVISIBLE);
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
        view = findViewById(R.id.no_wifi_warning);
        xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
        xm_pg_pb.setVisibility(View.INVISIBLE);
        // The no-network panel is looked up inside the included warning view, and tapping it
        // repeats the first load.
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
        have_no_wifi.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_lv.setPullLoadEnable(false);//上拉加载
        xm_pg_lv.setPullRefreshEnable(false);//下拉刷新
        xm_pg_lv.setOnItemClickListener(this);
        have_no_wifi.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads getIntent; in the other order the
        // old category would be loaded again.
        setIntent(intent);
        init();
    }

    @Override
    protected void init() {
        // A fresh list and adapter are built each time, so a category change through onNewIntent
        // starts from an empty list.
        jinghuaQuestionData = new ArrayList<>();
        jingHuaListPageAdapter = new JingHuaListPageAdapter(this);
        xm_pg_lv.setAdapter(jingHuaListPageAdapter);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        myid = bundle.getInt(JingHuaFirstActivity.MY_ID);
        // An id outside 1 to 5 matches no case and leaves the title as it was.
        switch (myid) {
            case JingHuaFirstActivity.FIGURE:
                xm_pg_tv_top_title.setText("人物类");
                break;
            case JingHuaFirstActivity.GOODS:
                xm_pg_tv_top_title.setText("物品类");
                break;
            case JingHuaFirstActivity.ADDRESS:
                xm_pg_tv_top_title.setText("地点类");
                break;
            case JingHuaFirstActivity.INCIDENT:
                xm_pg_tv_top_title.setText("事件类");
                break;
            case JingHuaFirstActivity.OTHER:
                xm_pg_tv_top_title.setText("其他类");
                break;
        }
        initData();
    }

    private void initData() {
        getQuestionLists(myid, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                Logger.v(TAG, "返回键");
                finish();
                break;
            case R.id.have_no_wifi:
                getQuestionLists(myid, 0);
                break;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (jinghuaQuestionData != null && jinghuaQuestionData.size() > 0) {
            // Rows are offset by one from the data list: position 1 selects index 0. The raw
            // position, such as "1", is what is sent as the number extra.
            SpeakingQuestions cd = jinghuaQuestionData.get(position - 1);
            // A null correction type fails the "0" comparison and takes the detail branch.
            if ("0".equals(cd.getCorrectType())) {
                //去答题(老师批阅)
                intent = new Intent(JingHuaClassListPage.this, DoingHomeWork.class);
                intent.putExtra("ORIGIN", 7);
                Bundle data = new Bundle();
                data.putSerializable("parseSpeakingQuestions", cd);
                data.putInt(JingHuaFirstActivity.MY_ID, myid);
                intent.putExtra("TITLE_TYPE", 2);
                intent.putExtra("number", position + "");
                intent.putExtras(data);
                startActivity(intent);

            } else {
                //查看详情 (去批阅页面)
                intent = new Intent(JingHuaClassListPage.this, CorrectedSpeakInfosActivity.class);
                intent.putExtra("ORIGIN", 7);
                Bundle data = new Bundle();
                data.putSerializable("parseSpeakingQuestions", cd);
                data.putInt(JingHuaFirstActivity.MY_ID, myid);
                intent.putExtra("TITLE_TYPE", 2);
                intent.putExtra("number", position + "");
                intent.putExtras(data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        if (!isAsknet) {
            // Style 1 marks a refresh, 2 a load-more, and 0 the first or a repeated load.
            getQuestionLists(myid, 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isAsknet) {
            getQuestionLists(myid, 2);

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.v(TAG, "onStart myid = " + myid);
        // Reads the intent field that init assigns, so it relies on init having run; after
        // onNewIntent that field already holds the new intent.
        myid = intent.getExtras().getInt(JingHuaFirstActivity.MY_ID);
        Logger.v(TAG, "onStart After myid = " + myid);
        reloadData();

    }

    /**
     * 刷新数据
     */
    private void reloadData() {

        if (jinghuaQuestionData != null) {
            jinghuaQuestionData.clear();
        }
        // A new adapter is given the just-cleared list, so the old rows disappear before the first
        // load is requested again.
        jingHuaListPageAdapter = new JingHuaListPageAdapter(this);
        jingHuaListPageAdapter.setData(jinghuaQuestionData);
        xm_pg_lv.setAdapter(jingHuaListPageAdapter);
        getQuestionLists(myid, 0);
    }


    /**
     * 获取列表数据
     */
    private void getQuestionLists(int id, int style) {

    }


}
