package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.CouponsCount;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Coupon），结果经 Callback 返回。
 */
public interface CouponServiceContract {

    @GET("/coupon/getCouponsCount")
    void getCouponsCount(@Query("p0") int p0, Callback<CouponsCount> callback);
}
