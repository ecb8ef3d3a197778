/*
 * Loads share records page by page and keeps them in one accumulated list that grows with each
 * page. It also likes or unlikes a record and checks whether a plan was added. Requests go to the
 * Interactor and replies return through onEvent on the default EventBus. getShareRecord stores the
 * requested page, and the type-20 reply is interpreted against it: page 1 replaces the list and
 * later pages append to it. Types 24 and 25 report a like or an unlike, and type 611 reports the
 * plan check.
 */
package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionShareView;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IndependentCompositionSharePresenterImpl implements IndependentCompositionSharePresenter {

	private Context mContext;
	private IndependentCompositionShareView view;
	private Interactor mInteractor;
	/**
	 * Outlives single responses. Each page's records are merged in here, and this same list is
	 * handed to the view.
	 */
	private List<ShareRecordResp.ResultsBean> mResults = new ArrayList<>();
	/**
	 * The page of the most recent request, set before the request is sent. When requests overlap,
	 * the reply is read against the last page asked for.
	 */
	private int page;

	public IndependentCompositionSharePresenterImpl(Context mContext) {
		this.mContext = mContext;
		mInteractor = new InteractorImpl();
	}

	@Override
	public void attachView(IndependentCompositionShareView view) {
		this.view = view;
		EventBus.getDefault().register(this);
	}

	public void onEvent(Event event) {
		if (event == null) {
			return;
		}
		switch (event.getType()) {
			case 20:
				if (event.isSuccess()) {
					ShareRecordResp recordResp = (ShareRecordResp) event.data;
					if (recordResp != null) {
						List<ShareRecordResp.ResultsBean> temps = recordResp.getResults();
						// For example, page 1 with 10 records leaves 10 in the list, and page 2
						// with 10 more leaves 20.
						if (page == 1) {
							mResults.clear();
						}
						mResults.addAll(temps);
						// The response's own page list is replaced by the merged list, so the view
						// always receives every record loaded so far.
						recordResp.setResults(mResults);
						view.getShareRecord(recordResp);
					} else {
						view.isFailure(event.getType(), event.getCode(), null);
					}
				} else {
					view.isFailure(event.getType(), event.getCode(), null);
				}
				break;
			// A successful like reply with data reports true and an unlike reply reports false.
			// Failures of either are not passed to the view.
			case 24:
				if (event.isSuccess()) {
					BaseResp baseResp = (BaseResp) event.data;
					if (baseResp != null) {
						view.bindShareResult(true);
					}
				}
				break;
			case 25:
				if (event.isSuccess()) {
					BaseResp baseResp = (BaseResp) event.data;
					if (baseResp != null) {
						view.bindShareResult(false);
					}
				}
				break;
			case 611:
				if (event.isSuccess()) {
					JudgeAddPlanResp judgeAddPlanResp = (JudgeAddPlanResp) event.data;
					if (judgeAddPlanResp != null) {
						view.isAdd(judgeAddPlanResp);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void detachView() {
		mContext = null;
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void getShareRecord(int exerciseId, int planId, int page, int size) {
		this.page = page;
		mInteractor.getTongueShare(exerciseId, planId, page, size);
	}

	@Override
	public void share(int id) {
		// Liking and unliking share one Interactor call that differs only in its boolean flag:
		// true here, false in deleteShare.
		mInteractor.isAnwsome(id, true);
	}

	@Override
	public void deleteShare(int id) {
		mInteractor.isAnwsome(id, false);
	}

	@Override
	public void judgeAddPlan(int planId) {
		mInteractor.judgeAddPlan(planId);
	}
}
