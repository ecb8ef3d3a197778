/*
 * Shows the speaking practice report screen, with back, next-question and redo buttons. onCreate
 * inflates the layout, wires the clicks and fetches the speak module handler for module 23. Each
 * onResume reads the current intent's extras and the handler's cached question list into fields.
 * Redo reopens SpeakDetailActivity with those values, and next finds the current question in the
 * cached list and opens the one after it.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Deacon;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.handler.SpeakModuleHandler;
import com.alnoria.toefl.utils.ToastUtil;

/**
 * 口语练习报告页面
 */

public class SpeakReportActivity extends Activity implements View.OnClickListener {
	private View back;//返回
	private TextView next;//下一题
	private TextView retest;//重做
	private TextView title;//标题
	private SpeakModuleHandler mModuleHandler;
	public static final String ISREWARDCOUPON = "isRewardCoupon";

	/** 选中的题号 */
	private int mQuestionId;
	private int custom_exercise_id;
	private Deacon[] deaconData;
	public static final String ARG_QUESTION_ID = "arg_question_id";
	public static final String DEACONDATAS = "DEACONDATAS";
	private int from;
	private String OriginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deaconreport);//设置布局
		initView();
		mModuleHandler = ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent matters because fillData reads getIntent() in onResume, so a
		// reused instance picks up the new question's extras instead of the old ones.
		setIntent(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Data is read on every resume rather than once in onCreate, so values delivered through
		// onNewIntent are refreshed before the user can press a button.
		fillData();
	}

	private void initView(){
		next=(TextView)findViewById(R.id.next);
		retest=(TextView)findViewById(R.id.retest);
		title=(TextView)findViewById(R.id.title);
		back = findViewById(R.id.back);

		back.setOnClickListener(this);
		next.setOnClickListener(this);
		retest.setOnClickListener(this);
	}

	private void fillData(){
		Bundle param = getIntent().getExtras();
		// With no extras, every field keeps its previous value and the title is not set.
		if (param != null) {
			// A missing id becomes -1, which normally matches no entry in goToNext, so pressing
			// next then does nothing.
			mQuestionId = param.getInt(ARG_QUESTION_ID, -1);
			custom_exercise_id = getIntent().getIntExtra("custom_exercise_id",0);
			// The default is the field's own current value, so a missing extra keeps the previous
			// origin (0 on first load).
			from = getIntent().getIntExtra("from",from);
			OriginName = getIntent().getStringExtra("OriginName");
			deaconData = ModuleManager.getInstance(this).getModuleHandler(23, SpeakModuleHandler.class).getCachedQuestionList();
			setTitle();
		}

	}


	//设置标题
	private void setTitle(){
		title.setText("练习报告");
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.next:
			goToNext();
			break;
		case R.id.retest:
			reTest();
			break;
		}
	}
	//    重做问题
	private void  reTest() {
		Intent intent = new Intent(this,SpeakDetailActivity.class);
		intent.putExtra(ARG_QUESTION_ID,mQuestionId);
		// The custom exercise id is passed on under the key "questions_id", not the key it was
		// read with.
		intent.putExtra("questions_id",custom_exercise_id);
		intent.putExtra("from",from);
		intent.putExtra("OriginName",OriginName);
		startActivity(intent);

		// Finishing stops this report from staying in the back stack under the new detail screen.
		finish();
	}
	//切换到下一题
	private void goToNext(){
		if(deaconData==null||deaconData.length==0){
			ToastUtil.show(this,"数据有误请重新进入该页面!");
			return;
		}
		// Linear search by question id: for ids [5, 8, 9] and current id 8, i is 1 and question 9
		// opens. If the current id is absent, the loop ends with no toast and no navigation.
		for(int i=0,length=deaconData.length;i<length;i++){
			if(deaconData[i].questionId==mQuestionId){
				if(i==length-1){
					ToastUtil.show(this,"当前已经是最后一题!");
				}else{
					int nextQuestionId = deaconData[i+1].questionId;
					if (deaconData[i+1].groupLevel== 1) {
						// When the next question has groupLevel 1, another report is opened and
						// this activity is not finished.
						mModuleHandler.startSpeakReportActivity(nextQuestionId);
					} else {
						mModuleHandler.startSpeakQuestionDetailActivity(nextQuestionId);
						finish();
					}
				}
				break;
			}
		}
	}
}
