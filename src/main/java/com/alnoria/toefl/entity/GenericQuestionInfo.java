/*
 * Declares only getters, so each implementation decides how every value is derived. Callers cannot
 * change a question through this type.
 */
package com.alnoria.toefl.entity;

/**
 * 题目列表中一道题的通用信息，LockView 和各模块的 ModuleHandler 按此读取。
 */
public interface GenericQuestionInfo {
    int getId();

    int getPointLevel();

    int getExerciseAmount();

    int getNeedAmount();

    int getUnitSequence();

    boolean isLocked();

    String getQuestionName();

    String getLockViewTitle();

    boolean hasExerciseResult();

    String getContent();

    String getDownloadUrl();
}
