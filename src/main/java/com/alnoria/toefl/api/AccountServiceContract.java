/*
 * Declares one asynchronous Retrofit call that sends the token as a query parameter and delivers a
 * UserCreatedAtEntity to the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.UserCreatedAtEntity;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Account），结果经 Callback 返回。
 */
public interface AccountServiceContract {

    @GET("/account/getUserCreatedAt.action")
    void getUserCreatedAt(@Query("token") String token, Callback<UserCreatedAtEntity> callback);
}
