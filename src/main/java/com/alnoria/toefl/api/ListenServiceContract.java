/*
 * One asynchronous GET that sends the token with two string values named p1 and p2 and returns a
 * ListenGroupEntity through the callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.ListenGroupEntity;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Listen），结果经 Callback 返回。
 */
public interface ListenServiceContract {

    @GET("/listen/getListenExerciseList")
    void getListenExerciseList(@Query("token") String token, @Query("p1") String p1, @Query("p2") String p2, Callback<ListenGroupEntity> callback);
}
