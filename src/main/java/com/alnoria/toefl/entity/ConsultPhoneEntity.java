/*
 * Holds a success flag and a nested ResultBean whose only field is the string one2one. result
 * stays null until setResult is called, so readers must check it before calling getOne2one.
 */
package com.alnoria.toefl.entity;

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
        private String one2one;

        public String getOne2one() {
            return one2one;
        }

        public void setOne2one(String one2one) {
            this.one2one = one2one;
        }
    }
}
