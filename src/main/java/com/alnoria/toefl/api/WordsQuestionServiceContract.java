/*
 * Word-question exercise calls in the same shape as the sentence-speak and translate contracts:
 * get loads a group by id, and submit posts the answers as a body.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.view.activities.words.WordSubmitModule;
import com.alnoria.toefl.view.activities.words.WordsInfoModule;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（WordsQuestion），结果经 Callback 返回。
 */
public interface WordsQuestionServiceContract {

    /**
     * Only a generic ApiResponse comes back.
     */
    @POST("/wordsQuestion/submit")
    void submit(@Body WordSubmitModule bean, Callback<ApiResponse> callback);

    @GET("/wordsQuestion/get")
    void get(@Query("groupId") int groupId, Callback<WordsInfoModule> callback);
}
