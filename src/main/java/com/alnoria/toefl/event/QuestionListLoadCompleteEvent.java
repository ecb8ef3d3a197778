/*
 * The constructor sets a success flag and the module id once, both held in public fields that
 * receivers read directly.
 */
package com.alnoria.toefl.event;

/**
 * 题目列表加载结束
 */
public class QuestionListLoadCompleteEvent {

    public boolean isSuccess;
    public int moduleId;

    public QuestionListLoadCompleteEvent(boolean isSuccess, int moduleId) {
        this.isSuccess = isSuccess;
        this.moduleId = moduleId;
    }
}
