/*
 * ApiResponse subtype whose result, a public field also returned by getResult, holds the logged-in
 * UserEntity.
 */
package com.alnoria.toefl.view.activities.login.loginbean;

import com.alnoria.toefl.api.ApiResponse;

/**
 * 登录返回，result 为登录的用户
 */
public class LoginInfoResponse extends ApiResponse {

    public UserEntity result;

    public UserEntity getResult() {
        return result;
    }
}
