/*
 * Wraps an array of Result with status and message; the fields are public and also have accessors.
 */
package com.alnoria.toefl.entity;

public class ChooseData {
    /**
     * May be null or empty; nothing here checks.
     */
    public Result[] result;
    public int status;
    public String message;

    public Result[] getResult() {
        return result;
    }

    public void setResult(Result[] result) {
        this.result = result;
    }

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
