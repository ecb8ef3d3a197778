package com.alnoria.toefl.view.activities.login.loginbean;

import com.alnoria.toefl.api.ApiResponse;

/**
 * 找回密码验证码的返回：error 为空表示成功
 */
public class SendCodeInfoResponse extends ApiResponse {
}
