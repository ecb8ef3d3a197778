package com.alnoria.toefl.view.activities.login.loginbean;

import com.alnoria.toefl.api.ApiResponse;

/**
 * 发送验证码的返回：status 为 0 表示已发送
 */
public class CodeInfoResponse extends ApiResponse {
}
