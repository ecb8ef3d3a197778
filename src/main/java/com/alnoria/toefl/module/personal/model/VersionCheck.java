package com.alnoria.toefl.module.personal.model;

import com.alnoria.toefl.configs.Urls;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit 接口（版本检测），registered on Constant.GATEWAY. Lists the released versions of one app
 * on one platform, newest first.
 */
public interface VersionCheck {

    @GET(Urls.CHECK_VERSION)
    void checkVersion(@Query(Urls.PARAM_PAGE) int page, @Query(Urls.PARAM_PAGE_SIZE) int pageSize,
                      @Query(Urls.PARAM_PLAT_FORM) int platform, @Query(Urls.PARAM_SYSTEMID) int systemId,
                      Callback<VersionResp> callback);
}
