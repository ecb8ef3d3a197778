/*
 * Three nested holders model the unit list: the response wrapper, the module with its name and
 * list of units, and each unit's id, sequence, name, url, content and lock value. Nothing here
 * sorts, filters or validates. detailList keeps the order its setter received, and unitSeq is
 * independent of a unit's position in the list.
 */
package com.alnoria.toefl.baofen.read.grammar;

import java.util.List;

/**
 * Unit list of a save-score module (grammar, dictation, repeat): status 0 is success; result holds
 * the module name and its units.
 */
public class GrammarList {

    private String message;
    private ResultEntity result;
    /**
     * Starts at 0, the success value, so an unset status reads as success.
     */
    private int status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The module name and its units.
     */
    public static class ResultEntity {

        private String moduleName;
        /**
         * Null until set, and it may also be empty; nothing here guards either case.
         */
        private List<DetailListEntity> detailList;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListEntity> detailList) {
            this.detailList = detailList;
        }

        /**
         * One unit: id, sequence number, name, download url, content type and lock state
         * (pointLevel -1 is locked).
         */
        public static class DetailListEntity {

            /**
             * unitId and unitSeq are separate ints. Neither is checked for uniqueness or range,
             * and list order is not tied to unitSeq.
             */
            private int unitId;
            private int unitSeq;
            private String unitName;
            /**
             * Stored as given; not parsed or checked as a URL here.
             */
            private String url;
            private String content;
            /**
             * Only -1 has a meaning given in this file; other values pass through unchecked.
             */
            private int pointLevel;

            public int getUnitId() {
                return unitId;
            }

            public void setUnitId(int unitId) {
                this.unitId = unitId;
            }

            public int getUnitSeq() {
                return unitSeq;
            }

            public void setUnitSeq(int unitSeq) {
                this.unitSeq = unitSeq;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getPointLevel() {
                return pointLevel;
            }

            public void setPointLevel(int pointLevel) {
                this.pointLevel = pointLevel;
            }
        }
    }
}
