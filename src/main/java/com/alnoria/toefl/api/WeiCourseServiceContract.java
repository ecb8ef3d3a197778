/*
 * One asynchronous GET that loads a course by id and an int type, then hands the parsed Course or
 * the failure to the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.module.weicourse.model.Course;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（WeiCourse），结果经 Callback 返回。
 */
public interface WeiCourseServiceContract {

    @GET("/weiCourse/getCourseDetail")
    void getCourseDetail(@Query("courseId") int courseId, @Query("type") int type, Callback<Course> callback);
}
