/*
 * Two asynchronous calls for plan writing tasks: POST a SaveScoreCompletionSubmitInfo body with
 * the token in the query string, and GET the stored result for a user plan, day sequence and
 * question.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.SaveScoreCompletionResultResponse;
import com.alnoria.toefl.entity.SaveScoreCompletionSubmitInfo;
import com.alnoria.toefl.entity.SaveScoreCompletionSubmitResponse;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（SaveScorePlanCompletion），结果经 Callback 返回。
 */
public interface SaveScorePlanCompletionServiceContract {

    @POST("/saveScorePlanCompletion/addTpoWritingResult.action")
    void addTpoWritingResult(@Query("token") String token, @Body SaveScoreCompletionSubmitInfo submitInfo, Callback<SaveScoreCompletionSubmitResponse> callback);

    /**
     * The three int ids together select one result, and all of them are sent even when zero.
     */
    @GET("/saveScorePlanCompletion/getTpoWritingResult.action")
    void getTpoWritingResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, Callback<SaveScoreCompletionResultResponse> callback);
}
