/*
 * One asynchronous GET whose user id replaces {userid} in the path, so each user gets a different
 * URL; the reply arrives as a MessageCount.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.MessageCount;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit 接口（Message），结果经 Callback 返回。
 */
public interface MessageServiceContract {

    @GET("/notice/message/count/{userid}")
    void getCount(@Path("userid") int userId, Callback<MessageCount> callback);
}
