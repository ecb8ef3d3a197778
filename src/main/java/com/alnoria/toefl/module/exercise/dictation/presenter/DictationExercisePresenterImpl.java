/*
 * Links the dictation exercise screen to the network layer. Each submit method turns a
 * DictationSubmitReq into a request body and hands it to the interactor on one of two calls. The
 * reply arrives later as an Event on EventBus's default bus, and onEvent sends it to the view by
 * event type. attachView must run first, so the view is set and the presenter registered before a
 * reply can come back. detachView unregisters the presenter.
 */
package com.alnoria.toefl.module.exercise.dictation.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.view.DictationExerciseView;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

public class DictationExercisePresenterImpl implements DictationExercisePresenter {

    private Context mContext;
    private DictationExerciseView view;
    private Interactor mInteractor;

    public DictationExercisePresenterImpl(Context context) {
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }

    @Override
    public void attachView(DictationExerciseView view) {
        this.view = view;
        // The view is assigned before registering, so no event reaches onEvent while view is still
        // unset after attach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext = null;
    }

    @Override
    public void submitAnswer(DictationSubmitReq req) {
        // Both submit calls take the same request type and differ only in which interactor method
        // receives the body.
        mInteractor.submitDictation(HttpUtil.getRequestBody(req));
    }

    @Override
    public void submitDictateAnswer(DictationSubmitReq req) {
        mInteractor.submitDictate(HttpUtil.getRequestBody(req));
    }

    // Both submit events deliver a SubmitResp to the view
    public void onEvent(Event event) {
        // The de.greenrobot EventBus finds this handler by its public onEvent name, so renaming it
        // or changing its visibility stops delivery.
        if (null == event) return;
        // Every Event posted on the default bus arrives here. Types other than 201 and 1012 are
        // ignored.
        switch (event.getType()) {
            case 201:
                if (event.isSuccess()) {
                    // The cast assumes success data is a SubmitResp. Any other type throws
                    // ClassCastException.
                    SubmitResp bean = (SubmitResp) event.data;
                    view.bindSubmitResp(bean);
                } else {
                    // A failure passes the server's BaseInfo when there is one. Otherwise it
                    // passes null, and the view gets only the type and code.
                    if (event.data instanceof BaseInfo) {
                        view.isFailure(event.getType(), event.getCode(), (BaseInfo) event.data);
                    } else {
                        view.isFailure(event.getType(), event.getCode(), null);
                    }
                }
                break;

                case 1012:
                    if (event.isSuccess()){
                        SubmitResp bean=(SubmitResp)event.data;
                        view.bindSubmitResp(bean);
                    }else {
                        if (event.data instanceof BaseInfo){
                            view.isFailure(event.getType(),event.getCode(),(BaseInfo)event.data);
                        }else{
                            view.isFailure(event.getType(),event.getCode(),null);
                        }
                    }
                    break;
        }
    }
}
