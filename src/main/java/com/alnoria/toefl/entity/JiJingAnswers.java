/*
 * Groups a question's title and content with one answer's content, creation time and audio length,
 * all kept as strings.
 */
package com.alnoria.toefl.entity;

public class JiJingAnswers {
    private String answer_content;
    private String title;
    private String question_content;
    private String answer_created_at;
    /**
     * Audio length and creation time are text, so any arithmetic or sorting needs parsing first.
     * For example, Integer.parseInt on "12.5" throws NumberFormatException.
     */
    private String answer_audio_length;

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getAnswer_created_at() {
        return answer_created_at;
    }

    public void setAnswer_created_at(String answer_created_at) {
        this.answer_created_at = answer_created_at;
    }

    public String getAnswer_audio_length() {
        return answer_audio_length;
    }

    public void setAnswer_audio_length(String answer_audio_length) {
        this.answer_audio_length = answer_audio_length;
    }
}
