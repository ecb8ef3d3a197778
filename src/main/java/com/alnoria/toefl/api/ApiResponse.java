/*
 * Holds the status, message and error fields shared by server replies, where status 0 means
 * success; for example, status 3 makes isSuccess return false.
 */
package com.alnoria.toefl.api;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 为 0 表示成功，message 为服务器给出的提示。
 */
public class ApiResponse implements Serializable {

    public int status;
    public String message;
    public String error;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        // Returns message whenever it is non-null, even if it is empty; error comes back only when
        // message is null.
        return message != null ? message : error;
    }
}
