/*
 * Holds one history record in ten String fields, covering ids, status, a correctness flag, a share
 * flag and the created and updated timestamps. No value is parsed or type-checked here. The class
 * implements Serializable, and every field is a String, so the whole object serializes.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the serialization runtime computes one from the class.
 * Adding, removing or retyping a field changes that value, and copies serialized earlier no longer
 * match.
 */
public class MyHistory implements Serializable {
    private String status;
    private String id;
    private String answer;
    private String remark;
    private String created_at;
    private String is_correct;
    private String question_id;
    private String share;
    private String updated_at;
    private String user_id;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
