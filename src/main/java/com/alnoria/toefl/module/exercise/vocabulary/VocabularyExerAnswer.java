/*
 * Builds the vocabulary exercise report screen from values passed in the launching Intent and from
 * the static lists and map in GloableParameters. receiveMsg reads the extras; executeData then
 * shows the report directly when the status flag is not 1. exectueView turns the "rate" fraction
 * into a whole percentage, picks result and trophy images by score band and group_level, and shows
 * either the wrong-word list or the all-correct panel. The buttons restart the exercise, open
 * wrong-word practice, share or close. Several of them, and onDestroy, clear the shared
 * GloableParameters collections.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.VocabularyWrongAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析页面
 * 
 */
public class VocabularyExerAnswer extends BaseActivity implements View.OnClickListener {
	// 标记
	private int status = -1;
	// 题目列表
	private List<WordsInfo> list = new ArrayList<>();

	// 错误的单词
	private List<WordsInfo> wrongList = new ArrayList<>();
	private int groupLevel;
	private String sequenceNumber;
	private TextView tv_right, tv_redo_all, tv_show_right_all, tv_do_it_again,
			tv_wrong_enter;
	private String groupId;
	private LinearLayout wait, ll_wifi;
	private LinearLayout ll_have_data;
	private ImageView iv_back;
	private LinearLayout ll_result_icon;
	private RelativeLayout ll_allright;
	private VocabularyWrongAdapter vocaAdapter;
	// 错误的单词的listview
	private PullListView listView;
	/**
	 * Level identifier forwarded unchanged to VocabularyViewPage as "vocabularyIndex" by the redo
	 * and wrong-word buttons.
	 */
	private String index = "";
	private static final String TAG = "VocabularyExerAnswerView";
	/**
	 * Static handle to the most recently initialised report page, set in init and returned by
	 * getInstance.
	 */
	private static VocabularyExerAnswer instance;
	/**
	 * Whole-number percentage shown on screen and reused by share. It is set in exectueView and
	 * forced to 100 when the first-attempt word map is empty.
	 */
	private int right;
	private ImageView percentage_icon, percentage_icon_right;
	private ImageView speed1, speed1_right;
	private LinearLayout ll_show_speed,ll_show_speed_right;
	private String avgSpeed;
	private String str;
	/**
	 * group_level is compared against the strings "-1" to "4" in exectueView to choose speed and
	 * trophy images.
	 */
	private String group_level,originName,questionId;
	private boolean is_reward_coupon;
	/**
	 * Caller-supplied origin code, default 0, passed back to VocabularyViewPage as "from".
	 */
	protected int mFrom;
	/**
	 * Correct-answer fraction as a decimal string; exectueView parses it and multiplies by 100.
	 */
	private String rate;
	@Override
protected	void loadViewLayout() {
		setContentView(R.layout.vocabulary_exer_answer_report);
	}
	
	@Override
	protected void findView() {
		initView();
	}
	
	@Override
	protected void setListener() {
		onClick();
	}
	
	@Override
	protected void init() {
		// init reads tv_listenvocal_report_title, which is bound in initView, so findView has to
		// run before init.
		instance=this;
		this.setName(TAG);
		receiveMsg();
		executeData();
		tv_listenvocal_report_title.setText(" 练习报告");
	}

	/**
	 * 接收上一页面传过来的数据
	 * 
	 */
	private void receiveMsg() {
		// All values are plain Intent extras. "vaca_answer_flag" defaults to 0, so a missing flag
		// takes the first-attempt path.
		Intent intent = getIntent();
		// 获取是第一次做还是错啦再做
		status = intent.getIntExtra("vaca_answer_flag", 0);
		// 当前是哪个等级的
		index = intent.getStringExtra("vocabularyIndex");
		// 平均每道题用得时间
		avgSpeed = intent.getStringExtra("speed");
		groupId = intent.getStringExtra("group_id");
		sequenceNumber = intent.getStringExtra("sequence_number");
		originName = intent.getStringExtra("OriginName");
		questionId = intent.getStringExtra("questions_id");
		group_level = intent.getStringExtra("group_level");
		is_reward_coupon = intent.getBooleanExtra("is_reward_coupon", false);
		mFrom=intent.getIntExtra("from", 0);
		rate=intent.getStringExtra("rate");
	}

	public static VocabularyExerAnswer getInstance() {
		return instance;
	}

	private ImageView iv_vocal_report_share;
	private TextView tv_listenvocal_report_title;
	private TextView finishButton;

