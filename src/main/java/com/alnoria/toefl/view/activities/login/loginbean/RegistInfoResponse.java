/*
 * ApiResponse subtype whose result, a public field also returned by getResult, is the registered
 * UserEntity or null.
 */
package com.alnoria.toefl.view.activities.login.loginbean;

import com.alnoria.toefl.api.ApiResponse;

/**
 * 注册返回，result 为注册成功的用户，失败时为 null
 */
public class RegistInfoResponse extends ApiResponse {

    public UserEntity result;

    public UserEntity getResult() {
        return result;
    }
}
