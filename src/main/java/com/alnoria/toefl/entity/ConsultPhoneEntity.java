package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;

public class ConsultPhoneEntity {
    private boolean success;
    private ResultBean result;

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

    public static class ResultBean {
    }
}
