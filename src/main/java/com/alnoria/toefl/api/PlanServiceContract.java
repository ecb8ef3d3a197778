/*
 * One asynchronous GET that sends the token as a query parameter and hands a TodayPlan to the
 * callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.TodayPlan;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Plan），结果经 Callback 返回。
 */
public interface PlanServiceContract {

    @GET("/plan/getTodayHyPlan.action")
    void getTodayHyPlan(@Query("token") String token, Callback<TodayPlan> callback);
}
