package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;

import java.io.Serializable;

public class ResultEntity implements Serializable {
    private boolean success;
    private ResultBean result;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ResultBean implements Serializable {
    }
}
