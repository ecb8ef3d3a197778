/*
 * TPO listening calls that fetch a passage as a TPOQuestion, post an answer report and read a
 * report back. Both report calls parse into TpoWrong, so posting a report and reading one later
 * share one response shape.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.entity.TpoWrong;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 接口（TPOListen），结果经 Callback 返回。
 */
public interface TPOListenServiceContract {

    @GET("/tPOListen/getListenContent")
    void getListenContent(@Query("passageId") int passageId, @Query("p1") String p1, Callback<TPOQuestion> callback);

    /**
     * fromType goes in the URL query, while the entity is serialized into the POST body.
     */
    @POST("/tPOListen/postListenTypeReport")
    void postListenTypeReport(@Query("fromType") int fromType, @Body ListenTypePostEntity listenTypePostEntity, Callback<TpoWrong> callback);

    @GET("/tPOListen/getListenReport")
    void getListenReport(@Query("mPassage") int mPassage, @Query("fromType") int fromType, Callback<TpoWrong> callback);
}
