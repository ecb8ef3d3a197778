/*
 * Carries one public, settable int status, and the only constructor requires it.
 */
package com.alnoria.toefl.entity;

public class ListenCloseEntity {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ListenCloseEntity(int status) {
        this.status = status;
    }
}
