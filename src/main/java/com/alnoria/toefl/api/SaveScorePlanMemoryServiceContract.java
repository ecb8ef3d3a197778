/*
 * Declares three asynchronous calls for plan reproduction tasks: fetch the question detail by
 * question id, POST a SaveScoreMemorySubmitInfo with the token in the query string, and fetch the
 * result for a plan day and question.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.SaveScoreMemoryExerciseResultResponse;
import com.alnoria.toefl.entity.SaveScoreMemoryQuestionDetailResponse;
import com.alnoria.toefl.entity.SaveScoreMemorySubmitInfo;
import com.alnoria.toefl.entity.SaveScoreMemorySubmitResponse;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（SaveScorePlanMemory），结果经 Callback 返回。
 */
public interface SaveScorePlanMemoryServiceContract {

    /**
     * mUserPlanId, mDateSequence and mQuestionId are sent as ints under exactly these names, the
     * same trio the completion result call uses.
     */
    @GET("/saveScorePlanMemory/getReproductionResult.action")
    void getReproductionResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, Callback<SaveScoreMemoryExerciseResultResponse> callback);

    @POST("/saveScorePlanMemory/addReproductionResult.action")
    void addReproductionResult(@Query("token") String token, @Body SaveScoreMemorySubmitInfo requestData, Callback<SaveScoreMemorySubmitResponse> callback);

    /**
     * Unlike the other two calls, getReproduction sends no token, only the question id.
     */
    @GET("/saveScorePlanMemory/getReproduction.action")
    void getReproduction(@Query("questionId") int questionId, Callback<SaveScoreMemoryQuestionDetailResponse> callback);
}