	private void initView() {
		ll_show_speed = (LinearLayout) findViewById(R.id.ll_show_speed);
		iv_vocal_report_share=(ImageView)findViewById(R.id.iv_vocal_report_share);
		ll_show_speed_right = (LinearLayout) findViewById(R.id.ll_show_speed_right);
		// 等待加载的页面
		wait = (LinearLayout) findViewById(R.id.wait);
		// 有数据页面
		ll_have_data = (LinearLayout) findViewById(R.id.ll_have_data);

		iv_back = (ImageView) findViewById(R.id.iv_listenvocal_report_back);
		// 显示本次正答率
		tv_right = (TextView) findViewById(R.id.tv_show_right);
		// 重新做一套
		tv_redo_all = (TextView) findViewById(R.id.tv_redo_all);
		// 进入纠错练习
		tv_wrong_enter = (TextView) findViewById(R.id.tv_redo_wrong);
		// 显示错误单词的listview
		listView = (PullListView) findViewById(R.id.lv_list);
		// 显示无网络页面
		ll_wifi = (LinearLayout) findViewById(R.id.voca_exer_have_no_wifi);
		// 显示结果icon
		ll_result_icon = (LinearLayout) findViewById(R.id.ll_result_icon);
		// 全对页面
		ll_allright = (RelativeLayout) findViewById(R.id.ll_allright);
		// 再做一套
		tv_do_it_again = (TextView) findViewById(R.id.tv_do_it_again);
		// 时间速度图片
		speed1 = (ImageView) findViewById(R.id.speed1);
		speed1_right = (ImageView) findViewById(R.id.speed1_right);
		// 奖杯icon
		percentage_icon = (ImageView) findViewById(R.id.percentage_icon);
		percentage_icon_right = (ImageView) findViewById(R.id.percentage_icon_right);
		// 页面标题
		tv_listenvocal_report_title = (TextView) findViewById(R.id.tv_listenvocal_report_title);
		// 全对页面显示信息文本框
		tv_show_right_all = (TextView) findViewById(R.id.tv_show_right_all);
		
		finishButton=(TextView)findViewById(R.id.tv_finish);
	}

	/**
	 * 显示练习结果
	 * 
	 */
	private void exectueView() {
		if (status == 1) {
			int count = wrongList.size();
			// rate must parse as a double. For example "0.75" gives (int)(100 * 0.75) = 75, and
			// the cast truncates any fraction.
			right = (int) (100 * (Double.parseDouble(rate)));

			// The speed text is shown only when avgSpeed is non-blank and not the literal string
			// "null".
			if (avgSpeed != null && avgSpeed.trim().length() != 0
					&& !"null".equals(avgSpeed)) {
				tv_right.setText("最好成绩：正确率:" + right + "%   平均速度:" + avgSpeed
						+ "/题");
				tv_show_right_all.setText("最好成绩：正确率:" + right + "%   平均速度:"
						+ avgSpeed + "/题");
			} else {
				tv_right.setText("最好成绩：正确率:" + right + "%");
				tv_show_right_all.setText("最好成绩：正确率:" + right + "%");
			}
			// In this branch the all-correct panel depends only on the computed percentage.
			if (right == 100) {
				right = 100;
				ll_have_data.setVisibility(View.GONE);
				ll_allright.setVisibility(View.VISIBLE);
			} else {
				if (right < 50) {
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_4);

				} else if (right <= 80) {
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_3);
				} else {
					// Scores above 80 also choose a trophy: 90 or more gets jiangbei_1, 81 to 89
					// gets jiangbei_2. The group_level block further down can replace this image.
					if(right >= 90){
						percentage_icon
						.setImageResource(R.drawable.jiangbei_1);
						percentage_icon_right
						.setImageResource(R.drawable.jiangbei_1);
					}else{
						percentage_icon
						.setImageResource(R.drawable.jiangbei_2);
						percentage_icon_right
						.setImageResource(R.drawable.jiangbei_2);
					}
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_2);
				}
				// The adapter shows wrongList. A footer layout is added before setAdapter, and
				// every call to this method adds another footer.
				vocaAdapter = new VocabularyWrongAdapter(this, 0, 1,
						wrongList);

				View v = View
						.inflate(this,
								R.layout.listenvocal_report_listview_bottom,
								null);
				listView.addFooterView(v);

				listView.setAdapter(vocaAdapter);

