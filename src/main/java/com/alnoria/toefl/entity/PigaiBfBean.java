/*
 * Models a response in three nested levels. The outer object holds an int status, a message and
 * one ResultEntity; ResultEntity holds plan and module details plus a list of DetailListEntity,
 * and each DetailListEntity describes one question entry with its audio, file path, content, score
 * and unit. Every member is a private field whose getter and setter pass the value through
 * unchanged. Both nested types are static, so each can be built on its own, for example by a
 * reflection-based JSON mapper.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class PigaiBfBean {
    /**
     * status defaults to 0 when no value is set; what each status code means is decided outside
     * this class.
     */
    private int status;
    /**
     * result is null until set, so reading getResult().getDetailList() needs a null check at both
     * steps.
     */
    private ResultEntity result;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Being static, ResultEntity holds no reference to an enclosing PigaiBfBean and can be created
     * as new PigaiBfBean.ResultEntity().
     */
    public static class ResultEntity {
        private List<DetailListEntity> detailList;
        private String moduleName;
        private String planName;
        /**
         * dateSeq, userPlanId and moduleType are ints that default to 0 when no value is set,
         * which cannot be told apart from an explicit 0.
         */
        private int dateSeq;
        private int userPlanId;
        private int moduleType;

        public List<DetailListEntity> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<DetailListEntity> detailList) {
            this.detailList = detailList;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public int getDateSeq() {
            return dateSeq;
        }

        public void setDateSeq(int dateSeq) {
            this.dateSeq = dateSeq;
        }

        public int getUserPlanId() {
            return userPlanId;
        }

        public void setUserPlanId(int userPlanId) {
            this.userPlanId = userPlanId;
        }

        public int getModuleType() {
            return moduleType;
        }

        public void setModuleType(int moduleType) {
            this.moduleType = moduleType;
        }

        /**
         * Uses camelCase names such as audioUrl and grabCount where PiGaiData uses audio_url and
         * grap_amount, so values moving between the two must be copied field by field.
         */
        public static class DetailListEntity {
            private String audioUrl;
            /**
             * questionId is an int here while PiGaiDetail keeps question_id as a String;
             * converting between them needs parsing, which throws NumberFormatException on
             * non-numeric text.
             */
            private int questionId;
            private String filePath;
            private String questionName;
            private String content;
            private int status;
            /**
             * score is an int here, so it holds whole numbers only; a fractional score such as 7.5
             * cannot be stored.
             */
            private int score;
            private int grabCount;
            private String material;
            private int category;
            private int questionSeq;
            private String url;
            private int unitId;
            private String unitName;
            private int pointLevel;
            /**
             * unitSeq is a String while questionSeq is an int, so the two order differently: as
             * text "10" sorts before "9".
             */
            private String unitSeq;

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public int getQuestionId() {
                return questionId;
            }

            public void setQuestionId(int questionId) {
                this.questionId = questionId;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getGrabCount() {
                return grabCount;
            }

            public void setGrabCount(int grabCount) {
                this.grabCount = grabCount;
            }

            public String getMaterial() {
                return material;
            }

            public void setMaterial(String material) {
                this.material = material;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public int getQuestionSeq() {
                return questionSeq;
            }

            public void setQuestionSeq(int questionSeq) {
                this.questionSeq = questionSeq;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getUnitId() {
                return unitId;
            }

            public void setUnitId(int unitId) {
                this.unitId = unitId;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public int getPointLevel() {
                return pointLevel;
            }

            public void setPointLevel(int pointLevel) {
                this.pointLevel = pointLevel;
            }

            public String getUnitSeq() {
                return unitSeq;
            }

            public void setUnitSeq(String unitSeq) {
                this.unitSeq = unitSeq;
            }
        }
    }
}
