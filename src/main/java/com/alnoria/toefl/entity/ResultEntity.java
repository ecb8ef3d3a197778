/*
 * Wraps a response with a success flag, a message and a result that names a module and lists
 * UnitDataEntity details. The outer and nested classes are both Serializable. Serializing the
 * whole graph succeeds only if each UnitDataEntity in the list is Serializable too.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class ResultEntity implements Serializable {
    /**
     * Defaults to false, so an object that was never filled reads as a failure.
     */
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
        private List<UnitDataEntity> detailList;
        private String moduleName;

        public List<UnitDataEntity> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<UnitDataEntity> detailList) {
            this.detailList = detailList;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }
}
