package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.MessageCount;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（Message），结果经 Callback 返回。
 */
public interface MessageServiceContract {

    @GET("/message/getCount")
    void getCount(@Query("p0") int p0, Callback<MessageCount> callback);
}
