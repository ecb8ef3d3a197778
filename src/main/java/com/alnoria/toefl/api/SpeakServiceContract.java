/*
 * Free-exercise speaking calls that list reading questions, fetch one by question id and record a
 * result; all are asynchronous GETs answered through a Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.DeaconDetail;
import com.alnoria.toefl.entity.DeaconList;
import com.alnoria.toefl.entity.FreeExerciseSpeakSubmitResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Speak），结果经 Callback 返回。
 */
public interface SpeakServiceContract {

    @GET("/speak/readingList")
    void readingList(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, Callback<DeaconList> callback);

    /**
     * Every value travels as a URL query value, including both time strings, and unlike
     * readingList this call sends no token.
     */
    @GET("/speak/addReadingResult")
    void addReadingResult(@Query("mQuestionId") int mQuestionId, @Query("custom_exercise_id") int custom_exercise_id, @Query("from") int from, @Query("startTime") String startTime, @Query("currentTimeString") String currentTimeString, Callback<FreeExerciseSpeakSubmitResponse> callback);

    @GET("/speak/getReading")
    void getReading(@Query("mQuestionId") int mQuestionId, Callback<DeaconDetail> callback);
}
