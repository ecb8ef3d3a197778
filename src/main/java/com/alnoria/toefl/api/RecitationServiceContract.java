/*
 * Declares four recitation calls: list questions with a token and p1, fetch one question by
 * mQuestionId, report a result, and fetch the stored result.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.AddRecitationResultResponse;
import com.alnoria.toefl.entity.RecitationQuestionDetailResponse;
import com.alnoria.toefl.entity.RecitationQuestionList;
import com.alnoria.toefl.entity.RecitationResultResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Recitation），结果经 Callback 返回。
 */
public interface RecitationServiceContract {

    @GET("/recitation/recitationList")
    void recitationList(@Query("token") String token, @Query("p1") String p1, Callback<RecitationQuestionList> callback);

    @GET("/recitation/getRecitation")
    void getRecitation(@Query("mQuestionId") int mQuestionId, Callback<RecitationQuestionDetailResponse> callback);

    /**
     * All seven values are sent as query parameters, including the two time strings, which
     * Retrofit URL-encodes so that spaces or colons reach the server intact.
     */
    @GET("/recitation/addRecitationResult")
    void addRecitationResult(@Query("mQuestionId") int mQuestionId, @Query("custom_exercise_id") int custom_exercise_id, @Query("p2") int p2, @Query("MODULE_VERSION") String MODULE_VERSION, @Query("dayId") int dayId, @Query("startTime") String startTime, @Query("currentTimeString") String currentTimeString, Callback<AddRecitationResultResponse> callback);

    /**
     * The query name MODULE_VERSION is sent in upper case exactly as written, as in
     * addRecitationResult.
     */
    @GET("/recitation/getRecitationResult")
    void getRecitationResult(@Query("mQuestionId") int mQuestionId, @Query("MODULE_VERSION") String MODULE_VERSION, Callback<RecitationResultResponse> callback);
}
