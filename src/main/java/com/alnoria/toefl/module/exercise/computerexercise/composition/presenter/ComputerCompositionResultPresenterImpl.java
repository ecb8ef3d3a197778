/*
 * Sends result, share and plan-check requests through an Interactor and receives the answers as
 * EventBus events. Each answer is routed by event type to the attached view. The request methods
 * do not return data; responses arrive later in onEvent. attachView must therefore run before any
 * request, or the matching event is posted while this presenter is not registered. After
 * detachView, events stop reaching it.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseAnswerResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerCompositionResultView;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class ComputerCompositionResultPresenterImpl implements ComputerCompositionResultPresenter {
    /**
     * Set in attachView; onEvent uses it without a null check, so events must only arrive while
     * attached.
     */
    private ComputerCompositionResultView view;
    private Context mContext;
    private Interactor mInteractor;

    public ComputerCompositionResultPresenterImpl(Context context) {
        mContext = context;
        mInteractor = new InteractorImpl();
    }

    /**
     * greenrobot EventBus calls this public onEvent method for every posted Event while this
     * presenter is registered; the type field selects the branch.
     */
    @SuppressWarnings("unused")
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Answer to getResult: a successful event with data goes to the view, and a success
            // without data is reported as a failure like any other error.
            case 100:
                if (event.isSuccess()) {
                    ComputerExerciseAnswerResp data = (ComputerExerciseAnswerResp) event.data;
                    if (data != null) {
                        view.getResult(data);
                    } else {
                        view.isFailure(event.getType(), event.getCode(), null);
                    }
                } else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Answer to share: a success without data reports isShared(false) rather than a
            // failure.
            case 106:
                if (event.isSuccess()) {
                    TongueOrCompositionShareResp resp = (TongueOrCompositionShareResp) event.data;
                    if (resp != null) {
                        view.isShared(true);
                    } else {
                        view.isShared(false);
                    }
                } else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // Answer to judgeAddPlan: failures and empty data produce no call to the view at all.
            case 611:
                if (event.isSuccess()) {
                    JudgeAddPlanResp resp = (JudgeAddPlanResp) event.data;
                    if (resp != null) {
                        view.isAdd(resp);
                    }
                }
                break;
        }
    }

    @Override
    public void attachView(ComputerCompositionResultView v) {
        // Registration happens before the view is stored; the view must be in place before any
        // request is sent.
        EventBus.getDefault().register(this);
        view = v;
    }

    @Override
    public void detachView() {
        // Unregistering stops event delivery; the view reference itself is left set.
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    @Override
    public void getResult(int exerciseId, int depth) {
        mInteractor.getExerciseResult(exerciseId, depth);
    }

    @Override
    public void share(int exercise_id, int post_id, int operation) {
        mInteractor.shareExerciseAnswer(exercise_id, post_id, operation);
    }

    @Override
    public void judgeAddPlan(int exerciseId) {
        mInteractor.judgeAddPlan(exerciseId);
    }
}
