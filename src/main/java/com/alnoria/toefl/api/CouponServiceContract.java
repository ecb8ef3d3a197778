/*
 * One asynchronous GET that sends the user id as the userId query parameter and returns a
 * CouponsCount through the callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.CouponsCount;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Coupon），结果经 Callback 返回。
 */
public interface CouponServiceContract {

    @GET("/mall/couponRecord/count")
    void getCouponsCount(@Query("userId") int userId, Callback<CouponsCount> callback);
}
