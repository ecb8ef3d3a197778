/*
 * Shows the analysis page for one writing-correction question inside a study plan. It reads plan
 * and question ids from the starting Intent, then requests the question with
 * PigaiService.getWritingQuestion each time the activity starts. On success it fills the list
 * adapter and copies the teacher analysis and sample answer into the shared PiGaiData, which also
 * drives which popup entries appear. The "practice again" button reopens the writing screen with
 * that data. The "next" button routes by the response's completeStatus through ModuleManager. A
 * popup menu under the title bar opens the sample answer or the teacher's video.
 */
package com.alnoria.toefl.baofen.pigai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.SampleAnswer;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzpgActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 写作批改-资料解析页面
 * 
 */

public class CompositionInfosBfActivity extends BaseActivity {

	private static final String TAG = "CompositionInfosActivity";
	/**
	 * Assigned in loadViewLayout, so it refers to the most recently laid-out instance of this
	 * activity.
	 */
	public static CompositionInfosBfActivity instance;

	@ViewInject(R.id.xm_pg_lv)
	PullListView xm_pg_lv;

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	private CompositionInfosBfAdapter compositionInfosAdapter;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_right)
	ImageView xm_pg_rl_iv_right;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
	TextView xm_pg_rl_tv_right;
	private Intent intent;
	private String number;
	private boolean isZhxz = false;
	private PiGaiData pigaiData;
	private PopupWindow popShareWindow;
	private View popShareView;

	private LinearLayout fl_pp_ll_close;
	private LinearLayout ll_share;
	private LinearLayout ll_answer;
	private LinearLayout ll_mingshi;

	@ViewInject(R.id.tv_2)
	TextView tv_2;

	@ViewInject(R.id.tv_1)
	TextView tv_1;

	@ViewInject(R.id.voca_exer_ll)
	LinearLayout voca_exer_ll;

	@ViewInject(R.id.tv_try_again)
	TextView tv_try_again;

	@ViewInject(R.id.rl_try_again)
	RelativeLayout rl_try_again;

	@ViewInject(parentId = R.id.il_wifi, value = R.id.have_no_wifi)
	LinearLayout have_no_wifi;

	@ViewInject(parentId = R.id.il_wifi, value = R.id.rl_pb)
	RelativeLayout rl_pb;

	@ViewInject(R.id.il_title)
	View title_view;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_speak_infos);
		// Injection runs after setContentView so the annotated fields can be looked up in the
		// inflated layout.
		ViewUtils.inject(this);
		instance = this;
	}

	@OnClick({ R.id.xm_pg_rl_iv_back })
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		}
	}

	/**
	 * Clears the title until a successful response sets the question name, and hides the right
	 * icon until checkView decides whether it has anything to offer.
	 */
	private void initTitle() {
		xm_pg_rl_iv_right.setVisibility(View.GONE);
		xm_pg_tv_title.setText("");
		have_no_wifi.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		// Pull gestures are off; data reloads only on onStart or on a tap of the no-network view.
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {
		// 初始化分享PopWindow
		initSharePopWindow();
		initData();
	}

	/**
	 * These ids come from Intent extras and default to -1 when an extra is missing; -1 is then
	 * sent to the request unchanged.
	 */
	private int dateSeq;
	private int userPlanId;

	private int moduleType;
	private int questionId;
	private int answerId;

	private int title_type;

	private void initData() {
		intent = getIntent();
		number = intent.getStringExtra("NUMBER");
		String zhxz = intent.getStringExtra("ZHXZ");
		// The same PiGaiData object is later updated by the network callback and forwarded to
		// Composition, ZhxzpgActivity, SampleAnswer and CCPlayerActivity.
		pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
		// isZhxz is true only when the extra is exactly "ZHXZ"; it picks ZhxzpgActivity instead of
		// Composition for practice again.
		if (zhxz != null && "ZHXZ".equals(zhxz)) {
			isZhxz = true;
		}
		title_type = intent.getIntExtra("TITLE_TYPE", -1);
		dateSeq = intent.getIntExtra("dateSeq", -1);
		userPlanId = intent.getIntExtra("userPlanId", -1);
		moduleType = intent.getIntExtra("moduleType", -1);
		questionId = intent.getIntExtra("questionId", -1);
		answerId = intent.getIntExtra("answerId", -1);

		initTitle();

		compositionInfosAdapter = new CompositionInfosBfAdapter(this, pigaiData);
		compositionInfosAdapter.setIsZhxz(isZhxz);
		compositionInfosAdapter.setActivity(this);
		compositionInfosAdapter.setNumber(number);
		compositionInfosAdapter.setUserPlanId(userPlanId);
		xm_pg_lv.setAdapter(compositionInfosAdapter);
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so coming back from the practice or sample screens reloads the
		// question.
		netService(userPlanId, moduleType, questionId, dateSeq);
	}

	/**
	 * Shows the teacher-video entry only if analysis is set, and the sample entry only if a sample
	 * answer is set. The right icon is shown if either is set and hidden if both are null. Any
	 * exception, such as a null pigaiData from a missing extra, is printed and leaves the
	 * visibility as it was.
	 */
	private void checkView() {
		try {
			if (pigaiData.getAnalysis() != null) {
				ll_mingshi.setVisibility(View.VISIBLE);
			} else {
				ll_mingshi.setVisibility(View.GONE);
			}

			if (pigaiData.getSimpleAnswer() != null) {
				ll_answer.setVisibility(View.VISIBLE);
			} else {
				ll_answer.setVisibility(View.GONE);
			}

			if (pigaiData.getAnalysis() == null
					&& pigaiData.getSimpleAnswer() == null) {
				xm_pg_rl_iv_right.setVisibility(View.GONE);
			} else {
				xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigned only when a response returns status 0; until then the "next" button does nothing.
	 */
	QuestionsListBean mylistBean;

	@OnClick({ R.id.have_no_wifi, R.id.xm_pg_rl_iv_right, 2131298582, R.id.tv_1, R.id.tv_2 })
	public void onclickeds(View v) {
		switch (v.getId()) {
		case R.id.tv_1:// 再练一次
			// The button acts only when its label is "再练一次", and a status-0 response sets that
			// label.
			if ("再练一次".equals(tv_1.getText().toString().trim())) {

				if (isZhxz) {
					intent = new Intent(CompositionInfosBfActivity.this,
							ZhxzpgActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", pigaiData);
					intent.putExtras(bundle);
					intent.putExtra("isbf", true);
					intent.putExtra("userPlanId", userPlanId);
					startActivity(intent);
				} else {
					intent = new Intent(CompositionInfosBfActivity.this,
							Composition.class);// 写作批改
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", pigaiData);
					intent.putExtras(bundle);
					// Unlike the combined-writing branch, this one also passes NUMBER, built from
					// the data's sequence number.
					intent.putExtra("NUMBER", "" + pigaiData.getSequence_number());
					intent.putExtra("isbf", true);
					intent.putExtra("userPlanId", userPlanId);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_2:// 下一个
			// Routes by nextMessage.completeStatus. A 0 loads the next unit and finishes in the
			// callback; a 1 does nothing; a 2 opens the next-day screen; a 3 or 4 opens the
			// plan-completed screen. Any other value does nothing.
			if (mylistBean != null
					&& mylistBean.getResult().getNextMessage() != null) {
				switch (mylistBean.getResult().getNextMessage().getCompleteStatus()) {
				case 0:
					ModuleManager.netService(this, mylistBean.getResult().getNextMessage().getNextUnitId(),userPlanId,mylistBean.getResult().getNextMessage().getNextDateSeq(), title_type, new CallBackInterfaceZdy() {
						
						@Override
						public Object callBack(Object... values) {
							finish();
							return null;
						}
					});
					break;
				case 1:
					break;
				case 2:// 可进入下一天
					ModuleManager.startSaveScorePlanGoNextDayActivity(this, mylistBean.getResult().getNextMessage().getPlanTitle(), dateSeq, mylistBean.getResult().getNextMessage().getStartDate(), mylistBean.getResult().getNextMessage().getNextModuleType(),mylistBean.getResult().getNextMessage().getUserPlanId(),mylistBean.getResult().getNextMessage().getNextDateSeq());		
					finish();
					break;
				case 3:
				case 4:// 已完成
					ModuleManager.startSaveScorePlanCompletedActivity(this, mylistBean.getResult().getNextMessage().getPlanTitle(), dateSeq, mylistBean.getResult().getNextMessage().getStartDate(), mylistBean.getResult().getNextMessage().getNextModuleType());
					finish();
					break;
				}
			}
			break;
		case R.id.xm_pg_rl_iv_right:// 分享
			showSharePop();
			break;
		case R.id.have_no_wifi:
			// Retries the request with the same stored ids that onStart uses.
			netService(userPlanId, moduleType, questionId, dateSeq);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求
	 * 
	 * @param userPlanId
	 * @param moduleType
	 * @param questionId
	 * @param dateSeq
	 */
	private void netService(int userPlanId, int moduleType, int questionId,
			int dateSeq) {
		// Hides the list, retry row and bottom bar and shows the progress view until a callback
		// arrives.
		xm_pg_lv.setVisibility(View.GONE);
		rl_try_again.setVisibility(View.GONE);
		voca_exer_ll.setVisibility(View.GONE);
		DrawableUtils.showPb(rl_pb, have_no_wifi);
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
				.getWritingQuestion(token, userPlanId, moduleType, questionId,
						dateSeq, new Callback<QuestionsListBean>() {

							@Override
							public void success(QuestionsListBean questionsList,
									Response response) {
								// Status 0 stores the response for the "next" button. The list is
								// filled only when detailList is non-empty; otherwise the server
								// message is shown as a toast. In both cases the progress view is
								// cleared and the bottom bar is shown.
								if (questionsList.getStatus() == 0) {
									mylistBean = questionsList;
									if (questionsList.getResult().getDetailList() != null
											&& questionsList.getResult().getDetailList()
													.size() > 0) {
										xm_pg_tv_title.setText(""
												+ questionsList.getResult()
														.getQuestionName());
										xm_pg_lv.setVisibility(View.VISIBLE);
										compositionInfosAdapter.setData(questionsList);
										// Analysis is overwritten only when the response carries
										// non-empty text, so an earlier value survives an empty
										// field.
										if (!TextUtils.isEmpty(questionsList.getResult()
												.getAnalysis()))
											pigaiData.setAnalysis(questionsList
													.getResult().getAnalysis());// 设置名师点评的连接
										// The sample's teacher avatar and nickname go into a new
										// User, set as the data's user next to the sample content,
										// which SampleAnswer receives through PIGAIDATA.
										if (questionsList.getResult().getSample() != null) {
											User teacher = new User();
											teacher.setAvatar(questionsList.getResult()
													.getSample()
													.getTeacherAvatar());
											teacher.setNickname(questionsList
													.getResult().getSample()
													.getTeacherNickname());
											pigaiData.setUser(teacher);
											pigaiData.setSimpleAnswer(questionsList
													.getResult().getSample()
													.getContent());
										}
										// Runs only when detailList is non-empty, so popup entries
										// keep their previous visibility otherwise.
										checkView();
									} else
										ToastUtil
												.show(getApplicationContext(),
														questionsList.getMessage());
									DrawableUtils.successView(rl_pb,
											have_no_wifi);
									voca_exer_ll.setVisibility(View.VISIBLE);
									rl_try_again.setVisibility(View.GONE);
									tv_1.setText("再练一次");
								} else {
									// For a non-zero status, the failure view replaces the
									// progress view only while the list is not visible.
									ToastUtil.show(getApplicationContext(),
											questionsList.getMessage());
									if (xm_pg_lv != null
											&& xm_pg_lv.getVisibility() != View.VISIBLE)
										DrawableUtils.failView(rl_pb,
												have_no_wifi);
								}
							}

							@Override
							public void failure(RetrofitError error) {

								// A transport failure shows no toast; it switches to the failure
								// view under the same list-visibility check.
								if (xm_pg_lv != null
										&& xm_pg_lv.getVisibility() != View.VISIBLE) {
									DrawableUtils.failView(rl_pb, have_no_wifi);
								}
							}
						});

	}

	/**
	 * 初始换分享PopWindow
	 */
	private void initSharePopWindow() {
		popShareView = View.inflate(getApplicationContext(),
				R.layout.pop_window_share, null);
		fl_pp_ll_close = (LinearLayout) popShareView
				.findViewById(R.id.fl_pp_ll_close);
		ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
		ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
		ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);
		// Full-screen and focusable (the true argument), built once and reused for every show.
		popShareWindow = new PopupWindow(popShareView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		popShareWindow.setBackgroundDrawable(new BitmapDrawable()); // 加入这一句，才可以点击popWindow外的层
		
		
		fl_pp_ll_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSharePop();
			}
		});
		ll_answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSharePop();
				MobclickAgent.onEvent(CompositionInfosBfActivity.this,
						"写作批改", "答题范例");
				intent = new Intent(CompositionInfosBfActivity.this,
						SampleAnswer.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("PIGAIDATA", pigaiData);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		ll_mingshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setName("CCPlayerActivity");
				MobclickAgent.onEvent(getApplicationContext(),
						"写作批改", "名师讲解点击量");
				hideSharePop();
				// The analysis text from the response is passed to the player as the "mId1" extra.
				startActivity(new Intent(CompositionInfosBfActivity.this,
						CCPlayerActivity.class).putExtra("mId1",
						pigaiData.getAnalysis()));
			}
		});

		ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 显示分享
	 */
	private void showSharePop() {
		// Anchors the popup directly below the title bar.
		popShareWindow.showAsDropDown(title_view);
	}

	/**
	 * 隐藏分享
	 */
	private void hideSharePop() {
		popShareWindow.dismiss();
	}

}
