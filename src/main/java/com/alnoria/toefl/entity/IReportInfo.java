/*
 * The rate and speed are returned as text and the group level as an int.
 */
package com.alnoria.toefl.entity;

/**
 * 填空报告的结果：正确率、平均速度和等级。
 */
public interface IReportInfo {
    String getCorrectRate();

    String getAvgSpeed();

    int getGroupLevel();
}
