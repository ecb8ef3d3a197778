/*
 * Retrofit interface: because getRongUserInfo takes a Callback, the call is asynchronous, and
 * RongUserInfo or an error reaches that callback.
 */
package com.alnoria.toefl.module.chat.utils;

import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.personal.model.RongUserInfo;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * 融云聊天接口（注册在 Urls.CHAT_URL 下）：取当前用户的融云账号信息。
 */
public interface RongCloudService {

    @GET(Urls.GET_CHAT_INFO)
    void getRongUserInfo(Callback<RongUserInfo> callback);
}
