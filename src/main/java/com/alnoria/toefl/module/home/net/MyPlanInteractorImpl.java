/*
 * Issues the plan-list, delete and reorder requests through the shared HttpNetConnection. Each
 * reply is posted as an Event whose type (4, 501 or 529) is the only thing a presenter can route
 * on, since no tag is attached.
 */
package com.alnoria.toefl.module.home.net;

import com.alnoria.toefl.configs.Event;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.home.model.MyPlanResp;
import com.alnoria.toefl.net.HttpNetConnection;
import com.alnoria.toefl.net.NetService;

import retrofit2.Call;

public class MyPlanInteractorImpl implements MyPlanInteractor {
    private HttpNetConnection mHttpNetConnection;
    private NetService mNetService;

    public MyPlanInteractorImpl() {
        mHttpNetConnection = HttpNetConnection.getInstance();
        mNetService = mHttpNetConnection.create(NetService.class);
    }

    @Override
    public void requestMyPlanData(int limit, int offset) {
        Call<MyPlanResp> call = mNetService.getMyPlan(limit, offset);
        // limit and offset pass straight through as paging values.
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(4));
    }

    @Override
    public void deleteMyPlan(int courseChildId) {
        Call<BaseResp> call = mNetService.deletePlan(courseChildId);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(501));
    }

    @Override
    public void sortMyPlan(String courseChildIds) {
        // courseChildIds is sent as given; the caller supplies the new order already encoded in
        // this one string.
        Call<BaseResp> call = mNetService.sortMyPlan(courseChildIds);
        mHttpNetConnection.enqueue(call, Event.createRequestEvent(529));
    }

    @Override
    public void cancelAllRequests() {
    }

    @Override
    public void cancelRequest(Object tag) {
    }
}
