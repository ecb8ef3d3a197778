/*
 * Carries a list of AnswerMessages with content, a student nickname and avatar, a sequence number
 * and a question id, each passed unchanged through its getter and setter with no checks.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class PiGaiDetail {
    /**
     * answer_messages is null until set and is returned by reference, so callers need a null check
     * and should know that edits to the returned list change this object.
     */
    private List<AnswerMessages> answer_messages;
    private String content;
    private String student_nickname;
    private String student_avatar;
    private String sequence_number;
    private String question_id;

    public List<AnswerMessages> getAnswer_messages() {
        return answer_messages;
    }

    public void setAnswer_messages(List<AnswerMessages> answer_messages) {
        this.answer_messages = answer_messages;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudent_nickname() {
        return student_nickname;
    }

    public void setStudent_nickname(String student_nickname) {
        this.student_nickname = student_nickname;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public String getSequence_number() {
        return sequence_number;
    }

    public void setSequence_number(String sequence_number) {
        this.sequence_number = sequence_number;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }
}
