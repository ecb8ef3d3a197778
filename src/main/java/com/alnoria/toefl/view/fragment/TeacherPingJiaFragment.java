/*
 * Lists feedback entries for one teacher in a pull list, fetching pages through
 * PigaiService.getFeedbackList with the current user's token. netService takes a code for the kind
 * of request: 1 for the first load or a retry, 2 for pull-to-refresh and 3 for loading the next
 * page. Only code 1 shows the progress and failure panels. isAsknet stays raised for the length of
 * each request, so onRefresh and onLoadMore start nothing while one is running. Loaded items are
 * kept in myCorrectList so later pages can be added to them, and tapping an item opens
 * PingjiaInfoActivity for it.
 */
package com.alnoria.toefl.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.FeedBackDetail;
import com.alnoria.toefl.entity.FeedbackList;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.correct.PingjiaInfoActivity;
import com.alnoria.toefl.view.adapters.StudentPingjiaAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeacherPingJiaFragment extends Fragment implements
		AdapterView.OnItemClickListener, PullListView.IXListViewListener {

	@ViewInject(R.id.no_wifi_warning)
	View no_wifi_warning;
	/**
	 * The warning include holds both a progress panel and a retry panel; the show* methods switch
	 * between them.
	 */
	@ViewInject(value = R.id.rl_pb, parentId = R.id.no_wifi_warning)
	RelativeLayout rl_pb;
	@ViewInject(value = R.id.have_no_wifi, parentId = R.id.no_wifi_warning)
	LinearLayout have_no_wifi;
	@ViewInject(R.id.xm_pg_lv)
	private PullListView xm_pg_lv;
	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;

	private StudentPingjiaAdapter mAdapter;
	/**
	 * Next page to ask for on load more; page 1 comes from the first load or a refresh, and both
	 * reset this to 2.
	 */
	private int myPage = 2;// 我的分页加载
	private FeedbackList myCorrectList = new FeedbackList();
	private boolean isAsknet = false;
	private int teacherId;
	FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher_pingjia,
				container, false);
		ViewUtils.inject(this, view);

		findView(view);
		setListener();
		init();
		return view;
	}

	private void init() {
		Bundle arguments = getArguments();
		// Falls back to -1 when TEACHER_ID is missing; the arguments bundle itself must be
		// present.
		teacherId = arguments.getInt("TEACHER_ID", -1);
		netService(1, 1, teacherId);
	}

	private void setListener() {

	}

	/**
	 * Tapping the retry panel repeats the first load as code 1, so the progress panel shows again.
	 */
	@OnClick({ R.id.have_no_wifi })
	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.have_no_wifi:
			netService(1, 1, teacherId);
			break;
		}
	}

	private void showPb() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		xm_pg_lv.setVisibility(View.GONE);
		tv_nodata.setVisibility(View.GONE);
	}

	private void showFail() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.VISIBLE);
		tv_nodata.setVisibility(View.GONE);
		xm_pg_lv.setVisibility(View.GONE);
	}

	private void showSuccessHasData() {
		no_wifi_warning.setVisibility(View.GONE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.GONE);
		tv_nodata.setVisibility(View.GONE);
		xm_pg_lv.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the failure state, this keeps the list visible under the message, so items already
	 * loaded stay on screen.
	 */
	private void showSuccessNoData() {
		no_wifi_warning.setVisibility(View.GONE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.GONE);
		tv_nodata.setVisibility(View.VISIBLE);
		xm_pg_lv.setVisibility(View.VISIBLE);
	}

	private void findView(View view) {
		activity = this.getActivity();
		// Load more starts off and is turned on only after a first page of 10 or more items
		// arrives.
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(true);
		xm_pg_lv.setOnItemClickListener(this);
		xm_pg_lv.setXListViewListener(this);
		mAdapter = new StudentPingjiaAdapter(activity);
		xm_pg_lv.setAdapter(mAdapter);
	}

	private void netService(final int code, int page, int teacherId) {
		isAsknet = true;
		if (code == 1) {
			showPb();
		}
		// GloableParameters.userInfo must already be set when a request starts.
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance()
				.getServiceContract(PigaiService.class)
				.getFeedbackList(token, teacherId, page,
						new Callback<FeedbackList>() {

							@Override
							public void failure(RetrofitError error) {
								isAsknet = false;
								// Ends the list's refresh or load-more indicator on either
								// outcome; a failed refresh or load more leaves the current list
								// as it is.
								mAdapter.stopLoad(xm_pg_lv);
								if (code == 1) {
									showFail();
								}
							}

							@Override
							public void success(FeedbackList feedbackList,
									Response response) {
								isAsknet = false;
								mAdapter.stopLoad(xm_pg_lv);
								// A non-zero status counts as no data: the server message is
								// shown, and the list data, myPage and the load-more setting stay
								// unchanged.
								if (feedbackList.getStatus() != 0) {
									tv_nodata.setText(""
											+ feedbackList.getMessage());
									showSuccessNoData();
									return;
								}

								switch (code) {
								case 1:
									myPage = 2;
									showSuccessHasData();
									// A full first page turns load more on: with 10 items it is
									// switched on, with 9 it stays as it was, and with 0 the
									// no-data message is shown.
									if (feedbackList.getResult() != null
											&& feedbackList.getResult().size() > 9) {
										xm_pg_lv.setPullLoadEnable(true);
									} else {
										if (feedbackList.getResult() == null
												|| feedbackList.getResult()
														.size() == 0) {
											tv_nodata.setText(""
													+ feedbackList
															.getMessage());
											showSuccessNoData();
										}
									}
									// The fresh page replaces myCorrectList's result, so case 3
									// adds to this page rather than to older data.
									myCorrectList.setResult(feedbackList
											.getResult());
									mAdapter.setData(feedbackList);
									break;

								case 2:
									myPage = 2;
									showSuccessHasData();

									if (feedbackList.getResult() != null
											&& feedbackList.getResult().size() > 9) {
										xm_pg_lv.setPullLoadEnable(true);
									} else {
										if (feedbackList.getResult() == null
												|| feedbackList.getResult()
														.size() == 0) {
											tv_nodata.setText(""
													+ feedbackList
															.getMessage());
											showSuccessNoData();
										}
									}
									myCorrectList.setResult(feedbackList
											.getResult());
									mAdapter.setData(feedbackList);
									break;

								case 3:
									showSuccessHasData();
									if (feedbackList.getResult().size() == 0) {
										xm_pg_lv.setPullLoadEnable(false);
									} else {
										// Example: after a first page myPage is 2; a non-empty
										// page 2 is appended and myPage becomes 3, while an empty
										// one turns load more off and leaves myPage at 2.
										myPage++;
										myCorrectList.getResult().addAll(
												feedbackList.getResult());
									}
									// The adapter gets the whole accumulated list, not just the
									// new page.
									mAdapter.setData(myCorrectList);

								default:
									break;
								}

							}
						});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the list rather than the adapter, and a null item opens
		// nothing.
		FeedBackDetail.ResultEntity resultEntity = (FeedBackDetail.ResultEntity) xm_pg_lv
				.getItemAtPosition(position);
		if (resultEntity != null) {
			Intent intent = new Intent(activity, PingjiaInfoActivity.class);
			intent.putExtra("ModuleName", resultEntity.getModuleName());
			intent.putExtra("answerId", resultEntity.getAnswerId());
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh() {
		// Skipped while any request is running; a refresh reloads page 1 as code 2.
		if (!isAsknet) {
			netService(2, 1, teacherId);
		}
	}

	@Override
	public void onLoadMore() {
		// Asks for myPage as code 3; the page number moves on only when that page returns items.
		if (!isAsknet) {
			netService(3, myPage, teacherId);
		}
	}

}
