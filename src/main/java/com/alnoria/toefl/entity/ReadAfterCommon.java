/*
 * Pairs an int status and a message with one ReadAfterSubmitEntity; status defaults to 0 while the
 * entity and message stay null until set, and nothing here ties status to whether the entity is
 * present.
 */
package com.alnoria.toefl.entity;

public class ReadAfterCommon {
    private int status;
    private ReadAfterSubmitEntity readAfterSubmitEntity;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ReadAfterSubmitEntity getReadAfterSubmitEntity() {
        return readAfterSubmitEntity;
    }

    public void setReadAfterSubmitEntity(ReadAfterSubmitEntity readAfterSubmitEntity) {
        this.readAfterSubmitEntity = readAfterSubmitEntity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
