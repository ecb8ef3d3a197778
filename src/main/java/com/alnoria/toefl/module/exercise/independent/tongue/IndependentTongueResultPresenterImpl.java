/*
 * Passes answer, share and plan requests to InteractorImpl and receives their results as EventBus
 * events rather than return values. onEvent selects by event type (103 answer result, 11 share,
 * 611 add-plan check), casts the payload and calls the matching method on the attached view.
 * Events arrive only between attachView, which registers with the bus, and detachView, which
 * unregisters and drops the view.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class IndependentTongueResultPresenterImpl implements IndependentTongueResultPresenter {
    private final Context mContext;
    private InteractorImpl mInteractor;
    /**
     * Set only between attachView and detachView; onEvent uses it without a null check.
     */
    private IndependentTongueResultView mvpView;

    public IndependentTongueResultPresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void attachView(IndependentTongueResultActivity view) {
        mvpView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The response comes back through onEvent as type 103.
     */
    @Override
    public void getMyExerciseAnswer(int type, int answerId) {
        mInteractor.getExerciseResult(type, answerId);
    }

    @Override
    public void shareExerciseAnswer(int type, int answerId, int partId) {
        mInteractor.shareExerciseAnswer(type, answerId, partId);
    }

    @Override
    public void judgeAddPlan(int id) {
        mInteractor.judgeAddPlan(id);
    }

    /**
     * EventBus 2 finds this subscriber method by its name onEvent; a null event is ignored.
     */
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }

        int type = event.getType();
        switch (type) {
            // exercise answer result
            case 103:
                if (event.isSuccess()) {
                    ComputerExerciseAnswerResp respModel = (ComputerExerciseAnswerResp) event.data;
                    mvpView.bindrExerciseAnswerResp(respModel);
                } else {
                    // Failures hand the type and code to the view with a null message.
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
            // share answer
            case 11:
                if (event.isSuccess()) {
                    TongueOrCompositionShareResp data = (TongueOrCompositionShareResp) event.data;
                    mvpView.bindShareAnswer(data);
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
            // judge add plan
            case 611:
                // For 611 a failure or null payload is silently ignored.
                if (event.isSuccess()) {
                    JudgeAddPlanResp model = (JudgeAddPlanResp) event.data;
                    if (model != null) {
                        mvpView.isAdd(model);
                    }
                }
                break;
        }
    }
}
