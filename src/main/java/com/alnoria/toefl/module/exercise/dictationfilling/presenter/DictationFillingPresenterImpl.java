/*
 * Connects the dictation-filling screen to the network layer. Requests go out through an
 * InteractorImpl created in the constructor. Results come back as Event objects that the default
 * EventBus delivers to onEvent, which casts the payload according to the event type and hands it
 * to the view. attachView must run before any request, because it both sets the view that onEvent
 * calls and registers the presenter on the bus. After detachView unregisters it, no further
 * results reach the view.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictationfilling.model.DictationFillingResp;
import com.alnoria.toefl.module.exercise.dictationfilling.view.DictationFillingView;
import com.alnoria.toefl.module.exercise.vocabulary.model.SubmitResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class DictationFillingPresenterImpl implements DictationFillingPresenter {
    private Context mContext;
    private Interactor mInteractor;
    private DictationFillingView view;

    public DictationFillingPresenterImpl(Context context){
        this.mContext = context;
        mInteractor = new InteractorImpl();
    }
    public void onEvent(Event event){
        if (event == null) {
            return;
        }
        // Event types not matched here are ignored, so other screens' events on the same bus pass
        // through untouched.
        switch (event.getType()){
            // dictation filling questions loaded
            case 609:
                // A failed load is reported to the view.
                if (event.isSuccess()){
                    DictationFillingResp resp = (DictationFillingResp) event.data;
                    view.bindDictationFilling(resp);
                }else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            // dictation filling answers submitted
            case 610:
                if (event.isSuccess()){
                    SubmitResp resp = (SubmitResp) event.data;
                    view.bindSubmitResp(resp);
                }else {
                    view.isFailure(event.getType(), event.getCode(), null);
                }
                break;

        }
    }
    public void attachView(DictationFillingView view){
        this.view = view;
        EventBus.getDefault().register(this);
    }
    public void detachView(){
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void submitAnswer(DictationSubmitReq req) {
        // HttpUtil turns the request object into an HTTP body before the interactor sends it.
        mInteractor.submitDictationFilling(HttpUtil.getRequestBody(req));
    }

    @Override
    public void getDictationFilling(int groupId) {
        mInteractor.getDictationFilling(groupId);
    }
}
