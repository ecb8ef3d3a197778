/*
 * One asynchronous GET for email registration; email and psw are sent as URL-encoded query
 * parameters, and a RegistInfoResponse comes back through the callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.view.activities.login.loginbean.RegistInfoResponse;
import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（LoginForJava），结果经 Callback 返回。
 */
public interface LoginServiceContractForJava {

    @GET("/loginForJava/registEmail.action")
    void registEmail(@Query("email") String email, @Query("psw") String psw, Callback<RegistInfoResponse> callback);
}
