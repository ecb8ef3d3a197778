package com.alnoria.toefl.api;

import com.alnoria.toefl.module.SimpleResponseEntity;
import com.alnoria.toefl.view.activities.login.loginbean.CodeInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.LoginInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.RegistInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.SendCodeInfoResponse;
import com.alnoria.toefl.view.activities.login.loginbean.UserEntity;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 登录注册服务（网关 /auth/user）
 */
public interface LoginServiceContract {

    /** 手机号 + 密码登录 */
    @POST("/auth/user/app/login")
    void login(@Body UserEntity user, Callback<LoginInfoResponse> callback);

    /** 注册时发送短信验证码 */
    @FormUrlEncoded
    @POST("/auth/user/code/send")
    void getCode(@Field("phone") String phone, Callback<CodeInfoResponse> callback);

    /** 手机号注册，regtype 1 为手机号注册 */
    @FormUrlEncoded
    @POST("/auth/user/app/register")
    void regist(@Field("username") String username, @Field("password") String password,
                @Field("fromType") String fromType, @Field("code") String code,
                @Field("regtype") String regtype, Callback<RegistInfoResponse> callback);

    /** 找回密码时发送短信验证码 */
    @FormUrlEncoded
    @POST("/auth/user/password/code/send")
    void getPwdCode(@Field("phone") String phone, Callback<CodeInfoResponse> callback);

    /** 校验找回密码的验证码 */
    @FormUrlEncoded
    @POST("/auth/user/password/code/verify")
    void verifyCodeForFind(@Field("phone") String phone, @Field("code") String code,
                           Callback<SendCodeInfoResponse> callback);

    /** 重置密码 */
    @FormUrlEncoded
    @POST("/auth/user/password/reset")
    void resetPwd(@Field("phone") String phone, @Field("password") String password,
                  @Field("code") String code, Callback<SimpleResponseEntity> callback);

    /** 修改头像或昵称，空串表示不改 */
    @FormUrlEncoded
    @POST("/auth/user/info")
    void updateUserInfo(@Field("id") int id, @Field("avatar") String avatar,
                        @Field("nickname") String nickname, Callback<SimpleResponseEntity> callback);
}
