/*
 * Shows the list of speaking answers that have already been corrected, in a pull-to-refresh list,
 * and opens a detail screen for a tapped entry. setListener and init use the views that findView
 * looks up, so they rely on findView having run first. init builds the progress dialog and the
 * adapter, then asks getNetData for page 1. Pull-to-refresh and load-more go through the same
 * getNetData call, each with its own type code. The right title button switches an edit-mode flag
 * that is passed to the adapter. Tapping a row copies its fields into a SpeakingQuestions and
 * hands it to CorrectedSpeakInfosActivity.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.CorrectedSpeakAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 已批改的口语列表
 */

public class CorrectedSpeakList extends BaseActivity implements View.OnClickListener, PullListView.IXListViewListener, AdapterView.OnItemClickListener {
    private static final String TAG = "CorrectedSpeakList";
    private ImageView xm_pg_rl_iv_back;
    private TextView xm_pg_rl_iv_right;
    private PullListView xm_pg_lv;
    private CorrectedSpeakAdapter correctSpeakAdapter;
    private TextView xm_pg_tv_top_title;
    private Intent intent;
    private List<PiGaiData> correctedData;
    /**
     * Edit-mode flag that the right title button flips and passes to the adapter; it starts false,
     * so the first tap enters edit mode.
     */
    private boolean isClicked = false;

    /**
     * Page number that load-more hands to getNetData; it starts at 1, the same page that init and
     * refresh request.
     */
    private int myPage = 1;
    /**
     * onRefresh and onLoadMore check this flag and issue a request only while it is false.
     */
    private boolean isAsknet = false;
    private ProgressDialog progressDialog;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.correct_list);
        GlobalApplication gApp = GlobalApplication.getInstance();
        gApp.addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);

    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        xm_pg_rl_iv_right.setOnClickListener(this);
        xm_pg_lv.setXListViewListener(this);
        xm_pg_lv.setPullRefreshEnable(true);//下拉刷新
        xm_pg_lv.setPullLoadEnable(false);//上拉加载
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        setName("CorrectedSpeakList");
        intent = getIntent();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载");
        correctSpeakAdapter = new CorrectedSpeakAdapter(this);
        correctSpeakAdapter.setData(correctedData);
        xm_pg_lv.setAdapter(correctSpeakAdapter);
        xm_pg_tv_top_title.setText("已批改");
        // The edit button is hidden here, so the onClick branch for it runs only if something
        // makes the button visible again.
        xm_pg_rl_iv_right.setVisibility(View.GONE);
        // The second argument tells getNetData who is asking: 0 comes from this initial load, 1
        // from pull-to-refresh and 2 from load-more.
        getNetData(1, 0);
    }

    private void getNetData(int page, int types) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.xm_pg_rl_iv_right:
                // Each tap flips isClicked and the label together, then passes the new state to
                // the adapter; a tap from false shows 完成, and the next tap returns to 编辑.
                if (isClicked) {
                    isClicked = false;
                    xm_pg_rl_iv_right.setText("编辑");
                    correctSpeakAdapter.setDataChanged(isClicked);
                } else {
                    isClicked = true;
                    xm_pg_rl_iv_right.setText("完成");
                    correctSpeakAdapter.setDataChanged(isClicked);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!isAsknet) {
            getNetData(1, 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (!isAsknet) {
            getNetData(myPage, 2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row is looked up through the list itself, so any header rows it adds are taken into
        // account; rows without an item return null and are ignored.
        PiGaiData thisData = (PiGaiData) xm_pg_lv.getItemAtPosition(i);
        if (thisData != null) {
            // Only these six fields are copied into the SpeakingQuestions passed on; anything else
            // on the PiGaiData does not reach the detail screen.
            SpeakingQuestions cqd = new SpeakingQuestions();
            cqd.setContent(thisData.getContent());
            cqd.setAnswer_id(thisData.getAnswer_id());
            cqd.setScore(thisData.getScore());
            cqd.setUser(thisData.getUser());
            cqd.setSimpleAnswer(thisData.getSimpleAnswer());
            cqd.setAnswer_type(thisData.getAnswer_type());
            // This replaces the intent that init captured from getIntent.
            intent = new Intent(CorrectedSpeakList.this, CorrectedSpeakInfosActivity.class);
            Bundle data = new Bundle();
            data.putSerializable("parseSpeakingQuestions", cqd);
            intent.putExtras(data);
            intent.putExtra("TITLE_TYPE", 5);//5表示已批改
            startActivity(intent);
        }
    }

}
