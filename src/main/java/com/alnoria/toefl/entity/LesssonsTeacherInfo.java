package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;

public class LesssonsTeacherInfo extends ApiResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
    }
}
