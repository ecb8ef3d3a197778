/*
 * Carries one int status, which the only constructor requires and which stays mutable afterwards.
 */
package com.alnoria.toefl.entity;

public class TPOReadEventBusEntity {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TPOReadEventBusEntity(int status) {
        this.status = status;
    }
}
