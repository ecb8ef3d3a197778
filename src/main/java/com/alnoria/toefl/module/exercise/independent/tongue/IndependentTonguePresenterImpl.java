/*
 * Forwards the speaking-exercise screen's requests to an Interactor: loading a question,
 * submitting an answer and sharing one. Results come back later as EventBus events, which onEvent
 * turns into calls on the attached view. attachView must run before any request's event arrives,
 * because it stores the view and registers for events. detachView clears the view and unregisters.
 * Each handled event type casts event.data to its matching response and passes it to the view on
 * success, or reports the type and code through isFailure on failure.
 */
package com.alnoria.toefl.module.exercise.independent.tongue;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.computerexercise.composition.model.TongueOrCompositionExerciseSubmitResp;
import com.alnoria.toefl.module.exercise.independent.share.model.TongueOrCompositionShareResp;
import com.alnoria.toefl.module.exercise.independent.tongue.model.SubmitParam;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class IndependentTonguePresenterImpl implements IndependentTonguePresenter {
    private IndependentTongueView mvpView;
    private Context mContext;
    private Interactor mInteractor;

    public IndependentTonguePresenterImpl(Context context) {
        this.mContext = context;
        // Each presenter creates its own Interactor; its results never come back as return values,
        // only as events handled in onEvent.
        this.mInteractor = new InteractorImpl();
    }

    @Override
    public void getIndependentTongueExercise(int type, int id) {
        // Returns at once; the loaded exercise arrives later in onEvent.
        mInteractor.getTongueExercise(type, id);
    }

    @Override
    public void submitIndependentTongueExercise(int type, SubmitParam submitParam) {
        // SubmitParam is turned into a request body by HttpUtil before it is sent.
        mInteractor.submitTongueOrCompositionExercise(type, HttpUtil.getRequestBody(submitParam));
    }

    @Override
    public void shareExerciseAnswer(int type, int questionId, int resultId) {
        mInteractor.shareExerciseAnswer(type, questionId, resultId);
    }

    /**
     * EventBus calls this for each posted Event while the presenter is registered, and null events
     * are ignored. It relies on mvpView being set, which attachView does before it registers.
     */
    public void onEvent(Event event) {
        if (event == null) return;
        int type = event.getType();
        // Any event type other than the three cases below falls through with no effect.
        switch (type) {
            // independent tongue exercise loaded
            case 9:
                if (event.isSuccess()) {
                    // The cast assumes the poster put a TongueResp in data for this type; any
                    // other object would throw ClassCastException.
                    TongueResp resp = (TongueResp) event.data;
                    mvpView.bindIndependentTongueResp(resp);
                }else {
                    // Failures pass a null BaseInfo, so the view has only the type and code to
                    // work with.
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            // tongue / composition answer submitted
            case 17:
                if (event.isSuccess()) {
                    TongueOrCompositionExerciseSubmitResp resp = (TongueOrCompositionExerciseSubmitResp) event.data;
                    mvpView.bindSubmitIndependentTongueResp(resp);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            // answer shared
            case 11:
                if (event.isSuccess()) {
                    TongueOrCompositionShareResp resp = (TongueOrCompositionShareResp) event.data;
                    mvpView.bindShareAnswer(resp);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }

                break;
        }
    }

    @Override
    public void attachView(IndependentTongueActivity mvpView) {
        // The view is assigned before registering, so an event delivered right after registration
        // already finds a view.
        this.mvpView = mvpView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        // EventBus holds a reference to this presenter while it is registered, so every attachView
        // needs this matching call.
        EventBus.getDefault().unregister(this);
    }
}
