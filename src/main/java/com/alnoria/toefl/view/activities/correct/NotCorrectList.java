/*
 * Shows a pull-to-refresh list of PiGaiData items through NotCorrectSpeakAdapter and opens
 * CompositionInfosActivity for a tapped item. The BaseActivity hooks each do one stage.
 * loadViewLayout sets the layout and registers the activity with GlobalApplication. findView looks
 * up the views, and setListener wires the back button, the pull listener and item clicks. init
 * builds the dialog and adapter and then calls getNetData. Refresh and load-more reach getNetData
 * only while isAsknet is false, and getNetData just ends the list's pull state through the
 * adapter.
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
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.NotCorrectSpeakAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 写作未批改列表：已提交、等待老师批改的作文；点击打开作文详情 CompositionInfosActivity
 */
public class NotCorrectList extends BaseActivity implements View.OnClickListener, PullListView.IXListViewListener,
AdapterView.OnItemClickListener{
	private static final String TAG = "NotCorrectList";
	private ImageView xm_pg_rl_iv_back;
	private TextView xm_pg_rl_iv_right;
	private TextView xm_pg_tv_top_title;
	private PullListView xm_pg_lv;
	private NotCorrectSpeakAdapter notCorrectAdapter;
	private ProgressDialog progressDialog;
	private List<PiGaiData> notCorrectedData;
	/**
	 * Page number that onLoadMore passes on; refresh always asks for page 1 instead.
	 */
	private int myPage = 1;
	/**
	 * Guards onRefresh and onLoadMore so that a pull does not call getNetData while this flag is
	 * true.
	 */
	private boolean isAsknet = false;

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.correct_list);
		GlobalApplication.getInstance().addActivity(this);
	}

	@Override
	protected void findView() {
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		xm_pg_rl_iv_right = (TextView) findViewById(R.id.xm_pg_rl_iv_right);
		xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
		xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
	}

	@Override
	protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
		xm_pg_lv.setXListViewListener(this);
		xm_pg_lv.setPullRefreshEnable(true);
		// Only pull-down refresh is enabled, so the list's load-more gesture does not fire
		// onLoadMore.
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		setName(TAG);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载");
		xm_pg_tv_top_title.setText("未批改");
		notCorrectAdapter = new NotCorrectSpeakAdapter(this);
		notCorrectAdapter.setData(notCorrectedData);
		xm_pg_lv.setAdapter(notCorrectAdapter);
		xm_pg_rl_iv_right.setVisibility(View.GONE);
		// The loadType values are 0 for the first load, 1 for refresh (onRefresh) and 2 for
		// load-more (onLoadMore).
		getNetData(1, 0);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.xm_pg_rl_iv_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		if(!isAsknet){
			getNetData(1, 1);
		}
	}

	@Override
	public void onLoadMore() {
		if(!isAsknet){
			getNetData(myPage, 2);//2为加载更多
		}
	}

	/**
	 * 与其他批改列表一样不发请求，只结束下拉状态
	 */
	private void getNetData(int page, int loadType) {
		// The page and loadType arguments are ignored; stopLoad ends the pull-refresh state so the
		// list's header does not stay spinning.
		notCorrectAdapter.stopLoad(xm_pg_lv);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read through the list view rather than the adapter, so rows that carry no
		// data give null and are skipped by the check below.
		PiGaiData item = (PiGaiData) xm_pg_lv.getItemAtPosition(position);
		if(item != null){
			Intent intent = new Intent(this, CompositionInfosActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("PIGAIDATA", item);
			intent.putExtras(bundle);
			// The position is sent as a String extra, so the receiver must read NUMBER as a
			// string.
			intent.putExtra("NUMBER", position + "");
			startActivity(intent);
		}
	}
}
