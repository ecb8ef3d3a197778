/*
 * Has the same shape as VocabularyResult, with status, result and message, but its result is a
 * YYHBResultDetail; status defaults to 0 and result is null until set.
 */
package com.alnoria.toefl.entity;

public class YYHBResult {
    private int status;
    private YYHBResultDetail result;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public YYHBResultDetail getResult() {
        return result;
    }

    public void setResult(YYHBResultDetail result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
