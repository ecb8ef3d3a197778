/*
 * A Serializable record pairing one answer with its marking: answer fields, teacher fields and
 * mark fields. All are plain values with matching getters and setters and no logic.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Any field change
 * alters it, which stops previously serialized copies from loading.
 */
public class AnswerMessages implements Serializable {
    private String answer_id;
    /**
     * Audio lengths, score, ids and timestamps are all Strings here. Convert them before
     * arithmetic or comparison, and expect null when unset.
     */
    private String answer_audio_length;
    private String answer_conent;
    /**
     * The only int field, so it reads 0 rather than null when unset.
     */
    private int grap_amount;
    private String answer_created_at;
    private String mark_created_at;
    private String score;
    private String teach_avatar;
    private String teach_nickname;
    private String teacher_id;
    /**
     * Plain String with no set of allowed values defined here.
     */
    private String type;
    private String mark_audio_length;
    /**
     * Mark text and mark audio length are independent; either may be null while the other is set.
     */
    private String mark_content;

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_audio_length() {
        return answer_audio_length;
    }

    public void setAnswer_audio_length(String answer_audio_length) {
        this.answer_audio_length = answer_audio_length;
    }

    public String getAnswer_conent() {
        return answer_conent;
    }

    public void setAnswer_conent(String answer_conent) {
        this.answer_conent = answer_conent;
    }

    public int getGrap_amount() {
        return grap_amount;
    }

    public void setGrap_amount(int grap_amount) {
        this.grap_amount = grap_amount;
    }

    public String getAnswer_created_at() {
        return answer_created_at;
    }

    public void setAnswer_created_at(String answer_created_at) {
        this.answer_created_at = answer_created_at;
    }

    public String getMark_created_at() {
        return mark_created_at;
    }

    public void setMark_created_at(String mark_created_at) {
        this.mark_created_at = mark_created_at;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTeach_avatar() {
        return teach_avatar;
    }

    public void setTeach_avatar(String teach_avatar) {
        this.teach_avatar = teach_avatar;
    }

    public String getTeach_nickname() {
        return teach_nickname;
    }

    public void setTeach_nickname(String teach_nickname) {
        this.teach_nickname = teach_nickname;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark_audio_length() {
        return mark_audio_length;
    }

    public void setMark_audio_length(String mark_audio_length) {
        this.mark_audio_length = mark_audio_length;
    }

    public String getMark_content() {
        return mark_content;
    }

    public void setMark_content(String mark_content) {
        this.mark_content = mark_content;
    }
}
