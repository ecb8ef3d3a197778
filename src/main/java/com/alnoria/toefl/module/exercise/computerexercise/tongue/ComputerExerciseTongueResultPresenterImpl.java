/*
 * Presenter for the tongue result screen. Three request methods pass their arguments to an
 * InteractorImpl and return nothing. Replies come back as Event objects on the default EventBus,
 * and onEvent dispatches types 101, 105 and 611 to the attached view. attachView must come before
 * any request, because it sets mvpView and registers this presenter with the bus.
 */
package com.alnoria.toefl.module.exercise.computerexercise.tongue;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class ComputerExerciseTongueResultPresenterImpl implements ComputerExerciseTongueResultPresenter {

    private ComputerExerciseTongueResultView mvpView;
    private final Context mContext;
    private InteractorImpl mInteractor;


    public ComputerExerciseTongueResultPresenterImpl(Context mContext) {
        this.mContext = mContext;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void getExerciseAnswer(int type, int questionId) {
        // The answer reaches the view only through onEvent.
        mInteractor.getExerciseResult(type, questionId);
    }

    @Override
    public void shareExerciseAnswer(int type, int questionId, int resultId) {
        mInteractor.shareExerciseAnswer(type, questionId, resultId);
    }

    @Override
    public void judgeAddPlan(int planId) {
        mInteractor.judgeAddPlan(planId);
    }

    @Override
    public void attachView(ComputerExerciseTongueResultView view) {
        mvpView = view;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every Event on the default bus while registered; other types match no case. Type
     * 105 is also handled by ComputerExerciseTonguePresenterImpl, so if both are registered at
     * once, a single share event reaches both views.
     */
    public void onEvent(Event event) {
        if (event == null) return;
        switch (event.getType()) {
            case 101: // exercise answer
                if (event.isSuccess()) {
                    ComputerExerciseAnswerResp data = (ComputerExerciseAnswerResp) event.data;
                    // event.data is cast to the class expected for type 101 with no check.
                    mvpView.bindrExerciseAnswerResp(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 105: // share answer
                if (event.isSuccess()) {
                    TongueOrCompositionShareResp data = (TongueOrCompositionShareResp) event.data;
                    mvpView.bindShareAnswer(data);
                } else {
                    mvpView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // A failed 611 check, or one with null data, does nothing, so the plan dialog simply
            // never appears.
            case 611: // plan already added check
                if (event.isSuccess()) {
                    JudgeAddPlanResp data = (JudgeAddPlanResp) event.data;
                    if (data != null) {
                        mvpView.isAdd(data);
                    }
                }

                break;

        }
    }
}
