/*
 * A read-only view of one gap, since no setters are declared here.
 */
package com.alnoria.toefl.entity;

/**
 * 填空报告中的一个空：学生的答案和是否答对。
 */
public interface ICompletionGap {
    String getAnswer();

    boolean isAnswerCorrect();
}
