/*
 * Declares the Retrofit call that fetches one live cast's detail: id fills the path parameter, and
 * the reply arrives later through callback.
 */
package com.alnoria.toefl.module.livecast.view;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.model.LiveCastDetail;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 直播播放接口（注册在 Constant.GATEWAY 下）：取一节直播课的详情。
 */
public interface PlayerService {

    @GET(Urls.LIVE_CAST_DETAIL)
    void getLiveCastDetail(@Path(Urls.PARAM_ID) int id, Callback<LiveCastDetail> callback);
}
