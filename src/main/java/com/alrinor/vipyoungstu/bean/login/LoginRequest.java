/*
 * Holds the login body sent by ApiImp.loginByName. Both values are fixed in the constructor and
 * there are no setters, so each attempt builds a new request.
 */
package com.alrinor.vipyoungstu.bean.login;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

/**
 * 登录请求：手机号（用户名）和密码
 */
public class LoginRequest extends BaseRequest {

    private String username;
    private String password;

    public LoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
