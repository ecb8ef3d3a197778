/*
 * Submits one exercise attempt and delivers the server's outcome to the attached view.
 * submitTemplateExercise converts the parameters into a request body and hands it to the
 * interactor. The outcome is expected back as an Event of type 610 on the default EventBus, which
 * onEvent turns into bindSubmit on success or isFailure otherwise. Events reach this object only
 * between attachView, which registers it, and detachView, which unregisters it, so mvpView is set
 * whenever onEvent runs.
 */
package com.alnoria.toefl.module.exercise.template.presenter;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseParam;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

/**
 * 提交练习结果
 */

public class TemplateOverrideExercisePresenterImpl implements TemplateOverrideExercisePresenter {

    private Interactor mInteractor;
    private TemplateOverrideExerciseView mvpView;

    public TemplateOverrideExercisePresenterImpl() {
        mInteractor = new InteractorImpl();
    }

    /**
     * EventBus invokes this method by its onEvent name for every posted Event; any type other than
     * 610 is ignored.
     */
    public void onEvent(Event event) {

        if(event == null) {
            return;
        }

        int type = event.getType();
        //套写练习提交结果
        if(type == 610) {
            if(event.isSuccess()) {
                // For type 610 the event data is assumed to be a TemplateOverrideExerciseResp, and
                // any other payload would fail this cast.
                TemplateOverrideExerciseResp resp = (TemplateOverrideExerciseResp) event.data;
                mvpView.bindSubmit(resp);
            }else {
                // No BaseInfo is passed on failure, only the event type and code.
                mvpView.isFailure(type,event.getCode(), null);
            }
        }


    }

    @Override
    public void submitTemplateExercise(TemplateOverrideExerciseParam param) {
        // Nothing is returned here; the result arrives later through onEvent.
        mInteractor.submitTemplateExercise(HttpUtil.getRequestBody(param));
    }

    @Override
    public void attachView(TemplateOverrideExerciseView mvpView) {
        this.mvpView = mvpView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