				listView.setVisibility(View.VISIBLE);
				ll_have_data.setVisibility(View.VISIBLE);
			}

		} else {// 第一次做的时候

			// On a first attempt, the number of entries in the shared vocabularyMap decides
			// between the all-correct panel and the wrong-word list.
			int size = GloableParameters.vocabularyMap.size();
			right = (int) (100 * (Double.parseDouble(rate)));

			if (avgSpeed != null && avgSpeed.trim().length() != 0
					&& !"0.0S".equals(avgSpeed)) {
				tv_right.setText("本次练习：正确率:" + right + "%   平均速度:" + avgSpeed
						+ "/题");
				tv_show_right_all.setText("本次练习：正确率:" + right + "%   平均速度:"
						+ avgSpeed + "/题");
			} else {
				tv_right.setText("本次练习：正确率:" + right + "%");
				tv_show_right_all.setText("本次练习：正确率:" + right + "%");
			}
			// An empty map shows the all-correct panel and sets right to 100 whatever rate said,
			// so share then picks the 100% texts.
			if (size == 0) {
				right = 100;
				ll_have_data.setVisibility(View.GONE);
				ll_allright.setVisibility(View.VISIBLE);
			} else {
				// Result background bands: below 50 uses jieguo_4, 50 to 80 uses jieguo_3, above
				// 80 uses jieguo_2. For example 75 falls in the jieguo_3 band.
				if (right < 50) {
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_4);
				} else if (right <= 80) {
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_3);
				} else {
					ll_result_icon
							.setBackgroundResource(R.drawable.jieguo_2);
				}
				// First-attempt wrong words come from the shared GloableParameters.wordsInfoList,
				// not from this page's fields.
				vocaAdapter = new VocabularyWrongAdapter(this, 0, 1,
						GloableParameters.wordsInfoList);

				View v = View
						.inflate(this,
								R.layout.listenvocal_report_listview_bottom,
								null);
				listView.addFooterView(v);

				listView.setAdapter(vocaAdapter);

				listView.setVisibility(View.VISIBLE);
				ll_have_data.setVisibility(View.VISIBLE);
			}
		}
		
		// Runs after the score branches, so for levels "0" to "4" these trophy images replace any
		// set above. "-1" hides both speed rows, and any other value leaves the images unchanged.
		if("-1".equals(group_level)){
			ll_show_speed.setVisibility(View.GONE);
			ll_show_speed_right.setVisibility(View.GONE);
		}else if("0".equals(group_level)){
			percentage_icon
			.setImageResource(R.drawable.jiangbei_2);
			percentage_icon_right
			.setImageResource(R.drawable.jiangbei_2);
			speed1
			.setImageResource(R.drawable.speed_qizi_4);
			speed1_right
			.setImageResource(R.drawable.speed_qizi_4);
		}else if("1".equals(group_level)){
			percentage_icon
			.setImageResource(R.drawable.jiangbei_1);
			percentage_icon_right
			.setImageResource(R.drawable.jiangbei_1);
			speed1
			.setImageResource(R.drawable.speed_qizi_4);
			speed1_right
			.setImageResource(R.drawable.speed_qizi_4);
		}else if("2".equals(group_level)){
			percentage_icon
			.setImageResource(R.drawable.jiangbei_1);
			percentage_icon_right
			.setImageResource(R.drawable.jiangbei_1);
			speed1
			.setImageResource(R.drawable.speed_qizi_3);
			speed1_right
			.setImageResource(R.drawable.speed_qizi_3);
		}else if("3".equals(group_level)){
			percentage_icon
			.setImageResource(R.drawable.jiangbei_1);
			percentage_icon_right
			.setImageResource(R.drawable.jiangbei_1);
			speed1
			.setImageResource(R.drawable.speed_qizi_2);
			speed1_right
			.setImageResource(R.drawable.speed_qizi_2);
		}else if("4".equals(group_level)){
			percentage_icon
			.setImageResource(R.drawable.jiangbei_1);
			percentage_icon_right
			.setImageResource(R.drawable.jiangbei_1);
			speed1
			.setImageResource(R.drawable.speed_qizi_1);
			speed1_right
			.setImageResource(R.drawable.speed_qizi_1);
		}
		
	}

	/**
	 * 监听事件
	 * 
	 */
	private void onClick() {
		ll_wifi.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_do_it_again.setOnClickListener(this);
		tv_redo_all.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		tv_wrong_enter.setOnClickListener(this);
		iv_vocal_report_share.setOnClickListener(this);
		// Pull-to-load and pull-to-refresh are switched off, so the list only shows the adapter's
		// rows.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// The back key closes this page, and the event is still passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(key, event);
	}

	public  void waitFor(String message) {
			wait.setVisibility(View.VISIBLE);
	}
	private  void hitePD() {
			wait.setVisibility(View.GONE);
	}
	// 监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回页面
		case R.id.iv_listenvocal_report_back:
			finish();
			break;
			// 晒成绩
		case R.id.iv_vocal_report_share:
			share();
			break;
			// 再测一次
		case R.id.tv_do_it_again:
			// Restarts the set in first-attempt mode (status 0) after emptying the shared word
			// lists and map. Only the index and sequence number are passed.
			MobclickAgent.onEvent(VocabularyExerAnswer.this, "词汇", "重新挑战");
			// 清除掉所有的题目
			GloableParameters.wordsInfoList.clear();
			GloableParameters.vocabularyList.clear();
			GloableParameters.vocabularyMap.clear();
			Intent intentAgain = new Intent(
					VocabularyExerAnswer.this, VocabularyViewPage.class);
			intentAgain.putExtra("vocabularyStatus", 0);
			intentAgain.putExtra("vocabularyIndex", index);
			intentAgain.putExtra("sequence_number", sequenceNumber);
			startActivity(intentAgain);

			finish();
			break;
		// Closes the page and then empties the three shared word lists. onDestroy clears the same
		// lists again.
		case R.id.tv_finish:
			finish();
			GloableParameters.wordsAllList.clear();
			GloableParameters.wordsInfoWrongList.clear();
			GloableParameters.wordsInfoList.clear();
			break;
		// 重新挑战
		case R.id.tv_redo_all:
			// Same restart as "do it again", but it also forwards the group, question, origin and
			// from values.
			MobclickAgent.onEvent(VocabularyExerAnswer.this, "词汇", "重新挑战");
			GloableParameters.wordsInfoList.clear();
			// 清除掉所有的题目
			GloableParameters.vocabularyList.clear();
			GloableParameters.vocabularyMap.clear();
			Intent intent = new Intent(this, VocabularyViewPage.class);
			intent.putExtra("vocabularyStatus", 0);
			intent.putExtra("vocabularyIndex", index);
			intent.putExtra("group_id", groupId);
			intent.putExtra("sequence_number", sequenceNumber);
			intent.putExtra("questions_id", questionId);
			intent.putExtra("OriginName", originName);
			intent.putExtra("from", mFrom);
			
			startActivity(intent);
			finish();
			break;
		// 进入纠错练习
		case R.id.tv_redo_wrong:
			MobclickAgent.onEvent(VocabularyExerAnswer.this, "词汇", "纠错练习");
			GloableParameters.vocabularyFlag = 0;
			// On a first attempt, wrongLists is refilled from wordsInfoList. On a retry (status 1)
			// the existing wrongLists is kept. vocabularyFlag is reset to 0 first.
			if (status == 0) {
				GloableParameters.wrongLists.clear();
				GloableParameters.wrongLists.addAll(GloableParameters.wordsInfoList);
			}
			// 清除掉所有的题目
			GloableParameters.vocabularyList.clear();
			GloableParameters.vocabularyMap.clear();
			Intent intentTemp = new Intent(this, VocabularyViewPage.class);
			intentTemp.putExtra("vocabularyStatus", 1);
			intentTemp.putExtra("vocabularyIndex", index);
			intentTemp.putExtra("from", mFrom);
			intentTemp.putExtra("OriginName", originName);
			startActivity(intentTemp);
			// This case does not call finish, so the report page stays on the back stack beneath
			// the practice page.
			break;
		// 无网络的时候走这个
		case R.id.voca_exer_have_no_wifi:
			// The no-network panel acts as a retry button: it hides itself and runs executeData
			// again.
			ll_wifi.setVisibility(View.GONE);
			executeData();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every exit from this page, including the back key, clears these shared lists.
		GloableParameters.wordsAllList.clear();
		GloableParameters.wordsInfoWrongList.clear();
		GloableParameters.wordsInfoList.clear();
	}
	/**
	 * 根据标记决定请求数据还是直接显示结果
	 * 
	 */
	private void executeData() {
		// Status 1 shows the wait panel and calls requestData. Any other status clears the local
		// list and renders the report at once.
		if (status == 1) {
			waitFor("正在加载数据，请稍候......");
			requestData();
		} else {
			if (list != null) {
				list.clear();
			}
			exectueView();
		}
	}

	/**
	 * 拼接请求地址
	 * 
	 */
	private void requestData() {
		// The groups address is Constant.VOCABULARY_GROUPS with the sequence number appended as a
		// query parameter.
		String urlGroups = Constant.VOCABULARY_GROUPS + "sequence_number="
				+ sequenceNumber;
	}
	/**
	 * 晒成绩
	 */
	private void share() {
		String title;
		String content;
		// Share text bands are 0 to 50, 51 to 80, 81 to 99 and 100, which differ from the
		// on-screen bands. For example, 50 uses report_0_50 here but jieguo_3 on screen.
		if (right <= 50) {
			title = getString(R.string.report_0_50);
			content = getString(R.string.report_0_50_plus);
		} else if (right <= 80) {
			title = getString(R.string.report_51_80);
			content = getString(R.string.report_51_80_plus);
			
		} else if(right < 100){
			title = getString(R.string.report_81_99);
			content = getString(R.string.report_81_99_plus);
		} else {
			title = getString(R.string.report_100);
			content = getString(R.string.report_100_plus);
			
		}
		// The shared link is Constant.shareVocalReport followed by the current user's id and
		// "&groupId=" plus groupId. ic_share is the image.
		UmShare.share(this, Constant.shareVocalReport+GloableParameters.userInfo.getId()+"&groupId="+groupId, title, content,R.drawable.ic_share);
	}
}
