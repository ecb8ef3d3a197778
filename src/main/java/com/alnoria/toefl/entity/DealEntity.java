/*
 * Holds a single int status with a plain getter and setter.
 */
package com.alnoria.toefl.entity;

public class DealEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
