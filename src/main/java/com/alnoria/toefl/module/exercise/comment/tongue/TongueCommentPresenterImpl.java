/*
 * Sends comment requests (load a page, submit, delete, toggle like) to an Interactor, and receives
 * their results later as EventBus events that it routes by type to the attached view. attachView
 * registers this presenter on the default bus and detachView unregisters it, so results reach the
 * view only between those two calls. For each handled type, success casts event.data and calls the
 * matching bind method; failure calls isFailure with the type and code.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.net.Interactor;
import com.alnoria.toefl.net.InteractorImpl;

import de.greenrobot.event.EventBus;

public class TongueCommentPresenterImpl implements TongueCommentPresenter{

    private Context mContext;
    /**
     * Created in the constructor; its calls return nothing here, and their results come back
     * through onEvent.
     */
    private Interactor mInteractor;
    private TongueCommentView mvpView;

    public TongueCommentPresenterImpl(Context context){
        this.mContext = context;
        this.mInteractor = new InteractorImpl();
    }

    /**
     * EventBus finds onEvent by name and calls it for each posted Event while this presenter is
     * registered; a null event is ignored.
     */
    public void onEvent(Event event) {
        if(event == null) return;
        int type = event.getType();
        switch (type){
            case 24:
                if(event.isSuccess()){
                    // event.data is cast without a check, so the event for this type must carry a
                    // BaseResp.
                    BaseResp data = (BaseResp) event.data;
                    mvpView.bindAnwesomeSuccess(data);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            case 25:
                if(event.isSuccess()){
                    BaseResp data = (BaseResp) event.data;
                    mvpView.bindAnwesomeFailure(data);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            case 530:
                if(event.isSuccess()){
                    // Only this type carries a TongueCommentResp; the other handled types carry a
                    // BaseResp.
                    TongueCommentResp data = (TongueCommentResp) event.data;
                    mvpView.bindComment(data);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            case 532:
                if(event.isSuccess()){
                    BaseResp data = (BaseResp) event.data;
                    mvpView.bindSubmitComment(data);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            case 531:
                if(event.isSuccess()){
                    BaseResp data = (BaseResp) event.data;
                    mvpView.bindDelComment(data);
                }else {
                    mvpView.isFailure(type,event.getCode(),null);
                }
                break;
            // Event types not listed above are ignored.
            default:
                break;
        }
    }

    @Override
    public void getComment(int p, int pageSize, int editionId, int termId) {
        // Paging values and ids are passed on unchanged.
        mInteractor.getComment(p,pageSize,editionId,termId);
    }

    @Override
    public void delComment(int id) {
        mInteractor.delComment(id);
    }

    @Override
    public void submitComment(TongueCommentParam param) {
        // HttpUtil turns the parameter object into the request body.
        mInteractor.submitComment(HttpUtil.getRequestBody(param));
    }

    @Override
    public void isAnwesome(int id, boolean isAnwesome) {
        mInteractor.isAnwsome(id,isAnwesome);
    }

    @Override
    public void attachView(TongueCommentView view) {
        this.mvpView = view;
        // The view is set before registering, so an event delivered right after registration
        // already finds the view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        this.mvpView = null;
        // Unregistering stops delivery; attachView can register the presenter again later.
        EventBus.getDefault().unregister(this);
    }
}
