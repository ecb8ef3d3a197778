/*
 * Loads the template-writing samples for one question and passes them to the attached view.
 * getTemplateOverrideData asks the interactor for the question's data, and the reply is expected
 * as an Event of type 609 on the default EventBus. attachView registers with the bus and
 * detachView unregisters, so onEvent only runs while a view is attached.
 */
package com.alnoria.toefl.module.exercise.template.presenter;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class TemplateOverridePresenterImpl implements TemplateOverridePresenter{

    private InteractorImpl mInteractor;
    private TemplateOverrideView mvpView;


    public TemplateOverridePresenterImpl() {
        mInteractor = new InteractorImpl();
    }


    /**
     * EventBus calls this for every posted Event; only type 609 is handled.
     */
    public void onEvent(Event event) {

        if(event == null) {
            return;
        }

        int type = event.getType();

        //套写数据结果
        if(type == 609) {
            if(event.isSuccess()) {
                // Type 609 data is assumed to be a TemplateOverrideResp.
                TemplateOverrideResp resp = (TemplateOverrideResp) event.data;
                mvpView.bindTemplateOverrideData(resp);
            }else {
                mvpView.isFailure(type,event.getCode(), null);
            }
        }

    }


    @Override
    public void getTemplateOverrideData(int questionId) {
        // The result comes back as a 609 event rather than as a return value.
        mInteractor.getTemplateOverrideData(questionId);
    }

    @Override
    public void attachView(TemplateOverrideView mvpView) {
        this.mvpView = mvpView;
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
