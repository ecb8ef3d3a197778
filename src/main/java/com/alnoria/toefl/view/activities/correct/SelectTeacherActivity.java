/*
 * Shows a pull-to-refresh list of teachers who can correct one submitted answer, identified by the
 * answerType and answerId extras, and lets the user pick one. netService loads pages in one of
 * three modes: 1 for the first load or a retry, 2 for a refresh, 3 for load-more. It writes each
 * page into the adapter and into myGrapTeacherList, which callBack later indexes by row position.
 * Choosing a teacher goes through submitTeacherChecked, either directly from the adapter's
 * callBack or through TeacherInfoActivity. Either way the screen finishes with result code 1 and
 * the caller's POSITION extra. The right title button opens the already submitted work in a screen
 * chosen by answerType.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.pigai.CorrectedSpeakInfosBfActivity;
import com.alnoria.toefl.entity.MyGrapTeacherList;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.SelectTeacherAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Function :选择老师
 */
public class SelectTeacherActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullListView.IXListViewListener, CallBackInterfaceZdy {
	public static final String TAG = "SelectTeacherActivity";

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;// 左上角的返回键

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;// 标题

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
	TextView xm_pg_rl_tv_right;// 右文字

	@ViewInject(R.id.xm_pg_lv)
	private PullListView xm_pg_lv;

	@ViewInject(R.id.have_no_wifi)
	private LinearLayout have_no_wifi;// 点击加载

	@ViewInject(R.id.xm_pg_pb)
	private RelativeLayout xm_pg_pb;// 加载

