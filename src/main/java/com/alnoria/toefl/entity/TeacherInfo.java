/*
 * Pairs an int status and a message with a MyGrapTeacherList.ResultEntity result; the result is
 * stored and returned by reference, and may be null until set.
 */
package com.alnoria.toefl.entity;

public class TeacherInfo {
    private int status;
    private MyGrapTeacherList.ResultEntity result;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MyGrapTeacherList.ResultEntity getResult() {
        return result;
    }

    public void setResult(MyGrapTeacherList.ResultEntity result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
