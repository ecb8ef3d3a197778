package com.alnoria.toefl.module;

import com.alnoria.toefl.api.ApiResponse;

/**
 * 只带状态和提示信息的返回（修改资料、重置密码等），字段见 ApiResponse。
 */
public class SimpleResponseEntity extends ApiResponse {
}
