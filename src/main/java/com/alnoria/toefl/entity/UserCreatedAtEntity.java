package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;

public class UserCreatedAtEntity {
    private boolean success;
    public ResultBean result;
    public int status;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {
    }
}
