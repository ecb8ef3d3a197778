/*
 * Two asynchronous GETs for a save-score recitation item, both keyed by plan id, date sequence and
 * question id: one records a result and the other reads it back, each through its Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.SaveScorePlanRecitationExerciseResult;
import com.alnoria.toefl.entity.SaveScoreRecitationSubmitResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（SaveScoreRecitation），结果经 Callback 返回。
 */
public interface SaveScoreRecitationServiceContract {

    /**
     * Sends one more int than the read call, under the query name p4.
     */
    @GET("/saveScoreRecitation/addRecitationResult")
    void addRecitationResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, @Query("p4") int p4, Callback<SaveScoreRecitationSubmitResponse> callback);

    @GET("/saveScoreRecitation/getRecitationResult")
    void getRecitationResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, Callback<SaveScorePlanRecitationExerciseResult> callback);
}
