/*
 * Wraps a list of ResultEntity items with an int status and a message string. The nested
 * ResultEntity has its own status field, separate from the outer one, so an item's status and the
 * whole list's status are read from different objects.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class MyCorrectList {
    private List<ResultEntity> result;
    private int status;
    private String message;

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One item: a correction type, a status, an answer id and a sequence number, all ints that
     * read 0 until set. Being a static nested class, it can be created without a MyCorrectList
     * instance.
     */
    public static class ResultEntity {
        private int correctType;
        private int status;
        private int answerId;
        private int sequenceNumber;

        public int getCorrectType() {
            return correctType;
        }

        public void setCorrectType(int correctType) {
            this.correctType = correctType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAnswerId() {
            return answerId;
        }

        public void setAnswerId(int answerId) {
            this.answerId = answerId;
        }

        public int getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(int sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }
    }
}
