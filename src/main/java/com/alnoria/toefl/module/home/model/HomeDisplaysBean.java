/*
 * Wraps a response whose body is a single int instead of an object, next to an int code and a
 * message; unset fields read as 0 and null.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;

public class HomeDisplaysBean implements Serializable {

    private int code;
    private String message;
    private int body;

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

    public int getBody() {
        return body;
    }

    public void setBody(int body) {
        this.body = body;
    }

}
