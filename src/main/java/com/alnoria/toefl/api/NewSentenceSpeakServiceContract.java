/*
 * Loads a SentenceSpeakingModule for a group id by GET and submits a SentenceSubmitModule body by
 * POST, whose outcome is an ApiResponse with status and message.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.SentenceSpeakingModule;
import com.alnoria.toefl.entity.SentenceSubmitModule;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（NewSentenceSpeak），结果经 Callback 返回。
 */
public interface NewSentenceSpeakServiceContract {

    @GET("/newSentenceSpeak/get")
    void get(@Query("groupId") int groupId, Callback<SentenceSpeakingModule> callback);

    @POST("/newSentenceSpeak/submit")
    void submit(@Body SentenceSubmitModule module, Callback<ApiResponse> callback);
}
