/*
 * Pairs an int status with a message; the fields are public, so callers may bypass the accessors.
 */
package com.alnoria.toefl.entity;

public class SimpleResult {
    public int status;
    public String message;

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
