/*
 * Event carrying the id of the module whose question list starts loading.
 */
package com.alnoria.toefl.event;

/**
 * 开始加载题目列表
 */
public class QuestionListStartLoadingEvent {

    public int moduleId;

    public QuestionListStartLoadingEvent(int moduleId) {
        this.moduleId = moduleId;
    }
}
