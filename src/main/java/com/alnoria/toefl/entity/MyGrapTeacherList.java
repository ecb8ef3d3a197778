/*
 * Wraps a list of ResultEntity teacher entries with an int status and a message. Only the nested
 * ResultEntity implements Serializable; the wrapper does not. Single entries can therefore be
 * passed through Java serialization, but the wrapper object as a whole cannot.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class MyGrapTeacherList {
    private int status;
    private String message;
    private List<ResultEntity> result;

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

    public List<ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    /**
     * One teacher entry: an id, a float score, a total kept as a String, a nickname, phone, int
     * type, comment and avatar string. Static, so entries are created without a wrapper instance.
     * No serialVersionUID is declared, so the serialization runtime derives one from the class's
     * shape, and changing its fields changes that value.
     */
    public static class ResultEntity implements Serializable {
        private int teacherId;
        /**
         * A float holds about seven significant digits, so a score such as 4.85 is stored as the
         * nearest float value rather than exactly.
         */
        private float scoreFinal;
        private String correctTotal;
        private String nickName;
        private String phone;
        private int type;
        private String comment;
        private String avatar;

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public float getScoreFinal() {
            return scoreFinal;
        }

        public void setScoreFinal(float scoreFinal) {
            this.scoreFinal = scoreFinal;
        }

        public String getCorrectTotal() {
            return correctTotal;
        }

        public void setCorrectTotal(String correctTotal) {
            this.correctTotal = correctTotal;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
