/*
 * Serializable variant of ChooseData holding a single Result and a status, with no message.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

public class ChooseDataKQ implements Serializable {
    /**
     * Null until set.
     */
    public Result result;
    public int status;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
