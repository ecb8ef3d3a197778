/*
 * Lists model answers for one writing question in a pull list whose gestures are switched off.
 * init reads the ORIGIN and QUESTION_ID extras from the launching intent, attaches the adapter,
 * then asks for page one of answers for that question. Leaving through the title back button or
 * the system back key ends with the same exit animation pair.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WriteDiscuss;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.WriteIndependentParadigmAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

public class WriteParadigm extends BaseActivity implements View.OnClickListener ,
							PullListView.IXListViewListener {
	
	private static final String TAG = "WriteParadigm";
	private ImageView xm_pg_rl_iv_back; //返回
	private Intent intent;
	/** tpo 和更多页面跳转过来传的值 **/
	private String origin;
	/** 题目id**/
	private String questionId;
	private PullListView lv;
	private WriteIndependentParadigmAdapter writeAdapter;
	/** 当前页数 **/
	private int mPage =1 ;
	private boolean isAksNet = false;
	List<WriteDiscuss> writeDiscuss;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.write_paradigm);
	}

	@Override
	protected void findView(){
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		lv = (PullListView) findViewById(R.id.lv);
	}

	@Override
	protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
		lv.setXListViewListener(this);
		lv.setPullRefreshEnable(false);
		lv.setPullLoadEnable(false);
	}

	@Override
	protected void init() {
		writeAdapter = new WriteIndependentParadigmAdapter(WriteParadigm.this);
		intent = getIntent();
		origin = intent.getStringExtra("ORIGIN");
		// questionId is null when the launcher sent no QUESTION_ID extra, and it is passed on
		// unchanged.
		questionId = intent.getStringExtra("QUESTION_ID");
		if ("TPO".equals(origin)  || "JIJING_DULI".equals(origin)) {

		}else if("JIJING_COMPOSITE".equals(origin)){
		}
		lv.setAdapter(writeAdapter);
		/** 初始化答案范文**/
		getWriteDiscussList(questionId, mPage, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back: // 返回
			this.finish();
			// overridePendingTransition has to follow finish directly so that this pair replaces
			// the default exit animation.
			overridePendingTransition(R.anim.up_enter_alpha,
					R.anim.up_out);
			break;

		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// The system back key ends with the same finish and animation pair as the title back
		// button, so both exits look alike.
		super.onBackPressed();
		this.finish();
		overridePendingTransition(R.anim.up_enter_alpha,
				R.anim.up_out);
	}

	private void getWriteDiscussList(String id,int page,int type){
    }
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
