/*
 * Connects the independent composition screen to the network layer. Request methods only hand
 * their arguments to the Interactor and return at once. Replies arrive later as Event objects on
 * the default EventBus, and onEvent picks the reply by its type, casts its data and calls the
 * matching view callback. Events of type 10 carry the exercise, type 14 the submit result and type
 * 104 the share result. attachView must run before any request so that the view is set and the
 * presenter is registered when replies arrive, and detachView stops delivery.
 */
package com.alnoria.toefl.module.exercise.independent.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseSubmitReq;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.composition.view.IndependentCompositionView;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class IndependentCompositionPresenterImpl implements IndependentCompositionPresenter {

	private Context mContext;
	private IndependentCompositionView view;
	/**
	 * Created in the constructor, so the request methods can be called before attachView, but
	 * their replies are only seen after registration.
	 */
	private Interactor mInteractor;

	public IndependentCompositionPresenterImpl(Context mContext) {
		this.mContext = mContext;
		mInteractor=new InteractorImpl();
	}

	@Override
	public void attachView(IndependentCompositionView view) {
		this.view = view;
		// The view is assigned before registering, so any event that reaches onEvent finds it set.
		EventBus.getDefault().register(this);
	}

	@Override
	public void detachView() {
		EventBus.getDefault().unregister(this);
		// Only the context is cleared here, and the view reference is kept.
		mContext = null;
	}

	/**
	 * Found by the greenrobot EventBus through its onEvent name, and called for every posted Event
	 * while this presenter is registered.
	 */
	public void onEvent(Event event) {
		if (event == null) {
			return;
		}
		// For types 10 and 14, a failed event and a successful event with null data both end in
		// isFailure with the event's type and code and no message.
		switch (event.getType()) {
			case 10:
				if (event.isSuccess()) {
					TongueResp resp = (TongueResp) event.data;
					if (resp != null) {
						view.getExercise(resp);
					} else {
						view.isFailure(event.getType(), event.getCode(), null);
					}
				} else {
					view.isFailure(event.getType(), event.getCode(), null);
				}
				break;
			case 14:
				if (event.isSuccess()) {
					TongueOrCompositionExerciseSubmitResp resp = (TongueOrCompositionExerciseSubmitResp) event.data;
					if (resp != null) {
						view.submitResult(resp);
					} else {
						view.isFailure(event.getType(), event.getCode(), null);
					}
				} else {
					view.isFailure(event.getType(), event.getCode(), null);
				}
				break;
			// A failed share reply is not reported, and a successful one is passed on even when
			// its data is null.
			case 104:
				if (event.isSuccess()) {
					TongueOrCompositionShareResp resp = (TongueOrCompositionShareResp) event.data;
					view.bindShareResult(resp);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void getExercise(int id, int planId) {
		// The Interactor takes the plan id first, so the arguments are passed in the order planId,
		// then id.
		mInteractor.getTongueExercise(planId, id);
	}

	@Override
	public void submitExercise(int id, ComputerExerciseSubmitReq req) {
		// The request object is turned into a request body by HttpUtil before it is sent.
		mInteractor.submitTongueOrCompositionExercise(id, HttpUtil.getRequestBody(req));
	}

	@Override
	public void getShare(int exerciseId, int page, int page_size, int planId) {
		mInteractor.getTongueShare(exerciseId, page, page_size, planId);
	}

	@Override
	public void share(int exerciseId, int answerId, int share) {
		mInteractor.shareExerciseAnswer(exerciseId, answerId, share);
	}
}
