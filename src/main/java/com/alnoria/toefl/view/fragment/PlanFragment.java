/*
 * Loads today's study plan for the signed-in user and fills a vertical container with views built
 * from the reply. getData marks a load in progress and sends the request with the token from
 * GloableParameters. The callback adds an exercise view or a no-plan placeholder.
 * getCurrentDirectSeeding then appends a course view or a member or non-member placeholder and
 * clears the flag. Any failure shows a toast and the retry view, whose click calls getData again.
 */
package com.alnoria.toefl.view.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.TodayPlan;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.plan.NoLoginView;
import com.alnoria.toefl.view.activities.plan.PlanTodayCourseView;
import com.alnoria.toefl.view.activities.plan.PlanTodayExerciseView;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlanFragment extends BaseFragment {

	private ViewHolder mHolder;

	@Override
	protected void findView(View view) {
		mHolder = new ViewHolder(view);
	}

	@Override
	protected void setListener() {
		mHolder.dcv.setOnRetryViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.fragment_plan;
	}

	@Override
	public void initialize() {
		// Exceptions thrown while starting the request are printed and swallowed.
		try {
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set when a request starts and cleared on each completion path, so a retry tap during a load
	 * is ignored.
	 */
	private boolean flag_is_loading = false;

	synchronized private void getData() {
		if (flag_is_loading) {
			return;
		}
		flag_is_loading = true;
		// Removes the previous load's views before the busy view appears.
		mHolder.ll_plan_main.removeAllViews();
		mHolder.dcv.switchToBusyView();

		ServiceApi
				.getInstance()
				.getServiceContract(PlanServiceContract.class)
				.getTodayHyPlan(GloableParameters.userInfo.getToken(),
						new Callback<TodayPlan>() {
							@Override
							public void success(TodayPlan t, Response response) {
								mHolder.ll_plan_main.removeAllViews();
								// If the fragment is detached, no views are built; only the flag
								// is reset so a later getData can run.
								if (getActivity() == null) {
									flag_is_loading = false;
									return;
								}

								// On success the exercise view is added first and the course
								// section is appended below it.
								if (t.isSuccess()) {
									PlanTodayExerciseView planTodayExerciseView = new PlanTodayExerciseView(
											getActivity());
									planTodayExerciseView.bindData(t.result);
									mHolder.ll_plan_main
											.addView(planTodayExerciseView);
									getCurrentDirectSeeding(t,
											t.result.isMember);
								} else if (t.status == 2) {
									NoLoginView noLoginView = new NoLoginView(
											getActivity());
									noLoginView.setStatus(NoLoginView.STATE_NO_PLAN);
									mHolder.ll_plan_main.addView(noLoginView);
									getCurrentDirectSeeding(t,
											t.result.isMember);
								} else {
									// Any other status leaves the list empty and offers retry.
									ToastUtil.showToast(getActivity(),
											t.getMessage());
									mHolder.dcv.switchToRetryView();
									flag_is_loading = false;
								}
							}

							@Override
							public void failure(RetrofitError error) {
								ToastUtil
										.showToast(
												getActivity(),
												"当前无网络或者网络不给力，请检查网络或稍候再试");
								mHolder.dcv.switchToRetryView();
								flag_is_loading = false;
							}
						});
	}

	synchronized private void getCurrentDirectSeeding(TodayPlan t, int isMember) {
		// A null or empty directSeeding list gets a placeholder instead of the course view.
		if (t.result.directSeeding == null
				|| t.result.directSeeding.size() == 0) {
			NoLoginView noLoginView = new NoLoginView(getActivity());
			// isMember 1 gives the member's placeholder; any other value the non-member's.
			if (isMember == 1) {
				noLoginView.setStatus(NoLoginView.STATE_MEMBER);
			} else {
				noLoginView.setStatus(NoLoginView.STATE_NON_MEMBER);
			}
			mHolder.ll_plan_main.addView(noLoginView);
		} else {
			PlanTodayCourseView planTodayCourseView = new PlanTodayCourseView(
					getActivity());
			planTodayCourseView.bindData(t.result, isMember);
			mHolder.ll_plan_main.addView(planTodayCourseView);
		}
		// Both success branches end their load here, so this is where their flag is cleared and
		// the data view shown.
		flag_is_loading = false;
		mHolder.dcv.switchToDataView();
	}

	private class ViewHolder {
		public DataContainerView dcv;
		public LinearLayout ll_plan_main;
		public ViewHolder(View view) {
			dcv = (DataContainerView) view.findViewById(R.id.dcv);
			ll_plan_main = (LinearLayout) view.findViewById(R.id.ll_plan_main);
		}
	}
}
