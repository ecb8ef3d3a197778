/*
 * Sends analysis and weixinLogin requests through a NetService built from the shared
 * HttpNetConnection. Each call is handed to enqueue with a request event whose type, 305 or 611,
 * is the same number AnalysisPresenterImpl.onEvent switches on to route the result. Both cancel
 * methods do nothing.
 */
package com.alnoria.toefl.module.analysis.net;

import android.content.Context;

import com.umeng.message.proguard.T;
import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;

public class AnalysisInteractorImpl implements AnalysisInteractor {
    private HttpNetConnection mHttpNetConnection;
    private Context mContext;
    private String tag;
    private NetService mNetService;

    public AnalysisInteractorImpl() {
        // Both constructors build the same service; the one taking a tag also stores it.
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }
    public AnalysisInteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }


    @Override
    public void requestAnalysis(String sid, String uid, String compose_id, String isJK, String content, String practiceTime,int second) {
        Call<T> call = mNetService.requestAnalysis(sid,uid,compose_id,isJK,content,practiceTime,second);
        // The result is not returned here; the presenter receives it later as an Event of type 305
        // through onEvent.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(305));
    }

    @Override
    public void weixinLogin(RequestBody requestBody) {
        Call<LoginInfoResponse> call = mNetService.weixinLogin(requestBody);
        // Type 611 must match the case in the presenter's onEvent, which casts the event data to
        // LoginInfoResponse.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(611));
    }

    @Override
    public void cancelRequest(Object tagObj) {

    }

    @Override
    public void cancelAllRequests() {

    }
}
