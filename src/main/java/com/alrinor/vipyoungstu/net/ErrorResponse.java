/*
 * Holds an error code and a message that are set only in the constructor and read through getters;
 * toString prints both for logging.
 */
package com.alrinor.vipyoungstu.net;

/**
 * 接口错误：HTTP 状态码或接口返回的 code，和给用户看的提示
 */
public class ErrorResponse {

    private int code;
    private String message;

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ErrorResponse{code=" + code + ", message=" + message + "}";
    }
}
