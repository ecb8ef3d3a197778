/*
 * Declares the network calls for the user's plans: fetch a page by limit and offset, delete one by
 * id, reorder using one string of ids, and cancel.
 */
package com.alnoria.toefl.module.home.net;

public interface MyPlanInteractor {

    void requestMyPlanData(int limit, int offset);

    void deleteMyPlan(int courseChildId);

    void sortMyPlan(String courseChildIds);

    void cancelAllRequests();

    void cancelRequest(Object tag);
}
