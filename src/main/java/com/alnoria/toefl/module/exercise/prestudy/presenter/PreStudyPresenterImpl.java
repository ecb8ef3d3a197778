/*
 * Connects the pre-study screen to the network layer. getPreStudy and savePreStudy pass requests
 * to an InteractorImpl, and the results come back as Event objects on the default EventBus.
 * onEvent sends each result to the attached view according to its event type. attachView must run
 * before any request, because it registers on the bus and sets mView, and onEvent dereferences
 * mView for both handled types. detachView unregisters, so later events no longer reach this
 * presenter.
 */
package com.alnoria.toefl.module.exercise.prestudy.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyReq;
import com.alnoria.toefl.module.exercise.prestudy.model.PreStudyResp;
import com.alnoria.toefl.module.exercise.prestudy.view.PreStudyView;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;
import com.alnoria.toefl.net.response.BaseInfo;

import de.greenrobot.event.EventBus;

public class PreStudyPresenterImpl implements PreStudyPresenter{
    private PreStudyView mView;
    private Interactor interactor;
    private Context mContext;

    public PreStudyPresenterImpl(Context context) {
        mContext=context;
        interactor = new InteractorImpl();
    }

    /**
     * Receives bus events and ignores a null event and any type other than 1001 and 1002. A failed
     * event of either handled type goes to isFailure with its type and code and no BaseInfo.
     */
    public void onEvent(Event event) {

        if(event==null)
            return;

        switch (event.getType()) {
            // pre-study content loaded
            case 1001:
                if(event.isSuccess()){
                    PreStudyResp resp= (PreStudyResp) event.data;
                    mView.bindData(resp);
                }else{
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;

            // pre-study result saved
            case 1002:
                if(event.isSuccess()){
                    BaseInfo info= (BaseInfo) event.data;
                    mView.bindSaveData(info);
                }else{
                    mView.isFailure(event.getType(), event.getCode(), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void attachView(PreStudyView view) {
        EventBus.getDefault().register(this);
        mView = view;
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        mContext=null;
    }

    @Override
    public void getPreStudy(int questionId) {
        interactor.getPreStudy(questionId);
    }

    @Override
    public void savePreStudy(PreStudyReq request) {
        // HttpUtil converts the request object into a request body before the interactor sends it.
        interactor.savePreStudy(HttpUtil.getRequestBody(request));
    }
}