	SelectTeacherAdapter selectTeacherAdapter;
	private SelectTeacherActivity activity;
	/**
	 * Set while a list request is in flight so that refresh and load-more gestures are ignored
	 * until success or failure clears it; the first load and the retry tap do not check it.
	 */
	private boolean isAsknet = false;
	/**
	 * Next page number for load-more; page 1 is always fetched by the first load or a refresh, so
	 * this resets to 2 after either and advances only when a load-more page returns rows.
	 */
	private int myPage = 2;// 上拉加载的 页码
	Intent intent;
	/**
	 * Accumulated rows across all pages; callBack indexes into it with the adapter position, so it
	 * must stay in the same order as the adapter's data.
	 */
	private MyGrapTeacherList myGrapTeacherList = new MyGrapTeacherList();
	ProgressDialog progressDialog;
	private Bundle bundle;
	int answerType;
	int answerId;
	/**
	 * Opaque position supplied by the caller and handed back unchanged in the result Intent,
	 * defaulting to 0 when absent.
	 */
	int mPosition;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_select_teacher);
		ViewUtils.inject(this);
		activity = this;
	}

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(true);
		xm_pg_lv.setOnItemClickListener(this);
		xm_pg_lv.setXListViewListener(this);
	}

	@Override
	protected void init() {
		xm_pg_rl_tv_right.setText("查看作业");
		xm_pg_tv_title.setText("选择批改老师");
		xm_pg_rl_tv_right.setVisibility(View.VISIBLE);
		/** 获取试卷id试卷类型 **/
		intent = getIntent();
		// answerType and answerId default to -1 when the extras are missing and are sent to the
		// server as they are.
		answerType = intent.getIntExtra("answerType", -1);
		answerId = intent.getIntExtra("answerId", -1);
		mPosition=intent.getIntExtra("POSITION", 0);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在确认老师...");
		selectTeacherAdapter = new SelectTeacherAdapter(this);
		selectTeacherAdapter.setListener(this);
		xm_pg_lv.setAdapter(selectTeacherAdapter);
		// Only the progress layout is visible until the first response decides between the list
		// and the tap-to-retry layout.
		xm_pg_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		xm_pg_lv.setVisibility(View.GONE);
		netService(1, 1, answerType, answerId);
	}
	
	@OnClick({ R.id.have_no_wifi, R.id.xm_pg_rl_iv_back,R.id.xm_pg_rl_tv_right })
	public void onClicked(View v) {
		switch (v.getId()) {
		// Retry after a failed first load: restore the loading state and request page 1 again in
		// mode 1.
		case R.id.have_no_wifi:
			xm_pg_pb.setVisibility(View.VISIBLE);
			have_no_wifi.setVisibility(View.GONE);
			xm_pg_lv.setVisibility(View.GONE);
			netService(1, 1, answerType, answerId);
			break;
		case R.id.xm_pg_rl_iv_back:// 返回键
			finish();
			break;
		case R.id.xm_pg_rl_tv_right:
			// Map answerType to the answer type stored on SpeakingQuestions: 1 gives 2, 4 gives 3,
			// and any other value, including 2, gives 1.
			int type=0;
			switch (answerType) {
			case 1:
				type=2;
				break;
			case 4:
				type=3;
				break;
			default:
				type=1;
				break;
			}
			// Pick the screen by answerType; types 3, 7 and 9 reuse the class-level bundle field,
			// and any type not listed opens nothing.
			switch (answerType) {
			case 1:		
			case 2:
			case 4:
				SpeakingQuestions parseSpeakingQuestions = new SpeakingQuestions();
				parseSpeakingQuestions.setAnswer_id(""+answerId);
				parseSpeakingQuestions.setAnswer_type(type);
				intent = new Intent(activity, CorrectedSpeakInfosActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions);
				intent.putExtras(bundle);
				intent.putExtra("TITLE_TYPE", 7);
				startActivity(intent);
				break;
			case 3:
			case 7:
			case 9:
				intent = new Intent(activity, Composition.class);
				// Type 7 adds only the isbf flag, type 9 adds isbf plus ZHXZ, and type 3 adds
				// neither.
				if (answerType==7) {
					intent.putExtra("isbf", true);
				}else if (answerType==9) {
					intent.putExtra("isbf", true);
					intent.putExtra("ZHXZ", "ZHXZ");
				}
				bundle = new Bundle();
				intent.putExtra("NUMBER", "0");
				intent.putExtra("TYPE", 0);
				intent.putExtra("typePg", "3");
				PiGaiData pigaiData=new PiGaiData();
				pigaiData.setAnswer_id(""+answerId);
				bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			case 5:
				intent = new Intent(activity, Composition.class);
				bundle = new Bundle();
				PiGaiData pigaiData1=new PiGaiData();
				pigaiData1.setAnswer_id(""+answerId);
				bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData1);
				intent.putExtras(bundle);
				intent.putExtra("ZHXZ", "ZHXZ");
				intent.putExtra("TYPE", 0);
				intent.putExtra("typePg", "3");
				intent.putExtra("NUMBER", "0");
				activity.startActivity(intent);
				break;
			case 6:
				intent = new Intent(activity, CorrectedSpeakInfosBfActivity.class);
				intent.putExtra("isAlone", true);
				intent.putExtra("moduleType", 25);
				intent.putExtra("answerId", answerId);
				activity.startActivity(intent);
				break;
			case 8:
				intent = new Intent(activity, CorrectedSpeakInfosBfActivity.class);
				intent.putExtra("isAlone", true);
				intent.putExtra("moduleType", 22);
				intent.putExtra("answerId", answerId);
				activity.startActivity(intent);
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The cast relies on the adapter returning MyGrapTeacherList.ResultEntity rows; a null
		// item, for example from a header row, is skipped.
		MyGrapTeacherList.ResultEntity obj =(MyGrapTeacherList.ResultEntity) xm_pg_lv.getItemAtPosition(position);
		if (obj != null) {
			intent = new Intent(this, TeacherInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("MyGrapTeacherList", obj);
			intent.putExtras(bundle);
			intent.putExtra("answerId", answerId).putExtra("answerType", answerType);
			intent.putExtra("POSITION", mPosition);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// TeacherInfoActivity reports a confirmed choice with result code 1; that result and its
		// data are passed up unchanged and this screen closes too.
		if (requestCode==1&&resultCode==1) {
			setResult(resultCode, data);
			finish();
		}
	}
	@Override
	public void onRefresh() {// 下拉刷新
		if (!isAsknet) {
			netService(2, 1, answerType, answerId);
		}
	}

	@Override
	public void onLoadMore() {// 上拉加载
		if (!isAsknet) {
			netService(3, myPage, answerType, answerId);
		}
	}

	/*
	 * 网络请求获取老师列表数据
	 */
	private void netService(final int code, int page, int answerType,
			int answerId) {
		isAsknet = true;
		// Reads the token from the global user info, so a user must be loaded before any request
		// is made.
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
				.myGrapTeacherList(token, answerType, answerId, page, new Callback<MyGrapTeacherList>() {
					@Override
					public void success(MyGrapTeacherList listUuCourseItem,
							Response arg1) {
						isAsknet = false;
						selectTeacherAdapter.stopLoad(xm_pg_lv);
						xm_pg_pb.setVisibility(View.GONE);
						have_no_wifi.setVisibility(View.GONE);
						xm_pg_lv.setVisibility(View.VISIBLE);
						// A non-zero status shows the server message and leaves the list and
						// myPage unchanged, although the loading indicators above have already
						// been cleared.
						if (listUuCourseItem.getStatus() != 0) {
							ToastUtil.showToastShort(activity,
									"" + listUuCourseItem.getMessage());
							return;
						}
						switch (code) {
						case 1:// 第一次进页面请求网络
							myPage = 2;
							// Load-more is switched on only when page 1 has more than nine rows,
							// for example 10; a shorter first page leaves it as it was.
							if (listUuCourseItem.getResult().size()>9) {
								xm_pg_lv.setPullLoadEnable(true);
							}
							myGrapTeacherList.setResult(listUuCourseItem.getResult());
							selectTeacherAdapter.setData(listUuCourseItem);
							break;
						case 2:// 下拉刷新更新
							if (listUuCourseItem.getResult().size()>9) {
								xm_pg_lv.setPullLoadEnable(true);
							}
							myPage = 2;
							myGrapTeacherList.setResult(listUuCourseItem.getResult());
							selectTeacherAdapter.setData(listUuCourseItem);
							break;
						case 3:// 上拉加载更多
							// An empty page disables load-more; otherwise the rows are appended
							// and the whole merged list is handed to the adapter, so with myPage 2
							// a non-empty reply moves the next request to page 3.
							if (listUuCourseItem.getResult().size() == 0) {
								xm_pg_lv.setPullLoadEnable(false);
							} else {
								xm_pg_lv.setPullLoadEnable(true);
								myGrapTeacherList.getResult().addAll(listUuCourseItem.getResult());// 从加数据
								selectTeacherAdapter.setData(myGrapTeacherList);
								myPage++;
							}
							break;
						}
					}

					@Override
					public void failure(RetrofitError error) {
						isAsknet = false;
						selectTeacherAdapter.stopLoad(xm_pg_lv);
						// Only a failed first load swaps to the retry layout; a failed refresh or
						// load-more just stops the spinner and keeps the rows already shown.
						if (code == 1) {
							xm_pg_pb.setVisibility(View.GONE);
							have_no_wifi.setVisibility(View.VISIBLE);
							xm_pg_lv.setVisibility(View.GONE);
							ToastUtil.showTimeOut(activity);
						}
					}
				});
	}

	@Override
	public Object callBack(Object... args) {
		// The adapter passes the tapped row position as the first argument; it indexes
		// myGrapTeacherList, so it must be within the loaded rows.
		int pos=(Integer) args[0];
		progressDialog.show();
		netService1(myGrapTeacherList.getResult().get(pos).getTeacherId(),
				answerType, answerId,pos);
		return null;
	}
	
	private void netService1(int teacherId,
			int answerType, int answerId,final int position) {
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
				.submitTeacherChecked(token, teacherId, answerType, answerId, new Callback<ApiResponse>() {
					@Override
					public void success(ApiResponse listUuCourseItem,
							Response arg1) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// On success the toast names the teacher from the same row position, and
						// result code 1 with the caller's POSITION lets the previous screen update
						// that entry.
						if (listUuCourseItem.isSuccess()) {
							ToastUtil.showToastShort(SelectTeacherActivity.this, "您已选中"+myGrapTeacherList.getResult().get(position).getNickName()+"老师，" +"\n请耐心等待老师批改吧");
							intent = new Intent();
							intent.putExtra("POSITION", mPosition);
							Logger.i(TAG, "position=="+mPosition);
							setResult(1, intent);
							finish();
						}else {
							ToastUtil.showToastShort(activity, listUuCourseItem.getErrorMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// Any transport failure gets the same no-network toast and the screen
						// stays open so the user can choose again.
						ToastUtil.showToastShort(SelectTeacherActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
	}
	
}
