/*
 * Mediates between an AnalysisView and the analysis interactor. Requests are forwarded to the
 * interactor, and results come back as Events on the default EventBus, which onEvent matches by
 * type and turns into view callbacks. attachView must be called before any result arrives, since
 * it both sets the view and registers for events. detachView unregisters but keeps the view
 * reference.
 */
package com.alnoria.toefl.module.analysis.presenter;

import android.content.Context;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.analysis.net.AnalysisInteractor;
import com.alnoria.toefl.module.analysis.net.AnalysisInteractorImpl;
import com.alnoria.toefl.module.analysis.view.AnalysisView;
import com.alnoria.toefl.net.HttpUtil;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.WXLoginRequest;

import de.greenrobot.event.EventBus;

public class AnalysisPresenterImpl implements AnalysisPresenter {
    private String TAG="AnalysisPresenterImpl";

    private AnalysisView mAnalysisView;
    private AnalysisInteractor mAnalysisInteractorImpl;
    private Context mContext;

    public AnalysisPresenterImpl(Context context) {
        this.mContext=context;
        // This presenter's toString is passed as the interactor's tag.
        mAnalysisInteractorImpl=new AnalysisInteractorImpl(this.toString());
    }

    @Override
    public void attachView(AnalysisView analysisView) {
        this.mAnalysisView=analysisView;
        // Registration is what makes onEvent receive results; the view is set first so it is ready
        // when an event arrives.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives every Event posted to the default bus, so it filters by type and ignores any type
     * other than 305 and 611.
     */
    public void onEvent(Event event) {
        if (event==null) return;
        int type=event.getType();
        switch (type){
            case 305://分析接口
                if (event.isSuccess()){
                    mAnalysisView.bindAnalysis();
                }else {
                    // Failures pass the event type along with its code so the view can tell which
                    // request failed.
                    mAnalysisView.isFailure(type,event.getCode(),null);
                }
                break;
            case 611:
                if (event.isSuccess()) {
                    // The cast relies on event.data holding a LoginInfoResponse for type 611,
                    // matching the Call type the interactor enqueues.
                    LoginInfoResponse infoResponse= (LoginInfoResponse) event.data;
                    mAnalysisView.bindWeiXinLoginResp(infoResponse);
                } else {
                    mAnalysisView.isFailure(type, event.getCode(), null);
                }
                break;
        }
    }

    @Override
    public void requestAnalysis(String sid, String uid, String compose_id, String isJK, String content, String practiceTime,int second){
        mAnalysisInteractorImpl.requestAnalysis(sid,uid,compose_id,isJK,content,practiceTime,second);
    }

    @Override
    public void weixinLogin(WXLoginRequest wxLoginRequest) {
        // HttpUtil turns the request object into a RequestBody before it reaches the interactor.
        mAnalysisInteractorImpl.weixinLogin(HttpUtil.getRequestBody(wxLoginRequest));
    }
}
