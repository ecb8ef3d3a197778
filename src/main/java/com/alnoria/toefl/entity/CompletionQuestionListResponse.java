/*
 * Extends ApiResponse with a CompletionQuestionInfo list named tpo_writing_questions, public and
 * also via accessors.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.util.List;

public class CompletionQuestionListResponse extends ApiResponse {
    /**
     * Null until set; nothing checks for an empty list.
     */
    public List<CompletionQuestionInfo> tpo_writing_questions;

    public List<CompletionQuestionInfo> getTpo_writing_questions() {
        return tpo_writing_questions;
    }

    public void setTpo_writing_questions(List<CompletionQuestionInfo> tpo_writing_questions) {
        this.tpo_writing_questions = tpo_writing_questions;
    }
}
