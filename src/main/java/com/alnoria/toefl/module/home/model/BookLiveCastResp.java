/*
 * Carries the reply to a live-class booking as an int status and a message string, through plain
 * accessors with no checks.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;

public class BookLiveCastResp implements Serializable {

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
