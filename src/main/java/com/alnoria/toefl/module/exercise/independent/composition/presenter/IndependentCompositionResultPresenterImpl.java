/*
 * Runs the result screen of an independent composition. It fetches a saved answer, shares it and
 * checks whether a plan was added, forwarding each request to the Interactor. Replies come back
 * through onEvent from the default EventBus. Type 102 delivers the answer result, type 104 is
 * reduced to a shared or not-shared flag, and type 611 carries the plan check. The view must be
 * attached before replies can reach it.
 */
package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionResultView;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class IndependentCompositionResultPresenterImpl implements IndependentCompositionResultPresenter {

	private Context mContext;
	private IndependentCompositionResultView view;
	private Interactor mInteractor;

	public IndependentCompositionResultPresenterImpl(Context mContext) {
		this.mContext = mContext;
		mInteractor = new InteractorImpl();
	}

	public void onEvent(Event event) {
		if (event == null) {
			return;
		}
		switch (event.getType()) {
			// A failed event and a successful event with no data are both reported through
			// isFailure with the event's type and code.
			case 102:
				if (event.isSuccess()) {
					ComputerExerciseAnswerResp resp = (ComputerExerciseAnswerResp) event.data;
					if (resp != null) {
						view.getResult(resp);
					} else {
						view.isFailure(event.getType(), event.getCode(), null);
					}
				} else {
					view.isFailure(event.getType(), event.getCode(), null);
				}
				break;
			// Success with data reports isShared(true), and success without data reports
			// isShared(false). Only a failed event goes to isFailure.
			case 104:
				if (event.isSuccess()) {
					TongueOrCompositionShareResp shareResp = (TongueOrCompositionShareResp) event.data;
					if (shareResp != null) {
						view.isShared(true);
					} else {
						view.isShared(false);
					}
				} else {
					view.isFailure(event.getType(), event.getCode(), null);
				}
				break;
			// Only a successful reply with data reaches the view. A failed or empty plan check is
			// dropped without any callback.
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
	public void attachView(IndependentCompositionResultView view) {
		EventBus.getDefault().register(this);
		this.view = view;
	}

	@Override
	public void detachView() {
		EventBus.getDefault().unregister(this);
		// Unregistering stops further callbacks, and only the context reference is cleared.
		mContext = null;
	}

	@Override
	public void getResult(int planId, int answerId) {
		mInteractor.getExerciseResult(planId, answerId);
	}

	@Override
	public void share(int exerciseId, int answerId, int share) {
		mInteractor.shareExerciseAnswer(exerciseId, answerId, share);
	}

	@Override
	public void judgeAddPlan(int planId) {
		mInteractor.judgeAddPlan(planId);
	}
}
