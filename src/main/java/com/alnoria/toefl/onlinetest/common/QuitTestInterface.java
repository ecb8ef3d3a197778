package com.alnoria.toefl.onlinetest.common;

import com.alnoria.toefl.api.ApiResponse;

import retrofit.RetrofitError;

/**
 * 取消测评的结果回调
 */
public interface QuitTestInterface {
    /** 服务端已应答，status 为 0 表示取消成功 */
    void doSuccess(ApiResponse apiResponse);

    /** 请求失败 */
    void doFailure(RetrofitError error);
}
