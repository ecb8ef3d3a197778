/*
 * Relays list, like and plan-check requests from the view to an Interactor, and routes the
 * results, which come back as EventBus events, to the attached view. attachView must come first:
 * it stores the view and registers for events, while detachView clears the view and unregisters.
 * onEvent picks its work by the event's type code, forwarding list data, failures or a plan result
 * to the view.
 */
package com.alnoria.toefl.module.exercise.independent.share;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.playback.view.abutils.AbLogUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

/**
 * Desc
 *  机经口语分享列表，Presenter
 */

public class IndependentTongueSharePresenterImpl implements IndependentTongueSharePresenter {
    private Context mContext;
    private IndependentTongueShareView mvpView;
    private Interactor mInteractor;

    public IndependentTongueSharePresenterImpl(Context mContext) {
        this.mContext = mContext;
        // Each presenter makes its own InteractorImpl; requests return nothing here, and their
        // results arrive later through onEvent.
        mInteractor = new InteractorImpl();
    }

    @Override
    public void getTongueShare(int type,int sort,int page,int question_id) {
        mInteractor.getTongueShare(type,sort,page,question_id);
    }

    @Override
    public void isAnwesome(int shareId, boolean isAwesome) {
        // Sends a like or an unlike for one shared record, identified by its share id.
        mInteractor.isAnwsome(shareId,isAwesome);
    }

    @Override
    public void judgeAddPlan(int questionId) {
        mInteractor.judgeAddPlan(questionId);
    }

    /**
     * EventBus calls this for each posted Event while registered, so codes this switch does not
     * list pass through with no action.
     */
    public void onEvent(Event event){
        if (event == null){
            return;
        }
        int type = event.getType();
        switch (type){
            // Codes 19 and 21 are handled alike: a success hands the parsed list to the view, and
            // a failure reports the type and error code.
            case 19:
                if (event.isSuccess()) {
                    ShareRecordResp shareRecordResp = (ShareRecordResp) event.data;
                    mvpView.bindIndependentTongueResp(shareRecordResp);
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;

            case 21:
                if (event.isSuccess()) {
                    ShareRecordResp shareRecordResp = (ShareRecordResp) event.data;
                    mvpView.bindIndependentTongueResp(shareRecordResp);
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
            // Like and unlike successes are only logged, since the adapter already changed the row
            // itself; failures still reach the view.
            case 24:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    AbLogUtil.e("IndependentTongueSharePresenterImpl","点赞");
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
            case 25:
                if (event.isSuccess()) {
                    BaseResp baseResp = (BaseResp) event.data;
                    AbLogUtil.e("IndependentTongueSharePresenterImpl","取消点赞");
                } else {
                    mvpView.isFailure(type, event.getCode(), null);
                }
                break;
            // A failed plan check is ignored, and a null result is not passed on.
            case 611:
                if (event.isSuccess()) {
                    JudgeAddPlanResp judgeAddPlanResp = (JudgeAddPlanResp) event.data;
                    if (judgeAddPlanResp != null) {
                        mvpView.isAdd(judgeAddPlanResp);
                    }
                }
                break;
        }
    }


    @Override
    public void attachView(IndependentTongueShareView mvpView) {
        this.mvpView = mvpView;
        // Registration ties this presenter to the default bus, so onEvent uses mvpView only
        // between attachView and detachView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        mvpView = null;
        EventBus.getDefault().unregister(this);
    }
}
