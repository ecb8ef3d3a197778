/*
 * Activity that shows the result report for one sound-meaning exercise group: accuracy, average
 * speed, star level and a five-column grid of per-question results. Data arrives by one of two
 * paths chosen by the "from" extra: 0 asks the presenter, which answers through getExerciseInfo or
 * isFailure; 1 reads everything straight from Intent extras. Both paths fill rate, speed,
 * group_level and mList, then call switchLevel and showResult to draw the screen. Grid items and
 * the redo buttons open ListenVocaExercise with different "from" codes and the same groupId and
 * mList. The presenter is attached in loadViewLayout and detached in onDestroy.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.module.exercise.soundmeaning.adapter.ListenVocalReportAdapter;
import com.alnoria.toefl.module.exercise.soundmeaning.model.Transliteration;
import com.alnoria.toefl.module.exercise.soundmeaning.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.soundmeaning.presenter.ListenVocalReportPresenterImpl;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListenVocalReport extends BaseActivity implements ListenVocalReportView, View.OnClickListener{

	private RelativeLayout ll_have_data;
	private LinearLayout voca_exer_ll;
	private View viewHeader;
	private NoScrollGridView lv_content;
	private TextView tv_listenvocal_report_title;
	private TextView tv_avg;
	private TextView tv_des_bad;
	private TextView tv_rate_vip;
	private TextView tv_rate_vip_bad;
	private TextView tv_avg_bad;
	private ImageView iv_1;
	private ImageView iv_2;
	private ImageView iv_3;
	private ImageView iv_1_bad;
	private ImageView iv_2_bad;
	private ImageView iv_3_bad;
	private ImageView speed1_right;
	private ImageView speed1;
	private ImageView percentage_icon_right;
	private ImageView percentage_icon;
	private ImageView iv_listenvocal_report_back;
	private CardView cv_card_redo_wrong;
	private TextView tv_show_right;
	private TextView tv_show_right_all;
	private TextView tv_redo_wrong;
	private TextView tv_redo_all;
	private ImageView iv_share_yyhb_report;
	private TextView finish;
	private ListenVocalReportAdapter adapter;
	private RelativeLayout ll_result_icon_lisvocal,ll_allright;
	/**
	 * Accuracy as a percentage in the range 0–100. showResult and setData compare it to exactly
	 * 100 to pick the all-correct layout.
	 */
	private double rate=0;
	/**
	 * Set only when showResult takes the all-correct branch; otherwise it keeps its default of 0.
	 * share reads it.
	 */
	private float accuracy;
	/**
	 * When true, the redo-wrong click does nothing. The flag is passed on to every exercise
	 * launched from here.
	 */
	boolean isJob;
	/**
	 * One entity per question, flagged right or wrong. It comes from the "wrongList" extra or is
	 * rebuilt in setData, and is handed to the adapter and to the exercise screens.
	 */
	private List<ListenVocabulEntity> mList;
	/**
	 * Average seconds per question, kept as text. When accuracy is below 100, showResult parses it
	 * as a double, so it must then be numeric.
	 */
	private String speed ;
	public int groupId;
	private int group_level;
	/**
	 * 0 means fetch the report through the presenter; 1 means read it from the Intent.
	 */
	public int mFrom;
	private View failure;
	private View loading;
	private LinearLayout ll_show_speed_right;
	private LinearLayout ll_show_speed;
	private Context mContext;
	private String title;
	private ScrollView lv_list;
	private ListenVocalReportPresenterImpl mpresenterImpl;
	@Override
	protected void loadViewLayout() {
		mContext = this;
		setContentView(R.layout.activity_listen_vocal_report);
		// The presenter holds this activity as its view until onDestroy detaches it.
		mpresenterImpl = new ListenVocalReportPresenterImpl(this);
		mpresenterImpl.attachView(this);
		revMsg();
	}

	private void revMsg() {
		// Read here because init later puts the title on the header and needs it already set.
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void findView() {
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		tv_avg = (TextView) findViewById(R.id.tv_avg);
		tv_rate_vip = (TextView) findViewById(R.id.tv_rate_vip);
		speed1_right = (ImageView) findViewById(R.id.speed1_right);
		speed1 = (ImageView) findViewById(R.id.speed1);
		percentage_icon_right = (ImageView) findViewById(R.id.percentage_icon_right);
		percentage_icon = (ImageView) findViewById(R.id.percentage_icon);
		iv_listenvocal_report_back = (ImageView) findViewById(R.id.iv_listenvocal_report_back);
		voca_exer_ll = (LinearLayout) findViewById(R.id.voca_exer_ll);
		voca_exer_ll.setVisibility(View.GONE);
		ll_show_speed_right = (LinearLayout) findViewById(R.id.show_speed__right);
		ll_show_speed = (LinearLayout) findViewById(R.id.ll_show_speed);
		lv_list = (ScrollView) findViewById(R.id.lv_list);
		tv_redo_all = (TextView)findViewById(R.id.tv_redo_all);
		tv_redo_wrong = (TextView)findViewById(R.id.tv_redo_wrong);
		cv_card_redo_wrong = (CardView) findViewById(R.id.cv_card_redo_wrong);
		finish = (TextView)findViewById(R.id.tv_finish);
		tv_listenvocal_report_title = (TextView) findViewById(R.id.tv_listenvocal_report_title);
		tv_show_right = (TextView) findViewById(R.id.tv_show_right);
		ll_have_data = (RelativeLayout) findViewById(R.id.ll_have_data);
		ll_result_icon_lisvocal = (RelativeLayout) findViewById(R.id.ll_result_icon_lisvocal);
		ll_allright = (RelativeLayout) findViewById(R.id.ll_allright);
		tv_show_right_all = (TextView)findViewById(R.id.tv_show_right_all);
		iv_share_yyhb_report = (ImageView)findViewById(R.id.iv_share_yyhb_report);
		loading = findViewById(R.id.loading);
		failure = findViewById(R.id.failure);
		// A root is passed, so the header layout is attached inside lv_list and the returned view
		// is lv_list itself; the lookups below therefore search the whole scroll content.
		viewHeader = View.inflate(this, R.layout.read_report_header_view1, lv_list);
		iv_1_bad = (ImageView) viewHeader.findViewById(R.id.iv_1_bad);
		iv_2_bad = (ImageView) viewHeader.findViewById(R.id.iv_2_bad);
		iv_3_bad = (ImageView) viewHeader.findViewById(R.id.iv_3_bad);
		tv_rate_vip_bad = (TextView) viewHeader.findViewById(R.id.tv_rate_vip_bad);
		tv_avg_bad = (TextView) viewHeader.findViewById(R.id.tv_avg_bad);
		tv_des_bad = (TextView) viewHeader.findViewById(R.id.tv_des_bad);
		lv_content = (NoScrollGridView) viewHeader.findViewById(R.id.lv_content);
		lv_content.setNumColumns(5);
		tv_des_bad.setText("");
	}

	 /**
	  * The first `stars` of the three icons get vip_star_2_big and the rest get vip_star_1_big.
	  * Any value outside 0–3 leaves the images unchanged.
	  */
	 private void showStar(int stars) {
		 switch (stars) {
		 case 0:
			 iv_1.setImageResource(R.drawable.vip_star_1_big);
			 iv_2.setImageResource(R.drawable.vip_star_1_big);
			 iv_3.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 1:
			 iv_1.setImageResource(R.drawable.vip_star_2_big);
			 iv_2.setImageResource(R.drawable.vip_star_1_big);
			 iv_3.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 2:
			 iv_1.setImageResource(R.drawable.vip_star_2_big);
			 iv_2.setImageResource(R.drawable.vip_star_2_big);
			 iv_3.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 3:
			 iv_1.setImageResource(R.drawable.vip_star_2_big);
			 iv_2.setImageResource(R.drawable.vip_star_2_big);
			 iv_3.setImageResource(R.drawable.vip_star_2_big);
			 break;
		 }
	 }

	 /**
	  * Same mapping as showStar, applied to the header's copies of the star icons.
	  */
	 private void showStarBad(int stars) {
		 switch (stars) {
		 case 0:
			 iv_1_bad.setImageResource(R.drawable.vip_star_1_big);
			 iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
			 iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 1:
			 iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
			 iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
			 iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 2:
			 iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
			 iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
			 iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
			 break;
		 case 3:
			 iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
			 iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
			 iv_3_bad.setImageResource(R.drawable.vip_star_2_big);
			 break;
		 }
	 }
	@Override
	protected void setListener() {
		iv_listenvocal_report_back.setOnClickListener(this);
		tv_redo_wrong.setOnClickListener(this);
		finish.setOnClickListener(this);
		voca_exer_ll.setOnClickListener(this);
		tv_redo_all.setOnClickListener(this);
		iv_share_yyhb_report.setOnClickListener(this);
		failure.setOnClickListener(this);
	}

	@Override
	protected void init() {
		tv_listenvocal_report_title.setText(title);
		Intent intent = getIntent();
		if(intent!=null){
			// Read before the branch below, because the same value later picks the texts in
			// showResult.
			mFrom = getIntent().getIntExtra("from",0);
			groupId = intent.getIntExtra("group_id",0);
			try {
				isJob = intent.getBooleanExtra("IS_JOB", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mFrom == 0) {
				int type = getIntent().getIntExtra("type",0);
				// Types 1–2 request with the type unchanged and mode 1; types 3–4 are mapped down
				// by 2 with mode 2. For example, type 3 sends (groupId, 1, 2). Any other type
				// sends no request, so the loading view stays up.
				if (type == 1 || type == 2) {
					mpresenterImpl.requestExerciseInfo(groupId, type,1);
				}else if (type == 3 || type == 4) {
					mpresenterImpl.requestExerciseInfo(groupId, type - 2,2);
				}
			} else if (mFrom == 1) {// 数据直接从 Intent 获取
				speed = intent.getStringExtra("speed");
				group_level = intent.getIntExtra("group_level",0);
				// The cast needs this extra to have been put as an ArrayList of entities.
				mList = (ArrayList<ListenVocabulEntity>) intent.getSerializableExtra("wrongList");
				String strRate = intent.getStringExtra("rate");
				// A missing or blank rate leaves rate at 0. Text that is not numeric throws
				// NumberFormatException here.
				if(strRate!= null && strRate.trim().length() > 0)
					rate = Float.parseFloat(strRate);
				failure.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				adapter = new ListenVocalReportAdapter(mContext,mList, this);
				lv_content.setAdapter(adapter);
				voca_exer_ll.setVisibility(View.VISIBLE);
				switchLevel(group_level);
				showResult();
			}
		}
	}

	/**
	 * Level -1 hides both speed rows. Levels 0 and 1 differ only in the trophy image. Levels 2–4
	 * fill 1–3 stars and pick a speed flag image. The header stars always stay empty, and values
	 * outside -1 to 4 change nothing.
	 */
	private void switchLevel(int levels){
		switch (levels) {
		case -1:
			showStar(0);
			showStarBad(0);
			ll_show_speed.setVisibility(View.GONE);
			ll_show_speed_right.setVisibility(View.GONE);
			break;
		case 0:
			showStar(0);
			showStarBad(0);
			percentage_icon.setImageResource(R.drawable.grammer_jiangbei_2);
			percentage_icon_right.setImageResource(R.drawable.grammer_jiangbei_2);
			speed1.setImageResource(R.drawable.speed_qizi_4);
			speed1_right.setImageResource(R.drawable.speed_qizi_4);
			break;
		case 1:
			showStar(0);
			showStarBad(0);
			percentage_icon.setImageResource(R.drawable.grammar_jiangbei_1);
			percentage_icon_right.setImageResource(R.drawable.grammar_jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_4);
			speed1_right.setImageResource(R.drawable.speed_qizi_4);
			break;
		case 2:
			showStar(1);
			showStarBad(0);
			percentage_icon.setImageResource(R.drawable.grammar_jiangbei_1);
			percentage_icon_right.setImageResource(R.drawable.grammar_jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_3);
			speed1_right.setImageResource(R.drawable.speed_qizi_3);
			break;
		case 3:
			showStar(2);
			showStarBad(0);
			percentage_icon.setImageResource(R.drawable.grammar_jiangbei_1);
			percentage_icon_right.setImageResource(R.drawable.grammar_jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_2);
			speed1_right.setImageResource(R.drawable.speed_qizi_2);
			break;
		case 4:
			showStar(3);
			showStarBad(0);
			percentage_icon.setImageResource(R.drawable.grammar_jiangbei_1);
			percentage_icon_right.setImageResource(R.drawable.grammar_jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_1);
			speed1_right.setImageResource(R.drawable.speed_qizi_1);
			break;
		}
	}
	private void showResult() {
		// The two-decimal text is set first and may be replaced below. For example, rate 87.5
		// first shows "87.50%"; String.valueOf then gives "87.5", the part from the dot is ".5"
		// (length 2), so it becomes "87.5%". Rate 87.25 gives ".25" (length 3), so it keeps
		// "87.25%". Rate 100 ends up as "100.0%".
		tv_rate_vip.setText(String.format("%.2f", rate) + "%");
		tv_rate_vip_bad.setText(String.format("%.2f", rate) + "%");
		try {
			if(String.valueOf(rate).contains(".")){
				if(String.valueOf(rate).substring(String.valueOf(rate).lastIndexOf("."))
						.length()<=2){
					tv_rate_vip.setText(rate + "%");
					tv_rate_vip_bad.setText(rate + "%");
				}
			}else{
				tv_rate_vip.setText(rate + "%");
				tv_rate_vip_bad.setText(rate + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_avg.setText(speed);
		tv_avg_bad.setText(speed);
		// 如果正确率 = 100
		if (rate == 100) {
			ll_allright.setVisibility(View.VISIBLE);
			ll_have_data.setVisibility(View.GONE);
			cv_card_redo_wrong.setVisibility(View.GONE);
			tv_redo_wrong.setVisibility(View.GONE);
			accuracy = 100;
			if (mFrom == 1) {
				tv_show_right_all.setText("本次练习：正确率:100%   平均速度："+speed+"s/题");
			} else {
				tv_show_right_all.setText("最好成绩：正确率:100%   平均速度："+speed+"s/题");
			}
			failure.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			voca_exer_ll.setVisibility(View.VISIBLE);
		} else {
			// Below 50 uses jieguo_4, 50 to 80 inclusive uses jieguo_3, and anything above 80 uses
			// jieguo_2.
			if (rate < 50) {
				ll_result_icon_lisvocal.setBackgroundResource(R.drawable.jieguo_4);
			} else if (rate >= 50 && rate <= 80) {
				ll_result_icon_lisvocal.setBackgroundResource(R.drawable.jieguo_3);
			} else {
				ll_result_icon_lisvocal.setBackgroundResource(R.drawable.jieguo_2);
			}
			ll_allright.setVisibility(View.GONE);
			ll_have_data.setVisibility(View.VISIBLE);
			if (mFrom == 1) {
				// The format string gets rate and the parsed speed, so a null or non-numeric speed
				// throws at this point.
				tv_show_right.setText(String.format(getString(R.string.this_time_result_tip_1), rate, Double.parseDouble(speed)));
			} else {
				tv_show_right.setText(String.format(getString(R.string.result_tip_1), rate, Double.parseDouble(speed)));
			}
		}
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.card_item_gd_tporead_zuoti:
				// The tag is cast to Integer, so the clicked grid card must carry the item
				// position as its tag.
				goAnalysis((Integer)v.getTag());
				break;
			case R.id.iv_listenvocal_report_back :
				finish();
				break;
			case R.id.tv_finish:
				finish();
				break;
			case R.id.tv_redo_wrong:
				if (!isJob) {
					doWrong();
				}
				break;
			case R.id.failure:
				// Retry repeats the same request mapping as init; with from == 1 there is nothing
				// to refetch.
				if (mFrom == 0) {
					int type = getIntent().getIntExtra("type", 0);
					if (type == 1
							|| type == 2) {
						mpresenterImpl.requestExerciseInfo(groupId, type, 1);
					}else if (type == 3 || type == 4) {
						mpresenterImpl.requestExerciseInfo(groupId, type - 2, 2);

					}
				}
				break;
			case R.id.tv_redo_all:
				reDoAll();
				break;
		}
	}

	/**
	 * Opens the exercise in mode 3 at the tapped position, carrying the full per-question list so
	 * that screen can show that item.
	 */
	private void goAnalysis(int position) {
		Intent intent = new Intent(mContext, ListenVocaExercise.class);
		intent.putExtra("title",getIntent().getStringExtra("title"));
		intent.putExtra("from",3);
		intent.putExtra("group_id",groupId);
		intent.putExtra("wrong_results",(ArrayList<ListenVocabulEntity>) mList);
		intent.putExtra("position",position);
		intent.putExtra("type",getIntent().getIntExtra("type" ,0));
		startActivity(intent);
	}

	/**
	 * Opens the exercise in mode 2 with the full list, correct items included; each entity keeps
	 * its right/wrong flag.
	 */
	private void doWrong() {
		MobclickAgent.onEvent(mContext, "音义互辨", "重错题");
		startActivity(new Intent(mContext, ListenVocaExercise.class)
				.putExtra("from", 2)
				.putExtra("type",
						getIntent().getIntExtra("type" ,0))
				.putExtra("group_id", groupId)
				.putExtra("wrong_results",(ArrayList<ListenVocabulEntity>) mList)
				.putExtra("IS_JOB", isJob)
				.putExtra("title",
						getIntent().getStringExtra("title"))
		);
	}

	/**
	 * Opens a fresh run in mode 1, forwarding the exercise and day ids from this Intent, and
	 * finishes the report so it does not stay on the back stack.
	 */
	private void reDoAll() {
		MobclickAgent.onEvent(mContext, "音义互辨", "再练一遍");
		startActivity(new Intent(mContext, ListenVocaExercise.class)
		.putExtra("exerciseId", getIntent().getIntExtra("exerciseId", 0))
		.putExtra("dayId", getIntent().getIntExtra("dayId", 0))
		.putExtra("title", getIntent().getStringExtra("title"))
		.putExtra("type", getIntent().getIntExtra("type", 0))
		.putExtra("from", 1)
		.putExtra("group_id", groupId)
		.putExtra("IS_JOB", isJob));
		ListenVocalReport.this.finish();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the report directly and returns false, so the key is reported as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mpresenterImpl.detachView();
	}
	private void share() {
		int board = getIntent().getIntExtra("type", 1);
		int type = getIntent().getIntExtra("CiOrJu", 1);
		String msg;
		String msg_type;
		// The buckets are 0–50, 51–80, 81–99 and exactly 100. With accuracy still at its default
		// 0, the first bucket is chosen.
		if (accuracy <= 50){
			msg = getString(R.string.report_0_50);
			msg_type = getString(R.string.report_0_50_plus);
		}else if (accuracy <= 80){
			msg = getString(R.string.report_51_80);
			msg_type = getString(R.string.report_51_80_plus);
		}else if (accuracy < 100){
			msg = getString(R.string.report_81_99);
			msg_type = getString(R.string.report_81_99_plus);
		}
		else{
			msg = getString(R.string.report_100);
			msg_type = getString(R.string.report_100_plus);
		}
		iv_share_yyhb_report.setVisibility(View.VISIBLE);
	}

	// 获得组的基本信息 speed rate group_id
	@Override
	public void getExerciseInfo(Transliteration info) {
		// A null result is ignored, so the loading view stays as it was.
		if(info != null){
			voca_exer_ll.setVisibility(View.VISIBLE);
			// rate must be set before setData, because setData decides from it whether to build
			// the grid.
			rate = info.getResults().getRate();
			speed = info.getResults().getAvg_speed()+"";
			groupId = info.getGroup_id();// 获得group_id
			group_level = info.getResults().getPoint_level();// 水平等级
			setData(info);
			switchLevel(group_level);// 设置不同等级
			showResult();
		}
	}

	/**
	 * Builds one entity per question number. A question counts as wrong when any wrong result has
	 * the same id; if several match, the last answer seen is kept. Each question scans the whole
	 * wrong list, so the cost is questions times wrongs. At 100% the list stays empty and the
	 * adapter is not replaced.
	 */
	private void setData(Transliteration info){
		mList = new ArrayList<ListenVocabulEntity>();
		if (rate==100) {
			// 正确率为100时候只显示正确率 速度
			return;
		}
		voca_exer_ll.setVisibility(View.VISIBLE);
		failure.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		List<Integer> questions = info.getResults().getQuestion_numbers();
		List<WrongResultsBean> wrongs = info.getResults().getWrong_results();
		ListenVocabulEntity entity;
		for (int i = 0; i < questions.size(); i++) {
			int number = questions.get(i);
			entity = new ListenVocabulEntity();
			entity.setId(number);
			String wrongAnswer= "";// 答案
			boolean isWrong = false;// 是否是错题
			Iterator<WrongResultsBean> iterwrong = wrongs.iterator();
			while (iterwrong.hasNext()) {
				WrongResultsBean wrongResult = iterwrong.next();
				if(wrongResult.getQuestion_id() == number){
					// 错题
					wrongAnswer=wrongResult.getAnswer();
					isWrong = true;
				}
			}
			// 0 marks a correct question and 1 marks a wrong one; only wrong questions carry the
			// answer.
			if(!isWrong){
				entity.setRightorWrong(0);
			}else{
				entity.setAnswer(wrongAnswer);
				entity.setRightorWrong(1);
			}
			mList.add(entity);
		}
		// This activity is passed as the click listener, which is how grid taps reach onClick and
		// goAnalysis.
		adapter = new ListenVocalReportAdapter(mContext, mList, this);
		lv_content.setAdapter(adapter);
	}

	@Override
	public void isFailure(int bizCode, int errCode, BaseInfo info) {
		loading.setVisibility(View.GONE);
		failure.setVisibility(View.VISIBLE);
	}
}
