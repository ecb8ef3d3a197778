/*
 * Wraps a response as a status code, a message and a VocabularyResultDetail result. The result is
 * null until set, so check it before reading detail fields, and status defaults to 0.
 */
package com.alnoria.toefl.entity;

public class VocabularyResult {
    private int status;
    private VocabularyResultDetail result;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public VocabularyResultDetail getResult() {
        return result;
    }

    public void setResult(VocabularyResultDetail result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
