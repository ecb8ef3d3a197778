/*
 * Wraps a single int status, which must be supplied at construction because no no-argument
 * constructor exists.
 */
package com.alnoria.toefl.entity;

public class PlanEntity {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PlanEntity(int status) {
        this.status = status;
    }
}
