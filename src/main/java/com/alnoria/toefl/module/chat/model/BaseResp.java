/*
 * Serializable holder for the status and message of a reply. The comment views and
 * CouponsListActivity receive it, and callers interpret the status codes.
 */
package com.alnoria.toefl.module.chat.model;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 与 message
 */
public class BaseResp implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
