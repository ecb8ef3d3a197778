/*
 * Wraps one GenericQuestionInfo in a public field that the setter or direct assignment can
 * replace. Nothing in the class guards against null.
 */
package com.alnoria.toefl.entity;

public class GenericQuestionInfoViewModel {
    public GenericQuestionInfo questionInfo;

    public GenericQuestionInfo getQuestionInfo() {
        return questionInfo;
    }

    public void setQuestionInfo(GenericQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }

    public GenericQuestionInfoViewModel(GenericQuestionInfo questionInfo) {
        this.questionInfo = questionInfo;
    }
}
