/*
 * Holds the code and message of a server reply; HttpNetConnection.parseError fills one from an
 * error body and overwrites its code with the HTTP status.
 */
package com.alnoria.toefl.net.response;

import java.io.Serializable;

/**
 * 接口返回的基本信息：code 与 message
 */
public class BaseInfo implements Serializable {

    private int code;
    private String message;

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
}
