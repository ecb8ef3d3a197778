/*
 * Shows the result of a vocabulary practice unit: accuracy and average speed, level icons, and the
 * list of wrongly answered words, with buttons to redo the unit, drill the wrong words or move on.
 * The "vaca_answer_flag" extra picks one of two modes: with 1 the report is fetched from the
 * server by getData, and with any other value the numbers come from extras and a serialized
 * entity, with the wrong words taken from GloableParameters.wordsInfoList. Both modes end in
 * exectueView, which needs status, right, avgSpeed, group_level and listWrong to be filled first.
 * The words are shared with the exercise screen through static lists in GloableParameters, which
 * this activity clears or refills before launching it.
 */
package com.alnoria.toefl.baofen.read.vocabulary;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.VocabularyServiceContract;
import com.alnoria.toefl.baofen.common.BaoFinishActivity;
import com.alnoria.toefl.baofen.common.GoNextActivity;
import com.alnoria.toefl.entity.BFVocabularyResultDetailEntity;
import com.alnoria.toefl.entity.VocabularyResult;
import com.alnoria.toefl.entity.VocabularyResultDetail;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ParseXmlUtilss;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.VocabularyWrongAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenVocabularyReport extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "VocabularyExerAnswerView";
	private ImageView iv_back;
	private ListView lv_list;
	private TextView tv_show_word;// 解析
	private TextView tv_show_right;// 提示正确率和速率
	private TextView tv_redo_all;// 重新挑战
	private TextView tv_redo_wrong;// 纠错练习
	private TextView tv_goto_next;// 跳到下一节
	private TextView tv_vocal_report_title;
	private ImageView percentage_icon;
	private ImageView iv_vocal_report_share;
	private ImageView iv_all_right_bg;

	private String avgSpeed;
	private int right;
	/**
	 * Starts at -1 until receiveMsg reads the flag; 1 selects server fetch, and exectueView labels
	 * the score "本次练习" only when this is 0, "最好成绩" otherwise.
	 */
	private int status = -1;
	private String index = "";
	private int nextDateSeq;
	private int group_level;
	private int dateSeq;
	private int vocabularySqe;
	private int groupId;
	private int userPlanId;
	private int completeStatus;
	private int nextUnitId;
	private int openDate;
	private int nextModuleType;
	private int nextUnitSeq;
	private String planTitle;
	private Intent intent;
	private ImageView speed1;
	private VocabularyResultDetail data;
	private VocabularyWrongAdapter vocaAdapter;
	/**
	 * listWrong is filled either from a copy of the global wordsInfoList (status 0) or from the
	 * server's result messages; the redo-wrong handler checks it for null or empty before using
	 * it.
	 */
	private List<WordsInfo> listWrong, listAll;
	private RelativeLayout ll_result_icon;
	private RelativeLayout ll_have_data;
	private LinearLayout ll_bottom;
	private LinearLayout wait;
	private View view_no_net;
	private int isRewardCoupon;
	private String text;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.baofen_activity_vocabulary_report);
	}

	@Override
	protected void findView() {
		view_no_net = findViewById(R.id.view_no_net);
		tv_vocal_report_title = (TextView) findViewById(R.id.tv_vocal_report_title);
		iv_vocal_report_share = (ImageView) findViewById(R.id.iv_vocal_report_share);
		iv_all_right_bg = (ImageView) findViewById(R.id.iv_all_right_bg);
		wait = (LinearLayout) findViewById(R.id.wait);
		ll_have_data = (RelativeLayout) findViewById(R.id.ll_have_data);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_result_icon = (RelativeLayout) findViewById(R.id.ll_result_icon);
		tv_show_right = (TextView) findViewById(R.id.tv_show_right);
		tv_redo_wrong = (TextView) findViewById(R.id.tv_redo_wrong);
		tv_goto_next = (TextView) findViewById(R.id.tv_goto_next);
		tv_show_word = (TextView) findViewById(R.id.tv_show_word);
		iv_back = (ImageView) findViewById(R.id.iv_listenvocal_report_back);
		tv_redo_all = (TextView) findViewById(R.id.tv_redo_all);
		speed1 = (ImageView) findViewById(R.id.speed1);
		percentage_icon = (ImageView) findViewById(R.id.percentage_icon);
		lv_list = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	protected void setListener() {
		onClick();
	}

	@Override
	protected void init() {
		setName(TAG);
		receiveMsg();
		executeData();
		// Must follow receiveMsg, which sets vocabularySqe; for example a vocabularySqe extra of 3
		// gives the title "Unit 3 练习报告".
		tv_vocal_report_title.setText("Unit " + vocabularySqe + " 练习报告");
	}

	// 接受上一页传来的数据
	private void receiveMsg() {
		Intent intent = getIntent();
		// The default of 1 means an intent without the flag is handled in server-fetch mode.
		status = intent.getIntExtra("vaca_answer_flag", 1);
		if (status == 1) {
			index = intent.getStringExtra("vocabularyIndex");
			dateSeq = intent.getIntExtra("dateSeq", 0);
			userPlanId = intent.getIntExtra("userPlanId", 0);
			groupId = intent.getIntExtra("vocabularyId", 0);
			vocabularySqe = intent.getIntExtra("vocabularySqe", 0);
			// showShare also sets this icon to GONE, so neither path shown here makes the share
			// icon visible.
			iv_vocal_report_share.setVisibility(View.GONE);
		} else {
			// In this mode the "info" entity must be present, since its getters are called right
			// away; rate, groupId, dateSeq and vocabularySqe still come from plain int extras
			// rather than the entity.
			BFVocabularyResultDetailEntity serializableExtra = (BFVocabularyResultDetailEntity) intent
					.getSerializableExtra("info");
			completeStatus = serializableExtra.getCompleteStatus();
			avgSpeed = serializableExtra.getAvgSpeed();
			groupId = intent.getIntExtra("vocabularyId", 0);
			dateSeq = intent.getIntExtra("dateSeq", 0);
			isRewardCoupon = serializableExtra.getIsRewardCoupon();
			vocabularySqe = intent.getIntExtra("vocabularySqe", 0);
			userPlanId = serializableExtra.getUserPlanId();
			group_level = serializableExtra.getGroupLevel();
			nextDateSeq = serializableExtra.getNextDateSeq();
			nextUnitId = serializableExtra.getNextUnitId();
			right = intent.getIntExtra("rate", 0);
			nextModuleType = serializableExtra.getNextModuleType();
			nextUnitSeq = serializableExtra.getNextUnitSeq();
			nextUnitId = serializableExtra.getNextUnitId();
			openDate = serializableExtra.getStartDate();
			planTitle = serializableExtra.getPlanTitle();
		}
	}

	/**
	 * Fills the report views from the fields; it touches views and reads listWrong, so it runs
	 * only after receiveMsg or after the server result has been unpacked.
	 */
	private void exectueView() {
		if (status == 0) {
			// A new list is copied from the global one so that clearing wordsInfoList later
			// (redo-all or onDestroy) does not empty the list the adapter shows.
			listWrong = new ArrayList<WordsInfo>();
			listWrong.addAll(GloableParameters.wordsInfoList);
			tv_show_right.setText("本次练习：正确率:" + right + "%   平均速度:" + avgSpeed + "/题");
		} else {
			tv_show_right.setText("最好成绩：正确率:" + right + "%   平均速度:" + avgSpeed + "/题");
		}
		// A perfect score hides the wrong-word list, its header, the result icon and the
		// redo-wrong button and shows the full-marks background instead.
		if (right == 100) {
			showShare(100);
			iv_all_right_bg.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
			tv_show_word.setVisibility(View.GONE);
			ll_result_icon.setVisibility(View.GONE);
			tv_redo_wrong.setVisibility(View.GONE);
			
		} else {
			tv_redo_all.setBackgroundResource(R.drawable.selector_baofen_next);
			tv_goto_next.setBackgroundResource(R.drawable.selector_baofen_next);
			lv_list.setVisibility(View.VISIBLE);
			tv_show_word.setVisibility(View.VISIBLE);
			ll_result_icon.setVisibility(View.VISIBLE);
			iv_all_right_bg.setVisibility(View.GONE);
			// Bands by rate: below 50 gives jieguo_4; 50 to 80 gives jieguo_3; 81 to 89 gives
			// jiangbei_2 with jieguo_2; 90 to 99 gives jiangbei_1 with jieguo_2. For example right
			// 85 picks jiangbei_2 and jieguo_2.
			if (right < 50) {
				ll_result_icon.setBackgroundResource(R.drawable.jieguo_4);
			} else if (right > 80) {
				if (right < 90) {
					percentage_icon.setImageResource(R.drawable.jiangbei_2);
				} else {
					percentage_icon.setImageResource(R.drawable.jiangbei_1);
				}
				ll_result_icon.setBackgroundResource(R.drawable.jieguo_2);
			} else {
				ll_result_icon.setBackgroundResource(R.drawable.jieguo_3);
			}
			vocaAdapter = new VocabularyWrongAdapter(this, 0, 1, listWrong);
			lv_list.setAdapter(vocaAdapter);
			showShare(right);
		}

		// Runs after the rate bands and, for levels 0 to 4, overwrites percentage_icon; for
		// example group_level 3 sets jiangbei_1 and speed_qizi_2. Any other level makes both icons
		// INVISIBLE, which keeps their layout space.
		if (group_level == 0) {
			percentage_icon.setImageResource(R.drawable.jiangbei_2);
			speed1.setImageResource(R.drawable.speed_qizi_4);
		} else if (group_level == 1) {
			percentage_icon.setImageResource(R.drawable.jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_4);
		} else if (group_level == 2) {
			percentage_icon.setImageResource(R.drawable.jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_3);
		} else if (group_level == 3) {
			percentage_icon.setImageResource(R.drawable.jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_2);
		} else if (group_level == 4) {
			percentage_icon.setImageResource(R.drawable.jiangbei_1);
			speed1.setImageResource(R.drawable.speed_qizi_1);
		} else {
			percentage_icon.setVisibility(View.INVISIBLE);
			speed1.setVisibility(View.INVISIBLE);
		}
	}

	// 分享
	private void showShare(int rate) {
		iv_vocal_report_share.setVisibility(View.GONE);
	}

	/**
	 * Registers this activity for all six clickable views; onClick(View) then dispatches on the
	 * view id.
	 */
	private void onClick() {
		view_no_net.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_goto_next.setOnClickListener(this);
		tv_redo_all.setOnClickListener(this);
		tv_redo_wrong.setOnClickListener(this);
		iv_vocal_report_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_listenvocal_report_back:
			finish();
			break;

		case R.id.tv_goto_next:
			// completeStatus comes from the entity or the server: -1 only shows a toast, 3 and 4
			// open BaoFinishActivity, 2 opens GoNextActivity, 1 reopens this report for the next
			// unit, 0 starts the next unit's exercise, and any other value does nothing.
			switch (completeStatus) {
			case -1:
				ToastUtil.showToast(this, "下一单元未解锁");
				break;
			case 3:
			case 4:
				intent = new Intent(BaofenVocabularyReport.this, BaoFinishActivity.class);
				intent.putExtra("planName", planTitle);
				intent.putExtra("dateSeq", dateSeq);
				intent.putExtra("nextModuleType", nextModuleType);
				intent.putExtra("nextDateSeq", nextDateSeq);
				intent.putExtra("openDate", openDate);
				startActivity(intent);
				finish();
				break;
			case 2:
				intent = new Intent(BaofenVocabularyReport.this, GoNextActivity.class);
				intent.putExtra("planName", planTitle);
				intent.putExtra("dateSeq", dateSeq);
				intent.putExtra("openDate", openDate);
				intent.putExtra("nextModuleType", nextModuleType);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("nextDateSeq", nextDateSeq);

				startActivity(intent);
				finish();
				break;
			case 1:
				// The next unit is requested with the current dateSeq, the same rule getData
				// applies to statuses -1, 0 and 1.
				nextDateSeq = dateSeq;
				// Relaunching this class with flag 1 makes the new instance fetch the next unit's
				// report from the server; finish removes the current report from the back stack.
				intent = new Intent(BaofenVocabularyReport.this, BaofenVocabularyReport.class);
				intent.putExtra("vaca_answer_flag", 1);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", nextDateSeq);
				intent.putExtra("vocabularyId", nextUnitId);
				intent.putExtra("vocabularySqe", nextUnitSeq);
				startActivity(intent);
				finish();
				break;
			case 0:
				nextDateSeq = dateSeq;
				intent = new Intent(BaofenVocabularyReport.this, BaofenVocabularyExerciseActivity.class);
				intent.putExtra("vocabularyStatus", 3);
				intent.putExtra("vocabularyIndex", index);
				intent.putExtra("userPlanId", userPlanId);
				intent.putExtra("dateSeq", nextDateSeq);
				intent.putExtra("vocabularyId", nextUnitId);
				intent.putExtra("vocabularySqe", nextUnitSeq);
				startActivity(intent);
				finish();
				break;
			default:

				break;
			}
			break;
		case R.id.tv_redo_all:// 重新挑战
			MobclickAgent.onEvent(this, "词汇", "重新挑战");
			// The shared exercise lists are emptied before the restart so the new run begins
			// without this session's words; listWrong is unaffected because it is a separate list.
			GloableParameters.wordsInfoList.clear();
			GloableParameters.vocabularyList.clear();
			GloableParameters.vocabularyMap.clear();
			intent = new Intent(BaofenVocabularyReport.this, BaofenVocabularyExerciseActivity.class);
			intent.putExtra("vocabularyStatus", 3);
			intent.putExtra("vocabularyIndex", index);
			intent.putExtra("vocabularySqe", vocabularySqe);
			intent.putExtra("userPlanId", userPlanId);
			intent.putExtra("dateSeq", dateSeq);
			intent.putExtra("vocabularyId", groupId);
			startActivity(intent);
			finish();
			break;

		case R.id.tv_redo_wrong:// 纠错练习
			// Unlike the other buttons this branch does not call finish, so the report stays
			// beneath the exercise. The wrong words are handed over through
			// GloableParameters.wrongLists rather than intent extras, together with vocabularyFlag
			// set to 0.
			if (listWrong == null || listWrong.size() == 0) {
				ToastUtil.showToast(this, "没有错题");
			} else {
				MobclickAgent.onEvent(this, "词汇", "纠错练习");
				GloableParameters.vocabularyFlag = 0;
				GloableParameters.wrongLists.clear();
				GloableParameters.wrongLists.addAll(listWrong);
				GloableParameters.vocabularyList.clear();
				GloableParameters.vocabularyMap.clear();
				intent = new Intent(BaofenVocabularyReport.this, BaofenVocabularyExerciseActivity.class);
				intent.putExtra("vocabularyStatus", 4);
				intent.putExtra("vocabularyIndex", index);
				startActivity(intent);
			}
			break;
		// The no-network view acts as a retry button and repeats the same request with the current
		// dateSeq, userPlanId and groupId.
		case R.id.view_no_net:
			getData();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GloableParameters.wordsAllList.clear();
		GloableParameters.wordsInfoWrongList.clear();
		GloableParameters.wordsInfoList.clear();
	}

	private void executeData() {
		if (status == 1) {
			getData();
		} else {
			exectueView();
		}

	}

	/**
	 * Checks connectivity first and shows the failure view without sending a request when offline.
	 * Otherwise it shows the loader and sends the user token, dateSeq, userPlanId and groupId as
	 * strings. A response with status 0 fills the fields, builds listWrong, renders and reveals
	 * the report; a non-zero status or a RetrofitError shows the failure view and a toast.
	 */
	private void getData() {
		if (!NetWork.netIsAvailable(this)) {
			showFailure();
		} else {
			showLoading();
			ServiceApi.getInstance().getServiceContract(VocabularyServiceContract.class)
					.getVocabularyReport(GloableParameters.userInfo.getToken(), dateSeq + "", userPlanId + "",
							groupId + "", new Callback<VocabularyResult>() {

								@Override
								public void success(VocabularyResult t, Response response) {
									wait.setVisibility(View.GONE);
									if (t.getStatus() == 0) {
										data = t.getResult();
										listWrong = new ArrayList<WordsInfo>();
										group_level = data.getGroupLevel();
										nextUnitId = data.getNextUnitId();
										nextUnitSeq = data.getNextUnitSeq();
										nextModuleType = data.getNextModuleType();
										completeStatus = data.getCompleteStatus();
										openDate = data.getStartDate();
										planTitle = data.getPlanTitle();
										// For statuses -1, 0 and 1 the next step uses the current
										// date, so nextDateSeq keeps dateSeq; for the others the
										// server's next date is used.
										if (completeStatus == -1 || completeStatus == 0 || completeStatus == 1) {
											nextDateSeq = dateSeq;
										} else {
											nextDateSeq = data.getNextDateSeq();
										}
										right = data.getRate();
										avgSpeed = data.getAvgSpeed();
										// Each result message's content is parsed from XML into a
										// WordsInfo, tagged with this unit's index, flag "2" and
										// the question id and number as strings, and appended in
										// the order the server returned them.
										if (data.getResultMessages() != null && data.getResultMessages().size() != 0) {
											for (int i = 0; i < data.getResultMessages().size(); i++) {
												WordsInfo parseWordsInfo = ParseXmlUtilss
														.parseWordsInfo(data.getResultMessages().get(i).getContent());
												parseWordsInfo.setWordsGroup(index);
												parseWordsInfo.setFlag("2");
												parseWordsInfo.setQuestionId(
														data.getResultMessages().get(i).getQuestionId() + "");
												parseWordsInfo.setQuestionNumber(
														data.getResultMessages().get(i).getQuestionNumber() + "");
												listWrong.add(parseWordsInfo);
											}
										}
										// The views are filled before showSuccess makes the
										// content visible, so the user never sees the report
										// half-rendered.
										exectueView();
										showSuccess();
									} else {
										showFailure();
										ToastUtil.showToast(BaofenVocabularyReport.this, t.getMessage());
									}
								}

								@Override
								public void failure(RetrofitError retrofitError) {
									String errorMessage = ServiceApiErrorHandler
											.getUserFriendlyErrorMessage(retrofitError);
									ToastUtil.showToast(BaofenVocabularyReport.this, errorMessage);
									showFailure();
								}
							});
		}
	}

	/**
	 * This method, showLoading and showSuccess set the same five views into three exclusive
	 * states: only view_no_net, only the wait spinner, or the report content and bottom buttons.
	 */
	private void showFailure() {
		lv_list.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		ll_have_data.setVisibility(View.GONE);
		wait.setVisibility(View.GONE);
		view_no_net.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		lv_list.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);
		ll_have_data.setVisibility(View.GONE);
		wait.setVisibility(View.VISIBLE);
		view_no_net.setVisibility(View.GONE);
	}

	private void showSuccess() {
		lv_list.setVisibility(View.VISIBLE);
		ll_bottom.setVisibility(View.VISIBLE);
		ll_have_data.setVisibility(View.VISIBLE);
		wait.setVisibility(View.GONE);
		view_no_net.setVisibility(View.GONE);
	}
	

}
