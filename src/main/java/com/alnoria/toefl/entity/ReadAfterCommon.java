package com.alnoria.toefl.entity;

import java.io.Serializable;

public class ReadAfterCommon {
    private int status;
    private ReadAfterSubmitEntity readAfterSubmitEntity;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ReadAfterSubmitEntity getReadAfterSubmitEntity() {
        return readAfterSubmitEntity;
    }

    public void setReadAfterSubmitEntity(ReadAfterSubmitEntity readAfterSubmitEntity) {
        this.readAfterSubmitEntity = readAfterSubmitEntity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ReadAfterSubmitEntityBean implements Serializable {
        private String resultMessages;
        private String rate;

        public String getResultMessages() {
            return resultMessages;
        }

        public void setResultMessages(String resultMessages) {
            this.resultMessages = resultMessages;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
