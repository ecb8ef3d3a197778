/*
 * Builds the request for a paged plan list and hands it to the shared HttpNetConnection, which
 * reports the outcome as an Event of type 5 carrying the caller's tag.
 */
package com.alnoria.toefl.module.home.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.home.model.AllPlanResp;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;

import retrofit2.Call;

public class AllPlanInteractorImpl implements AllPlanInteractor {
    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;
    private String tag;

    public AllPlanInteractorImpl(String tag) {
        this.tag = tag;
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void requestAllPlanData(String key, int limit, int offset) {
        Call<AllPlanResp> call = mNetService.getAllPlan(key, limit, offset);
        // The tag from the constructor travels in the event, so the presenter that created this
        // interactor can recognise its own reply.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(5, tag));
    }

    @Override
    public void cancelRequest(Object tag) {
    }

    @Override
    public void cancelAllRequests() {
    }
}
