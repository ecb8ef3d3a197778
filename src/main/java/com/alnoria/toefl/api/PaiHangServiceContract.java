/*
 * Two asynchronous GET calls with identical parameter lists, one sharing a top list and one
 * cancelling that share, and both return an ApiResponse. All five values are Strings, so the
 * caller converts any numbers before the call.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（PaiHang），结果经 Callback 返回。
 */
public interface PaiHangServiceContract {

    @GET("/paiHang/shareTopList.action")
    void shareTopList(@Query("token") String token, @Query("p1") String p1, @Query("moduleId") String moduleId, @Query("topType") String topType, @Query("timeNum") String timeNum, Callback<ApiResponse> callback);

    @GET("/paiHang/cancelShareTopList.action")
    void cancelShareTopList(@Query("token") String token, @Query("p1") String p1, @Query("moduleId") String moduleId, @Query("topType") String topType, @Query("timeNum") String timeNum, Callback<ApiResponse> callback);
}
