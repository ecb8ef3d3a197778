/*
 * Declares the network calls for the all-plans list. It covers one request by key, limit and
 * offset, and cancelling requests by tag or all at once.
 */
package com.alnoria.toefl.module.home.net;

public interface AllPlanInteractor {

    void requestAllPlanData(String key, int limit, int offset);

    void cancelRequest(Object tag);

    void cancelAllRequests();
}
