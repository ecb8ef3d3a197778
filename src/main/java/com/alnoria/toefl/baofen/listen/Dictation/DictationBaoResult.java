/*
 * Holds the reply to a save-score dictation unit: a message and status around a ResultEntity. The
 * ResultEntity carries the unit's score data, the per-question outcomes and pointers to the next
 * plan step. Every accessor only reads or writes its field with no checks, so unset ints read 0
 * and unset Strings and the list read null. Only the nested classes implement Serializable; the
 * wrapper does not, so Java serialization applies to ResultEntity and below, not to the whole
 * reply.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a save-score dictation unit: status 0 is success; result holds the score, each
 * question's result and what comes next in the plan. ResultEntity travels in an Intent, so it is
 * Serializable.
 */
public class DictationBaoResult {

    private String message;
    private ResultEntity result;
    /**
     * A primitive, so a missing value and a real 0 look the same.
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
     * serialVersionUID is fixed at 1, so serialized copies stay readable across field changes that
     * default serialization tolerates. For an instance to serialize, the list it holds must itself
     * be Serializable, as the element type is.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The next* fields, together with startDate, describe the following plan step. As ints
         * they read 0 when absent, never null.
         */
        private int completeStatus;
        private int nextDateSeq;
        private int nextUnitSeq;
        private int nextUnitId;
        private int nextModuleType;
        private int startDate;
        private int isRewardCoupon;
        private String url;
        /**
         * The property name currentUlr is spelled the same in the field, getter and setter, so any
         * name-based mapping must use that exact spelling.
         */
        private String currentUlr;
        private String content;
        /**
         * rate and avgSpeed are text, so any arithmetic needs parsing first and must handle null
         * or non-numeric values.
         */
        private String rate;
        private String avgSpeed;
        private int unitNumber;
        private int groupLevel;
        /**
         * The setter stores the same list reference the getter returns, so edits through either
         * are shared. The field stays null until set.
         */
        private List<ResultMessagesEntity> resultMessages;

        public int getCompleteStatus() {
            return completeStatus;
        }

        public void setCompleteStatus(int completeStatus) {
            this.completeStatus = completeStatus;
        }

        public int getNextDateSeq() {
            return nextDateSeq;
        }

        public void setNextDateSeq(int nextDateSeq) {
            this.nextDateSeq = nextDateSeq;
        }

        public int getNextUnitSeq() {
            return nextUnitSeq;
        }

        public void setNextUnitSeq(int nextUnitSeq) {
            this.nextUnitSeq = nextUnitSeq;
        }

        public int getNextUnitId() {
            return nextUnitId;
        }

        public void setNextUnitId(int nextUnitId) {
            this.nextUnitId = nextUnitId;
        }

        public int getNextModuleType() {
            return nextModuleType;
        }

        public void setNextModuleType(int nextModuleType) {
            this.nextModuleType = nextModuleType;
        }

        public int getStartDate() {
            return startDate;
        }

        public void setStartDate(int startDate) {
            this.startDate = startDate;
        }

        public int getIsRewardCoupon() {
            return isRewardCoupon;
        }

        public void setIsRewardCoupon(int isRewardCoupon) {
            this.isRewardCoupon = isRewardCoupon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCurrentUlr() {
            return currentUlr;
        }

        public void setCurrentUlr(String currentUlr) {
            this.currentUlr = currentUlr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public int getUnitNumber() {
            return unitNumber;
        }

        public void setUnitNumber(int unitNumber) {
            this.unitNumber = unitNumber;
        }

        public int getGroupLevel() {
            return groupLevel;
        }

        public void setGroupLevel(int groupLevel) {
            this.groupLevel = groupLevel;
        }

        public List<ResultMessagesEntity> getResultMessages() {
            return resultMessages;
        }

        public void setResultMessages(List<ResultMessagesEntity> resultMessages) {
            this.resultMessages = resultMessages;
        }

        /**
         * One question of the unit: isCorrect 1 is right.
         */
        public static class ResultMessagesEntity implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * The only field per question; it reads 0 when absent.
             */
            private int isCorrect;

            public int getIsCorrect() {
                return isCorrect;
            }

            public void setIsCorrect(int isCorrect) {
                this.isCorrect = isCorrect;
            }
        }
    }
}
