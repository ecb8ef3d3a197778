/*
 * Two asynchronous lesson calls: submit feedback with an int opinion and a p2 string, answered by
 * ApiResponse, and fetch a LesssonsTeacherInfo for a lesson id.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.entity.LesssonsTeacherInfo;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Lessons），结果经 Callback 返回。
 */
public interface LessonsService {

    @GET("/lessons/submitFeedback.action")
    void submitFeedback(@Query("token") String token, @Query("myOpinion") int myOpinion, @Query("p2") String p2, Callback<ApiResponse> callback);

    @GET("/lessons/getFeedbackDetail.action")
    void getFeedbackDetail(@Query("token") String token, @Query("lessonId") int lessonId, Callback<LesssonsTeacherInfo> callback);
}
