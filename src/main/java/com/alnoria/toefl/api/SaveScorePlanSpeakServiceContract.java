/*
 * Three asynchronous GETs for a speaking question in a save-score plan: load the question, record
 * a result, and read the result back. Each method returns void and reports the parsed body or the
 * failure only through its Callback, so follow-up work belongs there.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.entity.SaveScorePlanSpeakExerciseResult;
import com.alnoria.toefl.entity.SaveScoreSpeakSubmitResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（SaveScorePlanSpeak），结果经 Callback 返回。
 */
public interface SaveScorePlanSpeakServiceContract {

    /**
     * Looked up by plan id, date sequence and question id, the same three values that
     * addReadingResult sends.
     */
    @GET("/saveScorePlanSpeak/getReadingResult.action")
    void getReadingResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, Callback<SaveScorePlanSpeakExerciseResult> callback);

    @GET("/saveScorePlanSpeak/getReading.action")
    void getReading(@Query("token") String token, @Query("mQuestionId") int mQuestionId, @Query("mUserPlanId") int mUserPlanId, Callback<DeaconDetail> callback);

    @GET("/saveScorePlanSpeak/addReadingResult.action")
    void addReadingResult(@Query("token") String token, @Query("mUserPlanId") int mUserPlanId, @Query("mDateSequence") int mDateSequence, @Query("mQuestionId") int mQuestionId, Callback<SaveScoreSpeakSubmitResponse> callback);
}
