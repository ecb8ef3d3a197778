/*
 * Fetches an exercise, submits an answer, and requests share data or a share action through an
 * Interactor. Each reply arrives as an EventBus event and is passed to the attached view by event
 * type. attachView registers for events and must come before the requests, since replies posted
 * earlier are not delivered here. Exercise and submit replies report both failure and missing data
 * through isFailure. Share replies reach the view only on success, and possibly with null data.
 */
package com.alnoria.toefl.module.exercise.computerexercise.composition.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.ComputerExerciseSubmitReq;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.computerexercise.composition.view.ComputerExerciseCompositionView;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Function:试题作文相关
 *
 */

public class ComputerExerciseCompositionPresenterImpl implements ComputerExerciseCompositionPresenter {
    private Interactor mInteractor;
    private Context mContext;
    /**
     * Set in attachView and used in onEvent without a null check.
     */
    private ComputerExerciseCompositionView view;

    public ComputerExerciseCompositionPresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void attachView(ComputerExerciseCompositionView v) {
        view = v;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    @SuppressWarnings("unused")
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            //提交试题答案
            case 16:
                // Answer to submitExercise: a response with data goes to submitResult; a success
                // without data or any failure goes to isFailure.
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
            case 22:
                if (event.isSuccess()) {
                    ((List<?>) event.data).size();
                } else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            case 12:
                // Answer to getExercise, handled the same way as a submit reply: data goes to
                // getExercise, otherwise isFailure.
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
            case 106:
                // Unlike the other cases, a null response is still passed to bindShareResult, and
                // a failure calls nothing.
                if (event.isSuccess()) {
                    TongueOrCompositionShareResp resp = (TongueOrCompositionShareResp) event.data;
                    view.bindShareResult(resp);
                }
        }
    }

    @Override
    public void getExercise(int type, int theme) {
        // The arguments are handed on as theme then type, the reverse of this method's own
        // parameter order.
        mInteractor.getTongueExercise(theme, type);
    }

    @Override
    public void submitExercise(int exerciseId, ComputerExerciseSubmitReq req) {
        // The request object is turned into an HTTP request body by HttpUtil before being sent
        // with the exercise id.
        mInteractor.submitTongueOrCompositionExercise(exerciseId, HttpUtil.getRequestBody(req));
    }

    @Override
    public void getShare(int operation, int post_id, int pageSize, int pageNo) {
        mInteractor.getTongueShare(operation, post_id, pageSize, pageNo);
    }

    @Override
    public void share(int exercise_id, int post_id, int operation) {
        // The reply comes back as a type 106 event, handled above.
        mInteractor.shareExerciseAnswer(exercise_id, post_id, operation);
    }
}
