/*
 * Translation exercise calls: get loads a group by id, and submit posts the answers as a request
 * body. Results arrive asynchronously through the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.entity.TranslateSubmitInfo;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（Translate），结果经 Callback 返回。
 */
public interface TranslateServiceContract {

    @GET("/translate/get")
    void get(@Query("groupId") int groupId, Callback<TranslateResponse> callback);

    /**
     * The reply is parsed as the generic ApiResponse.
     */
    @POST("/translate/submit")
    void submit(@Body TranslateSubmitInfo info, Callback<ApiResponse> callback);
}
