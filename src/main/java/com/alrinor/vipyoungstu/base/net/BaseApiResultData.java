/*
 * Holds one API response: an int code, a message and a body of type T. isSuccess is true only when
 * code equals CODE_SUCCESS (200), so any other code counts as failure, including 0 when code was
 * never set.
 */
package com.alrinor.vipyoungstu.base.net;

import java.io.Serializable;

/**
 * 接口统一返回格式：code（200 成功），message，body（数据）
 */
public class BaseApiResultData<T> implements Serializable {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;
    private T body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
