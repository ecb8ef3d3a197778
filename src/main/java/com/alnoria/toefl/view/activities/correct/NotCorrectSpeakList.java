/*
 * Shows a pull-to-refresh list of PiGaiData rows through NotCorrectSpeakAdapter, and opens
 * CorrectedSpeakInfosActivity for the tapped row. findView binds the title buttons and the list,
 * and setListener wires them. init builds the adapter and asks getNetData for page 1. Refresh and
 * load-more also go through getNetData, tagged by load type (0 first load, 1 refresh, 2 more) and
 * skipped while isAsknet is true.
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
import com.alnoria.toefl.view.adapters.NotCorrectSpeakAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

public class NotCorrectSpeakList extends BaseActivity implements View.OnClickListener, PullListView.IXListViewListener,
AdapterView.OnItemClickListener{
	private ImageView xm_pg_rl_iv_back;
	private TextView xm_pg_rl_iv_right;
	private PullListView xm_pg_lv;
	private Intent intent;
	/**
	 * Edit-mode flag, flipped by the right title button and pushed to the adapter on every flip.
	 */
	private boolean isClicked = false;
	private NotCorrectSpeakAdapter notCorrectSpeakAdapter;
	private ProgressDialog progressDialog;
	private List<PiGaiData> notCorrectedData;
	/**
	 * Page number that onLoadMore passes to getNetData.
	 */
	private int myPage = 1;
	/**
	 * While true, both onRefresh and onLoadMore return without asking for data.
	 */
	private boolean isAsknet = false;
	private static final String TAG = "NotCorrectSpeakList";
	
	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.correct_list);
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);
		xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
	}

	@Override
	protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
		xm_pg_rl_iv_right.setOnClickListener(this);
		xm_pg_lv.setXListViewListener(this);
		//设置下拉刷新
		xm_pg_lv.setPullRefreshEnable(true);
		// Load-more starts disabled, so after setup only pull-down refresh is active.
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		setName(TAG);
		intent = getIntent();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		
		notCorrectSpeakAdapter = new NotCorrectSpeakAdapter(this);
		notCorrectSpeakAdapter.setData(notCorrectedData);
		xm_pg_lv.setAdapter(notCorrectSpeakAdapter);
		// The edit/done button is hidden, so its toggle in onClick cannot be tapped while it stays
		// hidden.
		xm_pg_rl_iv_right.setVisibility(View.GONE);

		// First load: page 1 with load type 0.
		getNetData(1, 0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xm_pg_rl_iv_back:
				finish();
			break;
		case R.id.xm_pg_rl_iv_right:
			// The label shows the action the next tap will take: "编辑" after leaving edit mode,
			// "完成" after entering it.
			if(isClicked){
				isClicked = false;
				xm_pg_rl_iv_right.setText("编辑");
				notCorrectSpeakAdapter.setDataChanged(isClicked);
			}else {
				isClicked = true;
				xm_pg_rl_iv_right.setText("完成");
				notCorrectSpeakAdapter.setDataChanged(isClicked);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(!isAsknet){
			// A refresh always restarts from page 1 with load type 1.
			getNetData(1, 1);
		}
	}

	@Override
	public void onLoadMore() {
		if(!isAsknet){
			getNetData(myPage, 2);//2为加载更多
		}
	}

	private void getNetData(int itemId, int loadType) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose item is null are ignored.
		PiGaiData item = (PiGaiData) xm_pg_lv.getItemAtPosition(position);
		if(item != null){
			// Only six fields are copied, so the next screen receives a SpeakingQuestions rather
			// than the PiGaiData itself.
			SpeakingQuestions mSpeakingQuestions = new SpeakingQuestions();
			mSpeakingQuestions.setContent(item.getContent());
			mSpeakingQuestions.setAnswer_id(item.getAnswer_id());
			mSpeakingQuestions.setScore(item.getScore());
			mSpeakingQuestions.setUser(item.getUser());
			mSpeakingQuestions.setSimpleAnswer(item.getSimpleAnswer());
			mSpeakingQuestions.setAnswer_type(item.getAnswer_type());
			// Replaces the launching intent stored by init.
			intent = new Intent(this, CorrectedSpeakInfosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("parseSpeakingQuestions", mSpeakingQuestions);
			intent.putExtras(bundle);
			// TITLE_TYPE 4 goes along as a plain int extra next to the serialized bundle.
			intent.putExtra("TITLE_TYPE", 4);
			startActivity(intent);
		}
	}
}
