/*
 * One parameterless asynchronous GET that fetches the consult phone entity and passes it, or the
 * failure, to the Callback.
 */
package com.alnoria.toefl.api;

import com.alnoria.toefl.entity.ConsultPhoneEntity;
import retrofit.Callback;
import retrofit.http.GET;

/**
 * Retrofit 接口（Shop），结果经 Callback 返回。
 */
public interface ShopServiceContract {

    @GET("/shop/getConsultPhone.action")
    void getConsultPhone(Callback<ConsultPhoneEntity> callback);
}
