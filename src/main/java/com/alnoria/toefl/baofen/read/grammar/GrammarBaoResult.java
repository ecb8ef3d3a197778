/*
 * Models the response to saving a grammar unit's score as two plain holders: the outer object with
 * message, status and result, and ResultEntity with completion status, group level, the next date,
 * unit and module position, the start date, text fields and three question-id lists. No method
 * validates, derives or copies anything. Each field reads back what its setter was given, or 0 and
 * null if no setter ran. Only ResultEntity implements Serializable; the outer class does not.
 */
package com.alnoria.toefl.baofen.read.grammar;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a save-score grammar unit: status 0 is success; result holds the score and what comes
 * next in the plan. ResultEntity travels in an Intent, so it is Serializable.
 */
public class GrammarBaoResult {

    private String message;
    /**
     * Null until setResult runs. Callers reach the next-unit fields through this reference, so
     * they must check it first.
     */
    private ResultEntity result;
    /**
     * An int that starts at 0, which is also the success value, so an instance whose status was
     * never set reads as success.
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

    public static class ResultEntity implements Serializable {
        /**
         * Fixed at 1, so serialized ResultEntity objects keep loading across compatible field
         * changes; an incompatible change to the fields needs a new value.
         */
        private static final long serialVersionUID = 1L;

        private int completeStatus;
        /**
         * The next* values and startDate are plain ints defaulting to 0, so 0 cannot be told apart
         * from an unset value.
         */
        private int nextDateSeq;
        private int nextUnitSeq;
        private int nextUnitId;
        private int nextModuleType;
        private int startDate;
        private String content;
        /**
         * Kept as text rather than a number; parse it before any arithmetic.
         */
        private String avgSpeed;
        private int unitNumber;
        private int groupLevel;
        /**
         * None of the three lists is checked. Any may be null, and nothing keeps the right and
         * error ids inside questionIds or apart from each other.
         */
        private List<Integer> questionIds;
        private List<Integer> rightQuestionIds;
        private List<Integer> errorQuestionIds;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public List<Integer> getQuestionIds() {
            return questionIds;
        }

        public void setQuestionIds(List<Integer> questionIds) {
            this.questionIds = questionIds;
        }

        public List<Integer> getRightQuestionIds() {
            return rightQuestionIds;
        }

        public void setRightQuestionIds(List<Integer> rightQuestionIds) {
            this.rightQuestionIds = rightQuestionIds;
        }

        public List<Integer> getErrorQuestionIds() {
            return errorQuestionIds;
        }

        public void setErrorQuestionIds(List<Integer> errorQuestionIds) {
            this.errorQuestionIds = errorQuestionIds;
        }
    }
}
