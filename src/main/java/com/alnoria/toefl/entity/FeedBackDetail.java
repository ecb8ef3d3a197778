package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.module.exercise.grammar.model.ResultBean;

public class FeedBackDetail extends ApiResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultEntity {
        private String moduleName;
        private String answerId;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getAnswerId() {
            return answerId;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }
    }
}
